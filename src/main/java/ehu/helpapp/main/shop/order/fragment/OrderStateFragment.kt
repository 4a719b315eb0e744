/*
 * Shows one order's status history in a pull-to-refresh list and sets two bottom buttons whose
 * labels depend on the order's current status. The order id comes from the host activity's intent,
 * and every query sends that id. A successful query stores the result, copies it into orderInfo,
 * fills the adapter and relabels the buttons. Button and dialog clicks pass orderInfo to
 * OrderStateManager, which calls back through the OrderStateView methods below. A status change
 * posts a request and then queries the order again, so the list and buttons refresh.
 */
package ehu.helpapp.main.shop.order.fragment

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.View.OnClickListener
import android.widget.ListView
import android.widget.TextView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.github.carecluse.superutil.TimeUtils
import com.sollefen.ehu.R
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.BaseFragment
import ehu.helpapp.main.cache.MerchantCache
import ehu.helpapp.main.cache.ShopCartCache
import ehu.helpapp.main.entry.shop.OrderInfo
import ehu.helpapp.main.entry.shop.OrderIntentData
import ehu.helpapp.main.entry.shop.OrderStatus
import ehu.helpapp.main.entry.shop.OrderType
import ehu.helpapp.main.entry.shop.StateMessage
import ehu.helpapp.main.eventbus.ShopCartUpDate
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.shop.order.OrderStateRequest
import ehu.helpapp.main.request.shop.order.OrderStateResult
import ehu.helpapp.main.request.shop.order.PostOrderStatusRequest
import ehu.helpapp.main.shop.order.OrderDetailsActivity
import ehu.helpapp.main.shop.order.OrderStateManager
import ehu.helpapp.main.shop.order.OrderStateView
import ehu.helpapp.utils.CallUtil
import ehu.helpapp.utils.CopyObjectUtil
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout
import org.xutils.view.annotation.ContentView

/**
 * 订单状态
 */
@ContentView(R.layout.fragment_order_state)
class OrderStateFragment : BaseFragment(), OnClickListener, OrderStateView {
    private val stateLv: ListView by lazy { findViewById(R.id.order_state_lv) as ListView } // 当前状态停留表
    private val swipeRefresh: SwipeRefreshDefaultLayout by lazy { findViewById(R.id.swipeRefreshLayout) as SwipeRefreshDefaultLayout }
    private val leftItem: TextView by lazy { findViewById(R.id.item_left) as TextView } // 左右底部按钮的TextView
    private val rightItem: TextView by lazy { findViewById(R.id.item_right) as TextView } // 左右底部按钮的TextView
    private var adapter: OrderStateAdapter? = null // 订单状态适配器
    /**
     * Last query result, kept so the completed-order branch can read its updateTime.
     */
    private var obj: OrderStateResult? = null
    private var foId = 0L // 订单 Id
    /**
     * Starts as the device time when the fragment is created, then each successful query replaces
     * it with the server's systemTime. The 72-hour check measures against this value.
     */
    private var requestTime: Long = System.currentTimeMillis() // 请求时间
    /**
     * Starts as an empty OrderInfo until the first response arrives, so a click before then passes
     * default values to OrderStateManager.
     */
    private var orderInfo: OrderInfo = OrderInfo()
    /**
     * Built on first access, which createDialog triggers during initAction. requireContext throws
     * if the fragment is not attached at that point.
     */
    private val confirmDialog by lazy { // 弹出提示框
        Dialog(requireContext(), R.style.CommonDialog).apply {
            setContentView(R.layout.dialog_cancel_order)
            val window = window!!
            val params = window.attributes
            params.gravity = Gravity.CENTER
        }
    }


    override fun initDelivery() {
        // The intent must carry an OrderIntentData under "data", otherwise the cast fails. foId
        // stays 0 until this runs.
        val orderIntentData =
            activity!!.intent.getSerializableExtra("data") as OrderIntentData
        foId = orderIntentData.foId
    }


    override fun initAction() {
        leftItem.setOnClickListener(this)
        rightItem.setOnClickListener(this)
        adapter = OrderStateAdapter(context)
        stateLv.adapter = adapter
        // Pulling to refresh runs the same query with whatever foId currently holds.
        swipeRefresh.setOnRefreshListener { getOrderState() }
        createDialog()
        getOrderState()
    }

    private fun createDialog() {
        // Confirm does not close the dialog here. updateOrderStatus dismisses it if the manager
        // goes on to change the status.
        val listener = OnClickListener { v ->
            when (v.id) {
                R.id.confirm_order -> OrderStateManager.clickOrderDialogConfirm(
                    orderInfo,
                    this@OrderStateFragment
                )
                R.id.confirm_order_cancel -> confirmDialog.dismiss()
            }
        }
        confirmDialog.findViewById<View>(R.id.confirm_order).setOnClickListener(listener)
        confirmDialog.findViewById<View>(R.id.confirm_order_cancel).setOnClickListener(listener)
    }

