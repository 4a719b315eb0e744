/*
 * Shows the user's points balance, daily check-in streak and savings totals, and links to the
 * points record and coupon exchange screens. On each onStart it fetches the points info. On
 * success it stores the result in integralData, requests the red-packet exchange list with the
 * current balance, and redraws the labels through refreshUI, which hands the check-in strip to
 * SingIntegralControl. Tapping the sign image sends a check-in request only when the image is not
 * selected. The response is then added onto the stored totals locally before the screen is
 * redrawn, instead of being refetched.
 */
package ehu.helpapp.main.usercenter.integral

import android.os.Bundle
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.android.volley.Response
import com.android.volley.VolleyError
import com.facebook.drawee.view.SimpleDraweeView
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.sollefen.ehu.databinding.ActMyIntegralBinding

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.SimpleTitleWebActivity
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.user.integral.RedPacket
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.usercenter.integral.GetIntegralExchangeRedPacketList
import ehu.helpapp.main.request.usercenter.integral.GetIntegralInfoRequest
import ehu.helpapp.main.request.usercenter.integral.IntegralInfoResult
import ehu.helpapp.main.request.usercenter.integral.IntegralSignInRequest
import ehu.helpapp.utils.MoneyTextUtil
import ehu.helpapp.utils.ScreenUtils
import ehu.helpapp.utils.TitleHolder

class MyIntegralAct : BaseActivity(), View.OnClickListener {

