/*
 * Shows the screen after a groupon post is published: it reads the post id and the EXTRAS_EDOU
 * amount from the intent, shows a LikeView popup for a non-zero amount, and lets the user share an
 * invitation link. Sharing goes through ShareModel, whose listener callbacks open and close the
 * progress dialog. A successful share sends a BBSShareRequest that reports it and may show a
 * second popup. Both the title button and the back key leave with RESULT_OK.
 */
package ehu.helpapp.main.forum.groupon

import android.app.Activity
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.android.volley.Response
import com.android.volley.VolleyError
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import ehu.helpapp.api.AsyncHttp
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.forum.ShareModel
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.bbs.BBSShareRequest
import ehu.helpapp.utils.TitleHolder
import ehu.helpapp.views.LikeView

class PublishGrouponSuccessActivity : BaseActivity() {

    companion object {

        const val EXTRAS_IMG_URL = "img_url"
        const val EXTRAS_EDOU = "edou"
        const val EXTRAS_TITLE = "title"
        const val EXTRAS_POST_ID = "post_id"
    }

    /**
     * Share SDK callbacks. Only onResult resets startShare and sends the server report. Error and
     * cancel just close the progress dialog and show a toast.
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
            showProgress(null)
            startShare = true
        }

        override fun onResult(share_media: SHARE_MEDIA) {
            dismissProgress()
            startShare = false
            shareSuccessRequest()
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            dismissProgress()
            Toast.makeText(this@PublishGrouponSuccessActivity, "分享邀团失败${throwable.message}", Toast.LENGTH_LONG).show()
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            dismissProgress()
            Toast.makeText(this@PublishGrouponSuccessActivity, "取消分享邀团", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Built lazily on the first invite tap. shareData is called while sharing, so the URL uses the
     * postId set in initDelivery.
     */
    private val shareModel: ShareModel by lazy {
        ShareModel(shareListener, this@PublishGrouponSuccessActivity, object : ShareModel.ShareSponsor {
            override fun shareData(): ShareModel.ShareData {
                return ShareModel.ShareData().apply {
                    url = "http://test.app-host.example/static/matrix/#/teamwork?postId=$postId"
                    title = "邀请认识的同好一起加入这个邀团吧！"
                    description = intent?.getStringExtra(EXTRAS_TITLE)
                    imgUrl = intent?.getStringExtra(EXTRAS_IMG_URL)
                }
            }
        })
    }

    private var postId = 0

    private var startShare = false

    override fun onCreate(savedInstanceState: Bundle?) {
        useBinding = false
        setContentView(R.layout.activity_publish_groupon_success)
        super.onCreate(savedInstanceState)
    }

    override fun initDelivery() {
        // A missing extra or a null intent leaves postId at 0.
        postId = intent?.getIntExtra(EXTRAS_POST_ID, 0) ?: 0
    }

    override fun initView() {
        TitleHolder.initSimpleTitle(this, R.string.screen_title_publish_success)
                .initBtns(R.string.back_to_groupon_list, View.OnClickListener { backToGroupList() })
    }

    override fun initAction() {
        val groupEdou = intent?.getIntExtra(EXTRAS_EDOU, 0)
        // A zero amount shows nothing, and 5 shows "易豆 + 5". Posting to root_view delays the popup
        // until the view is attached, so it has an anchor.
        if (groupEdou == null || groupEdou != 0)
            findViewById<LinearLayout>(R.id.root_view).post { showLikeView("易豆 + $groupEdou") }
        findViewById<TextView>(R.id.iv_invite).setOnClickListener { shareModel.show(findViewById<LinearLayout>(R.id.root_view)) }
    }

    /**
     * Closes any progress dialog still open when the activity comes back to the front, such as one
     * opened in onStart.
     */
    override fun onResume() {
        super.onResume()
        dismissProgress()
    }

    /**
     * Reports the share for postId. If the result data is 3, a "易豆 + 3" popup appears. If it is 0,
     * a short toast appears instead. On a network error the base CodeErrorListener handling runs
     * first, then the dialog is closed.
     */
    private fun shareSuccessRequest() {
        showProgress(null)
        AsyncHttp.getInstance().addRequest(BBSShareRequest(postId, Response.Listener<BBSShareRequest.ShareResult> {
            dismissProgress()
            if (it.data == null || it.data != 0)
                showLikeView("易豆 + " + it.data)
            else
                ToastUtils.showShortToastSafe("分享成功")
        }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                dismissProgress()
            }
        }))
    }

    /**
     * The back key uses the same exit as the title button, so the caller always gets RESULT_OK.
     */
    override fun onBackPressed() {
        backToGroupList()
    }

    private fun backToGroupList() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Each call creates a new LikeView and shows it over root_view.
     */
    private fun showLikeView(likeText: String) {
        LikeView(this).apply {
            setText(likeText, ContextCompat.getDrawable(this@PublishGrouponSuccessActivity, R.drawable.yd), null, null, null)
        }.showAtLocation(findViewById<LinearLayout>(R.id.root_view))
    }
}
