/*
 * Hosts the neighbourhood forum screen: a three-page ViewPager of post lists, a title bar that
 * shows the current community, a chat button with an unread badge, and a popup that opens the post
 * editors. Tab buttons and page swipes both lead into isSelected, which updates the tab
 * highlights, the title and the data handed between fragments, and on the nearby page calls
 * setAddress. setAddress decides which community to show: the one the user chose, the cached
 * permanent one, or one looked up from a device location fix. That lookup chains requestLocation,
 * the location listener and getCommunity, and then returns to setAddress. Editor results and
 * tab-switch events jump to a page and reload it from page 1.
 */
package ehu.helpapp.main.forum

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.android.volley.Response
import com.android.volley.VolleyError
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor
import com.yanzhenjie.permission.SettingService

import ehu.helpapp.api.ChatHelper
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.BaseFragment
import ehu.helpapp.baidulbs.LocationUtil
import ehu.helpapp.main.cache.AddressCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.main.eventbus.EaseMessageReceive
import ehu.helpapp.main.eventbus.SwitchPostTabEvent
import ehu.helpapp.main.forum.groupon.EditGrouponActivity
import ehu.helpapp.main.forum.idle.EditIdleActivity
import ehu.helpapp.main.forum.topic.BBSSearchActivity
import ehu.helpapp.main.forum.topic.EditTopicActivity
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.address.getcommunity.CommunityListResult
import ehu.helpapp.main.request.address.getcommunity.GetCommunityListRequest
import ehu.helpapp.utils.CopyObjectUtil
import ehu.helpapp.views.LikeView
import ehu.helpapp.views.lazyviewpager.LazyFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_bbs.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import q.rorbin.badgeview.QBadgeView

class BBSActivity : BaseActivity(), View.OnClickListener {

    /**
     * Lazy, so the badge is bound on the first setChatNum call; that call must come after initView
     * has inflated the layout, or iv_bbs_chat does not exist yet.
     */
    private val chatBadge by lazy {
        QBadgeView(this).bindTarget(iv_bbs_chat)
    }

