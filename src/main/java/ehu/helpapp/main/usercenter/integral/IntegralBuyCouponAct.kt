/*
 * Shows red packets (coupons) that can be bought with edou points, starting from a list and a
 * balance passed in through intent extras. The list is bound to IntegralBuyCouponApt, and child
 * clicks are routed by the tapped row's status. Status 0 opens a confirmation dialog, and
 * confirming sends ExchangeRedPacketByEdou. Status 1 posts ChangeTabEvent(1) and opens
 * HomeTabActivity. spendIntegral is set when the dialog opens and read back in the exchange
 * success callback. On success the list is reloaded from GetIntegralExchangeRedPacketList.
 */
package ehu.helpapp.main.usercenter.integral

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Response
import com.android.volley.VolleyError
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.BaseApplication
import ehu.helpapp.main.HomeTabActivity
import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.entry.user.integral.RedPacket
import ehu.helpapp.main.eventbus.ChangeTabEvent
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.usercenter.integral.ExchangeRedPacketByEdou
import ehu.helpapp.main.request.usercenter.integral.GetIntegralExchangeRedPacketList
import ehu.helpapp.utils.TitleHolder
import ehu.helpapp.views.AppDialog

import kotlinx.android.synthetic.main.act_integral_buy_coupon.*

class IntegralBuyCouponAct : BaseActivity() {
    private var data: ArrayList<RedPacket>? = null
    private var totalIntegral: Int = 0
    private var spendIntegral: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so the synthetic view references resolve to
        // this layout if the base class reaches for views during its own onCreate.
        setContentView(R.layout.act_integral_buy_coupon)
        super.onCreate(savedInstanceState)
    }

    override fun initDelivery(intent: Intent?) {
        // If the extra is missing, data stays null and the adapter is built with a null list.
        data = intent?.extras?.getParcelableArrayList(EXTRAS_RED_PACKET_LIST)
        // A missing extra or intent gives a balance of 0, and the dialog then shows that 0.
        totalIntegral = intent?.extras?.getInt(EXTRAS_TOTAL_INTEGRAL) ?: 0
    }

    override fun initView() {
        TitleHolder.initSimpleTitle(this, R.string.integral_exchange_red_packet)
        recycler_view.layoutManager = LinearLayoutManager(this)
        // toList copies the extras list, so the adapter does not share the ArrayList read from the
        // intent.
        adapter = IntegralBuyCouponApt(data?.toList())
        adapter.bindToRecyclerView(recycler_view)
    }

    override fun initAction() {
        // The lambda parameter shadows the field, which is why the branches use this.adapter to
        // read the current rows.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_cost -> {
                    // status 1: already exchanged, go use it
                    if (this.adapter.data[position]?.status == 1) {
                        BaseApplication.getDefault().post(ChangeTabEvent(1))
                        startActivity(Intent(this, HomeTabActivity::class.java))
                    }
                }
                // The exchange button acts only for status 0 rows, so taps on already exchanged
                // rows do nothing.
                R.id.tv_exchange -> {
                    if (this.adapter.data[position]?.status == 0) {
                        showExchangeDlg(this.adapter.data[position])
                    }
                }
            }
        }
    }

    private fun showExchangeDlg(redPacket: RedPacket?) {
        val tvTip = TextView(this)
        tvTip.setTextColor(Color.parseColor("#B3B3B3"))
        tvTip.text = "当前账户${totalIntegral}易豆"
        tvTip.textSize = 15f
        tvTip.gravity = Gravity.CENTER
        // The cost is kept in a field so the success callback can subtract it; for example, a
        // balance of 500 and a packet costing 120 leave 380 after success.
        spendIntegral = redPacket?.edou ?: 0
        AppDialog.createAppDialog(this)
                .addTitle("兑换该优惠券需消耗${spendIntegral}易豆")
                .setCustomContentView(tvTip)
                .addNegativeBtn("放弃") { dialog -> dialog.dismiss() }
                .addPositiveBtn("确认兑换") { dialog ->
                    dialog.dismiss()
                    requestExchange(redPacket?.redid!!)
                }
                .show()
    }

    private fun requestExchange(redid: Long) {
        showProgress(null)
        asyncHttp.addRequest(ExchangeRedPacketByEdou(redid,
                Response.Listener<Result> {
                    dismissProgress()
                    // The balance is adjusted locally and not refetched, so it only matches the
                    // server if the exchange charged exactly spendIntegral.
                    totalIntegral -= spendIntegral
                    // Reloading replaces the adapter rows, so the exchanged packet comes back with
                    // its new status and its button changes.
                    requestIntegralExchangeRedPacketList()
                    ToastUtils.showShortToast("兑换成功")
                },
                object : CodeErrorListener() {
                    override fun onErrorResponse(error: VolleyError) {
                        // The base listener reacts to the error first, and the spinner is hidden
                        // afterwards in both failure paths.
                        super.onErrorResponse(error)
                        dismissProgress()
                    }
                }))
    }

    private fun requestIntegralExchangeRedPacketList() {
        showProgress(null)
        asyncHttp.addRequest(GetIntegralExchangeRedPacketList(
                Response.Listener<RedPacket> {
                    dismissProgress()
                    // The response's data list replaces everything shown, including rows that came
                    // from the intent.
                    adapter.setNewData(it.data)
                },
                object : CodeErrorListener() {
                    override fun onErrorResponse(error: VolleyError) {
                        super.onErrorResponse(error)
                        dismissProgress()
                    }
                }))
    }

    companion object {
        /**
         * Callers must put the list and balance under these keys, or initDelivery falls back to
         * null and 0.
         */
        const val EXTRAS_RED_PACKET_LIST = "red_packet_list"
        const val EXTRAS_TOTAL_INTEGRAL = "total_integral"
    }

    // Assigned in initView, so initAction has to run after it or this throws on first access.
    private lateinit var adapter: IntegralBuyCouponApt
}
