/*
 * Binds each ForumReplay to an item_reply row with the sender name, a formatted reply line, the
 * time and the avatar, and reports avatar taps as child clicks.
 */
package ehu.helpapp.main.forum.topic;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.bbs.ForumReplay;

public class ReplyAdapter extends BaseQuickAdapter<ForumReplay, BaseViewHolder> {
    private Context context;

    public ReplyAdapter(Context context) {
        super(R.layout.item_reply);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ForumReplay item) {
        helper.addOnClickListener(R.id.iv_treply_avatar);

        // The target user and content are HTML-escaped before going into the reply_3 template and
        // through Html.fromHtml, so user text shows literally; a null value becomes the text
        // "null" by way of String.valueOf.
        helper.setText(R.id.tv_reply_username, item.getFromUser())
                .setText(R.id.tv_reply_content, Html.fromHtml(context.getString(R.string.reply_3, TextUtils.htmlEncode(String.valueOf(item.getToUser())), TextUtils.htmlEncode(String.valueOf(item.getReplyContent())))))
                .setText(R.id.tv_reply_time, context.getString(R.string.topic_reply_time, item.getUpdateTime()));
        SimpleDraweeView draweeView = helper.getView(R.id.iv_treply_avatar);
        draweeView.setImageURI(item.getFromUserAvatar());
    }
}