    // 查询订单状态
    private fun getOrderState() {
        asyncHttp.addRequest(OrderStateRequest(foId,
            Response.Listener { result ->
                swipeRefresh.isRefreshing = false
                // The refresh spinner stops on both success and error.
                requestTime = result.systemTime
                // A response with null data leaves the previous list and labels unchanged.
                result.data?.let { setData(it) }
                // 查询红包详细
                activity?.let {
                    // The red-packet lookup runs after every successful query, even one with no
                    // data, but only when the host is OrderDetailsActivity.
                    if (it is OrderDetailsActivity) {
                        it.getOrderRedPacketInfo()
                    }
                }
            },
            object : CodeErrorListener() {
                override fun onErrorResponse(error: VolleyError) {
                    super.onErrorResponse(error)
                    swipeRefresh.isRefreshing = false
                }
            }))
    }

    /**
     * 设置数据
     */
    private fun setData(obj: OrderStateResult) {
        this.obj = obj
        // Fields are copied from the result into a new OrderInfo. foId is then set from the
        // fragment, so later actions target the queried order.
        orderInfo = CopyObjectUtil.copy(OrderInfo::class.java, obj) as OrderInfo // 订单全部数据
        orderInfo.foId = foId
        adapter?.setOrderState(obj)
        // Assumes the response list is an ArrayList, otherwise the cast throws.
        adapter?.setObjects(obj.orderStatusResponses as ArrayList<StateMessage>)
        // Must run after orderInfo is replaced, because every label decision reads orderInfo.
        setOrderStateBtnTextView()
    }

    /**
     * 设置底部按钮显示
     */
    private fun setOrderStateBtnTextView() {
        // A status that matches no branch keeps the labels from the previous response. The label
        // text is also what onClick sends to OrderStateManager, so editing a string changes which
        // action a click triggers.
        val sgoStatus = orderInfo.sgoStatus
        if (sgoStatus == OrderStatus.ORDER_CONFIRM || sgoStatus == OrderStatus.WAIT_PAY) { //订单提交 待付款
            leftItem.text = "取消订单"
            rightItem.text = "立即支付"
            rightItem.setTextColor(-0x10000)
        } else if (sgoStatus == OrderStatus.TIME_OUT_CANCEL || sgoStatus == OrderStatus.ORDER_USER_CANCEL || sgoStatus == OrderStatus.ORDER_NO_PICK_CANCEL || sgoStatus == OrderStatus.ORDER_MERCHANTS_CANCEL) { //订单取消  订单超时 手动取消，不取货取消，商家取消
            // The left button offers a reorder only when the order's smiid equals the cached
            // default store id.
            leftItem.text =
                if (MerchantCache.getInstance().defaultStoreId == orderInfo.smiid) "再来一单" else "联系易乎"
            rightItem.text = "联系商家"
            rightItem.setTextColor(-0x9b9b9c)
        } else if (sgoStatus == OrderStatus.ORDER_USER_PAY || sgoStatus == OrderStatus.WAITING_MERCHANTS_PICK) { //用户付款  商家已接单,待取货
            leftItem.text = "取消订单"
            rightItem.text = "联系商家"
            rightItem.setTextColor(-0x9b9b9c)
        } else if (sgoStatus == OrderStatus.PICK_UP_ORDER) { //用户取货 (待确认收货自取单)
            leftItem.text = "取消订单"
            // payType 1 or a service order gets a contact label. Otherwise the user is offered to
            // confirm receipt.
            if (orderInfo.payType == 1 || orderInfo.orderType == OrderType.SERVER_ORDER) {
                rightItem.text = "联系商家"
            } else {
                rightItem.text = "确认收货"
            }
            rightItem.setTextColor(-0x9b9b9c)
        } else if (sgoStatus == OrderStatus.REFUND_USER_CANCEL || sgoStatus == OrderStatus.REFUND_NO_PICK || sgoStatus == OrderStatus.REFUND_MERCHANTS_CANCEL || sgoStatus == OrderStatus.SERVER_ORDER_REFUND_ERROR) { //退款失败 用户已取消  未取货 商家已经取消  服务单退款失败
            leftItem.text =
                if (MerchantCache.getInstance().defaultStoreId == orderInfo.smiid) "再来一单" else "联系易乎"
            rightItem.text = "联系商家"
            rightItem.setTextColor(-0x9b9b9c)
        } else if (sgoStatus == OrderStatus.SERVER_ORDER_USER_CANCEL || sgoStatus == OrderStatus.REFUND_OVER || sgoStatus == OrderStatus.SERVER_ORDER_REFUND_SUCCESS) { //订单取消   退款成功   服务单退款成功
            leftItem.text =
                if (MerchantCache.getInstance().defaultStoreId == orderInfo.smiid) "再来一单" else "联系易乎"
            rightItem.text = "联系商家"
            rightItem.setTextColor(-0x9b9b9c)
        } else if (sgoStatus == OrderStatus.ORDER_SUCCESS_OVER) { // 订单完成
            leftItem.text =
                if (MerchantCache.getInstance().defaultStoreId == orderInfo.smiid) "再来一单" else "联系易乎"
            // 完成未超过 72 小时时右侧按钮保持不变
            if (!TextUtils.isEmpty(obj?.updateTime) && requestTime - TimeUtils.string2Millis(
                    obj!!.updateTime,
                    "yyyy.MM.dd HH:mm:ss"
                ) <= 72 * 60 * 60 * 1000
            ) {
                // The window is 72 × 60 × 60 × 1000 = 259,200,000 ms. If updateTime is 10 hours
                // before requestTime, the difference is 36,000,000 ms, so the method returns and
                // the right button keeps its earlier text and color. An empty updateTime skips
                // this check.
                return
            }
            rightItem.setTextColor(-0x9b9b9c)
            rightItem.text = "联系商家"
        } else if (sgoStatus == OrderStatus.SERVER_ORDER_MERCHANTS_SUCCESS) { // 服务单完成
            leftItem.text = "联系商家"
            rightItem.text = "确认完成"
            rightItem.setTextColor(-0x9b9b9c)
        } else if (sgoStatus == OrderStatus.SERVER_ORDER_DOING) { // 服务单正在做
            leftItem.text = "取消订单"
            rightItem.text = "联系商家"
            rightItem.setTextColor(-0x9b9b9c)
        }
    }

