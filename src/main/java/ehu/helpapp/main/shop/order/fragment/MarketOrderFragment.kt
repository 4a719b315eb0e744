/*
 * Shows a paged list of shop orders of one type and lets the user act on each order. Refresh
 * (swipe, onStart or a RefreshOrder event) calls getMarketOrder with id 0 and replaces the rows,
 * while scrolling to the end passes the last row's foId to fetch and append the next page. Row
 * button taps go to OrderStateManager with this fragment as the OrderStateView, which calls back
 * into updateOrderStatus, showDeleteOrderDialog, call or comeToActivity. selectOrderPosition, set
 * on each button tap, tells updateSuccess which row to patch once the status request returns.
 */
package ehu.helpapp.main.shop.order.fragment

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.BaseApplication
import ehu.helpapp.app.BaseFragment
import ehu.helpapp.main.cache.ShopCartCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.shop.OrderInfo
import ehu.helpapp.main.entry.shop.OrderIntentData
import ehu.helpapp.main.entry.shop.OrderStatus
import ehu.helpapp.main.eventbus.ChangeTabEvent
import ehu.helpapp.main.eventbus.RefreshOrder
import ehu.helpapp.main.eventbus.ShopCartUpDate
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.RequestCode
import ehu.helpapp.main.request.shop.order.GetOrderListRequest
import ehu.helpapp.main.request.shop.order.PostOrderStatusRequest
import ehu.helpapp.main.shop.order.OrderDetailsActivity
import ehu.helpapp.main.shop.order.OrderStateManager
import ehu.helpapp.main.shop.order.OrderStateView
import ehu.helpapp.utils.CallUtil
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.view.annotation.ContentView

@ContentView(R.layout.fragment_market_order)
class MarketOrderFragment : BaseFragment(), OrderStateView {

    /**
     * Sent with every list request and passed to the details screen, so it must be set from the
     * arguments before getMarketOrder runs, or 0 is sent.
     */
    private var orderType = 0

    val adapter: OrderListAdapter by lazy { OrderListAdapter() }
    /**
     * Written on each row button tap and read later by updateSuccess when the asynchronous status
     * request succeeds.
     */
    private var selectOrderPosition = 0
    /**
     * Built once on first use and reused for every order; createDialog rebinds its button
     * listeners to the current order before each show.
     */
    private val confirmDialog: Dialog by lazy {
        Dialog(requireContext(), R.style.CommonDialog).apply {
            setContentView(R.layout.dialog_cancel_order)
            val window = window!!
            val wl = window.attributes
            wl.gravity = Gravity.CENTER
        }
    }
    /**
     * Looked up lazily in contentView, so it must not be read before the layout is inflated.
     */
    private val recycler: RecyclerView by lazy {
        contentView.findViewById<RecyclerView>(R.id.recycler)
    }
    val swipeRefreshLayout: SwipeRefreshDefaultLayout by lazy {
        contentView.findViewById<SwipeRefreshDefaultLayout>(R.id.swipeRefreshLayout)
    }

    /**
     * Server time from the latest list response, copied to the adapter.
     */
    private var requestTime = System.currentTimeMillis()

    override fun initDelivery() {
        // Throws if the fragment was created without an arguments bundle.
        orderType = arguments!!.getInt("orderType")
    }

