/*
 * Shows the state history of one idle-goods order plus a two-button bottom bar whose actions
 * depend on whether the current user is the seller and on the order's status. The order id comes
 * from the host activity's intent in initDelivery or later from update(), and initAction then
 * loads the state through getOrderState, which hands the result to setData to store orderPost,
 * recompute isSeller and relabel the buttons. onClick dispatches on a button's current label to
 * one of several lazily built dialogs. Each dialog's confirm builds an UpdateOrderRequestData for
 * updateOrderStatus, whose success reloads the state. A scan result arriving over EventBus fills
 * the shipping dialog's tracking number and looks up the courier name.
 */
package ehu.helpapp.main.shop.order.fragment

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.BaseFragment
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.shop.OrderType
import ehu.helpapp.main.eventbus.ScanNumberResult
import ehu.helpapp.main.forum.idle.order.fragment.IdleOrderStateAdapter
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.ExpressInfoRequest
import ehu.helpapp.main.request.ExpressInfoResult
import ehu.helpapp.main.request.bbs.idle.IdleAppealRequest
import ehu.helpapp.main.request.bbs.idle.IdleNoticeRequest
import ehu.helpapp.main.request.bbs.idle.IdleOrderDetails
import ehu.helpapp.main.request.bbs.idle.IdleOrderStateRequest
import ehu.helpapp.main.request.bbs.idle.UpdateIdleOrderStateRequest
import ehu.helpapp.main.shop.online.OnLinePayActivity
import ehu.helpapp.utils.CallUtil
import ehu.helpapp.utils.EditTextUtil
import ehu.helpapp.utils.ScanNumberActivity
import ehu.helpapp.utils.StringUtil
import ehu.helpapp.views.AppDialog
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.view.annotation.ContentView

@ContentView(value = R.layout.fgt_idle_order_state)
class IdleStateFragment : BaseFragment(), View.OnClickListener {

    /**
     * Starts at 0 until initDelivery or update assigns it; every order request below sends this
     * value, so a request made before assignment carries 0.
     */
    internal var foId: Long = 0  //订单信息id

    /**
     * Lazy lookups, so these views must not be touched before the fragment's contentView is
     * inflated.
     */
    private val swipeRefresh: SwipeRefreshDefaultLayout by lazy { findViewById<SwipeRefreshDefaultLayout>(R.id.swipeRefreshLayout) }
    private val leftItem: TextView by lazy { findViewById<TextView>(R.id.item_left) }
    private val rightItem: TextView by lazy { findViewById<TextView>(R.id.item_right) }

    /**
     * Holds the status list; it is attached to the recycler in initAction and refilled by setData.
     */
    private val adapter: IdleOrderStateAdapter by lazy { IdleOrderStateAdapter() }

    /**
     * Defaults to true, so seller rules apply until a load returns a non-null orderPost; setData
     * recomputes it only in that case.
     */
    internal var isSeller = true

    /**
     * Replaced only by a non-null orderPost from a load; its orderStatus and orderCancelStatus
     * drive the bottom bar, and its realPrice is passed to payment.
     */
    private var orderPost = IdleOrderDetails()

    /**
     * Built on the first "确认收货" tap; the positive button sends updateType 4 and closes at once
     * without waiting for the server, leaving progress and reload to updateOrderStatus.
     */
    private val confirmDialog: AppDialog by lazy {
        AppDialog.createAppDialog(context)
                .addTitle("确认完成订单？").addMessage("请检查是否收到商品，确认完成订单后将无法取消订单！")
                .addNegativeBtn("稍后") { dialog -> dialog.dismiss() }
                .addPositiveBtn("确认订单") { dialog ->
                    run {
                        updateOrderStatus(UpdateIdleOrderStateRequest.UpdateOrderRequestData().apply {
                            this.orderId = foId
                            this.updateType = 4
                        })
                        dialog.dismiss()
                    }
                }
    }

