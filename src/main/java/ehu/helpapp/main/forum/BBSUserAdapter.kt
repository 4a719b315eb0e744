/*
 * Binds each BBSUser to a row showing the avatar, nickname, label and a follow button whose clicks
 * go to the adapter's child-click listener.
 */
package ehu.helpapp.main.forum

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.sollefen.ehu.R
import ehu.helpapp.main.entry.bbs.BBSUser
import ehu.helpapp.utils.StringUtil

class BBSUserAdapter : BaseQuickAdapter<BBSUser, BaseViewHolder>(R.layout.item_attention_list) {

    override fun convert(helper: BaseViewHolder, item: BBSUser) {
        helper.getView<SimpleDraweeView>(R.id.icon)
                .setImageURI(StringUtil.getNotEmpty(item.avatar))
        // Selection is the inverse of isFocused, so a user who is already followed shows the
        // unselected style.
        helper.getView<View>(R.id.attention).isSelected = !item.isFocused
        helper.setText(R.id.name, StringUtil.getNotEmpty(item.nickName))
                .setText(R.id.address, if (TextUtils.isEmpty(item.labelName)) "来自火星" else item.labelName)

        helper.addOnClickListener(R.id.attention)
    }
}
