/*
 * Binds each cart goods entry to one confirm-order row, showing its name, quantity, formatted unit
 * price and icon image loaded from the entry's icon URI.
 */
package ehu.helpapp.main.server

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.sollefen.ehu.R

import ehu.helpapp.main.entry.biz.ShopCartGoods
import ehu.helpapp.utils.MoneyTextUtil

class ServerOrderGoodsAdapter : BaseQuickAdapter<ShopCartGoods, BaseViewHolder>(R.layout.item_confirm_order_goods2) {

    override fun convert(helper: BaseViewHolder, item: ShopCartGoods) {
        // The quantity is shown with an x suffix, so a count of 3 reads "3x"; the price goes
        // through MoneyTextUtil.getNoZeroText before display.
        helper.setText(R.id.name, item.sgiName)
                .setText(R.id.num, "${item.count}x")
                .setText(R.id.price, MoneyTextUtil.getNoZeroText(item.unitPrice))
        helper.getView<SimpleDraweeView>(R.id.icon)
                .setImageURI(item.sgiIcon)
    }
}
