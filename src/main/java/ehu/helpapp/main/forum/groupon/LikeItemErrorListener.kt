/*
 * Handles a failed like request on a reply in the group detail screen.
 */
package ehu.helpapp.main.forum.groupon

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseViewHolder
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import ehu.helpapp.main.entry.bbs.ForumReplay
import ehu.helpapp.main.request.CodeError
import ehu.helpapp.main.request.CodeErrorListener

class LikeItemErrorListener(private val activity: GrouponDetailActivity, private val replay: ForumReplay, private val position: Int, context: Context) : CodeErrorListener(context) {
    /**
     * Runs the base error handling, then hides the detail screen's progress indicator.
     */
    override fun onErrorResponse(error: VolleyError) {
        super.onErrorResponse(error)
        activity.dismissProgress()
    }

    /**
     * Result code 1003 is treated as an already-liked reply. A toast is shown, the model is marked
     * liked, and the visible row's like view is selected; the base class handles no further for
     * this code.
     */
    override fun onCodeError(codeError: CodeError): Boolean {
        if (codeError.resultCode == 1003) {
            ToastUtils.showShortToastSafe("已经赞过了")
            replay.isLike = true
            // Adds the header count to map a data index to an adapter position; for example, reply
            // 2 with one header is position 3. When the row is off screen the holder is null and
            // only `replay.isLike` changes.
            val holder = activity.findViewById<RecyclerView>(R.id.recycler_view)
                    .findViewHolderForAdapterPosition(position + activity.adapter.headerLayoutCount)
            if (holder != null) {
                (holder as BaseViewHolder).getView<View>(R.id.tv_topic_detail_reply_like_count).isSelected = replay.isLike
            }
            return true
        }
        return super.onCodeError(codeError)
    }
}
