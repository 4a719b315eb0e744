/*
 * Shows three GrouponFragment list pages in a pager, with tab buttons, a title bar that changes
 * with the page, and an unread-chat badge. Tab taps and swipes both end in isSelected, which logs
 * an analytics event, sets the title and search controls, and passes data between the fragments.
 * Only page 1 is tied to a place. For it, setAddress uses the picked community, then the cached
 * permanent one, then a nearby one. If none exists, it asks for location permission, takes one
 * fix, looks up communities near it and calls setAddress again with the result. Results from the
 * community picker and the post editor update the title or reload the third page.
 */
package ehu.helpapp.main.forum.groupon

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.SettingService

import ehu.helpapp.api.ChatHelper
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.baidulbs.LocationUtil
import ehu.helpapp.main.cache.AddressCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.main.eventbus.EaseMessageReceive
import ehu.helpapp.main.forum.SelectPermanentActivity
import ehu.helpapp.main.forum.topic.BBSSearchActivity
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.address.getcommunity.CommunityListResult
import ehu.helpapp.main.request.address.getcommunity.GetCommunityListRequest
import ehu.helpapp.utils.CopyObjectUtil
import ehu.helpapp.views.LikeView
import ehu.helpapp.views.lazyviewpager.LazyFragmentPagerAdapter