    /**
     * Closes the dialog and the progress indicator. The order is not queried again, so the display
     * stays as it was.
     */
    private fun updateError() {
        confirmDialog.dismiss()
        (activity as BaseActivity).dismissProgress()
    }

    /**
     * Only a move to user-cancelled posts a cart update event. Every success then queries the
     * order again, which also stops the progress indicator from blocking the refreshed view.
     */
    private fun updateSuccess(newStatus: Int, data: String) {
        (activity as BaseActivity).dismissProgress()
        //如果称为取消状态，要更新购物车
        if (newStatus == OrderStatus.ORDER_USER_CANCEL) { //订单取消
            ShopCartCache.getEventBus().post(ShopCartUpDate(true))
        }
        getOrderState()
    }


    override fun update(data: Any) {
        // Updates that arrive while the fragment is detached or has no view are dropped.
        if (isAdded && view != null) {
            // Only a Long is treated as a new order id. Any other payload is ignored.
            if (data is Long) {
                foId = data
                getOrderState()
            }
        }
    }

    override fun call(phone: String?, title: String?) {
        CallUtil.call(context, phone, title).show()
    }

    override fun toActivityIntent(activity: Class<*>?): Intent {
        return Intent(context, activity)
    }

    override fun comeToActivity(intent: Intent?) {
        // A null intent finishes the host activity instead of opening a screen.
        if (intent == null) activity!!.finish() else startActivity(intent)
    }

    /**
     * The argument is ignored. The dialog's confirm button uses this fragment's current orderInfo.
     */
    override fun showDeleteOrderDialog(orderInfo: Any?) {
        confirmDialog.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both buttons send their visible label, so the action depends on the text that
            // setOrderStateBtnTextView chose.
            R.id.item_left, R.id.item_right -> OrderStateManager.clickOrderBtn(
                (v as TextView).text.toString(),
                orderInfo,
                this
            )
        }
    }

    /**
     * 修改订单状态  、成功后会刷新列表
     */
    override fun updateOrderStatus(foId: Long, oldStatus: Int, newStatus: Int) {
        // The dialog closes before the progress indicator appears. Both the success and error
        // paths dismiss that indicator.
        confirmDialog.dismiss()
        (activity as BaseActivity).showProgress(null)
        asyncHttp.addRequest(PostOrderStatusRequest(foId, oldStatus, newStatus,
            Response.Listener { result ->
                val data = result.data
                updateSuccess(newStatus, data)
            },
            object : CodeErrorListener() {
                override fun onErrorResponse(error: VolleyError) {
                    super.onErrorResponse(error)
                    updateError()
                }
            }))
    }
}
