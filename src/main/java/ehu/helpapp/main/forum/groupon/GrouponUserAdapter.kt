/*
 * Binds each BBSUser in a list to an avatar, a nickname and a time. The row at position 0 is set
 * apart by showing its main-user and user-count views, and the count text includes needPeople.
 * Clicks on the avatar are passed to the adapter's child-click listener.
 */
package ehu.helpapp.main.forum.groupon

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.carecluse.superutil.TimeUtils
import com.sollefen.ehu.R

import ehu.helpapp.app.GlideApp
import ehu.helpapp.main.entry.bbs.BBSUser
import ehu.helpapp.utils.StringUtil

class GrouponUserAdapter(private val needPeople:Int) : BaseQuickAdapter<BBSUser, BaseViewHolder>(R.layout.item_groupon_user_list) {

    override fun convert(helper: BaseViewHolder, item: BBSUser) {
        GlideApp.with(mContext)
                .load(StringUtil.getNotEmpty(item.avatar))
                .error(R.drawable.ease_default_avatar)
                .circleCrop()
                .into(helper.getView<ImageView>(R.id.icon))
        // The visibility of time set here is overridden later in the chain, because timeText runs
        // as the argument of a later call and sets time visible only when createTime is non-null.
        helper.setGone(R.id.time, helper.layoutPosition != 0)
                .setGone(R.id.main_user, helper.layoutPosition == 0)
                .setVisible(R.id.user_count, helper.layoutPosition == 0)
                .setText(R.id.time, timeText(helper, item))
                .setText(R.id.nickName, item.nickName)
                .setText(R.id.user_count, "Ta打算邀请" + needPeople + "个邻" + "里")
        helper.addOnClickListener(R.id.icon)
    }

    private fun timeText(helper: BaseViewHolder, item: BBSUser): String {
        helper.setGone(R.id.time, item.createTime != null)
        // A null createTime gives empty text; otherwise the string is parsed to milliseconds and
        // formatted again with the pattern below.
        return if (item.createTime == null)
            ""
        else
            TimeUtils.millis2String(TimeUtils.string2Millis(item.createTime!!), "yyyy-MM-dd    HH:mm:ss")
    }


}
