/*
 * Binds the first-level menu list: each row shows a menu name and gets the selected style when its
 * adapter position equals the shared ListMenus.firstSelectPosition. convert applies the style
 * through refreshSelectState and writes the selected row's holder back into ListMenus, so that row
 * can be restyled later without rebinding.
 */
package ehu.helpapp.main.shop.store.menu

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollefen.ehu.R

import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean

class FirstAdapterKt(private val listMenus: ListMenus) : BaseQuickAdapter<StoreGoodsMenuBean, BaseViewHolder>(R.layout.ilist_store_first2) {
    override fun convert(helper: BaseViewHolder?, item: StoreGoodsMenuBean?) {
        helper?.let {helper ->
            item?.let {item ->
                helper.getView<TextView>(R.id.content).text = item.sgmfName ?: ""
                refreshSelectState(helper, listMenus.firstSelectPosition == helper.layoutPosition)
                if (helper.layoutPosition == listMenus.firstSelectPosition) {
                    // Only the selected row writes this field; other rows leave the holder stored
                    // earlier in place.
                    listMenus.firstSelectBaseViewHolder = helper
                }
            }
        }
    }

    fun refreshSelectState(helper: BaseViewHolder, isSelect: Boolean) {
        if (isSelect) {
            // The current text colour marks the row's state: if it already equals the target
            // colour, the underline and background are taken as done and nothing is reapplied.
            if (helper.getView<TextView>(R.id.content).currentTextColor == getColor(R.color.mcolor)) {
                return
            } else {
                helper.getView<View>(R.id.select_bottom).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.content).setBackgroundColor(Color.WHITE)
                helper.getView<TextView>(R.id.content).setTextColor(getColor(R.color.mcolor))
            }
        } else {
            if (helper.getView<TextView>(R.id.content).currentTextColor == getColor(R.color.black_75)) {
                return
            } else {
                helper.getView<View>(R.id.select_bottom).visibility = View.INVISIBLE
                helper.getView<TextView>(R.id.content).setBackgroundColor(Color.TRANSPARENT)
                helper.getView<TextView>(R.id.content).setTextColor(getColor(R.color.black_75))
            }
        }
    }

    private fun getColor(id: Int): Int {
        @Suppress("DEPRECATION")
        return if (Build.VERSION.SDK_INT >= 23) {
            mContext.resources.getColor(id, null)
        } else {
            mContext.resources.getColor(id)
        }
    }
}
