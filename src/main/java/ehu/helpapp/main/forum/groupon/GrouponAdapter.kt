/*
 * Binds each group post in the forum list to a row showing cover image, title, stopped or expired
 * state, place, formatted deadline, fee, a full-group marker and the poster's avatar. The
 * companion functions hold the status rules: whether a deadline has passed, which label text to
 * show, and when to show the invite icon. They are also public, so code outside the adapter can
 * reuse them. `convert` fills each row and attaches a nested horizontal `GrouponHeadAdapter` of
 * enrolled users. Taps on the avatar, the invite icon or the head list open the poster's profile
 * or the group's user list. Tapping anywhere else on the row opens the detail screen.
 */
package ehu.helpapp.main.forum.groupon

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.github.carecluse.superutil.ConvertUtils
import com.github.carecluse.superutil.TimeUtils
import com.sollefen.ehu.R
import ehu.helpapp.app.GlideApp
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.bbs.BBSUser
import ehu.helpapp.main.entry.bbs.ForumData
import ehu.helpapp.main.forum.BBSUserActivity
import java.io.Serializable
import java.util.Calendar

class GrouponAdapter : BaseQuickAdapter<ForumData, BaseViewHolder>(R.layout.item_groupon_list) {

    companion object {

        /**
         * Shows the invite icon only when all four conditions hold: `groupStatus` is 0, the
         * deadline has not passed, the poster is not the cached current user, and enrollment is
         * below `needPeople`. A null `enrollUsers` counts as not full. For example, 3 enrolled
         * with `needPeople` 5 shows the icon. Both branches rewrite the head list's right margin,
         * so a recycled row never keeps the 45dp gap left by an earlier item. The cast requires
         * the head list to sit in a `RelativeLayout`.
         */
        fun setInviteNew(recyclerView: RecyclerView, imageView: ImageView, data: ForumData) {
            if (data.groupStatus == 0 && !isOverdue(data.dueTime) && data.userId != UserCache.getInstance().entry.guid && (data.enrollUsers == null || data.enrollUsers.size < data.needPeople)) {
                imageView.visibility = View.VISIBLE
                val layoutParams = recyclerView.layoutParams as RelativeLayout.LayoutParams
                layoutParams.rightMargin = ConvertUtils.dp2px(45f)
                recyclerView.layoutParams = layoutParams
            } else {
                imageView.visibility = View.GONE
                val layoutParams = recyclerView.layoutParams as RelativeLayout.LayoutParams
                layoutParams.rightMargin = 0
                recyclerView.layoutParams = layoutParams
            }
        }

        fun isOverdue(dueTime: Long): Boolean {
            // A `dueTime` of 0 means no deadline, so the group never counts as overdue.
            return if (dueTime == 0L) {
                false
            } else {
                val now = Calendar.getInstance()
                val deadline = Calendar.getInstance()
                deadline.timeInMillis = dueTime
                // True only once the current time is strictly after the deadline in epoch
                // milliseconds.
                now.after(deadline)
            }
        }


        /**
         * Picks the label text for a view id; any id other than state, time and cost gets an empty
         * string.
         */
        fun showText(viewId: Int, item: ForumData): String = when (viewId) {
            // A stopped group (status 1) wins over the deadline checks, so a stopped and expired
            // group shows only the stopped label.
            R.id.state -> when {
                item.groupStatus == 1 -> "已停止"
                item.dueTime == 0L -> ""
                isOverdue(item.dueTime) -> "已过期"
                else -> ""
            }
            R.id.time -> when {
                item.dueTime == 0L -> ""
                else -> TimeUtils.millis2String(item.dueTime, "MM月dd日（EEE）    HH:mm").replace("星期", "周")
            }
            R.id.cost -> item.feeName ?: ""
            else -> ""
        }


    }


