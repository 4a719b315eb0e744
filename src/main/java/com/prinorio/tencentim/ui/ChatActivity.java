/*
 * Opens a chat screen for one conversation, lists its messages as plain text rows and sends typed
 * text. navToChat packs the peer identifier and conversation type into the Intent. initDelivery
 * unpacks them and looks up the conversation, which initView, refresh and the send path all use,
 * so initDelivery must run before initView. After each successful send, the list is rebuilt from
 * the conversation through refresh.
 */
package com.prinorio.tencentim.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollefen.ehu.R;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import org.xutils.view.annotation.ContentView;

import java.util.ArrayList;

import ehu.helpapp.app.BaseActivity;

/**
 * 与一个用户的聊天：显示会话里的消息，发送文字。
 */
@ContentView(R.layout.activity_chat)
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Peer identifier read from the extra "identify". It is also shown as the screen title and
     * used to look up the conversation.
     */
    private String identify;
    private TIMConversationType type;
    private TIMConversation conversation;
    private ArrayAdapter<String> adapter;
    private EditText input;

    /**
     * The extra keys "identify" and "type" must match the ones read back in initDelivery, or the
     * opened screen gets a null identifier or the default type.
     */
    public static void navToChat(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initDelivery(Intent intent) {
        identify = intent.getStringExtra("identify");
        type = (TIMConversationType) intent.getSerializableExtra("type");
        // If the type extra is missing, it falls back to C2C, so a caller that passes only the
        // identifier still gets a conversation.
        if (type == null) type = TIMConversationType.C2C;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_chat_name)).setText(identify);
        input = findViewById(R.id.et_message);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.list_messages)).setAdapter(adapter);
        // Fills the list once at startup; the adapter must already exist when refresh runs, hence
        // this order.
        refresh();
    }

    @Override
    protected void initAction() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    private void refresh() {
        adapter.clear();
        // Clearing first means each refresh shows the conversation's current messages once, rather
        // than appending them after the old rows.
        adapter.addAll(conversation.getMessages());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_send) {
            String text = input.getText().toString();
            // Blank or whitespace-only input is dropped without a send call. The untrimmed text is
            // what gets sent otherwise.
            if (TextUtils.isEmpty(text.trim())) return;
            conversation.sendMessage(text, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess() {
                    // The input is cleared only on success, so after a failure the typed text
                    // stays for a retry.
                    input.setText("");
                    refresh();
                }
            });
        }
    }
}
