/*
 * Binds each RedPacket to one coupon row. Status 1 puts "去使用" in the cost slot and hides the cost
 * label and the exchange button. Any other status shows the edou price. Both the cost view and the
 * exchange view report child clicks, and the activity then filters them by status.
 */
package ehu.helpapp.main.usercenter.integral

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollefen.ehu.R

import ehu.helpapp.main.entry.user.integral.RedPacket

import java.util.Locale

class IntegralBuyCouponApt(data: List< RedPacket>?) : BaseQuickAdapter<RedPacket, BaseViewHolder>(R.layout.item_integral_buy_coupon, data) {

    override fun convert(helper: BaseViewHolder?, item: RedPacket?) {
        helper?.setText(R.id.tv_redpager_name, item?.rpName)
                ?.setText(R.id.tv_expire_date, "有效期：${item?.effectDays}天")
                ?.setText(R.id.tv_redpaper_count, "￥ ${String.format(Locale.getDefault(),"%.1f",item?.urpPrice)}")
                ?.setText(R.id.tv_full_x_avaiable, "满${item?.limitPrice}可用")
                ?.setText(R.id.tv_used_for, item?.description)
                ?.setText(R.id.tv_cost, if (item?.status == 1) "去使用" else item?.edou?.toString())
        // setGone keeps these views visible only when status is not 1.
        helper?.setGone(R.id.tv_cost_label, item?.status != 1)?.
                setGone(R.id.tv_exchange, item?.status != 1)

        helper?.addOnClickListener(R.id.tv_cost)?.
                addOnClickListener(R.id.tv_exchange)
    }
}
