/*
 * Binds each ShopCartGoods to an item_server_goods row with its name, description, sales line,
 * price formatted at sizes 14 and 18, icon and a closed-store marker.
 */
package ehu.helpapp.main.server

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.sollefen.ehu.R

import ehu.helpapp.main.cache.MerchantCache
import ehu.helpapp.main.entry.biz.ShopCartGoods
import ehu.helpapp.utils.MoneyTextUtil
import ehu.helpapp.utils.StringUtil

class ServerGoodsAdapter : BaseQuickAdapter<ShopCartGoods, BaseViewHolder>(R.layout.item_server_goods) {
    override fun convert(helper: BaseViewHolder, item: ShopCartGoods) {
        helper.setText(R.id.server_name, item.sgiName)
                .setText(R.id.server_detail, StringUtil.getNotEmpty(item.smgDescribe))
                .setText(R.id.sale_detail, mContext.getString(R.string.sale_detail, item.smgSaleCount, StringUtil.getNotEmpty(item.acceptOrderRate)))
                .setText(R.id.price, MoneyTextUtil.getMoneyText(item.smgPrice, 14, 18).toString())
        // The store name comes from the cached default merchant, not from the item, so every row
        // shows the same store.
        helper.setText(R.id.store_name, MerchantCache.getInstance().defaultMerchant.run { StringUtil.getNotEmpty(smiName) })


        helper.getView<SimpleDraweeView>(R.id.server_icon).setImageURI(item.sgiIcon)

        // setGone hides the closed marker when smiStatus is 0 and shows it for any other value.
        helper.setGone(R.id.close_store, item.smiStatus == 0)
    }


}
