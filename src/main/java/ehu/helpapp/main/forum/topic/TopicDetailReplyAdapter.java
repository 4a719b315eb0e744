/*
 * Binds a top-level reply in a topic's detail list: author, like count with its liked state,
 * content, time, reply count and a preview of its sub-replies. Avatar and like-count taps are
 * reported as child clicks for the host to handle. The preview is rebuilt on each bind from the
 * reply's replys list, one TextView per sub-reply, plus a "read all" line when the total count
 * exceeds 3.
 */
package ehu.helpapp.main.forum.topic;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.carecluse.superutil.ConvertUtils;
import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.bbs.ForumReplay;

public class TopicDetailReplyAdapter extends BaseQuickAdapter<ForumReplay, BaseViewHolder> {
    private Context context;

    public TopicDetailReplyAdapter(Context context) {
        super(R.layout.item_topic_reply);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ForumReplay item) {
        helper.addOnClickListener(R.id.iv_topic_reply_avatar);
        helper.addOnClickListener(R.id.tv_topic_detail_reply_like_count);
        helper.setText(R.id.iv_topic_detail_reply_nickname, item.getFromUser())
                .setText(R.id.tv_topic_detail_reply_like_count, context.getString(R.string.topic_like_count, item.getLikeCount()))
                .setText(R.id.tv_topic_detail_reply_content, item.getReplyContent())
                .setText(R.id.tv_topic_detail_reply_time, item.getUpdateTime())
                .setText(R.id.tv_topic_detail_reply_count, context.getString(R.string.topic_reply_count, item.getReplyCount()));
        SimpleDraweeView draweeView = helper.getView(R.id.iv_topic_reply_avatar);
        draweeView.setImageURI(item.getFromUserAvatar());
        // The selected state marks whether this reply is already liked.
        helper.getView(R.id.tv_topic_detail_reply_like_count).setSelected(item.isLike());
        LinearLayout linearLayout = helper.getView(R.id.ll_topic_detail_reply_container);
        // Rows are recycled, so lines from the previous item must be removed before new ones are
        // added.
        linearLayout.removeAllViews();
        if (item.getReplys() != null && !item.getReplys().isEmpty()) {
            linearLayout.setVisibility(View.VISIBLE);
            int size = item.getReplys().size();
            for (int i = 0; i < size; i++) {
                ForumReplay reply = item.getReplys().get(i);
                // A sub-reply aimed at this reply's author uses the shorter reply_1 template with
                // sender and content; any other uses reply_2, which also names the target. All
                // values are HTML-escaped before Html.fromHtml so user text stays literal.
                if (reply.getToUserId() == item.getFromUserId()) {
                    TextView tv = createTextView();
                    tv.setText(Html.fromHtml(context.getString(R.string.reply_1, TextUtils.htmlEncode(String.valueOf(reply.getFromUser())), TextUtils.htmlEncode(String.valueOf(reply.getReplyContent())))));
                    linearLayout.addView(tv);
                } else {
                    TextView tv = createTextView();
                    tv.setText(Html.fromHtml(context.getString(R.string.reply_2, TextUtils.htmlEncode(String.valueOf(reply.getFromUser())), TextUtils.htmlEncode(String.valueOf(reply.getToUser())), TextUtils.htmlEncode(String.valueOf(reply.getReplyContent())))));
                    linearLayout.addView(tv);
                }
            }
            // The total count decides this, not the preview size. Example: replyCount 5 with 3
            // previewed lines adds a fourth line offering all 5; replyCount 3 adds none.
            if (item.getReplyCount() > 3) {
                TextView tv = createTextView();
                tv.setText(Html.fromHtml(context.getString(R.string.read_all_reply, item.getReplyCount())));
                linearLayout.addView(tv);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one preview line: wrap-size, 2dp above and 8dp below, 14sp text at 1.5 line spacing
     * in a near-black color.
     */
    private TextView createTextView() {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ConvertUtils.dp2px(2);
        params.bottomMargin = ConvertUtils.dp2px(8);
        tv.setLayoutParams(params);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        tv.setLineSpacing(0f, 1.5f);
        tv.setTextColor(Color.parseColor("#040404"));
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            tv.setLetterSpacing(0.05f);
        return tv;
    }
}
