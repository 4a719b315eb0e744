// Stand-in for Tencent IM (TIMConversation): a chat with one peer, kept in memory in the running app
// (there is no IM server: what is sent stays here, and nothing arrives from others).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    private final List<String> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(String text, TIMCallBack callBack) {
        messages.add(text);
        callBack.onSuccess();
    }

    public List<String> getMessages() {
        return new ArrayList<>(messages);
    }

    public long getUnreadMessageNum() {
        return 0;
    }
}
