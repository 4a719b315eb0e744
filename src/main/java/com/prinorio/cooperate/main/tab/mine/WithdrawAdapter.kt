/*
 * Binds each withdrawal record to one row of the item_withdraw_record list layout. convert fills
 * the account type label, the formatted amount and the application time, then hands the row to
 * getOperStatus for the status label, its colour and the review-date line. Both times are parsed
 * from strings with TimeUtils.string2Millis and shown as month-day hour:minute.
 */
package com.prinorio.cooperate.main.tab.mine

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.carecluse.superutil.TimeUtils
import com.sollefen.ehu.R

import ehu.helpapp.main.entry.finance.WithdrawRecord
import ehu.helpapp.utils.MoneyTextUtil

class WithdrawAdapter : BaseQuickAdapter<WithdrawRecord, BaseViewHolder>(R.layout.item_withdraw_record) {

    override fun convert(helper: BaseViewHolder, item: WithdrawRecord) {
        helper.setText(R.id.tv_withdraw_type, getType(item.accountType))
                .setText(R.id.tv_withdraw_amount, MoneyTextUtil.getMoneyText(item.amount))
                .setText(R.id.tv_withdraw_date, "申请：${TimeUtils.millis2String(TimeUtils.string2Millis(item.createTime) , "MM-dd HH:mm")}")
        // Rows are recycled, so each branch of getOperStatus sets the date line's visibility
        // rather than relying on the layout's default.
        getOperStatus(helper, item)
    }


    private fun getOperStatus(helper: BaseViewHolder, info: WithdrawRecord) {
        val tvStatus = helper.getView<TextView>(R.id.tv_withdraw_status)
        val tvOperDate = helper.getView<TextView>(R.id.tv_withdraw_opera_date)
        // Only statuses 0, 1 and 2 are shown. Any other value clears the status text and hides
        // the date line.
        when (info.status) {
            0 -> {
                tvStatus.text = "申请打款"
                tvStatus.setTextColor(Color.parseColor("#6978e6"))
                tvOperDate.visibility = View.GONE
            }
            // Only statuses 1 and 2 show reviewTime; status 0 has no review yet, so its date line
            // is hidden.
            1 -> {
                tvStatus.text = "已通过"
                tvStatus.setTextColor(Color.parseColor("#f65077"))
                tvOperDate.visibility = View.VISIBLE
                tvOperDate.text = "通过：${TimeUtils.millis2String(TimeUtils.string2Millis(info.reviewTime) , "MM-dd HH:mm")}"
            }
            2 -> {
                tvStatus.text = "已驳回"
                tvStatus.setTextColor(Color.parseColor("#8d8d8d"))
                tvOperDate.visibility = View.VISIBLE
                tvOperDate.text = "驳回：${TimeUtils.millis2String(TimeUtils.string2Millis(info.reviewTime) , "MM-dd HH:mm")}"
            }
            else -> {
                tvStatus.text = ""
                tvOperDate.visibility = View.GONE
            }
        }
    }

    private fun getType(type: Int) : String {
        // Only accountType 1 is labelled Alipay; 0, 2 or any unknown value falls to the WeChat
        // label.
        return if(type == 1){
            "提现至支付宝"
        }else{
            "提现至微信"
        }

    }



}
