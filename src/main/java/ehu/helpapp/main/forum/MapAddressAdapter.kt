/*
 * Binds each map point-of-interest result into an item_map_address row, showing its name and
 * address.
 */
package ehu.helpapp.main.forum

import com.baidu.mapapi.search.core.PoiInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollefen.ehu.R

class MapAddressAdapter : BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_map_address) {
    override fun convert(helper: BaseViewHolder?, item: PoiInfo?) {
        helper?.setText(R.id.tv_name, item?.name)
                ?.setText(R.id.tv_address, item?.address)

        // This is recomputed on every bind, so only position 0 shows the icon, even on recycled
        // rows.
        helper?.setVisible(R.id.iv_address, helper.layoutPosition == 0)
    }

}