    private val cancelDialog: AppDialog by lazy {
        // Inside this initializer, contentView still refers to the fragment's view, used only as
        // the parent for layout params; attachToRoot is false, so the inflated view belongs to the
        // dialog alone.
        val contentView = LayoutInflater.from(activity as Context).inflate(R.layout.dlg_input, contentView.findViewById<RelativeLayout>(R.id.content), false)
        val input = contentView.findViewById<EditText>(R.id.et_input)!!.apply {
            setHint("输入取消订单的原因")
        }
        AppDialog.createAppDialog(context).setCustomContentView(contentView)
                .addTitle("确定要取消订单？")
                .addNegativeBtn("点错了") { dialog -> dialog.dismiss() }
                .addPositiveBtn("取消订单") { dialog ->
                    run {
                        updateOrderStatus(UpdateIdleOrderStateRequest.UpdateOrderRequestData().apply {
                            this.orderId = foId
                            // Cancellation is sent as updateType 1 for the seller and 0 for the
                            // buyer; the reason is sent as typed, and an empty text is not
                            // rejected.
                            this.updateType = if (isSeller) 1 else 0
                            this.cancelReason = input.text.toString()
                        })
                        dialog.dismiss()
                    }
                }
    }

    private val changePriceDialog: AppDialog by lazy {
        val contentView = LayoutInflater.from(activity as Context).inflate(R.layout.dlg_input, contentView.findViewById<RelativeLayout>(R.id.content), false)
        val input = contentView.findViewById<EditText>(R.id.et_input)!!.apply {
            // Numeric keyboard with decimals, plus the range filter from EditTextUtil, limits what
            // can be typed before the value is parsed below.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            setHint("输入新的出售价格")
            filters = arrayOf<InputFilter>(EditTextUtil.getNumRangeInputFilter())
        }
        AppDialog.createAppDialog(context).setCustomContentView(contentView)
                .addTitle("修改订单支付的金额")
                .addNegativeBtn("取消") { dialog -> dialog.dismiss() }
                .addPositiveBtn("确定") { dialog ->
                    if (input.length() > 0 && input.text.toString().toDouble() > 0) {
                        // Only non-empty text parsing to a positive number sends updateType 2; for
                        // example "12.5" sends actualPrice 12.5, while "0" or an empty field shows
                        // the give-up toast and only closes.
                        updateOrderStatus(UpdateIdleOrderStateRequest.UpdateOrderRequestData().apply {
                            this.orderId = foId
                            this.updateType = 2
                            this.actualPrice = input.text.toString().toDouble()
                        })
                        dialog.dismiss()
                    } else {
                        ToastUtils.showShortToast("放弃修改出售价格")
                        dialog.dismiss()
                    }
                }
    }

    /**
     * Two choices toggle which section is visible, and the confirm button reads that visibility to
     * decide the delivery mode; showChoseSendDialog hides both sections before each showing.
     */
    private val choseSendDialog: AppDialog by lazy {
        val contentView = LayoutInflater.from(activity as Context).inflate(R.layout.dlg_chose_send, contentView.findViewById<RelativeLayout>(R.id.content), false)
        contentView.findViewById<View>(R.id.sale_face_to_face).setOnClickListener {
            run {
                contentView.findViewById<View>(R.id.face_to_face_lay).visibility = View.VISIBLE
                contentView.findViewById<View>(R.id.express_lay).visibility = View.GONE
            }
        }
        contentView.findViewById<View>(R.id.sale_by_express).setOnClickListener {
            run {
                contentView.findViewById<View>(R.id.face_to_face_lay).visibility = View.GONE
                contentView.findViewById<View>(R.id.express_lay).visibility = View.VISIBLE
            }
        }
        // The scanner result comes back through EventBus to scanNumberSuccess, not through an
        // activity result.
        contentView.findViewById<View>(R.id.scan).setOnClickListener {
            run {
                startActivity(Intent(context, ScanNumberActivity::class.java))
            }
        }
        val expressCompany = contentView.findViewById<EditText>(R.id.express_company)
        val expressNumber = contentView.findViewById<EditText>(R.id.express_number)
        val faceToFaceAddress = contentView.findViewById<EditText>(R.id.face_to_face_address)
        AppDialog.createAppDialog(context).setCustomContentView(contentView)
                .addTitle("选择闲置商品发货方式")
                .addNegativeBtn("取消") { it.dismiss() }
                .addPositiveBtn("确定") {
                    // Face-to-face sends updateType 3 with pickType 1 and the address as typed,
                    // with no emptiness check; express needs both fields; with neither section
                    // chosen, it only toasts and closes.
                    if (it.findViewById<View>(R.id.face_to_face_lay).visibility == View.VISIBLE) {
                        updateOrderStatus(UpdateIdleOrderStateRequest.UpdateOrderRequestData().apply {
                            this.orderId = foId
                            this.updateType = 3
                            this.pickType = 1
                            this.pickAddress = faceToFaceAddress.text.toString()
                        })
                        it.dismiss()
                    } else if (it.findViewById<View>(R.id.express_lay).visibility == View.VISIBLE) {
                        // For example, with the company filled and the number empty, a toast is
                        // shown and the dialog stays open so the user can complete it.
                        if (expressCompany.length() > 0) {
                            if (expressNumber.length() > 0) {
                                updateOrderStatus(UpdateIdleOrderStateRequest.UpdateOrderRequestData().apply {
                                    this.orderId = foId
                                    this.updateType = 3
                                    this.pickType = 0
                                    this.expressCompany = expressCompany.text.toString()
                                    this.expressNo = expressNumber.text.toString()
                                })
                                it.dismiss()
                            } else {
                                ToastUtils.showShortToast("快递发货时必须填写快递单号")
                            }
                        } else {
                            ToastUtils.showShortToast("快递发货时必须填写快递公司")
                        }

                    } else {
                        ToastUtils.showShortToast("稍后发货")
                        it.dismiss()
                    }
                }

    }

