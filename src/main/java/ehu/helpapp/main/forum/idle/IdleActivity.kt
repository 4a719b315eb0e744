/*
 * Hosts a three-tab list of idle goods (recommended, nearby, newest), plus a floating send button
 * that fans out "sale" and "buy" actions, a search entry and a chat badge. Each tab is an
 * IdleFragment held in one list. Switching tabs changes the header and passes the selected
 * fragment's data to the others. The nearby tab picks its community in a fixed order: the user's
 * pick from SelectPermanentActivity, then the cached permanent address, then the first community
 * found near a one-shot location fix. Once a community is chosen, the visible fragment reloads
 * from page 1. Results from the edit, detail and selector screens come back through
 * onActivityResult and switch to, or refresh, the right tab.
 */
package ehu.helpapp.main.forum.idle

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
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
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.github.carecluse.superutil.ConvertUtils
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RequestExecutor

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
import ehu.helpapp.views.lazyviewpager.LazyViewPager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import q.rorbin.badgeview.QBadgeView

/**
 * Shows the idle-goods tabs and their header, and tracks the address that drives the nearby tab.
 */
class IdleActivity : BaseActivity(), View.OnClickListener {
    
    /**
     * True from the start of a send-menu toggle until its AnimatorSet ends; taps on send and cover
     * are ignored while it is set.
     */
    private var animatorPlay: Boolean = false
    
    /**
     * Last location fix of an accepted type; it supplies the coordinates for the community lookup
     * in getCommunity.
     */
    private var bdLocation: BDLocation? = null
    private val mLocationClient = LocationUtil.getLocationClient()
    private val myListener = MyLocationClientListener()
    /**
     * First community returned near bdLocation, or null when the lookup returned none or failed.
     */
    private var nearbyAddress: Address? = null//定位地址
    /**
     * Community picked in SelectPermanentActivity; it takes priority over every other address in
     * setAddress.
     */
    private var selectAddress: Address? = null
    /**
     * Lazy, so the badge is created and bound to the chat icon on first use, after the layout has
     * been set.
     */
    private val chatBadge by lazy {
        QBadgeView(this).bindTarget(findViewById<ImageView>(R.id.iv_bbs_chat))
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        useBinding = false
        // The layout is set before super.onCreate, so the view hierarchy already exists when the
        // base onCreate runs.
        setContentView(R.layout.activity_idle_list)
        super.onCreate(savedInstanceState)
        // Registers for events such as onChatMsgChangedEvent below.
        registEvent()
    }
    
    override fun onResume() {
        super.onResume()
        // The location listener is attached only while the activity is resumed, so fixes that
        // arrive while it is paused never reach myListener.
        mLocationClient.registerLocationListener(myListener)
        // Refreshes the badge on each resume, because unread counts may have changed on other
        // screens.
        setChatNum(ChatHelper.getInstance().allUnreadMessageNum.toInt())
    }
    
    override fun onPause() {
        super.onPause()
        mLocationClient.unRegisterLocationListener(myListener)
    }
    