    /**
     * Lazy: the first access inflates act_my_integral and sets it as this activity's content view,
     * so every later findViewById depends on it having been touched.
     */
    private val binding: ActMyIntegralBinding by lazy { DataBindingUtil.setContentView(this, R.layout.act_my_integral) as ActMyIntegralBinding }
    private val singControl: SingIntegralControl by lazy { SingIntegralControl(binding) }
    /**
     * Replaced whole on each successful info fetch, and changed in place by resetIntegralData
     * after a check-in.
     */
    private var integralData = IntegralInfoResult()
    /**
     * Incremented as soon as the sign image is tapped, then overwritten with the server's
     * signInDays once the check-in succeeds.
     */
    private var days: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        useBinding = true
        // Reaching singControl forces the lazy binding, so the layout is inflated and set before
        // super.onCreate runs.
        singControl.initDefaultShow()
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the balance is reloaded each time the screen becomes visible
        // again, for example after returning from the record screen.
        requestIntegralInfo()
    }

    override fun initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.my_integral)
        titleHolder.initBtns(R.string.integral_rule) {
            startActivity(Intent(this, SimpleTitleWebActivity::class.java).putExtra("url", "http://static.integral-app.example:8888/uftpGoods/item/edou_rule.html"))
        }
    }

    override fun initAction() {
        findViewById<SimpleDraweeView>(R.id.head_icon).setImageURI(UserCache.getInstance().entry.avatar)

        findViewById<ImageView>(R.id.sign).setOnClickListener {
            val sign = findViewById<ImageView>(R.id.sign)
            // The selected state mirrors isTodaySignInFlag as set in refreshUI or after a
            // successful check-in, so a selected image means today is already done and only shows
            // a toast.
            if (!sign.isSelected) {
                days++
                requestSign()
            } else {
                ToastUtils.showShortToast("今日已签到")
            }
        }

        findViewById<TextView>(R.id.use_detail).setOnClickListener {
            startActivity(Intent(this, IntegralRecordAct::class.java).putExtra("type", 3))
        }

        findViewById<TextView>(R.id.get_detail).setOnClickListener {
            startActivity(Intent(this, IntegralRecordAct::class.java).putExtra("type", 2))
        }

        // Both exchange entries share onClick, which only shows a "not yet available" toast.
        findViewById<TextView>(R.id.integral_to_money).setOnClickListener(this)
        findViewById<TextView>(R.id.integral_to_goods).setOnClickListener(this)
    }

    private fun requestIntegralInfo() {
        asyncHttp.addRequest(GetIntegralInfoRequest(Response.Listener {
            dismissProgress()
            // A null response or null data is ignored, leaving the previous values on screen.
            if (it?.data != null) {
                integralData = it.data
                // The red-packet list is requested only after the info succeeds, because the
                // coupon screen needs this balance.
                requestIntegralExchangeRedPacketList(integralData.edou)
                refreshUI(integralData)
            }
        }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                dismissProgress()
            }
        }))
    }

    private fun requestIntegralExchangeRedPacketList(totalEdou: Int) {
        asyncHttp.addRequest(GetIntegralExchangeRedPacketList(Response.Listener {
            updateIntegralExchange(totalEdou, it.data)
        }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError?) {
                super.onErrorResponse(error)
            }
        }))
    }

    private fun updateIntegralExchange(totalEdou: Int, data: List<RedPacket>?) {
        // The click listener on integral_to_packet is set only when packets exist, and each
        // non-empty fetch replaces it with one holding the latest list and balance.
        if (data.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_coupon).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_coupon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.integral_to_packet).setOnClickListener {
                val it = Intent(this, IntegralBuyCouponAct::class.java)
                // Copied into an ArrayList because putParcelableArrayListExtra takes an ArrayList
                // of Parcelable items.
                it.putParcelableArrayListExtra("red_packet_list", ArrayList(data))
                it.putExtra("total_integral", totalEdou)
                startActivity(it)
            }
        }
    }

    private fun requestSign() {
        asyncHttp.addRequest(IntegralSignInRequest(Response.Listener {
            dismissProgress()
            if (it?.data != null) {
                findViewById<ImageView>(R.id.sign).isSelected = true
                // The response is treated as an increment and merged into the stored totals rather
                // than replacing them.
                resetIntegralData(it.data)
                refreshUI(integralData)
                days = it.data.signInDays
            }
        }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                dismissProgress()
            }
        }))
    }

    /**
     * Example: stored edou 120 and response edou 5 give edou 125, deduction 1.25 at 0.01 per
     * point, signInDays one higher, and today marked as signed in.
     */
    private fun resetIntegralData(data: IntegralInfoResult) {
        integralData.edou += data.edou
        integralData.deduction = integralData.edou * 0.01
        integralData.signInDays += 1
        integralData.isTodaySignInFlag = true
    }

    private fun refreshUI(result: IntegralInfoResult) {
        findViewById<TextView>(R.id.my_integral).text = getString(R.string.my_integral_num, result.edou)
        findViewById<TextView>(R.id.reduce_money).text = getString(R.string.buy_reduce_money, MoneyTextUtil.getNoZeroText(result.deduction))
        findViewById<TextView>(R.id.sign_days).text = getString(R.string.sign_days, result.signInDays)
        findViewById<TextView>(R.id.all_reduce).text = getNumberString(MoneyTextUtil.getNoZeroText(result.saveMoney) + "元")
        findViewById<TextView>(R.id.all_exchange_goods).text = getNumberString(result.redemptionNum.toString() + "件")
        findViewById<TextView>(R.id.all_red_packet).text = getNumberString(result.couponsNum.toString() + "张")
        findViewById<ImageView>(R.id.sign).isSelected = result.isTodaySignInFlag
        // A check-in today moves the success badge to the current day; otherwise only the streak
        // markers and line are drawn.
        if (result.isTodaySignInFlag) {
            singControl.signInToday(result.signInDays)
        } else {
            singControl.showSignSelectDay(result.signInDays)
        }
    }

    /**
     * Shrinks only the last character, the unit suffix, to 8dp. For example "12件" keeps "12" at
     * normal size with a small "件". Callers always append a suffix, so the string is never empty
     * when the span start is computed.
     */
    private fun getNumberString(numberStr: String): CharSequence {
        val span = SpannableString(numberStr)
        span.setSpan(AbsoluteSizeSpan(ScreenUtils.dpToPx(8)), numberStr.length - 1, numberStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    override fun onClick(v: View?) {
        ToastUtils.showShortToast("暂未开通")
    }
}
