/*
 * Shows store goods menu entries as a list in which one row is marked selected. The adapter tracks
 * the selected position itself, and callers move it through mineNotifyItemChanged.
 */
package ehu.helpapp.main.server

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.sollefen.ehu.R

import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean

class ServerRightMenuAdapter : BaseQuickAdapter<StoreGoodsMenuBean, BaseViewHolder>(R.layout.item_server_right_menu) {
    private var selectPosition = 0

    override fun convert(helper: BaseViewHolder, item: StoreGoodsMenuBean) {
        helper.setText(R.id.menu_text, item.sgmfName)

        // The selected flag comes from comparing the row's layout position with selectPosition, so
        // only the row at that position looks selected.
        helper.getView<View>(R.id.menu_text).isSelected = helper.layoutPosition == selectPosition

        helper.getView<SimpleDraweeView>(2131231512)
                .setImageURI(item.sgmfIcon)
    }

    /**
     * Only the newly selected row is redrawn, so the row selected before keeps its selected look
     * until it is rebound.
     */
    fun mineNotifyItemChanged(position: Int) {
        selectPosition = position
        notifyItemChanged(position)
    }

}