    /**
     * Appeals bypass updateOrderStatus: a separate IdleAppealRequest carries foId and the text,
     * and the order state is not reloaded afterwards.
     */
    private val inputAppealDialog: AppDialog by lazy {
        val contentView = LayoutInflater.from(activity as Context).inflate(R.layout.dlg_input, contentView.findViewById<RelativeLayout>(R.id.content), false)
        val input = contentView.findViewById<EditText>(R.id.et_input)!!.apply {
            this.setHint("输入申诉的理由")
        }
        AppDialog.createAppDialog(context).setCustomContentView(contentView)
                .addTitle("申诉原因")
                .addNegativeBtn("取消") { dialog -> dialog.dismiss() }
                .addPositiveBtn("确定") {
                    if (input.length() > 0) {
                        run {
                            it.dismiss()
                            // Progress here goes through the fragment's own showProgress, while
                            // updateOrderStatus uses the host activity's.
                            showProgress(null)
                            asyncHttp.addRequest(IdleAppealRequest(foId, input.text.toString(), Response.Listener {
                                run {
                                    dismissProgress()
                                    ToastUtils.showShortToast("已收到申诉内容，请耐心等待客服回访")
                                }
                            },
                                    object : CodeErrorListener() {
                                        // super runs first so CodeErrorListener's own error
                                        // handling still happens before the progress is hidden.
                                        override fun onErrorResponse(error: VolleyError) {
                                            super.onErrorResponse(error)
                                            dismissProgress()
                                        }
                                    }))
                        }
                    } else {
                        ToastUtils.showShortToast("取消申诉")
                        it.dismiss()
                    }
                }
    }

    override fun initDelivery() {
        // Reads "foId" from the host activity's intent, falling back to 0 when the extra is
        // absent; the fragment must already be attached.
        run { this.foId = activity!!.intent.getLongExtra("foId", 0) }
    }

    override fun initAction() {
        this.run {
            leftItem.setOnClickListener(this)
            rightItem.setOnClickListener(this)

            // Pull-to-refresh simply reloads the state; setData replaces the list and labels each
            // time.
            swipeRefresh.setOnRefreshListener {
                getOrderState()
            }

            contentView.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
            adapter.bindToRecyclerView(contentView.findViewById(R.id.recycler))

            // The spinner is set manually for the first load; registEvent is what lets
            // scanNumberSuccess receive scan results.
            swipeRefresh.isRefreshing = true
            getOrderState()
            registEvent()
        }
    }

    private fun getOrderState() {
        // The spinner is cleared on both success and error; a response without data leaves the
        // previous list and labels in place.
        asyncHttp.addRequest(IdleOrderStateRequest(foId, Response.Listener { response ->
            run {
                swipeRefresh.isRefreshing = false
                response?.data?.let { setData(it) }
            }
        },
                object : CodeErrorListener() {
                    override fun onErrorResponse(error: VolleyError) {
                        super.onErrorResponse(error)
                        swipeRefresh.isRefreshing = false
                    }
                }))
    }

