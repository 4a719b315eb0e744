/*
 * Lets the user withdraw their whole available balance to an Alipay account. initAction wires the
 * withdraw button and the account row, then requestInfo loads the balance and account from the
 * server, falling back to a locally saved account, and updateUI renders them. Tapping the account
 * row opens a reusable input dialog that saves the account to preferences; tapping the withdraw
 * button opens a confirmation dialog whose positive button sends WithdrawRequest and closes the
 * screen on success. The title bar's right button opens WithdrawListActivity.
 */
package ehu.helpapp.main.usercenter

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.github.carecluse.superutil.SPUtils
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.entry.Result
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.usercenter.GetMyInfoRequest
import ehu.helpapp.main.request.usercenter.WithdrawRequest
import ehu.helpapp.utils.TitleHolder
import ehu.helpapp.views.AppDialog
import java.math.BigDecimal
import java.util.Locale

class WithdrawActivity : BaseActivity(), View.OnClickListener {

    /**
     * Becomes an empty string rather than null after requestInfo succeeds when neither the server
     * nor preferences has an account.
     */
    private var alipayAccount: String? = null
    /**
     * Balance from the server; null until requestInfo succeeds.
     */
    private var availWithdraw: BigDecimal? = null
    /**
     * Built on first use and reused afterwards, so its input keeps the text entered last time.
     */
    private var setAccountDlg: AppDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_withdraw)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        TitleHolder.initSimpleTitle(this, "提现").initBtns(R.string.withdraw_record, View.OnClickListener {
            val intent = Intent(this@WithdrawActivity, WithdrawListActivity::class.java)
            startActivity(intent)
        })
    }


    override fun initAction() {
        findViewById<Button>(R.id.btn_withdraw_info).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_withdraw_account).setOnClickListener(this)

        requestInfo()
    }

    private fun updateUI() {
        findViewById<Button>(R.id.btn_withdraw_info).visibility = View.VISIBLE

        // Enabled only when the balance is strictly above zero and the account is not blank, e.g.
        // a balance of 0.00 keeps it disabled even with an account set.
        findViewById<Button>(R.id.btn_withdraw_info).isEnabled = availWithdraw != null &&
                availWithdraw!!.compareTo(BigDecimal(0)) > 0 && !alipayAccount.isNullOrBlank()
        // Shows two decimals, e.g. 12.345 is shown as 12.35, and 0.00 while the balance is still
        // null.
        findViewById<EditText>(R.id.et_withdraw_info_available).setText(String.format(Locale.getDefault(), "%.2f", availWithdraw
                ?: 0.0f))
        findViewById<TextView>(R.id.tv_withdraw_account_label).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alipay, 0, 0, 0)
        findViewById<TextView>(R.id.tv_withdraw_account_label).text = getText("我的提现%s账号:", "支付宝", R.color.sky_blue)
        findViewById<TextView>(R.id.tv_withdraw_account_value).text = alipayAccount
        // The hint is set only for a blank account; a null account leaves the layout's hint as it
        // was.
        if (alipayAccount != null && alipayAccount!!.isBlank()) {
            findViewById<TextView>(R.id.tv_withdraw_account_value).hint = "请设置支付宝账号"
        }
    }

    private fun getText(str: String, value: String, color: Int): SpannableString {
        val labelStr = String.format(str, value)
        val labelSpannableStr = SpannableString(labelStr)
        val span = ForegroundColorSpan(resources.getColor(color))
        // The span starts where '%' sits in the template, which is also where the inserted value
        // begins because the text before it is unchanged; for 我的提现%s账号: with 支付宝 it covers indices
        // 4 to 7, exactly the value.
        labelSpannableStr.setSpan(span, str.indexOf('%'), str.indexOf('%') + value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return labelSpannableStr
    }

    private fun requestWithdraw() {
        showProgress(null)
        // Submits the whole balance with the current account; the button leading here is enabled
        // only with a non-null positive balance and a non-empty account, which the !! operators
        // rely on.
        asyncHttp.addRequest(WithdrawRequest(alipayAccount!!, availWithdraw!!, 1, Response.Listener<Result> {
            dismissProgress()
            ToastUtils.showShortToast("提现申请已提交")
            finish()
        },
                object : CodeErrorListener(this) {
                    override fun onErrorResponse(error: VolleyError) {
                        // The base listener handles the error first, then the progress indicator
                        // is dismissed so the user can retry.
                        super.onErrorResponse(error)
                        dismissProgress()
                    }
                }))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_withdraw_info -> {
                showWithdrawDialog()
            }

            R.id.ll_withdraw_account -> {
                showSetAccountDlg()
            }
        }
    }

    private fun showWithdrawDialog() {
        // The message shows availWithdraw through the withdraw_dialog string resource, rendered as
        // HTML.
        AppDialog.createAppDialog(this)
                .addMessage(Html.fromHtml(getString(R.string.withdraw_dialog, availWithdraw)))
                .addButton(DialogInterface.BUTTON_NEGATIVE, "取消", null)
                .addButton(DialogInterface.BUTTON_POSITIVE, "确定", AppDialog.OnClickListener { requestWithdraw() }).show()
    }

    private fun showSetAccountDlg() {
        if (setAccountDlg == null) {
            val dlgContentView = LayoutInflater.from(this).inflate(R.layout.dlg_input, findViewById<LinearLayout>(R.id.ll_withdraw_account), false)
            val etAccount = dlgContentView.findViewById<EditText>(R.id.et_input)
            setAccountDlg = AppDialog.createAppDialog(this).setCustomContentView(dlgContentView)
                    .addTitle("设置支付宝账号")
                    .addNegativeBtn("取消", AppDialog.OnClickListener { dlg -> dlg.dismiss() })
                    .addPositiveBtn("确定", AppDialog.OnClickListener { _ ->
                        alipayAccount = etAccount.text.toString()
                        // Saved so that requestInfo can fall back to it when the server returns no
                        // account.
                        SPUtils.put("alipay_account", alipayAccount)
                        findViewById<TextView>(R.id.tv_withdraw_account_value).text = alipayAccount
                        // Enables the withdraw button when the new account is non-empty and the
                        // balance is positive; the button's state is left as it is otherwise.
                        if (!TextUtils.isEmpty(alipayAccount) && availWithdraw != null &&
                                availWithdraw!!.compareTo(BigDecimal(0)) > 0) {
                            findViewById<Button>(R.id.btn_withdraw_info).isEnabled = true
                        }
                    })
        }
        setAccountDlg!!.show()
    }

    private fun requestInfo() {
        showProgress(null)
        asyncHttp.addRequest(GetMyInfoRequest(Response.Listener<GetMyInfoRequest.MyInfoResult> { result ->
            dismissProgress()
            // The listener's result is cast to read its data field as the user's info.
            val myInfo = result.data as GetMyInfoRequest.MyInfoResult
            availWithdraw = myInfo.balance
            // A non-empty server account wins; otherwise the saved preference is used, otherwise
            // an empty string, so alipayAccount is non-null after this.
            alipayAccount = if (myInfo.aliPayAccount != null &&
                    myInfo.aliPayAccount.isNotEmpty()) {
                myInfo.aliPayAccount
            } else {
                if (SPUtils.getString("alipay_account").isNullOrEmpty())
                    ""
                else
                    SPUtils.getString("alipay_account")
            }
            // Refreshes every field and makes the withdraw button visible once the data has
            // arrived.
            updateUI()
        },
                object : CodeErrorListener() {
                    override fun onErrorResponse(error: VolleyError) {
                        super.onErrorResponse(error)
                        dismissProgress()
                    }
                }))
    }


}
