/*
 * Runs the launch screen: it fades in the splash view, asks once for acceptance of a policy dialog
 * (remembered under "accept_policy"), and makes sure phone-state and location permissions are
 * granted before calling initApis. initApis fills the user and repair caches and fetches start-up
 * data. The response fills the home icon and bottom button caches, stores a changed popup ad for
 * later, and passes the start ad to checkShowFirst. That method waits until at least one second
 * after launch. It then opens FirstStartActivity after a version change, routes an incoming link,
 * or shows the start ad with a skip countdown before HomeTabActivity.
 */
package ehu.helpapp.main

import android.Manifest
import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import cn.magicwindow.MLinkAPIFactory
import cn.magicwindow.mlink.YYBCallback

import com.android.volley.Response
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.carecluse.superutil.JsonUtils
import com.github.carecluse.superutil.SPUtils
import com.github.carecluse.superutil.SpannableStringUtils
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import ehu.helpapp.api.AsyncHttp
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.BaseApplication
import ehu.helpapp.main.cache.HomeBottomCache
import ehu.helpapp.main.cache.HomeTopCache
import ehu.helpapp.main.cache.RepairInfoCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.homepager.HomeStartInfo
import ehu.helpapp.main.eventbus.NoticeAction
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.homepager.GetHomeStartInfo
import ehu.helpapp.utils.MLog
import ehu.helpapp.utils.ViewsUtils

import java.util.LinkedHashMap
import java.util.concurrent.TimeoutException

import kotlin.math.max

import org.xutils.view.annotation.ContentView

@ContentView(R.layout.activity_welcome)
class WelcomeActivity : BaseActivity() {

    /**
     * Stays null until the ad image is shown. The skip label and the ad image both cancel it
     * before leaving, so its onFinish does not open HomeTabActivity a second time.
     */
    private var mCountDownTimer: SkipCountDownTimer? = null

    /**
     * Filled by hasPermission, then read by requestPermission and onActivityResult, so
     * hasPermission must run before either of them; performInit keeps that order.
     */
    private val needPermissions = mutableListOf<String>()

    /**
     * Created on first use in checkShowFirst. The no-argument Handler binds to the looper of the
     * calling thread, which is the main thread here, so the posted runnables can start activities.
     */
    private val handler by lazy {
        Handler()
    }

    /**
     * Earliest time to leave the splash screen. It is set in initAction to launch time plus 1000
     * ms, and checkShowFirst delays by whatever remains of it.
     */
    private var endTime: Long = 0