import kotlinx.android.synthetic.main.activity_idle_list.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class GrouponActivity : BaseActivity(), View.OnClickListener {

    // 请求码
    companion object {
        /**
         * Request codes that onActivityResult uses to tell which started screen has returned.
         */
        const val REQUEST_CODE_SELECT_NEARBY = 10
        const val REQUEST_CODE_EDIT_GROUPON = 20
        const val REQUEST_CODE_IDLE_DETAIL = 30
    }

    // 信息读去角标
    private val chatBadge: Badge by lazy {
        // Created on the first setChatNum call and bound to the chat icon, so the layout must
        // already be set by then.
        QBadgeView(this).bindTarget(findViewById<View>(R.id.iv_bbs_chat) as ImageView?) as Badge
    }

    private var animatorPlay: Boolean = false

    // 定位及小区
    private var bdLocation: BDLocation? = null
    /**
     * First community found near bdLocation, or null when the lookup came back empty or failed.
     */
    private var nearbyAddress: Address? = null
    /**
     * Community picked in SelectPermanentActivity; setAddress prefers it over every other address.
     */
    private var selectAddress: Address? = null
    private val mLocationClient: LocationClient = LocationUtil.getLocationClient()
    /**
     * Registered only between onResume and onPause, so fixes that arrive while the screen is
     * paused do not reach it.
     */
    private val myListener = MyLocationClientListener()

    /**
     * Pages in pager order: indices 0, 1 and 2 carry BBS types 2, 1 and 0 and match the tabs
     * tagged 0, 1 and 2.
     */
    private val fragments = ArrayList<GrouponFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        useBinding = false
        setContentView(R.layout.activity_idle_list)
        super.onCreate(savedInstanceState)
        registEvent()
    }

    override fun onResume() {
        super.onResume()
        mLocationClient.registerLocationListener(myListener)
        // Refreshes the badge each time the screen returns, since the unread count may change
        // while another screen is on top.
        setChatNum(ChatHelper.getInstance().allUnreadMessageNum.toInt())
    }

    override fun onPause() {
        super.onPause()
        mLocationClient.unRegisterLocationListener(myListener)
    }

    override fun initView() {
        tv_bbs_title.text = getString(R.string.neighbourhood)
        iv_bbs_search.setOnClickListener(this)
        iv_bbs_chat.setOnClickListener(this)
        rl_bbs_title.setOnClickListener(this)
        send.setOnClickListener(this)
        sale.setOnClickListener(this)
        buy.setOnClickListener(this)
        cover.setOnClickListener(this)
        back.setOnClickListener(this)
        search.setOnClickListener(this)
        setChatNum(ChatHelper.getInstance().allUnreadMessageNum.toInt())
    }

    override fun initAction() {
        initViewPagerAbout()
        checkUser(false, 1)
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.iv_bbs_chat -> {
                val map = HashMap<String, String>()
                map["post_type"] = "邀团"
                MobclickAgent.onEvent(this, "post_chat", map)
                ChatHelper.getInstance().comeChatHome(this@GrouponActivity)
            }
            R.id.iv_bbs_search, R.id.search -> {
                // 搜索
                val map = HashMap<String, String>()
                map["post_type"] = "邀团"
                MobclickAgent.onEvent(this, "post_search", map)
                startActivity(Intent(this, BBSSearchActivity::class.java)
                        .putExtra("postType", 3))
            }
            R.id.rl_bbs_title -> {
                // 设置住宿位置
                if (viewpager.currentItem == 1) {
                    val intent = Intent(this, SelectPermanentActivity::class.java)
                    selectAddress?.let { address ->
                        intent.putExtra("permanent_id", address.ciid)
                    }
                    startActivityForResult(intent, REQUEST_CODE_SELECT_NEARBY)

                }
            }
            R.id.send -> checkUser(true, 1)
            // Taps on these views are consumed with no action.
            R.id.cover -> return
            R.id.back -> finish()
            R.id.buy,R.id.sale -> return
        }
    }

    /**
     * Opens the post editor only when comeEdit is true and the user is logged in; its result comes
     * back under REQUEST_CODE_EDIT_GROUPON.
     */
    private fun checkUser(comeEdit: Boolean, goodsType: Int) {
        if (comeEdit && UserCache.checkIsLogin()) {
            MobclickAgent.onEvent(this@GrouponActivity, "post_groupon")
            startActivityForResult(Intent(this@GrouponActivity, EditGrouponActivity::class.java), REQUEST_CODE_EDIT_GROUPON)
        }
    }

    private fun initViewPagerAbout() {
        // 给tabContainer里点击事项
        most_hot.setOnClickListener(orderListener)
        most_hot.tag = 0
        most_reply.setOnClickListener(orderListener)
        most_reply.tag = 1
        most_new.setOnClickListener(orderListener)
        most_new.tag = 2

        fragments.add(GrouponFragment().apply { setBBSType(2) })
        fragments.add(GrouponFragment().apply { setBBSType(1) })
        fragments.add(GrouponFragment().apply { setBBSType(0) })
        viewpager.adapter = MyAdapter(supportFragmentManager)
        // With three pages, a limit of 2 keeps every other page retained from any position.
        viewpager.offscreenPageLimit = 2
        viewpager.addOnPageChangeListener(
                object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

                    override fun onPageSelected(arg0: Int) {
                        isSelected(arg0)
                    }

                    override fun onPageScrollStateChanged(arg0: Int) {

                    }
                })
        // Sets the tab state and title for the first page and logs its event, since the listener
        // is not called for the initial page.
        isSelected(0)
    }

    /**
     * Logs the sort type and marks one tab. Pages 0 and 2 get a fixed caption with search, and
     * page 1 gets the community title through setAddress.
     */
    private fun isSelected(selected: Int) {
        val map = HashMap<String, String>()
        when (selected) {
            0 -> map["sort_type"] = "推荐"
            1 -> map["sort_type"] = "附近"
            2 -> map["sort_type"] = "最新"
        }
        MobclickAgent.onEvent(this, "post_list", map)
        most_hot.isSelected = false
        most_new.isSelected = false
        most_reply.isSelected = false
        when (selected) {
            0 -> {
                most_hot.isSelected = true
                rl_bbs_title.visibility = View.GONE
                tv_bbs_title_resident.visibility = View.GONE
                tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tv_bbs_title.text = "你有闲置，邻居刚好需要"
                search.visibility = View.VISIBLE
            }
            1 -> {
                most_reply.isSelected = true
                search.visibility = View.GONE
                rl_bbs_title.visibility = View.VISIBLE
                setAddress()
            }
            else -> {
                most_new.isSelected = true
                rl_bbs_title.visibility = View.GONE
                tv_bbs_title_resident.visibility = View.GONE
                tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tv_bbs_title.text = "你有闲置，邻居刚好需要"
                search.visibility = View.VISIBLE
            }
        }
        // Gives what the selected fragment's getData(0) returns to each other fragment; for
        // example, selecting 1 updates fragments 0 and 2.
        for (i in 0 until fragments.size) {
            if (i != selected)
                fragments[i].update(fragments[selected].getData(0))
        }
        // When called from onPageSelected the pager is already on this page, so this only moves
        // the pager for calls from initViewPagerAbout and onActivityResult.
        viewpager.currentItem = selected
    }

    /**
     * Each tab stores its page index in tag; changing the page fires onPageSelected, which runs
     * isSelected.
     */
    private val orderListener = View.OnClickListener { v -> viewpager.currentItem = v.tag as Int }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_SELECT_NEARBY && resultCode == RESULT_OK && data != null) {
            // A picked community replaces any earlier choice, and setAddress then reloads the
            // title and the current page's list.
            selectAddress = data.getSerializableExtra("extras_nearby") as Address?
            setAddress()
        } else if (requestCode == REQUEST_CODE_EDIT_GROUPON && resultCode == RESULT_OK) {
            // Missing extras count as 0, which gives a plain toast; a positive count shows a popup
            // with the reward instead.
            val eDouCount = data?.extras?.getInt("edou_count", 0) ?: 0
            if (eDouCount == 0)
                ToastUtils.showShortToast("发布邀团成功")
            else
            showLikeView("易豆 + $eDouCount")
            // Switches to the third page and reloads it from page 1, so the new post is listed.
            isSelected(2)
            fragments[2].setPageNo(1).requestList()
        } else if (requestCode == REQUEST_CODE_IDLE_DETAIL && resultCode == RESULT_OK) {
            isSelected(2)
            fragments[2].setPageNo(1).requestList()
        }
        // Forwarded for every result, not only the handled codes, so the share library gets its
        // own request results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns the same instances held in fragments, so the pager shows the fragments the activity
     * calls into.
     */
    private inner class MyAdapter(fm: FragmentManager) : LazyFragmentPagerAdapter(fm) {
        override fun getItem(container: ViewGroup?, position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    private fun showLikeView(text: String) {
        val likeView = LikeView(this)
        likeView.setText(text, ContextCompat.getDrawable(this, R.drawable.yd))
        // Shows the popup over the whole window, anchored on the decor view.
        likeView.showAtLocation(window.decorView)
    }

    //////////////////// 地图定位 ////////////////////
    private fun setAddress() {
        // Example: with no choice, no permanent address and no fix, the user sees the prompt and a
        // location request starts. The lookup then sets nearbyAddress and calls back here, this
        // time reaching setAddressUI.
        val permanent = AddressCache.getInstance().permanent
        if (selectAddress != null) {
            setAddressUI(selectAddress, permanent)
        } else if (permanent != null) {
            tv_bbs_title.text = permanent.cellName
            // A permanent address always shows the resident marker and loads its list directly.
            tv_bbs_title_resident.visibility = View.VISIBLE
            tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_grey, 0, R.drawable.dajiantou, 0)
            tv_bbs_title_resident.text = "(常住)"
            requestTopicList(permanent)
        } else if (nearbyAddress != null) {
            setAddressUI(nearbyAddress, permanent)
        } else if (viewpager.currentItem == 1) {
            // After a fix whose lookup found nothing, only the prompt is shown, so a failed lookup
            // does not start another location request.
            if (bdLocation == null) {
                tv_bbs_title.text = "选择小区"
                tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dajiantou, 0)
                requestLocation()
            } else {
                if (nearbyAddress == null) {
                    tv_bbs_title.text = "选择小区"
                    tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dajiantou, 0)
                } else {
                    setAddress()
                }
            }
        }
    }

    private fun setAddressUI(address: Address?, permanent: Address?) {
        tv_bbs_title.text = address?.cellName
        tv_bbs_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_grey, 0, R.drawable.dajiantou, 0)
        tv_bbs_title_resident.visibility = View.GONE
        // With permanent null, this is true only when the address's ciid is also null.
        if (address?.ciid == permanent?.ciid) {
            tv_bbs_title_resident.visibility = View.VISIBLE
            tv_bbs_title_resident.text = "(常住)"
        } else {
            tv_bbs_title_resident.visibility = View.GONE
        }
        requestTopicList(address)
    }

    private fun requestTopicList(address: Address?) {
        // A null address loads nothing; otherwise the visible page gets the address and reloads
        // from page 1.
        address?.let {
            fragments[viewpager.currentItem].setAddress(it).setPageNo(1).requestList()
        }
    }

    private fun requestLocation() {
        // The location client starts only after the location group is granted. A denial shows a
        // toast, and a permanent denial also opens a dialog that can lead to the settings screen.
        AndPermission.with(this)
                .permission(Permission.Group.LOCATION)
                .onGranted {
                    mLocationClient.start()
                }
                .onDenied(Action {
                    ToastUtils.showShortToast(R.string.remind_location_faild)
                    if (AndPermission.hasAlwaysDeniedPermission(this@GrouponActivity, it)) {
                        val dialog = getString(R.string.bbs_location_failed)
                        val settingService: SettingService = AndPermission.permissionSetting(this@GrouponActivity)
                        androidx.appcompat.app.AlertDialog.Builder(this@GrouponActivity).setCancelable(false)
                                .setTitle(R.string.title_dialog)
                                .setMessage(dialog)
                                .setPositiveButton(R.string.i_know, GrouponSettingCancelListener(settingService))
                                .setNegativeButton(R.string.location_go, GrouponSettingExecuteListener(settingService))
                                .create()
                                .show()
                    }
                })
                .rationale { _, _, executor ->
                    androidx.appcompat.app.AlertDialog.Builder(this@GrouponActivity).setCancelable(false)
                            .setTitle(R.string.title_dialog)
                            .setMessage("为了更好为您服务，我们需要定位权限来获取您的附近位置")
                            .setPositiveButton("去打开", GrouponRationaleExecuteListener(executor))
                            .setNegativeButton("狠心拒绝", GrouponRationaleCancelListener(executor))
                            .create()
                            .show()
                }
                .start()
    }


    private inner class MyLocationClientListener : BDLocationListener {
        override fun onReceiveLocation(bdLocation: BDLocation) {
            // Stopped on the first callback, so each requestLocation yields at most one fix.
            mLocationClient.stop()
            when (bdLocation.locType) {
                // Only these four types count as a fix; any other type leaves bdLocation unchanged
                // and just shows a toast.
                BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation, BDLocation.TypeCacheLocation, BDLocation.TypeOffLineLocation -> {
                    this@GrouponActivity.bdLocation = bdLocation
                    // Looks up the communities near the fix; both of its callbacks end in
                    // setAddress.
                    asyncHttp.addRequest(getCommunity())
                }
                else -> {
                    ToastUtils.showShortToast(R.string.remind_location_faild)
                }
            }
        }
    }

    private fun getCommunity(): GetCommunityListRequest {
        // Success copies the first community into an Address; an empty list or an error clears
        // nearbyAddress. Either way setAddress then shows the community or the prompt.
        return GetCommunityListRequest(bdLocation?.longitude, bdLocation?.latitude, -1, Response.Listener<CommunityListResult> { result ->
            val communitys = result.communitys
            if (communitys != null && !communitys.isEmpty()) {
                nearbyAddress = CopyObjectUtil.copy(Address::class.java, communitys[0])
                setAddress()
            } else {
                nearbyAddress = null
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
     * Runs on the main thread because it updates the badge view; uses the event's count when
     * present and the total unread count otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMsgChangedEvent(event: EaseMessageReceive) {
        if (event.num != null) {
            setChatNum(event.num.toInt())
        } else {
            setChatNum(ChatHelper.getInstance().allUnreadMessageNum.toInt())
        }
    }


    private fun setChatNum(num: Int){
        // Size and position are applied again on every update, before the number is set.
        chatBadge.setBadgeTextSize(8f, true).setBadgeGravity(Gravity.TOP or Gravity.END)
                .setBadgeNumber(num)

    }

    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
        // Stops the location client in case a request is still running when the screen closes.
        mLocationClient.stop()
    }
}
