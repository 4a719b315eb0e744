/*
 * Reacts to share progress for a group post. `onStart` raises `startShare` and shows progress.
 * Only success clears `startShare` and reports the share through `shareSuccessRequest`. Cancel and
 * error just hide progress and show a toast.
 */
package ehu.helpapp.main.forum.groupon

import android.widget.Toast
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareResultListener(private val activity: GrouponDetailActivity) : UMShareListener {
    override fun onStart(platform: SHARE_MEDIA) {
        activity.startShare = true
        activity.showProgress(null)
    }

    override fun onResult(platform: SHARE_MEDIA) {
        activity.dismissProgress()
        activity.startShare = false
        activity.shareSuccessRequest()
    }

    override fun onCancel(platform: SHARE_MEDIA) {
        activity.dismissProgress()
        Toast.makeText(activity, "取消分享邀团", Toast.LENGTH_LONG).show()
    }

    override fun onError(platform: SHARE_MEDIA, t: Throwable) {
        activity.dismissProgress()
        Toast.makeText(activity, "分享邀团失败" + t.message, Toast.LENGTH_LONG).show()
    }
}
