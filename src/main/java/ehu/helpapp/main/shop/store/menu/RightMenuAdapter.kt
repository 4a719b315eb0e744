/*
 * Binds the right-hand menu list, which mixes title rows and menu-name rows registered in init.
 * Title rows show the String held in itemInfo. Item rows show a StoreGoodsMenuBean name and take
 * the selected style when their typeIndex equals ListMenus.firstSelectPosition. The matching
 * holder is stored in ListMenus.rightFirstSelectBaseViewHolder.
 */
package ehu.helpapp.main.shop.store.menu

import android.os.Build
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollefen.ehu.R

import ehu.helpapp.main.entry.menu.RightMenuMultiple
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean

class RightMenuAdapter(private val listMenus: ListMenus, data: MutableList<RightMenuMultiple>?)
    : BaseMultiItemQuickAdapter<RightMenuMultiple, BaseViewHolder>(data) {

    init {
        // 1: title row, 2: content row
        addItemType(RightMenuMultiple.TITLE, R.layout.item_right_menu_title)
        addItemType(RightMenuMultiple.ITEM, R.layout.ilist_store_first3)
    }

    override fun convert(helper: BaseViewHolder?, item: RightMenuMultiple?) {
        helper?.let {  helper ->
            item?.let { item ->
                when (helper.itemViewType) {
                    RightMenuMultiple.TITLE -> {
                        // The title layout's root view must itself be a TextView, or this cast
                        // throws.
                        val titleView: TextView = helper.itemView as TextView
                        titleView.text = item.itemInfo as String
                    }
                    RightMenuMultiple.ITEM -> {
                        helper.getView<TextView>(R.id.content).text =
                                (item.itemInfo as StoreGoodsMenuBean).sgmfName ?: ""
                        // Compared with typeIndex rather than layoutPosition, so title rows mixed
                        // into the list do not shift which item counts as selected.
                        refreshSelectState(helper,
                                listMenus.firstSelectPosition == item.typeIndex)
                    }
                }
                // Tested on itemType outside the when, so the stored holder is only ever an item
                // row, never a title.
                if (item.itemType == RightMenuMultiple.ITEM) {
                    if (item.typeIndex == listMenus.firstSelectPosition) {
                        listMenus.rightFirstSelectBaseViewHolder = helper
                    }
                }

            }
        }
    }

    fun refreshSelectState(helper: BaseViewHolder, isSelect: Boolean) {
        if (isSelect) {
            // The text colour marks the current state, as in the first-level adapter; the
            // background here is a drawable resource, not a flat colour.
            if (helper.getView<TextView>(R.id.content).currentTextColor == getColor(R.color.mcolor)) {
                return
            } else {
                helper.getView<TextView>(R.id.content).setBackgroundResource(R.drawable.sdfrac_c_ffe_5dp)
                helper.getView<TextView>(R.id.content).setTextColor(getColor(R.color.mcolor))
            }
        } else {
            if (helper.getView<TextView>(R.id.content).currentTextColor == getColor(R.color.black_75)) {
                return
            } else {
                helper.getView<TextView>(R.id.content).setBackgroundResource(R.drawable.sdfrac_lgraymore_5dp)
                helper.getView<TextView>(R.id.content).setTextColor(getColor(R.color.black_75))
            }
        }
    }

    private fun getColor(id: Int): Int {
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= 23) {
            // Null theme on API 23 and up, deprecated call below.
            mContext.resources.getColor(id, null)
        } else {
            mContext.resources.getColor(id)
        }
    }
}