    private fun setData(response: IdleOrderStateRequest.IdleOrderStateResult) {
        this.run {
            // isSeller compares the order's userId with the cached user's guid, so the same screen
            // serves both sides of the order.
            if (response.orderPost != null) {
                orderPost = response.orderPost!!
                isSeller = orderPost.userId == UserCache.getInstance().entry.guid
            }
            // The list is replaced before relabeling; the labels read orderPost, which was just
            // updated above.
            adapter.setNewData(response.statuses)
            setOrderStateBtnTextView()
        }
    }

    /**
     * 设置按钮的名字和颜色
     */
    private fun setOrderStateBtnTextView() {
        // Any positive orderCancelStatus hides the whole bar; the labels below are still set but
        // not visible.
        if (orderPost.orderCancelStatus > 0) {
            contentView.findViewById<LinearLayout>(R.id.bottom_bar)!!.visibility = View.GONE
        } else {
            contentView.findViewById<LinearLayout>(R.id.bottom_bar)!!.visibility = View.VISIBLE
        }

        when {
            // Only statuses 0 to 3 are handled; any other value keeps the previous labels. These
            // texts are the keys onClick matches, so a changed label must also change there.
            !isSeller -> {
                when (orderPost.orderStatus) {
                    0 -> {
                        this.leftItem.text = "取消订单"
                        this.rightItem.text = "去付款"
                        this.rightItem.setTextColor(ContextCompat.getColor(context!!, R.color.money_red))
                    }
                    // Buyer status 1 offers "提醒发货", which onClick maps to noticeIdle(0).
                    1 -> {
                        this.leftItem.text = "取消订单"
                        this.rightItem.text = "提醒发货"
                        this.rightItem.setTextColor(ContextCompat.getColor(context!!, R.color.dark_gray))
                    }
                    2 -> {
                        this.leftItem.text = "申诉"
                        this.rightItem.text = "确认收货"
                        this.rightItem.setTextColor(ContextCompat.getColor(context!!, R.color.mcolor))
                    }
                    3 -> {
                        this.leftItem.text = "申诉"
                        this.rightItem.text = "联系易乎"
                        this.rightItem.setTextColor(ContextCompat.getColor(context!!, R.color.dark_gray))
                    }
                }
            }
            else -> {
                // Seller labels: status 0 allows a price change, 1 shipping, 2 a receipt reminder
                // (noticeIdle(1)), and 3 the appeal and contact pair.
                when (orderPost.orderStatus) {
                    0 -> {
                        this.leftItem.text = "取消订单"
                        this.rightItem.text = "修改价格"
                        this.rightItem.setTextColor(ContextCompat.getColor(context!!, R.color.money_red))
                    }
                    1 -> {
                        this.leftItem.text = "取消订单"
                        this.rightItem.text = "去发货"
                        this.rightItem.setTextColor(ContextCompat.getColor(context!!, R.color.dark_gray))
                    }
                    2 -> {
                        this.leftItem.text = "取消订单"
                        this.rightItem.text = "提醒收货"
                        this.rightItem.setTextColor(ContextCompat.getColor(context!!, R.color.dark_gray))
                    }
                    3 -> {
                        this.leftItem.text = "申诉"
                        this.rightItem.text = "联系易乎"
                        this.rightItem.setTextColor(ContextCompat.getColor(context!!, R.color.dark_gray))
                    }
                }
            }
        }

    }

    /**
     * Only hides the progress shown by updateOrderStatus; the order state is not reloaded after a
     * failure.
     */
    private fun updateError() {
        run { (activity as BaseActivity).dismissProgress() }
    }

    /**
     * Reloading after success is what moves the bar to the labels of the new status.
     */
    private fun updateSuccess() {
        run {
            (activity as BaseActivity).dismissProgress()
            getOrderState()
        }
    }

