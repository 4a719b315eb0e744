/*
 * Binds a list of BBSUser entries to circular avatar images, using a default avatar when loading
 * fails and caching the images on disk. When showSponsor is set, it also shows a sponsor label.
 */
package ehu.helpapp.main.forum.groupon

import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollefen.ehu.R

import ehu.helpapp.app.GlideApp
import ehu.helpapp.main.entry.bbs.BBSUser
import ehu.helpapp.utils.StringUtil

class GrouponHeadAdapter(val showSponsor: Boolean, data: List<BBSUser>?) : BaseQuickAdapter<BBSUser, BaseViewHolder>(R.layout.item_groupon_head,
        data) {
    override fun convert(helper: BaseViewHolder, item: BBSUser) {
        GlideApp.with(mContext)
                .load(StringUtil.getNotEmpty(item.avatar))
                .circleCrop()
                .error(R.drawable.ease_default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(helper.getView<ImageView>(R.id.icon))
        // setGone keeps the view visible when its flag is true, so the sponsor label shows only on
        // the item at position 0.
        if (showSponsor)
            helper.apply {
                setGone(R.id.tv_sponsor, layoutPosition == 0)
            }
    }

}
