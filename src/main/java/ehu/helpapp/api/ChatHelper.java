package ehu.helpapp.api;

import android.content.Context;
import android.text.TextUtils;

import com.github.carecluse.superutil.ToastUtils;
import com.tencent.imsdk.TIMCallBack;

import ehu.helpapp.main.cache.BaseListCache;
import ehu.helpapp.main.cache.ChatUserCache;

/**
 * Chat over the Tencent IM stand-in, which delivers no messages: unread counts stay 0 and there
 * is no conversation list.
 */
public class ChatHelper {

    private static ChatHelper instance;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public Long getAllUnreadMessageNum() {
        return 0L;
    }

    public long getUnreadMessageNum(String chatUserName) {
        return 0L;
    }

    public void comeChatHome(Context context) {
        ToastUtils.showShortToast("暂无会话");
    }

    /**
     * Makes sure the peer (by chat name, else by guid) is in ChatUserCache, then calls back.
     */
    public void chatUser(String chatUserName, int guid, final TIMCallBack callBack) {
        if (TextUtils.isEmpty(chatUserName) && guid <= 0) {
            callBack.onError(-1, "用户不存在");
            return;
        }
        ChatUserCache.getInstance().getUser(chatUserName, guid, 0, new BaseListCache.DataResponse() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Object error) {
                callBack.onError(-1, String.valueOf(error));
            }

            @Override
            public void onResponse(Object object) {
                callBack.onSuccess();
            }
        });
    }
}
