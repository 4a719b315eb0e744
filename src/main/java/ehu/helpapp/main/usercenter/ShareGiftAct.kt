/*
 * Shows the invite page in a web view with a share button in the title bar, and supplies the link,
 * title and description that ShareModel shares. initAction builds shareUrl and, for a logged-in
 * user, appends user details to it through appendUserInfo before the page loads. share() opens the
 * ShareModel panel, which reads shareData() at that moment, so the shared link carries whatever
 * initAction built. Share outcomes arrive through the UMShareListener callbacks, and the share API
 * is released in onDestroy.
 */
package ehu.helpapp.main.usercenter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.sollefen.ehu.R
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import ehu.helpapp.app.SimpleTitleWebActivity
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.forum.ShareModel
import ehu.helpapp.main.request.Domain

class ShareGiftAct : SimpleTitleWebActivity(), UMShareListener, ShareModel.ShareSponsor {
    private val title = "【易乎便利店】邀请好友来领大大大红包啦！"
    private val desc = "快邀请好友一起来薅易乎便利店羊毛啦！邀请越多，红包越多哦！"
    private var shareUrl = ""
    /**
     * Created on the first share; this activity is passed for all three constructor arguments.
     */
    private val shareModel: ShareModel by lazy{
        ShareModel(this, this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        useBinding = true
        setContentView(R.layout.activity_simple_web)
        super.onCreate(savedInstanceState)
    }

    override fun initAction() {
        val intent = intent
        val title = intent.getStringExtra("title")
        // A non-empty title extra replaces the page title, and clearing useWebTitle stops the
        // loaded page from overwriting it.
        if (!TextUtils.isEmpty(title)) {
            titleHolder!!.titleText!!.text = title
            useWebTitle = false
        }
        // The right title button has no text and shows only the share icon set on the next line.
        titleHolder!!.initBtns(R.string.empty, View.OnClickListener { share() })
        titleHolder!!.rightBtn!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fenxiang, 0, 0, 0)
        webView!!.agentWebSettings.webSettings.defaultTextEncodingName = "GBK"
        webView!!.jsInterfaceHolder.addJavaObject("android", AndroidModeForJs(this))
        // Starts as the bare share page; query parameters are added only for a logged-in user, so
        // a logged-out user shares this bare link.
        shareUrl = Domain.getWebStatic() + "static/invite/share.html"
        if (!UserCache.isLogin()) {
            Toast.makeText(this@ShareGiftAct, "您还未登录，无法领取分享的奖励，请先登录后重试", Toast.LENGTH_SHORT).show()
        } else {
            appendUserInfo()
        }
        webView = preAgentWeb.go(timeUrl(Domain.getWebStatic() + "static/invite/index.html?guid=" + UserCache.getInstance().entry.guid))
    }



    fun share() {
        shareModel.show(webView!!.webCreator.webView)
    }



    /**
     * Appends the user's guid, display name and avatar to the share link.
     */
    private fun appendUserInfo() {
        val user = UserCache.getInstance()
        val userEntry = user.entry
        val stringBuilder = StringBuilder()
        stringBuilder.append(shareUrl)
        stringBuilder.append("?guid=")
        stringBuilder.append(userEntry.guid)
        stringBuilder.append("&name=")

        // Without a nickname the name becomes the brand prefix plus the last four characters of
        // the phone, e.g. phone 13812345678 gives 易乎5678; takeLast returns the whole string when
        // it is shorter than four.
        if (TextUtils.isEmpty(userEntry.nickName)) {
            val phone = userEntry.phone.toString()
            stringBuilder.append("易乎")
                    .append(phone.takeLast(4))
        } else {
            stringBuilder.append(userEntry.nickName)
        }

        // The avatar parameter is left out entirely when the avatar is empty.
        if(!TextUtils.isEmpty(userEntry.avatar)){
            stringBuilder.append("&avatar=")
                    .append(userEntry.avatar)
        }
        shareUrl = stringBuilder.toString()
    }
    /**
     * Called by ShareModel when sharing, so the url is the shareUrl as finally built in
     * initAction.
     */
    override fun shareData(): ShareModel.ShareData {
        val shareData = ShareModel.ShareData()
        shareData.url = shareUrl
        shareData.title = title
        shareData.description = desc
        return shareData
    }

    override fun onResult(p0: SHARE_MEDIA) {
        Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show()
    }

    override fun onCancel(p0: SHARE_MEDIA) {

    }

    override fun onError(p0: SHARE_MEDIA, p1: Throwable?) {
        Toast.makeText(this, "分享失败" + p1?.message, Toast.LENGTH_LONG).show()
    }

    override fun onStart(p0: SHARE_MEDIA) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share API obtained for this activity, after the base class teardown has
        // run.
        UMShareAPI.get(this).release()
    }
}
