/*
 * Binds order state messages into a vertical timeline, with each row showing a name, time and
 * description. The top row is drawn in yellow and every other row in gray.
 */
package ehu.helpapp.main.forum.idle.order.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollefen.ehu.R

import ehu.helpapp.main.request.bbs.idle.IdleStateMessage

class IdleOrderStateAdapter : BaseQuickAdapter<IdleStateMessage, BaseViewHolder>(R.layout.item_order_state) {
    override fun convert(helper: BaseViewHolder, item: IdleStateMessage) {
        helper.setText(R.id.state_summary, item.statusName)
            .setText(R.id.state_time, item.createTime)
            .setText(R.id.state_body, item.statusDesc)
        if (helper.layoutPosition == 0) {
            helper.setBackgroundRes(R.id.circle, R.drawable.shape_yellow_circle)
                .setBackgroundRes(R.id.item_frame, R.drawable.shape_rec_yellow)
        } else {
            helper.setBackgroundRes(R.id.circle, R.drawable.shape_gray_circle)
                .setBackgroundRes(R.id.item_frame, R.drawable.shape_rec_gray)
        }
        // The connector above a row is hidden on the first row and the one below on the last, so a
        // single-item list shows neither.
        helper.setVisible(R.id.top_line, helper.layoutPosition > 0)
            .setVisible(R.id.bottom_line, helper.layoutPosition < itemCount - 1)
    }
}