    override fun initAction() {
        immersionBar.fullScreen(true)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init()
        animaShow()
        endTime = System.currentTimeMillis() + 1000
        // The skip label works as soon as it is visible. It is made visible only in showAd once
        // the ad bitmap is ready.
        findViewById<TextView>(R.id.start_skip_count_down)?.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                mCountDownTimer?.cancel()
                startHomeTab()
            }
        })
        // Once the policy has been accepted, later launches go straight to the permission check.
        if (SPUtils.getBoolean("accept_policy", false)) {
            performInit()
        } else {
            showPolicyDialog1()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 matches the start(100) call that opens the permission settings screen
        // in requestPermission.
        if (requestCode == 100) {
            // back from the permission settings screen: check the permissions again
            if (AndPermission.hasPermissions(this, needPermissions.toTypedArray())) {
                initApis()
            } else {
                ToastUtils.showShortToast("缺少必需的权限！")
                finish()
            }
        }
    }

    /**
     * With all permissions already granted, no dialog appears and loading starts at once.
     */
    private fun performInit() {
        if (hasPermission()) {
            initApis()
        } else {
            showTipDialog()
        }
    }

    /**
     * First policy prompt. It cannot be cancelled, so the user must pick a button. Agreeing stores
     * the acceptance and continues. Declining moves to showPolicyDialog2 rather than closing the
     * app.
     */
    private fun showPolicyDialog1() {
        val message = SpannableString(getString(R.string.policy_tip_1))
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://pact.example/static/web/pact/index.html?pact=community")))
            }

        }
        // Characters 37 up to (but not including) 43 of the policy_tip_1 text become the link. If
        // the string resource changes, these offsets must change with it, or the link covers the
        // wrong text or setSpan throws for positions past the end.
        message.setSpan(clickableSpan, 37, 43, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val dialog = AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("不同意"
                ) { dialog, _ ->
                    dialog.dismiss()
                    showPolicyDialog2()
                }.setPositiveButton("同意"
                ) { dialog, _ ->
                    dialog.dismiss()
                    SPUtils.put("accept_policy", true)
                    performInit()
                }.show()
        // The message TextView exists only after show(). It needs LinkMovementMethod, or taps on
        // the clickable span never reach onClick.
        val tv = dialog.findViewById<TextView>(android.R.id.message)
        tv?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Second and last chance: declining here finishes the activity, and agreeing behaves the same
     * as in the first dialog.
     */
    private fun showPolicyDialog2() {
        val message = SpannableString(getString(R.string.policy_tip_2))
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://pact.example/static/web/pact/index.html?pact=community")))
            }

        }
        // Link offsets 90 to 96 refer to the policy_tip_2 text and must be kept in step with that
        // resource.
        message.setSpan(clickableSpan, 90, 96, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val dialog = AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("仍不同意"
                ) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.setPositiveButton("同意并继续使用"
                ) { dialog, _ ->
                    dialog.dismiss()
                    SPUtils.put("accept_policy", true)
                    performInit()
                }.show()
        val tv = dialog.findViewById<TextView>(android.R.id.message)
        tv?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Explains the permission request before the system prompt appears, with the two permission
     * names in blue. Cancelling finishes the activity and confirming calls requestPermission.
     */
    private fun showTipDialog() {
        val message = SpannableStringUtils.getBuilder("示例商店需要获取")
                .append("(设备信息)").setForegroundColor(Color.BLUE)
                .append("和").setForegroundColor(Color.BLACK)
                .append("(获取位置)").setForegroundColor(Color.BLUE)
                .append("权限，来为您推荐附近的示例商店以及保证您的账号安全").setForegroundColor(Color.BLACK)
                .create()
        AlertDialog.Builder(this)
                .setTitle("权限申请")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消"
                ) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.setPositiveButton("确定"
                ) { dialog, _ ->
                    dialog.dismiss()
                    requestPermission()
                }.show()
    }

    /**
     * Granted leads to initApis. If a denied permission was marked never to ask again, the user is
     * offered the settings screen, and the result comes back through onActivityResult with code
     * 100. Otherwise the app shows a toast and finishes.
     */
    private fun requestPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(needPermissions.toTypedArray())
                .onGranted(object : Action<List<String>> {
                    override fun onAction(data: List<String>?) {
                        initApis()
                    }
                })
                .onDenied(object : Action<List<String>> {
                    override fun onAction(data: List<String>?) {
                        if (AndPermission.hasAlwaysDeniedPermission(this@WelcomeActivity, data)) {
                            AlertDialog.Builder(this@WelcomeActivity)
                                    .setCancelable(false)
                                    .setTitle(R.string.title_dialog)
                                    .setMessage("请授予必需的权限，去设置？")
                                    .setPositiveButton(R.string.setting) { dialog, _ ->
                                        dialog.dismiss()
                                        AndPermission.with(this@WelcomeActivity).runtime().setting().start(100)
                                    }
                                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                                        dialog.dismiss()
                                        finish()
                                    }
                                    .create().show()
                        } else {
                            ToastUtils.showShortToast("缺少必需的权限！")
                            finish()
                        }
                    }

                })
                .start()
    }

    /**
     * Adds the three required permissions, then returns false at the first one not yet granted.
     * Every call appends again, so needPermissions can hold repeats.
     */
    private fun hasPermission(): Boolean {
        needPermissions.add(Manifest.permission.READ_PHONE_STATE)
        needPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        needPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        for (permission in needPermissions) {
            if (AndPermission.hasPermissions(this, permission)) continue
            else return false
        }
        return true
    }

    /**
     * Reached only once permissions are in place. The MLink registration comes after the start-up
     * request has been queued.
     */
    private fun initApis() {
        UserCache.init()
        RepairInfoCache.init()
        requestHomeStartInfo()
        MLinkAPIFactory.createAPI(this).registerWithAnnotation(this)
    }

    /**
     * Runs on the IntentService worker thread and uses the application instance rather than an
     * activity. submit() starts the image load with a 30-second timeout and full disk caching
     * without waiting for it.
     */
    class DownloadService : IntentService("ImageDown") {
        override fun onHandleIntent(intent: Intent?) {
            try {
                Glide.with(BaseApplication.getInstance())
                        .asBitmap()
                        .apply(RequestOptions()
                                .timeout(30000)
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .load(intent?.getStringExtra("image_url"))
                        .submit()
            } catch (e: TimeoutException) {
                MLog.e("WelcomeActivity", e.message)
            }
        }

    }

    /**
     * The service downloads the image into Glide's disk cache. The load below reads only from
     * cache, so it fails and goes straight to the home tab unless an earlier download already
     * cached this picUrl.
     */
    internal fun showAd(ad: HomeStartInfo.StartAd) {
        startService(Intent(this@WelcomeActivity, DownloadService::class.java)
                .putExtra("image_url", ad.picUrl))
        Glide.with(this)
                .asBitmap()
                .apply(RequestOptions()
                        .onlyRetrieveFromCache(true)
                )
                .load(ad.picUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        startHomeTab()
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        findViewById<ImageView>(R.id.iv_start_up).setImageBitmap(resource)
                        findViewById<TextView?>(R.id.start_skip_count_down)?.visibility = View.VISIBLE
                        // delaySecond is multiplied by a Long, so the result is a Long. For
                        // example, 5 seconds gives 5000 ms with a tick every 1000 ms.
                        mCountDownTimer = SkipCountDownTimer(ad.delaySecond * 1000L, 1000)
                        mCountDownTimer?.start()

                        findViewById<ImageView>(R.id.iv_start_up).setOnClickListener(object : View.OnClickListener {

                            // Stops the countdown, opens the home tab, then stores the ad as JSON
                            // (type 999 plus the ad) under "custom" in pushActionPreferences. It
                            // also clears "noticeEnd" and posts the same JSON as a NoticeAction.
                            override fun onClick(v: View?) {
                                mCountDownTimer?.cancel()
                                startHomeTab()
                                val map: MutableMap<String, Any> = LinkedHashMap()
                                map["type"] = 999
                                map["msg"] = ad
                                val str = JsonUtils.toJSONString(map)
                                BaseApplication.getInstance().pushActionPreferences
                                        .edit()
                                        .putString("custom", str)
                                        .apply()
                                BaseApplication.getInstance().pushActionPreferences
                                        .edit()
                                        .putBoolean("noticeEnd", false)
                                        .apply()
                                BaseApplication.getDefault().post(NoticeAction(str))
                            }
                        })
                    }

                })
    }

    /**
     * Fades the welcome view from fully transparent to opaque over 500 ms.
     */
    private fun animaShow() {
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 500
        findViewById<View>(R.id.welcome).startAnimation(alphaAnimation)
    }

    private fun requestHomeStartInfo() {
        // Each list replaces its cache only when non-empty, so an empty or missing list keeps the
        // cached one.
        AsyncHttp.getInstance().addRequest(GetHomeStartInfo(Response.Listener {
            if (it.data != null) {
                if (it.data!!.homeIconResponses != null && !it.data!!.homeIconResponses.isEmpty()) {
                    HomeTopCache.getInstance().setList(it.data!!.homeIconResponses, true)
                }
                if (it.data!!.bottomBtnResponses != null && !it.data!!.bottomBtnResponses.isEmpty()) {
                    HomeBottomCache.getInstance().setList(it.data!!.bottomBtnResponses, true)
                }
                // A popup ad is stored and flagged for display only when none is stored yet or its
                // picUrl differs, ignoring case. The same URL leaves both "popup_ad" and the flag
                // unchanged.
                if (it.data!!.popUpwindow != null) {
                    val localAd = SPUtils.getString("popup_ad")
                    if (!TextUtils.isEmpty(localAd)) {
                        val obj = JsonUtils.parseObject(localAd, HomeStartInfo.StartAd::class.java)
                        if (!obj.picUrl.equals(it.data!!.popUpwindow.picUrl, true)) {
                            SPUtils.put("should_show_popup_ad", true)
                            SPUtils.put("popup_ad", JsonUtils.toJSONString(it.data!!.popUpwindow))
                        }
                    } else {
                        SPUtils.put("popup_ad", JsonUtils.toJSONString(it.data!!.popUpwindow))
                        SPUtils.put("should_show_popup_ad", true)
                    }
                }
                checkShowFirst(it.data!!.startAdResponse)
            } else {
                // With no data, launch continues without a start ad.
                checkShowFirst(null)
            }
        }, object : CodeErrorListener(this) {
            // Network or server errors also go on without an ad, so a failed request never leaves
            // the user stuck on the splash screen.
            override fun onErrorResponse(error: VolleyError?) {
                checkShowFirst(null)
            }
        }.showCodeConstant(false).setComeLogin(false)))
    }

    private fun checkShowFirst(ad: HomeStartInfo.StartAd?) {
        val versionCode = ViewsUtils.getVersionCode(this)
        // "OldCode" defaults to -1, so the first install counts as an upgrade. The current code is
        // saved at once, so FirstStartActivity appears only once per version.
        if (versionCode > getSharedPreferences("APPSET", Context.MODE_PRIVATE).getInt("OldCode", -1)) {
            getSharedPreferences("APPSET", Context.MODE_PRIVATE).edit().putInt("OldCode", versionCode).apply()
            // Delay is endTime minus now, clamped at zero. Data that arrives 300 ms after launch
            // waits 700 ms, and data that arrives after 1500 ms runs at once.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    startActivity(Intent(this@WelcomeActivity, FirstStartActivity::class.java))
                    finish()
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out)
                }

            }, max(0L, endTime - System.currentTimeMillis()))
        } else {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    // A launch carrying link data is handed to the MLink router and this screen
                    // closes, skipping the ad.
                    if (intent.data != null) {
                        MLinkAPIFactory.createAPI(this@WelcomeActivity).router(this@WelcomeActivity, intent.data)
                        finish()
                    } else {
                        // When checkYYB succeeds it has handled navigation itself, so the activity
                        // just finishes. When it fails, the start ad or the home tab follows.
                        MLinkAPIFactory.createAPI(this@WelcomeActivity).checkYYB(this@WelcomeActivity, object : YYBCallback {
                            override fun onFailed(context: Context?) {
                                if (ad != null) {
                                    showAd(ad)
                                } else {
                                    startHomeTab()
                                }
                            }

                            override fun onSuccess() {
                                finish()
                            }
                        })
                    }
                }

            }, max(0L, endTime - System.currentTimeMillis()))
        }
    }

    /**
     * The fade transition is set after finish(), so the hand-off to the home tab cross-fades
     * instead of using the default animation.
     */
    internal fun startHomeTab() {
        startActivity(Intent(this, HomeTabActivity::class.java))
        finish()
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out)
    }

    /**
     * Inner class, so it can reach the activity's views and startHomeTab. When the time runs out
     * it opens the home tab just like the skip label does.
     */
    inner class SkipCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
            CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            startHomeTab()
        }

        /**
         * Integer division drops the remainder: 2999 ms left shows "2s", and 3000 shows "3s".
         */
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView?>(R.id.start_skip_count_down)?.text =
                    "${millisUntilFinished / 1000}s 跳过"
        }
    }

    override fun onBackPressed() {
        // 两次点击返回键，退出应用程序
        val currentTime = System.currentTimeMillis()
        // backTime lives in the application object, so a second back press within 2000 ms ends the
        // process. A slower press shows a reminder and restarts the window.
        if (currentTime - BaseApplication.getInstance().backTime < 2000) {
            System.exit(0)
            mCountDownTimer?.cancel()
        } else {
            Toast.makeText(this, R.string.back_remind, Toast.LENGTH_SHORT).show()
            BaseApplication.getInstance().backTime = currentTime
        }
    }
}