    override fun initAction() {
        registEvent()
        recycler.apply {
            layoutManager = LinearLayoutManager(this@MarketOrderFragment.context)
        }

        adapter.run {
            bindToRecyclerView(recycler)
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // With no rows there is no cursor, so 0 is passed, which getMarketOrder treats
                    // as a full refresh; otherwise the last row's foId marks where the next page
                    // starts.
                    if (adapter.data.isEmpty())
                        getMarketOrder(0L)
                    else
                        getMarketOrder(adapter.data.last().foId)
                }

            }, recycler)
            setEmptyView(R.layout.item_order_list_empty)
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // Throws if the position no longer maps to an item.
                    val data = this@MarketOrderFragment.adapter.getItem(position)!!
                    selectOrderPosition = position
                    when (view.id) {
                        R.id.item_left, R.id.item_right -> {
                            // The button's visible label is what OrderStateManager uses to pick
                            // the action for this order.
                            OrderStateManager.clickOrderBtn((view as TextView).text.toString(),
                                    data, this@MarketOrderFragment)
                        }
                        R.id.order_title -> {
                            // Asks another screen to switch to tab 1 through the application event
                            // bus, then closes the host activity.
                            BaseApplication.getDefault().post(ChangeTabEvent(1))
                            activity!!.finish()
                        }
                    }
                }

            })

            setOnItemClickListener { _, _, position ->
                this@MarketOrderFragment.goOrderDetails(this@MarketOrderFragment.adapter.getItem(position)!!)
            }
        }
        swipeRefreshLayout.run {
            setColorSchemeResources(R.color.mcolor)
            setOnRefreshListener {
                getMarketOrder(0L)
            }
        }
    }

    /**
     * Binds both dialog buttons to this order: confirm hands it to OrderStateManager, which may
     * then call updateOrderStatus; cancel just closes the dialog.
     */
    private fun createDialog(orderInfo: OrderInfo) {
        val clickListener = object : View.OnClickListener {

            override fun onClick(v: View) {
                when (v.id) {
                    R.id.confirm_order -> {
                        OrderStateManager.clickOrderDialogConfirm(orderInfo,this@MarketOrderFragment)
                    }
                    R.id.confirm_order_cancel -> {
                        confirmDialog.dismiss()
                    }
                }
            }

        }
        confirmDialog.findViewById<View>(R.id.confirm_order).setOnClickListener(clickListener)
        confirmDialog.findViewById<View>(R.id.confirm_order_cancel).setOnClickListener(clickListener)
    }

    override fun onStart() {
        super.onStart()
        // Reloads on each start while logged in, and clears the list when logged out so no earlier
        // user's orders stay visible.
        if (UserCache.isLogin()) {
            // Loading starts only when checkRequestPrivilege returns true for this request code.
            if (asyncHttp.checkRequestPrivilege(RequestCode.GET_MARKET_ORDER)) {
                swipeRefreshLayout.isRefreshing = true
                getMarketOrder(0L)
            }
        } else {
            adapter.setNewData(null)
        }
    }

    /**
     * id 0 means refresh, and any other id is the foId of the last shown order. For example, with
     * a last row foId of 120 it requests (orderType, 120) and appends the result, while 0 replaces
     * all rows.
     */
    private fun getMarketOrder(id: Long) {
        if (id == 0L) swipeRefreshLayout.isRefreshing = true
        asyncHttp.addRequest(RequestCode.GET_MARKET_ORDER,
                GetOrderListRequest(orderType, id, Response.Listener {
                    requestTime = it.systemTime
                    adapter.requestTime = requestTime
                    swipeRefreshLayout.isRefreshing = false
                    // An empty or null page ends paging and returns before setNewData; a refresh
                    // with no results first clears the rows already shown.
                    if (it.data == null || it.data.isEmpty()) {
                        if (id == 0L) adapter.setNewData(null)
                        adapter.loadMoreEnd()
                        return@Listener
                    }
                    // Re-enables the load-more footer after a non-empty page.
                    adapter.loadMoreComplete()
                    when (id) {
                        0L -> {
                            adapter.setNewData(it.data)
                            // A first page too short to fill the screen turns load-more off, so
                            // the footer does not fire again right away.
                            adapter.disableLoadMoreIfNotFullPage()
                        }
                        else -> adapter.addData(it.data)
                    }
                }, object : CodeErrorListener(activity) {
                    override fun onErrorResponse(error: VolleyError) {
                        super.onErrorResponse(error)
                        // Marks the load-more footer as failed so the user can retry, and stops
                        // the refresh spinner for both kinds of request.
                        if (id >= 0)
                            adapter.loadMoreFail()
                        swipeRefreshLayout.isRefreshing = false
                    }
                }))
    }

    private fun goOrderDetails(data: OrderInfo) {
        startActivity(Intent(activity, OrderDetailsActivity::class.java)
                .putExtra("data", OrderIntentData(data.foId, data.stateType, false, orderType)))
    }

    /**
     * Shows a blocking progress view while the change is sent. On success, updateSuccess receives
     * the new status and the response text. On failure, updateError hides the progress view and
     * the dialog.
     */
    override fun updateOrderStatus(foId: Long, status: Int, newStatus: Int) {
        (activity as BaseActivity).showProgress(null)
        asyncHttp.addRequest(PostOrderStatusRequest(foId, status, newStatus,
                Response.Listener { updateSuccess(newStatus, it.data) }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                updateError()
            }
        }))
    }

    override fun call(phone: String?, title: String?) {
        CallUtil.call(context, phone, title).show()
    }

    override fun toActivityIntent(activity: Class<*>): Intent {
        return Intent(context, activity)
    }

    /**
     * A null intent means the flow is done, so the host activity closes instead of opening a
     * screen.
     */
    override fun comeToActivity(intent: Intent?) {
        if (intent == null) {
            activity!!.finish()
        } else {
            startActivity(intent)
        }
    }

    override fun showDeleteOrderDialog(orderInfo: Any?) {
        // Ignores anything that is not an OrderInfo, so the dialog only opens for a real order.
        if (orderInfo == null || orderInfo !is OrderInfo) return
        createDialog(orderInfo)
        confirmDialog.show()
    }

    private fun updateError() {
        (activity as BaseActivity).dismissProgress()
        confirmDialog.dismiss()
    }

    /**
     * Updates the tapped row in place with the new status and the server's description text
     * instead of reloading the list. A user cancellation also posts ShopCartUpDate(true) on the
     * cart event bus.
     */
    private fun updateSuccess(newStatus: Int, data: String) {
        confirmDialog.dismiss()
        if (newStatus == OrderStatus.ORDER_USER_CANCEL) {
            ShopCartCache.getEventBus().post(ShopCartUpDate(true))
        }
        (activity as BaseActivity).dismissProgress()
        // getItem may return null if the position is out of range, so the field writes are skipped
        // in that case.
        val item = adapter.getItem(selectOrderPosition)
        item?.sgoStatus = newStatus
        item?.statusDes=data
        adapter.notifyItemChanged(selectOrderPosition)
    }

    /**
     * Delivered on the main thread, because it touches the views. It only arrives after
     * registEvent in initAction has registered this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOrder(event: RefreshOrder) {
        if (event.refreshOrder) {
            getMarketOrder(0)
        }
    }
}