    override fun update(data: Any) {
        when {
            // Applies only when the fragment is added, its view exists and the data is a Long; any
            // other input is ignored.
            isAdded && contentView != null && data is Long -> {
                this.run {
                    foId = data
                    getOrderState()
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.item_left, R.id.item_right -> {
                // Dispatch is by the button's displayed text, so both buttons share one table;
                // unmatched text does nothing.
                when ((v as TextView).text.toString()) {
                    "联系易乎" -> CallUtil.call(context, "4000-000-000", "欢迎联系易乎客服").show()
                    "申诉" -> showInputAppealDialog()
                    "取消订单" -> showCancelDialog()
                    "去发货" -> showChoseSendDialog()
                    "修改价格" -> showChangePriceDialog()
                    "去付款" -> startActivity(Intent(context, OnLinePayActivity::class.java).apply {
                        // The payment screen receives the order id, the idle order type and the
                        // order's realPrice as the total.
                        this.putExtra("foId", foId)
                        this.putExtra("orderType", OrderType.IDLE_ORDER)
                        this.putExtra("totalPrice", orderPost.realPrice)
                    })
                    "提醒发货" -> noticeIdle(0)
                    "提醒收货" -> noticeIdle(1)
                    "确认收货" -> confirmDialog.show()
                    else -> {
                    }
                }
            }
        }
    }

    private fun showChoseSendDialog() {
        // Resetting before each showing clears earlier input, so a confirm without picking a mode
        // goes to the "稍后发货" branch.
        choseSendDialog.findViewById<View>(R.id.face_to_face_lay)?.setVisibility(View.GONE)
        choseSendDialog.findViewById<View>(R.id.express_lay)?.setVisibility(View.GONE)
        choseSendDialog.findViewById<TextView>(R.id.express_company)?.setText("")
        choseSendDialog.findViewById<TextView>(R.id.express_number)?.setText("")
        choseSendDialog.findViewById<TextView>(R.id.face_to_face_address)?.setText("")
        choseSendDialog.show()
    }

    private fun showChangePriceDialog() {
        // Clearing before show stops an earlier price from being sent again.
        changePriceDialog.findViewById<TextView>(R.id.et_input)?.setText("")
        changePriceDialog.show()
    }

    private fun showInputAppealDialog() {
        inputAppealDialog.findViewById<TextView>(R.id.et_input)?.setText("")
        inputAppealDialog.show()
    }

    private fun showCancelDialog() {
        cancelDialog.findViewById<TextView>(R.id.et_input)?.setText("")
        cancelDialog.show()
    }

    /**
     * 发送提醒
     * @param type 0 提醒发货 ， 1 提醒收货
     */
    private fun noticeIdle(type: Int) {
        // Sends without a progress dialog and toasts only on success; the order state is not
        // reloaded.
        asyncHttp.addRequest(IdleNoticeRequest(type, foId, Response.Listener { ToastUtils.showShortToast("提醒已发送") }, CodeErrorListener()))
    }

    /**
     * 更新订单状态，成功后重新加载订单状态
     */
    internal fun updateOrderStatus(requestData: UpdateIdleOrderStateRequest.UpdateOrderRequestData) {
        // Progress is shown on the host activity, cast to BaseActivity; updateSuccess or
        // updateError dismisses it, and only success reloads the state.
        run {
            run {
                (activity as BaseActivity).showProgress(null)
            }
            asyncHttp.addRequest(UpdateIdleOrderStateRequest(requestData,
                    Response.Listener { updateSuccess() },
                    object : CodeErrorListener() {
                        override fun onErrorResponse(error: VolleyError) {
                            super.onErrorResponse(error)
                            updateError()
                        }
                    }))
        }
    }

    /**
     * Delivered on the main thread. The scanned number fills the tracking field, then an express
     * lookup with the same number fills the company field; the lambda's result shadows the event
     * parameter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun scanNumberSuccess(result: ScanNumberResult) {
        (choseSendDialog.findViewById<View>(R.id.express_number) as TextView).text = StringUtil.getNotEmpty(result.result)
        asyncHttp.addRequest(ExpressInfoRequest(result.result, Response.Listener<ExpressInfoResult> { result ->
            run {
                (choseSendDialog.findViewById<View>(R.id.express_company) as TextView).text = StringUtil.getNotEmpty(result.expCommName)
            }
        }, CodeErrorListener().showCodeConstant(false)))
    }
}
