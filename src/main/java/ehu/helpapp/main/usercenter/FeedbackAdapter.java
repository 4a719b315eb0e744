/*
 * Binds each Feedback item into the ilist_feedback row layout through BaseQuickAdapter, filling in
 * name, content and time.
 */
package ehu.helpapp.main.usercenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.user.Feedback;
import ehu.helpapp.utils.StringUtil;

public class FeedbackAdapter extends BaseQuickAdapter<Feedback, BaseViewHolder> {
    public FeedbackAdapter() {
        super(R.layout.ilist_feedback);
    }

    @Override
    protected void convert(BaseViewHolder helper, Feedback item) {
        // Each field goes through StringUtil.getNotEmpty before setText, and the chained setters
        // write all three views of the recycled holder.
        helper.setText(R.id.name, StringUtil.getNotEmpty(item.userName))
                .setText(R.id.content, StringUtil.getNotEmpty(item.content))
                .setText(R.id.time, StringUtil.getNotEmpty(item.createTime));
    }
}
