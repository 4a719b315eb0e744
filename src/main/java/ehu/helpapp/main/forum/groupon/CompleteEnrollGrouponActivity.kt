/*
 * Shows the confirmation after someone joins a group activity, built from an enroll result passed
 * in the launching intent. initView reads enrollInfo, which initDelivery fills, so it depends on
 * initDelivery running first. The place, time and fee rows appear only when their values are
 * non-blank. An avatar strip lists the enrolled users, with the user from the intent placed in
 * front. Clicks open map directions, switch back to the group list through an application event,
 * or open the current user's posts.
 */
package ehu.helpapp.main.forum.groupon

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.github.carecluse.superutil.TimeUtils
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.BaseApplication
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.bbs.BBSUser
import ehu.helpapp.main.eventbus.SwitchPostTabEvent
import ehu.helpapp.main.forum.BBSUserActivity
import ehu.helpapp.main.request.bbs.EnrollGroupRequest
import ehu.helpapp.utils.MapUtil
import ehu.helpapp.utils.TitleHolder

import kotlinx.android.synthetic.main.activity_complete_enroll_groupon.*

class CompleteEnrollGrouponActivity : BaseActivity(), View.OnClickListener {
    // Lazy, so the cast runs only when showInviteAvatar first needs it; a missing extra then
    // throws.
    private val bbsUser: BBSUser by lazy {
        intent.getSerializableExtra("bbs_user") as BBSUser
    }

    // Stays null when the intent lacks the extra, and every groupInfo read below then yields null.
    private var enrollInfo: EnrollGroupRequest.EnrollResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        useBinding = false
        setContentView(R.layout.activity_complete_enroll_groupon)
        super.onCreate(savedInstanceState)
    }

    override fun initDelivery(intent: Intent?) {
        enrollInfo = intent?.getSerializableExtra("enroll_info") as EnrollGroupRequest.EnrollResult?
    }

    override fun initView() {
        TitleHolder.initSimpleTitle(this, "完成参团报名")

        val groupInfo = enrollInfo?.groupInfo
        // A null groupInfo also counts as blank, so the rows stay hidden.
        if (!groupInfo?.groupPlace.isNullOrBlank()) {
            tv_invite_address_label.visibility = View.VISIBLE
            tv_invite_address.visibility = View.VISIBLE
            iv_nav.visibility = View.VISIBLE
            tv_invite_address.text = groupInfo?.groupPlace
        }
        if (!groupInfo?.dueTime.isNullOrBlank()) {
            tv_invite_time_label.visibility = View.VISIBLE
            tv_invite_time.visibility = View.VISIBLE
            // The due time string is parsed to millis and reformatted, and any "星期" weekday text
            // is shortened to "周".
            tv_invite_time.text = TimeUtils.millis2String(TimeUtils.string2Millis(groupInfo?.dueTime), "MMMd日 (EEE) HH:mm").replace("星期", "周")
        }
        if (!groupInfo?.feeName.isNullOrBlank()) {
            tv_price_label.visibility = View.VISIBLE
            tv_price.visibility = View.VISIBLE
            tv_price.text = groupInfo?.feeName
        }
        showInviteAvatar(groupInfo?.needPeople ?: 0, enrollInfo?.enrollUsers)
    }

    override fun initAction() {
        iv_nav.setOnClickListener(this)
        tv_back_groupon_list.setOnClickListener(this)
        tv_my_groupon.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_nav -> {
                // A coordinate of exactly 0.0 counts as unset; a null one is not 0.0 and passes.
                if (enrollInfo?.groupInfo?.latitude == 0.0 || enrollInfo?.groupInfo?.longitude == 0.0) {
                    return
                }
                // Longitude is passed before latitude.
                MapUtil.openMapDirection(this, "", "", "", enrollInfo?.groupInfo?.longitude.toString(), enrollInfo?.groupInfo?.latitude.toString(), enrollInfo?.groupInfo?.groupPlace, "示例应用")
            }
            R.id.tv_back_groupon_list -> {
                // Posts a tab-switch event with index 2 before closing.
                BaseApplication.getDefault().post(SwitchPostTabEvent(2))
                finish()
            }
            R.id.tv_my_groupon -> {
                val intent = Intent(this, BBSUserActivity::class.java)
                // The !! throws if the forum cache holds no entry.
                intent.putExtra("forumId", BBSForumsCache.getInstance().entry!!.forumId)
                intent.putExtra("userId", UserCache.getInstance().entry.guid)
                intent.putExtra("postType", 2)
                startActivity(intent)
                finish()
            }
        }
    }

    private fun showInviteAvatar(needPeople: Int, enrollUsers: List<BBSUser>?) {
        // Returns only for an empty, non-null list; a null list continues.
        if (enrollUsers?.isEmpty() == true) return
        val avatarList = enrollUsers?.toMutableList()
        // The intent's user goes first, so size minus one counts the other enrolled users.
        avatarList?.add(0, bbsUser)
        ll_invite_avatar.visibility = View.VISIBLE
        // The adapter is created on the first call and refreshed with new data after that.
        if (rv_invite_avatar.adapter == null) {
            rv_invite_avatar.layoutManager = LinearLayoutManager(this@CompleteEnrollGrouponActivity, LinearLayoutManager.HORIZONTAL, false)
            GrouponHeadAdapter(true, avatarList).bindToRecyclerView(rv_invite_avatar)
        } else {
            (rv_invite_avatar.adapter as GrouponHeadAdapter).setNewData(avatarList)
        }
        // With needPeople 3 and two enrolled users, the size is 3, 3−1=2<3, so the label hides;
        // with three users it shows.
        tv_full_group.visibility = if (avatarList == null || avatarList.size - 1 < needPeople) View.GONE else View.VISIBLE
    }
}