    init {

        // BRVAH fires this only for child views registered through `addOnClickListener` in
        // `convert`. The icon branch needs a cached forum entry; if that entry is null, `!!`
        // throws.
        setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.icon -> {
                    val intent = Intent(mContext, BBSUserActivity::class.java)
                    intent.putExtra("forumId", BBSForumsCache.getInstance().entry!!.forumId)
                    intent.putExtra("userId", getItem(position)!!.userId)
                    mContext.startActivity(intent)
                }
                R.id.iv_invite_new -> {
                    startGroupUserListActivity(getItem(position)!!)
                }
            }
        }

        // Passes the tapped post's id as `post_id` to the detail activity.
        setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mContext, GrouponDetailActivity::class.java)
            intent.putExtra("post_id", data[position].postId)
            mContext.startActivity(intent)


        }
    }

    override fun convert(helper: BaseViewHolder, item: ForumData) {


        // Loads the first attachment as the cover when attachments are present.
        GlideApp.with(mContext).load(if (item.attachments != null && !item.attachments.isEmpty()) item.attachments[0].locationUrl else "").simpleOptions().into(helper.getView<ImageView>(R.id.single_one))
        val state = showText(R.id.state, item)
        // In BRVAH, `setGone(id, true)` makes the view visible and `false` hides it. So each field
        // shows only when it has content, and the full-group marker shows once enrollment reaches
        // `needPeople`.
        helper.setText(R.id.title, item.title)
                .setText(R.id.state, state)
                .setGone(R.id.state, !state.isBlank())
                .setText(R.id.address, item.groupPlace)
                .setGone(R.id.address, !TextUtils.isEmpty(item.groupPlace))
                .setText(R.id.time, showText(R.id.time, item))
                .setGone(R.id.time, item.dueTime != 0L)
                .setText(R.id.cost, showText(R.id.cost, item))
                .setGone(R.id.cost, !TextUtils.isEmpty(item.feeName))
                .setGone(R.id.full_group, item.enrollUsers != null&&item.enrollUsers.size>=item.needPeople)
                .getView<SimpleDraweeView>(R.id.icon).setImageURI(item.avatar)
        setInviteNew(helper.getView(R.id.head_recycler), helper.getView(R.id.iv_invite_new), item)


        // A recycled row already holds a `GrouponHeadAdapter`. The adapter is created once per
        // view and later binds only swap its data. The click listener below is set again on every
        // bind, so a recycled head list opens the user list of the current item.
        if (helper.getView<RecyclerView>(R.id.head_recycler).adapter == null) {
            helper.getView<RecyclerView>(R.id.head_recycler).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val adapter = GrouponHeadAdapter(false, item.enrollUsers)
            adapter.bindToRecyclerView(helper.getView<RecyclerView>(R.id.head_recycler))
        } else {
            val adapter = helper.getView<RecyclerView>(R.id.head_recycler).adapter as GrouponHeadAdapter
            adapter.setNewData(item.enrollUsers)
        }

        (helper.getView<RecyclerView>(R.id.head_recycler).adapter as GrouponHeadAdapter).setOnItemClickListener { adapter, view, position ->
            startGroupUserListActivity(item)
        }

        // Registers the avatar and invite icon so the child-click listener in `init` receives
        // their taps.
        helper.addOnClickListener(R.id.icon)
                .addOnClickListener(R.id.iv_invite_new)


    }

    /**
     * Sends the poster as a `Serializable` `BBSUser` along with the group id, required head count,
     * status and overdue flag. The overdue flag is computed at tap time, not at bind time.
     */
    private fun startGroupUserListActivity(item: ForumData) {
        val intent = Intent(mContext, GrouponUserListActivity::class.java)
        val user = BBSUser()
        user.avatar = item.avatar
        user.nickName = item.nickName
        user.userId = item.userId
        intent.putExtra("user", user as Serializable)
        intent.putExtra("groupId", item.groupId)
        intent.putExtra("needUserCount", item.needPeople)
        intent.putExtra("isOverdue", isOverdue(item.dueTime))
        intent.putExtra("groupStatus", item.groupStatus)
        mContext.startActivity(intent)
    }
}
