/*
 * Builds the share payload for a group post from the detail activity reached through the provider.
 * The link is the web static domain plus a teamwork route carrying `postId`. Description and image
 * stay null until the post info is loaded; the image also stays null when there is no attachment.
 */
package ehu.helpapp.main.forum.groupon

import ehu.helpapp.main.forum.ShareModel
import ehu.helpapp.main.request.Domain

class GrouponShareSponsor(private val provider: ShareModelProvider) : ShareModel.ShareSponsor {
    override fun shareData(): ShareModel.ShareData {
        val shareData = ShareModel.ShareData()
        shareData.url = Domain.getWebStatic() + "#/teamwork?postId=" + provider.activity.postId
        shareData.title = "邀请认识的同好一起加入这个邀团吧！"
        shareData.description = provider.activity.info?.title
        shareData.imgUrl = provider.activity.info?.attachments?.getOrNull(0)?.locationUrl
        return shareData
    }


}
