/*
 * A callable that builds a fresh `ShareModel` each time it is invoked. It wires in the activity's
 * share listener and a `GrouponShareSponsor` backed by this provider.
 */
package ehu.helpapp.main.forum.groupon

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.forum.ShareModel

class ShareModelProvider(val activity: GrouponDetailActivity) : () -> ShareModel {
    override fun invoke(): ShareModel {
        return ShareModel(activity.shareListener, activity as BaseActivity, GrouponShareSponsor(this))
    }
}