    /**
     * Last accepted location fix. setAddress uses it to tell "not located yet", which starts a
     * location request, from "located but no community found", which only shows the prompt.
     */
    private var bdLocation: BDLocation? = null
    /**
     * First community found for bdLocation, or null when the lookup found none or failed.
     */
    private var nearbyAddress: Address? = null
    /**
     * Community the user picked in SelectPermanentActivity; once set, setAddress ranks it above
     * every other source.
     */
    private var selectAddress: Address? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs.
        useBinding = false
        super.onCreate(savedInstanceState)
        registEvent()
    }

    override fun onResume() {
        super.onResume()
        // The listener is attached only between onResume and onPause, so fixes are handled only
        // while this screen is in front.
        mLocationClient.registerLocationListener(myListener)
        // Refreshes the badge on return, because the unread count may have changed while another
        // screen was shown.
        ChatHelper.getInstance().allUnreadMessageNum?.let {
            setChatNum(it.toInt())
        }
    }

    override fun onPause() {
        super.onPause()
        mLocationClient.unRegisterLocationListener(myListener)
    }

    override fun initView() {
        // Must run before any synthetic view access below and before chatBadge is first used.
        setContentView(R.layout.activity_bbs)

        tv_bbs_title.text = getString(R.string.neighbourhood)

        iv_bbs_search.setOnClickListener(this)
        iv_bbs_chat.setOnClickListener(this)
        rl_bbs_title.setOnClickListener(this)
        tv_bbs_disclose.setOnClickListener(this)
        send.setOnClickListener(this)

        ChatHelper.getInstance().allUnreadMessageNum?.let {
            setChatNum(it.toInt())
        }
    }

    override fun initAction() {
        initViewPagerAbout()

        checkUser(false, -1)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_bbs_title -> {
                // Only the nearby page (index 1) lets the title open the community picker. The
                // current selection is passed as permanent_id so the picker can mark it.
                if (viewpager.currentItem == 1) {
                    val intentCity = Intent(this, SelectPermanentActivity::class.java)
                    val permanent = selectAddress
                    permanent?.let {
                        intentCity.putExtra("permanent_id", permanent.ciid)
                    }
                    startActivityForResult(intentCity, REQUEST_CODE_SELECT_NEARBY)
                }
            }
            R.id.send -> {
                showEntrancePopup()
            }
            R.id.iv_bbs_search -> {
                val map = HashMap<String?, String?>()
                map["post_type"] = "话题"
                MobclickAgent.onEvent(this, "post_search", map)

                startActivity(Intent(this, BBSSearchActivity::class.java).putExtra("postType", -1))
            }
            R.id.iv_bbs_chat -> {
                val map = HashMap<String?, String?>()
                map["post_type"] = "闲置"
                MobclickAgent.onEvent(this, "post_chat", map)
                ChatHelper.getInstance().comeChatHome(this)
            }
        }
    }

    private fun showEntrancePopup() {
        // Each item first dismisses the popup, then maps to an entrance type for checkUser: sale
        // 1, buy 2, topic -1, groupon 3. The close button and the background only dismiss.
        val popup = ForumEntrancePopup(this)
        popup.onItemClickListener = (object : ForumEntrancePopup.OnItemClickListener {
            override fun onItemClick(view: View) {
                popup.dismiss()
                when (view.id) {
                    R.id.tv_sale -> {
                        checkUser(true, 1)
                    }
                    R.id.tv_buy -> {
                        checkUser(true, 2)
                    }
                    R.id.tv_post -> {
                        checkUser(true, -1)
                    }
                    R.id.tv_groupon -> {
                        checkUser(true, 3)
                    }
                    R.id.iv_close -> {
                        popup.dismiss()
                    }
                    R.id.cl_popup_container -> {
                        popup.dismiss()
                    }
                }
            }

        })
        // Anchored to the cover view at the bottom, with no offset.
        popup.showAtLocation(findViewById<View>(R.id.cover), Gravity.BOTTOM, 0, 0)
    }

    /**
     * Opens an editor only when comeEdit is true and the user is logged in; otherwise it returns
     * before logging anything. Sale (1) and buy (2) share EditIdleActivity, which tells them apart
     * by the goods_type extra, and they reuse the topic request code; groupon (3) has its own
     * code. Any other type still logs the analytics event but starts nothing.
     */
    private fun checkUser(comeEdit: Boolean, entranceType: Int) {
        if (!(comeEdit && UserCache.checkIsLogin())) {
            return
        }
        val map = HashMap<String?, String?>()
        when (entranceType) {
            -1 -> map["post_type"] = "话题"
            1 -> map["post_type"] = "出售"
            2 -> map["post_type"] = "求购"
            3 -> map["post_type"] = "邀团"
        }
        MobclickAgent.onEvent(this, "post", map)
        if (entranceType == -1) {
            startActivityForResult(Intent(this, EditTopicActivity::class.java), REQUEST_CODE_EDIT_TOPIC)
        } else if (entranceType == 1 || entranceType == 2) {
            val intentEdit = Intent(this, EditIdleActivity::class.java)
            intentEdit.putExtra("goods_type", entranceType)
            startActivityForResult(intentEdit, REQUEST_CODE_EDIT_TOPIC)
        } else if (entranceType == 3) {
            startActivityForResult(Intent(this, EditGrouponActivity::class.java), REQUEST_CODE_EDIT_GROUPON)
        }
    }

    /**
     * Shared by the three tab buttons. Each button's tag holds its page index, set in
     * initViewPagerAbout, so a click only moves the pager and onPageSelected handles the rest.
     */
    private val orderListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            viewpager.setCurrentItem(v.tag as Int)
        }
    }

    private fun initViewPagerAbout() {
        most_hot.setOnClickListener(orderListener)
        most_hot.tag = 0
        most_reply.setOnClickListener(orderListener)
        most_reply.tag = 1
        most_new.setOnClickListener(orderListener)
        most_new.tag = 2
        // Page order is the reverse of the BBS type: page 0 gets type 2, page 1 gets type 1 and
        // page 2 gets type 0. The tab tags above must match these positions.
        fragments.add(BBSWithGamesFragment().also {
            it.setBBSType(2)
        })
        fragments.add(BBSWithGamesFragment().also {
            it.setBBSType(1)
        })
        fragments.add(BBSWithGamesFragment().also {
            it.setBBSType(0)
        })
        viewpager.adapter = MyAdapter(supportFragmentManager)
        // With three pages, a limit of 2 keeps every page within range of whichever page is shown.
        viewpager.offscreenPageLimit = 2
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(arg0: Int) {
                isSelected(arg0)
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }

            override fun onPageScrollStateChanged(arg0: Int) {

            }
        })
        // Sets the initial highlight and title for page 0.
        isSelected(0)
    }

    /**
     * Runs on every page change, both from onPageSelected and from direct calls. It logs the sort
     * analytics event, highlights exactly one tab button and sets the title: pages 0 and 2 show a
     * fixed title with no icons and hide the resident label, while page 1 hands off to setAddress.
     * It then moves the pager. If that changes the page, onPageSelected calls back here once with
     * the same index, and on that second pass the page no longer changes.
     */
    private fun isSelected(selected: Int) {
        val map = HashMap<String?, String?>()
        when (selected) {
            0 -> map["sort_type"] = "推荐"
            1 -> map["sort_type"] = "附近"
            2 -> map["sort_type"] = "最新"
        }
        MobclickAgent.onEvent(this, "post_idle_list", map)
        most_hot.isSelected = false
        most_new.isSelected = false
        most_reply.isSelected = false

        when (selected) {
            0 -> {
                most_hot.isSelected = true
                tv_bbs_title_resident.visibility = View.GONE
                tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tv_bbs_title.text = "邻里"
            }
            1 -> {
                most_reply.isSelected = true
                setAddress()
            }
            else -> {
                tv_bbs_title_resident.visibility = View.GONE
                most_new.isSelected = true
                tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tv_bbs_title.text = "邻里"
            }
        }
        // Each non-selected fragment gets the selected fragment's getData(0) through update. For
        // example, when selected is 1, fragments 0 and 2 both receive fragments[1].getData(0).
        for (i in fragments.indices) {
            if (i != selected) {
                fragments[i].update(fragments[selected].getData(0))
            }
        }

        viewpager.currentItem = selected
    }

    /**
     * Indexed by pager position. It is filled once in initViewPagerAbout and read by MyAdapter,
     * isSelected and the result handlers, which treat index 2 as the newest page.
     */
    private val fragments = ArrayList<BaseFragment>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker result: the chosen community replaces any earlier choice, and the title and the
        // nearby list are refreshed.
        if (requestCode == REQUEST_CODE_SELECT_NEARBY && resultCode == Activity.RESULT_OK && data != null) {
            selectAddress = data.getSerializableExtra("extras_nearby") as Address?
            setAddress()
        } else if ((requestCode == REQUEST_CODE_EDIT_TOPIC || requestCode == REQUEST_CODE_EDIT_TOPIC || requestCode == REQUEST_CODE_EDIT_GROUPON) && resultCode == Activity.RESULT_OK) {
            // A missing extras bundle counts as 0. With edou_count 5, a floating LikeView shows
            // the text ending in "+ 5"; with 0, only a short toast appears. The view then switches
            // to page 2, and that page's list reloads from page 1.
            val count = data?.extras?.getInt("edou_count", 0) ?: 0
            if (count == 0) ToastUtils.showShortToast("发布成功") else showLikeView("易豆 + $count")
            isSelected(2)
            if (fragments[2] is BBSFragment) (fragments[2] as BBSFragment).setPageNo(1).requestList() else if (fragments[2] is BBSWithGamesFragment) (fragments[2] as BBSWithGamesFragment).setPageNo(1).requestList()
        } else if (requestCode == REQUEST_CODE_EDIT_GROUPON && resultCode == Activity.RESULT_OK) {
            isSelected(2)
            if (fragments[2] is BBSFragment) (fragments[2] as BBSFragment).setPageNo(1).requestList() else if (fragments[2] is BBSWithGamesFragment) (fragments[2] as BBSWithGamesFragment).setPageNo(1).requestList()
        }
        // Every result, handled above or not, is also passed to the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    private fun showLikeView(text: String) {
        // Floats the text, with the yd drawable, over the window's decor view.
        val likeView = LikeView(this)
        likeView.setText(text, ContextCompat.getDrawable(this, R.drawable.yd))
        likeView.showAtLocation(window.decorView)
    }

    override fun onBackPressed() {
        toastBack()
    }

    /**
     * Chooses the community to show, in this order: selectAddress, then the cached permanent
     * address (shown with the resident label), then the location-derived nearbyAddress, and
     * otherwise a prompt to pick one. Each branch that has an address goes through
     * requestTopicList, which reloads only while page 1 is showing. The no-address branch stops
     * early unless page 1 is current. If there is no fix yet, it also starts the permission and
     * location chain, whose result comes back here through getCommunity.
     */
    private fun setAddress() {
        val addressInfo = AddressCache.getInstance()
        val permanent = addressInfo.permanent
        if (selectAddress != null) {
            setAddressUI(selectAddress, permanent)
        } else if (permanent != null) {
            tv_bbs_title.text = permanent.cellName
            tv_bbs_title_resident.visibility = View.VISIBLE
            tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_grey, 0, R.drawable.dajiantou, 0)
            tv_bbs_title_resident.text = "(常住)"
            requestTopicList(permanent)
        } else if (nearbyAddress != null) {
            setAddressUI(nearbyAddress, permanent)
        } else {
            if (viewpager.currentItem != 1) return
            // A null bdLocation means no fix has been made, so one is requested. If a fix exists
            // and nearbyAddress is still null, the lookup found nothing, so only the prompt is
            // shown and no new request starts; this keeps getCommunity's failure path from looping
            // back into another lookup.
            if (bdLocation == null) {
                tv_bbs_title.text = "选择小区"
                tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dajiantou, 0)
                requestLocation()
            } else if (nearbyAddress == null) {
                tv_bbs_title.text = "选择小区"
                tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dajiantou, 0)
            } else {
                setAddress()
            }
        }
    }

    /**
     * Shows near's name with the location and arrow icons. The resident label appears only when
     * near has the same ciid as the permanent address, for example when the user picks the
     * community they live in.
     */
    private fun setAddressUI(near: Address?, permanent: Address?) {
        tv_bbs_title.text = near?.cellName
        tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_grey, 0, R.drawable.dajiantou, 0)
        tv_bbs_title_resident.visibility = View.GONE
        if (near?.ciid == permanent?.ciid) {
            tv_bbs_title_resident.visibility = View.VISIBLE
            tv_bbs_title_resident.text = "(常住)"
        } else {
            tv_bbs_title_resident.visibility = View.GONE
        }
        requestTopicList(near)
    }

    private fun requestTopicList(address: Address?) {
        address ?: return
        // Only page 1 reloads, and only while it is the visible page, starting again from page 1.
        if (viewpager.currentItem != 1) return
        // This is always fragments[1], because of the check above. The type checks mean only the
        // two list fragment types receive the address.
        val fragment = fragments[viewpager.currentItem]
        if (fragment is BBSFragment) fragment.setAddress(address).setPageNo(1).requestList() else if (fragment is BBSWithGamesFragment) fragment.setAddress(address).setPageNo(1).requestList()
    }

    /**
     * Asks for the location permission group. If it is granted, the location client starts and the
     * fix arrives in MyLocationClientListener. If it is denied, a toast appears; when the denial
     * is permanent, a non-cancelable dialog offers either to drop the request or to open the
     * permission settings through SettingService. The rationale dialog lets the user continue or
     * cancel the pending request through the executor.
     */
    private fun requestLocation() {
        AndPermission.with(this).permission(Permission.Group.LOCATION).onGranted(object : Action<List<String>> {
            override fun onAction(permissions: List<String>) {
                mLocationClient.start()
            }
        }).onDenied(object : Action<List<String>> {
            override fun onAction(permissions: List<String>) {
                ToastUtils.showShortToast(R.string.remind_location_faild)
                if (AndPermission.hasAlwaysDeniedPermission(this@BBSActivity, permissions)) {
                    val dialogText = getString(R.string.bbs_location_failed)
                    val builder: SettingService = AndPermission.permissionSetting(this@BBSActivity)
                    AlertDialog.Builder(this@BBSActivity)
                            .setCancelable(false).setTitle(R.string.title_dialog)
                            .setMessage(dialogText)
                            .setPositiveButton(R.string.i_know) { dialog, which ->
                                builder.cancel()
                            }
                            .setNegativeButton(R.string.location_go) { dialog, which ->
                                builder.execute()
                            }
                            .create().show()
                }
            }
        }).rationale(object : Rationale<List<String>> {
            override fun showRationale(context: Context, permissions: List<String>, executor: RequestExecutor) {
                AlertDialog.Builder(this@BBSActivity).setCancelable(false).setTitle(R.string.title_dialog).setMessage("为了更好为您服务，我们需要定位权限来获取您的附近位置")
                        .setPositiveButton("去打开") { dialogInterface, i -> executor.execute() }
                        .setNegativeButton("狠心拒绝") { dialogInterface, i -> executor.cancel() }
                        .create().show()
            }
        }).start()
    }

    private val mLocationClient = LocationUtil.getLocationClient()
    /**
     * One listener instance, so the same object is registered in onResume and unregistered in
     * onPause.
     */
    private val myListener = MyLocationClientListener()
    /**
     * Builds the community lookup for the last fix; the caller adds it to asyncHttp. Only the
     * first community in the result is used, copied into an Address. A null or empty list and any
     * error both clear nearbyAddress. Every outcome ends in setAddress, which then either shows
     * the community or falls back to the prompt.
     */
    private fun getCommunity(): GetCommunityListRequest {
        return GetCommunityListRequest(bdLocation?.longitude, bdLocation?.latitude, -1, Response.Listener<CommunityListResult> { result ->
            val communitys = result.communitys
            if (communitys == null || communitys.isEmpty()) {
                nearbyAddress = null
                setAddress()
                return@Listener
            } else {
                nearbyAddress = CopyObjectUtil.copy(Address::class.java, communitys[0])
                setAddress()
            }
        }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError) {
                nearbyAddress = null
                setAddress()
            }
        })
    }

    /**
     * Handles one fix per start, because the client is stopped on the first callback. Network,
     * GPS, cached and offline fixes are kept and trigger the community lookup; any other type only
     * shows the failure toast and leaves bdLocation unchanged.
     */
    private inner class MyLocationClientListener : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation) {
            mLocationClient.stop()
            when (location.locType) {
                BDLocation.TypeNetWorkLocation, BDLocation.TypeGpsLocation, BDLocation.TypeCacheLocation, BDLocation.TypeOffLineLocation -> {
                    bdLocation = location
                    asyncHttp.addRequest(getCommunity())
                }
                else -> {
                    ToastUtils.showShortToast(R.string.remind_location_faild)
                }
            }
        }
    }

    /**
     * The event's own count is used if it has one; otherwise the count is read again from
     * ChatHelper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMsgChangedEvent(event: EaseMessageReceive) {
        val number = event.num
        if (number != null) {
            setChatNum(number.toInt())
        } else {
            ChatHelper.getInstance().allUnreadMessageNum?.let {
                setChatNum(it.toInt())
            }
        }
    }

    /**
     * Selects the requested page, then reloads its list from page 1. tabIndex must lie within
     * fragments, so 0 to 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchTabEvent(event: SwitchPostTabEvent) {
        isSelected(event.tabIndex)
        if (fragments[event.tabIndex] is BBSFragment) {
            (fragments[event.tabIndex] as BBSFragment).setPageNo(1).requestList()
        } else if (fragments[2] is BBSWithGamesFragment) (fragments[event.tabIndex] as BBSWithGamesFragment).setPageNo(1).requestList()
    }

    /**
     * The badge style is set again on every call, before the number is applied.
     */
    private fun setChatNum(number: Int) {
        chatBadge.setBadgeTextSize(8f, true).setBadgeGravity(Gravity.TOP or Gravity.END)
        chatBadge.setBadgeNumber(number)
    }

    /**
     * Pages come straight from fragments, so the adapter's count and positions follow that list.
     */
    private inner class MyAdapter internal constructor(fm: FragmentManager) : LazyFragmentPagerAdapter(fm) {
        override fun getItem(container: ViewGroup?, position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    /**
     * Releases the share SDK and stops the location client in case a request is still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
        mLocationClient.stop()
    }

    /**
     * Request codes that onActivityResult uses to tell the community picker from the editors; idle
     * posts reuse the topic code.
     */
    companion object {
        const val REQUEST_CODE_SELECT_NEARBY = 10
        const val REQUEST_CODE_EDIT_TOPIC = 20
        const val REQUEST_CODE_EDIT_GROUPON = 30
    }
}
