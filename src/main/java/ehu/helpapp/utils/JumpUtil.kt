/*
 * Routes a navigation request by its numeric type to one of three destinations. Type 3 launches a
 * WeChat mini program at the path in target. Type 2 opens target as a URL in a web activity. Any
 * other type either switches a main tab through an event bus post, or starts the activity named by
 * target with extras built from the JSON in targetParms. The private helper opens feedback only
 * after checking the login state.
 */
package ehu.helpapp.utils

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.github.carecluse.superutil.JsonUtils
import com.github.carecluse.superutil.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import ehu.helpapp.app.BaseApplication
import ehu.helpapp.app.SimpleTitleWebActivity
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.biz.ShopCartGoods
import ehu.helpapp.main.entry.biz.StoreMerchant
import ehu.helpapp.main.eventbus.ChangeTabEvent
import ehu.helpapp.main.shop.store.merchant.StoreMerchantAct
import ehu.helpapp.main.usercenter.FeedbackActivity
import ehu.helpapp.main.usercenter.LoginActivity
import ehu.helpapp.main.usercenter.ShareGiftAct
import ehu.helpapp.views.CommonDialog
import java.io.Serializable

object JumpUtil {
    /**
     * The meaning of target depends on type: a mini program path for 3, a page URL for 2, or an
     * activity class name otherwise. targetParms is optional JSON that is read only in the default
     * branch.
     */
    fun handleJump(context: Context, type: Int, target: String, targetParms: String?) {
        val intent = Intent()
        when (type) {
            3 -> {
                val msgApi: IWXAPI = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER")
                // If WeChat is not installed, the method shows a toast and returns without sending
                // any request.
                if (!msgApi.isWXAppInstalled) {
                    ToastUtils.showShortToast("请先下载使用微信，才能参与该活动！")
                    return
                }
                val req = WXLaunchMiniProgram.Req()
                req.userName = "MINI_PROGRAM_ID_PLACEHOLDER"

                req.path = target
                req.miniprogramType = 0 // 正式版0为，测试版为1  体验版为2，
                msgApi.sendReq(req)
            }
            2 -> {
                // This is a substring match, so any URL containing the invite path opens
                // ShareGiftAct, even with a query string. Both activities receive the URL under
                // the "url" extra.
                if (target.contains("static/invite/index.html")) {
                    intent.setClass(context, ShareGiftAct::class.java)
                } else {
                    intent.setClass(context, SimpleTitleWebActivity::class.java)
                }
                intent.putExtra("url", target)
                context.startActivity(intent)
            }
            else -> {
                // A "tab" integer in the JSON short-circuits navigation. For example,
                // {"tab":1,"sgmfid":"7"} sets taskFid to 7, posts ChangeTabEvent(1) and returns,
                // so target is ignored and no activity starts.
                if (!TextUtils.isEmpty(targetParms)) {
                    val obj = JsonUtils.parseObject(targetParms)

                    val fid = obj.getInteger("tab")
                    if (fid != null) {
                        if (fid == 1) {
                            // sgmfid is read as a string and parsed with Integer.valueOf, which
                            // throws NumberFormatException when it is missing or not numeric.
                            StoreMerchantAct.taskFid = Integer.valueOf(obj.getString("sgmfid"))
                        }
                        BaseApplication.getDefault().post(ChangeTabEvent(fid))
                        return
                    }
                }

                // target must be a fully qualified activity class name inside the package of
                // context.
                intent.setClassName(context, target)
                // The JSON is parsed a second time here. Each top-level value is copied as an
                // extra according to its runtime type, and values of any other type, such as
                // arrays, are dropped.
                if (!TextUtils.isEmpty(targetParms)) {
                    val obj = JsonUtils.parseObject(targetParms)
                    obj.keys.forEach { key ->
                        when (val value = obj[key]) {
                            is Int -> {
                                intent.putExtra(key, value)
                            }
                            is String -> {
                                intent.putExtra(key, value)
                            }
                            is Double -> {
                                intent.putExtra(key, value)
                            }
                            is Boolean -> {
                                intent.putExtra(key, value)
                            }
                            is JSONObject -> {
                                // A nested object is deserialized only when its "class" field is
                                // "goods" or "store". Any other or missing value adds no extra for
                                // that key.
                                when (value.getString("class")) {
                                    "goods" -> intent.putExtra(
                                        key,
                                        JsonUtils.parseObject(
                                            value,
                                            ShopCartGoods::class.java
                                        ) as Serializable
                                    )
                                    "store" -> intent.putExtra(
                                        key,
                                        JsonUtils.parseObject(
                                            value,
                                            StoreMerchant::class.java
                                        ) as Serializable
                                    )
                                }
                            }
                        }
                    }
                }

                // Without targetParms, the activity still starts, just with no extras.
                context.startActivity(intent)
            }
        }
    }

    /**
     * A logged-out user sees a confirm dialog whose confirm button opens LoginActivity and
     * dismisses the dialog. A logged-in user goes straight to FeedbackActivity.
     */
    private fun startFeedbackAct(context: Context) {
        if (!UserCache.isLogin()) {
            object : CommonDialog(context, "您还未登录,是否前往登录?") {
                override fun confirm() {
                    val intent = Intent(context, LoginActivity::class.java)
                    context.startActivity(intent)
                    dismiss()
                }
            }.show()
        } else context.startActivity(Intent(context, FeedbackActivity::class.java))
    }
}