    override fun initView() {
        
        findViewById<TextView>(R.id.tv_bbs_title).text = getString(R.string.neighbourhood)
        findViewById<ImageView>(R.id.iv_bbs_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_bbs_chat).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_bbs_title).setOnClickListener(this)
        findViewById<ImageView>(R.id.send).setOnClickListener(this)
        findViewById<TextView>(R.id.sale).setOnClickListener(this)
        findViewById<TextView>(R.id.buy).setOnClickListener(this)
        findViewById<View>(R.id.cover).setOnClickListener(this)
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.search).setOnClickListener(this)
        //修改未读消息数
        setChatNum(ChatHelper.getInstance().allUnreadMessageNum.toInt())
    }
    
    override fun initAction() {
        initViewPagerAbout()
        checkUser(false, 1)
    }
    
    override fun onClick(v: View) {
        // Dispatches on view id; the bottom send menu, header and search share this one listener.
        when (v.id) {
            R.id.back -> {
                finish()
            }
            R.id.buy -> {
                // Acts only while the button is at least partly visible, so a tap at the fully
                // faded end of the closing animation does nothing; 1 means sale.
                if (v.alpha > 0) {
                    checkUser(true, 2)
                }
            }
            R.id.cover -> {
                // Tapping the dimmed cover runs the same toggle as the send button, which closes
                // the open menu.
                if (!animatorPlay) {
                    animationShowView(findViewById<ImageView>(R.id.send))
                }
            }
            R.id.iv_bbs_chat -> {
                val map = HashMap<String, String>()
                // Fixed analytics label for this section, sent with each chat and search event.
                map["post_type"] = "闲置"
                MobclickAgent.onEvent(this, "post_chat", map)
                ChatHelper.getInstance().comeChatHome(this)
            }
            R.id.iv_bbs_search, R.id.search -> {
                val map = HashMap<String, String>()
                map["post_type"] = "闲置"
                MobclickAgent.onEvent(this, "post_search", map)
                // postType 2 is sent to the search screen.
                startActivity(Intent(this, BBSSearchActivity::class.java).putExtra("postType", 2))
            }
            R.id.rl_bbs_title -> {
                val pager = findViewById<LazyViewPager>(R.id.viewpager)
                // The title acts as a community picker only on the nearby tab (index 1). The
                // current pick is passed along so the selector can preselect it.
                if (pager.currentItem == 1) {
                    val intent = Intent(this, SelectPermanentActivity::class.java)
                    val address = selectAddress
                    if (address != null) {
                        intent.putExtra("permanent_id", address.ciid)
                    }
                    startActivityForResult(intent, REQUEST_CODE_SELECT_NEARBY)
                }
            }
            R.id.sale -> {
                // Same visibility guard as buy; goods type 1 means sale.
                if (v.alpha > 0) {
                    checkUser(true, 1)
                }
            }
            R.id.send -> {
                // Ignores taps while a toggle is still animating, so the flag and the animators
                // cannot get out of step. The cover tap checks the same guard.
                if (!animatorPlay) {
                    animationShowView(v)
                }
            }
        }
    }
    
    /**
     * Toggles the send menu. v.isSelected is the open flag and is flipped partway through, so
     * later checks see the new state. When opening, sale and buy rise from 0 to -150dp with an
     * overshoot over 400ms and fade in over 250ms; on a density-2 screen that is -300px. Closing
     * runs the same values in reverse with accelerate-decelerate easing. The cover is shown when
     * the menu opens and hidden at once when it closes. Sale and buy are hidden only after the
     * whole set ends.
     */
    private fun animationShowView(v: View) {
        animatorPlay = true
        if (!v.isSelected) {
            findViewById<TextView>(R.id.sale).visibility = View.VISIBLE
            findViewById<TextView>(R.id.buy).visibility = View.VISIBLE
            findViewById<View>(R.id.cover).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.cover).visibility = View.GONE
        }
        // Values set here are overwritten by the branch below; only the duration is kept from this
        // line.
        val saleAnim = ObjectAnimator.ofFloat(findViewById(R.id.sale),
                "translationY", 0f, ConvertUtils.dp2px(-150f).toFloat()).setDuration(400)
        saleAnim.interpolator = OvershootInterpolator(3f)
        val saleAlphaAnim = ObjectAnimator.ofFloat(findViewById(R.id.sale),
                "alpha", 0f, 1f).setDuration(250)
        saleAlphaAnim.interpolator = AccelerateDecelerateInterpolator()
        if (!v.isSelected) {
            saleAnim.setFloatValues(0f, ConvertUtils.dp2px(-150f).toFloat())
            saleAnim.interpolator = OvershootInterpolator(3f)
            saleAlphaAnim.setFloatValues(0f, 1f)
            v.isSelected = true
        } else {
            saleAnim.setFloatValues(ConvertUtils.dp2px(-150f).toFloat(),
                    0f)
            saleAnim.interpolator = AccelerateDecelerateInterpolator()
            saleAlphaAnim.setFloatValues(1f, 0f)
            v.isSelected = false
        }
        
        // The clones copy the values, duration and interpolator already chosen, so buy moves
        // exactly like sale.
        val buyAnim = saleAnim.clone()
        buyAnim.target = findViewById(R.id.buy)
        val buyAlphaAnim = saleAlphaAnim.clone()
        buyAlphaAnim.target = findViewById(R.id.buy)
        
        // Rotation always runs 0 to 90 degrees, whichever way the menu is toggled. The close
        // icon's fade follows the sale fade direction.
        val closeRotationAnim = ObjectAnimator.ofFloat(findViewById(R.id.iv_close),
                "rotation",
                0F, 90F).setDuration(400)
        val closeAlphaAnim = saleAlphaAnim.clone()
        closeAlphaAnim.target = findViewById(R.id.iv_close)
        
        // isSelected has already been flipped, so true here means the menu is opening. Buy then
        // trails sale by 50ms, and the set lasts 450ms.
        if (v.isSelected) {
            buyAnim.startDelay = 50
            buyAlphaAnim.startDelay = 50
        }
        
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(saleAnim, saleAlphaAnim, buyAnim, buyAlphaAnim, closeRotationAnim,
                closeAlphaAnim)
        animatorSet.start()
        // The listener is attached right after start() on the main thread, before any frame runs,
        // so onAnimationEnd is still delivered.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator?) {
            }
            
            override fun onAnimationEnd(p0: Animator?) {
                // Clears the guard so the next tap can toggle again.
                animatorPlay = false
                if (!v.isSelected) {
                    findViewById<TextView>(R.id.sale).visibility = View.GONE
                    findViewById<TextView>(R.id.buy).visibility = View.GONE
                }
            }
            
            override fun onAnimationCancel(p0: Animator?) {
            }
            
            override fun onAnimationStart(p0: Animator?) {
            }
        })
    }
    
    /**
     * Does something only when comeEdit is true and the user is logged in. It logs the goods type
     * (1 sale, 2 buy; any other value sends an empty map) and opens the editor with goods_type. It
     * then toggles the send menu, which is open whenever sale or buy was tapped, so the menu
     * closes.
     */
    private fun checkUser(comeEdit: Boolean, goodsType: Int) {
        if (comeEdit && UserCache.checkIsLogin()) {
            //umeng 事件
            val map = HashMap<String, String>()
            when (goodsType) {
                1 -> {
                    map["post_type"] = "出售"
                }
                2 -> {
                    map["post_type"] = "求购"
                }
            }
            MobclickAgent.onEvent(this, "post_idle", map)
            
            startActivityForResult(Intent(this, EditIdleActivity::class.java).putExtra
            ("goods_type", goodsType), REQUEST_CODE_EDIT_IDLE)
            animationShowView(findViewById<ImageView>(R.id.send))
        }
    }
    
    /**
     * Tab fragments in pager order: index 0 recommended, 1 nearby, 2 newest; the adapter,
     * isSelected and onActivityResult all index into this list.
     */
    private val fragments = ArrayList<IdleFragment>()
    private fun initViewPagerAbout() {
        findViewById<TextView>(R.id.most_hot).setOnClickListener(orderListener)
        // Each tab button's tag is its pager index; orderListener casts the tag to Int, so tags
        // must be set before any click.
        findViewById<TextView>(R.id.most_hot).tag = 0
        findViewById<TextView>(R.id.most_reply).setOnClickListener(orderListener)
        findViewById<TextView>(R.id.most_reply).tag = 1
        findViewById<TextView>(R.id.most_new).setOnClickListener(orderListener)
        findViewById<TextView>(R.id.most_new).tag = 2
        
        // Fragment BBS types run opposite to the pager index: page 0 gets type 2 and page 2 gets
        // type 0.
        fragments.add(IdleFragment().apply { setBBSType(2) })
        fragments.add(IdleFragment().apply { setBBSType(1) })
        fragments.add(IdleFragment().apply { setBBSType(0) })
        
        findViewById<LazyViewPager>(R.id.viewpager).adapter = MyAdapter(supportFragmentManager)
        // A limit of 2 keeps all three pages alive, so fragments keep their data when the user
        // switches tabs.
        findViewById<LazyViewPager>(R.id.viewpager).offscreenPageLimit = 2
        
        findViewById<LazyViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
            }
            
            override fun onPageScrollStateChanged(arg0: Int) {
            }
            
            override fun onPageSelected(arg0: Int) {
                isSelected(arg0)
            }
            
        })
        // Sets the initial header and tab highlight for page 0.
        isSelected(0)
    }
    
    /**
     * Logs the tab choice, highlights its button and swaps the header. Only the nearby tab (1)
     * shows the community title and hides search; it then resolves the address through setAddress.
     * Any index other than 0 or 1 is treated like newest. Finally, every other fragment gets the
     * selected fragment's getData(0) result, and the pager moves to the selected page.
     */
    private fun isSelected(selected: Int) {
        val map = HashMap<String, String>()
        when (selected) {
            0 -> {
                map["sort_type"] = "推荐"
            }
            1 -> {
                map["sort_type"] = "附近"
            }
            2 -> {
                map["sort_type"] = "最新"
            }
        }
        MobclickAgent.onEvent(this, "post_list", map)
        
        findViewById<TextView>(R.id.most_hot).isSelected = false
        findViewById<TextView>(R.id.most_new).isSelected = false
        findViewById<TextView>(R.id.most_reply).isSelected = false
        when (selected) {
            0 -> {
                findViewById<TextView>(R.id.most_hot).isSelected = true
                findViewById<RelativeLayout>(R.id.rl_bbs_title).visibility = View.GONE
                findViewById<TextView>(R.id.tv_bbs_title_resident).visibility = View.GONE
                findViewById<TextView>(R.id.tv_bbs_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                // Recommended and newest share this fixed title, with the location and arrow icons
                // cleared.
                findViewById<TextView>(R.id.tv_bbs_title).text = "你有闲置，邻居刚好需要"
                findViewById<FrameLayout>(R.id.search).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<TextView>(R.id.most_reply).isSelected = true
                findViewById<FrameLayout>(R.id.search).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_bbs_title).visibility = View.VISIBLE
                setAddress()
            }
            else -> {
                findViewById<TextView>(R.id.most_new).isSelected = true
                findViewById<RelativeLayout>(R.id.rl_bbs_title).visibility = View.GONE
                findViewById<TextView>(R.id.tv_bbs_title_resident).visibility = View.GONE
                findViewById<TextView>(R.id.tv_bbs_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                findViewById<TextView>(R.id.tv_bbs_title).text = "你有闲置，邻居刚好需要"
                findViewById<FrameLayout>(R.id.search).visibility = View.VISIBLE
            }
        }
        val size = fragments.size
        for (i in 0 until size) {
            if (i != selected) {
                // Each non-selected fragment receives the selected fragment's data; for example,
                // selecting 2 updates fragments 0 and 1.
                fragments[i].update(fragments[selected].getData(0))
            }
        }
        findViewById<LazyViewPager>(R.id.viewpager).currentItem = selected
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A selector result replaces selectAddress and reapplies the header. A result with no data
        // is ignored and keeps the previous pick.
        if (requestCode == REQUEST_CODE_SELECT_NEARBY && resultCode == Activity.RESULT_OK && data != null) {
            selectAddress = data.getSerializableExtra("extras_nearby") as Address?
            setAddress()
        } else if (requestCode == REQUEST_CODE_EDIT_IDLE && resultCode == Activity.RESULT_OK) {
            val idle = data?.extras
            // A missing extras bundle or key counts as 0. For example, 5 shows the reward view
            // with "易豆 + 5" instead of the plain toast.
            val edouCount = idle?.getInt("edou_count", 0) ?: 0
            if (edouCount == 0) {
                ToastUtils.showShortToast("发布闲置成功")
            } else {
                showLikeView("易豆 + $edouCount")
            }
            // After a post, the pager jumps to the newest tab and reloads it from page 1 so the
            // new item appears.
            isSelected(2)
            fragments[2].setPageNo(1).requestList()
        } else if (requestCode == REQUEST_CODE_IDLE_DETAIL && resultCode == Activity.RESULT_OK) {
            isSelected(2)
            fragments[2].setPageNo(1).requestList()
        }
        
        // Every result is also forwarded to the share SDK, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
    
    /**
     * 显加豆时的动画
     */
    private fun showLikeView(text: String) {
        val likeView = LikeView(this)
        likeView.setText(text, ContextCompat.getDrawable(this, R.drawable.yd))
        // The reward view is anchored on the window's decor view.
        likeView.showAtLocation(window.decorView)
    }
    
    /**
     * Resolves the nearby header in priority order: selectAddress, then the cached permanent
     * address, then nearbyAddress. Each found address loads the visible fragment's list. With
     * none, and only while on tab 1, it shows a "select community" prompt. It starts a location
     * request only if no fix exists yet. When a fix exists but the lookup found nothing, or
     * failed, the prompt stays and no new request is made, so getCommunity's callbacks cannot loop
     * back into another lookup.
     */
    private fun setAddress() {
        val cache = AddressCache.getInstance()
        val permanent = cache.permanent//常住地址
        if (selectAddress != null) {
            setAddressUI(selectAddress, permanent)
        } else if (permanent != null) {
            // The permanent address always carries the resident suffix; no id comparison is needed
            // here.
            findViewById<TextView>(R.id.tv_bbs_title).text = permanent.cellName
            findViewById<TextView>(R.id.tv_bbs_title_resident).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_bbs_title).setCompoundDrawablesWithIntrinsicBounds(R.drawable
                    .ic_location_grey,
                    0, R.drawable.dajiantou, 0)
            findViewById<TextView>(R.id.tv_bbs_title_resident).text = "(常住)"
            requestTopicList(permanent)
        } else if (nearbyAddress != null) {
            setAddressUI(nearbyAddress, permanent)
        } else if (findViewById<LazyViewPager>(R.id.viewpager).currentItem == 1) {
            if (bdLocation != null) {
                if (nearbyAddress == null) {
                    findViewById<TextView>(R.id.tv_bbs_title).text = "选择小区"
                    findViewById<TextView>(R.id.tv_bbs_title).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable
                                    .dajiantou, 0)
                } else {
                    setAddress()
                }
            } else {
                findViewById<TextView>(R.id.tv_bbs_title).text = "选择小区"
                findViewById<TextView>(R.id.tv_bbs_title).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable
                                .dajiantou, 0)
                requestLocation()
            }
        }
    }
    
    /**
     * Shows the given community with the location and arrow icons. The resident suffix appears
     * only when its ciid equals the permanent address's ciid, then the list reloads for it.
     */
    private fun setAddressUI(selectAddress: Address?, permanent: Address?) {
        findViewById<TextView>(R.id.tv_bbs_title).text = selectAddress?.cellName
        findViewById<TextView>(R.id.tv_bbs_title).setCompoundDrawablesWithIntrinsicBounds(R.drawable
                .ic_location_grey, 0, R.drawable
                .dajiantou, 0)
        findViewById<TextView>(R.id.tv_bbs_title_resident).visibility = View.GONE
        if (selectAddress?.ciid == permanent?.ciid) {
            findViewById<TextView>(R.id.tv_bbs_title_resident).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_bbs_title_resident).text = "(常住)"
        } else {
            findViewById<TextView>(R.id.tv_bbs_title_resident).visibility = View.GONE
        }
        requestTopicList(selectAddress)
    }
    
    /**
     * Does nothing for null. Otherwise it sets the address on whichever fragment is currently
     * visible and requests its first page.
     */
    private fun requestTopicList(address: Address?) {
        address?.let {
            fragments[findViewById<LazyViewPager>(R.id.viewpager).currentItem].setAddress(address).setPageNo(1)
                    .requestList()
        }
    }
    
    /**
     * Handles a one-shot fix: the client is stopped on the first callback, so each requestLocation
     * yields at most one result.
     */
    private inner class MyLocationClientListener : BDLocationListener {
        override fun onReceiveLocation(bdLocation: BDLocation) {
            mLocationClient.stop()
            when (bdLocation.locType) {
                BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation,
                BDLocation.TypeCacheLocation, BDLocation.TypeOffLineLocation -> {
                    // GPS, network, cache and offline fixes are all accepted. The fix is stored
                    // first because getCommunity reads its coordinates.
                    this@IdleActivity.bdLocation = bdLocation
                    asyncHttp.addRequest(getCommunity())
                }
                else -> ToastUtils.showShortToast(R.string.remind_location_faild)
            }
        }
    }
    
    /**
     * Asks for the location permission group and starts the client only when it is granted. A
     * rationale dialog lets the user continue or cancel the request. Denial shows a toast; if the
     * user chose never to be asked, a dialog offers to open the permission settings or dismiss.
     */
    private fun requestLocation() {
        AndPermission.with(this)
                .permission(Permission.Group.LOCATION) // 申请多个权限。
                .onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        // 权限申请成功回调。
                        //开始定位
                        mLocationClient.start()
                    }
                })
                .onDenied(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>) {
                        // 权限申请失败会回调这里。
                        ToastUtils.showShortToast(R.string.remind_location_faild)
                        if (AndPermission.hasAlwaysDeniedPermission(this@IdleActivity, permissions)) {
                            val message = getString(R.string.bbs_location_failed)
                            val setting = AndPermission.permissionSetting(this@IdleActivity)
                            AlertDialog.Builder(this@IdleActivity).setCancelable(false)
                                    .setTitle(R.string.title_dialog)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.i_know, { _, _ -> setting.cancel() })
                                    .setNegativeButton(R.string.location_go,
                                            { _, _ -> setting.execute() })
                                    .create()
                                    .show()
                        }
                    }
                })
                .rationale(object : Rationale<MutableList<String>> {
                    override fun showRationale(context: Context, permissions: MutableList<String>, executor:
                    RequestExecutor) {
                        AlertDialog.Builder(this@IdleActivity).setCancelable(false)
                                .setTitle(R.string.title_dialog)
                                .setMessage("为了更好为您服务，我们需要定位权限来获取您的附近位置")
                                .setPositiveButton("去打开", { _, _ ->
                                    executor.execute()
                                })
                                .setNegativeButton("狠心拒绝", { _, _ ->
                                    executor.cancel()
                                })
                                .create()
                                .show()
                    }
                })
                .start()
    }
    
    private fun getCommunity(): GetCommunityListRequest {
        // Longitude and latitude come from the stored fix. Whatever the outcome, nearbyAddress is
        // updated and setAddress runs again.
        return GetCommunityListRequest(bdLocation?.longitude, bdLocation?.latitude, -1,
                Response.Listener<CommunityListResult> { response ->
                    if (response.communitys.isNullOrEmpty()) {
                        nearbyAddress = null
                        setAddress()
                    } else {
                        // Takes only the first community in the response and copies it into an
                        // Address for the header and fragment.
                        nearbyAddress = CopyObjectUtil.copy(Address::class.java, response.communitys!![0])
                        setAddress()
                    }
                }, object : CodeErrorListener() {
            
            override fun onErrorResponse(error: VolleyError) {
                nearbyAddress = null
                setAddress()
            }
        })
    }
    
    override fun onDestroy() {
        super.onDestroy()
        UMShareAPI.get(this).release()
        // Stops the location client in case a request is still running when the activity is
        // destroyed.
        mLocationClient.stop()
    }
    
    private val orderListener = View.OnClickListener {
        // Switching the page fires onPageSelected, which runs isSelected for the header and
        // analytics.
        findViewById<LazyViewPager>(R.id.viewpager).currentItem = (it.tag) as Int
    }
    
    /**
     * Serves the prebuilt instances from fragments, so the pager and the activity work on the same
     * objects; the count is 3.
     */
    private inner class MyAdapter(fm: FragmentManager) : LazyFragmentPagerAdapter(fm) {
        override fun getItem(container: ViewGroup?, position: Int): Fragment {
            return fragments[position]
        }
        
        override fun getCount() = fragments.size
    }
    
    /**
     * Delivered on the main thread, so the badge view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMsgChangedEvent(eMessageReceive: EaseMessageReceive) {
        // Uses the count carried by the event when present; otherwise it reads the total unread
        // count from ChatHelper.
        if (eMessageReceive.num != null) {
            setChatNum(eMessageReceive.num!!.toInt())
        } else {
            setChatNum(ChatHelper.getInstance().allUnreadMessageNum.toInt())
        }
    }
    
    /**
     * 设置消息通知数字
     * @param msg 消息条数
     */
    private fun setChatNum(msg: Int) {
        // The badge sits at the top-end corner of the chat icon and shows msg.
        chatBadge.setBadgeTextSize(8f, true).setBadgeGravity(Gravity.END or Gravity.TOP)
                .setBadgeNumber(msg)
    }
    
    /**
     * onActivityResult tells results apart by these codes, so each must stay distinct.
     */
    companion object {
        const val REQUEST_CODE_EDIT_IDLE = 20
        const val REQUEST_CODE_IDLE_DETAIL = 30
        const val REQUEST_CODE_SELECT_NEARBY = 10
    }
}
