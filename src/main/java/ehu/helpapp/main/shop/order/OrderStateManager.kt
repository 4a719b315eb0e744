/*
 * Turns order dialog confirmations and order button taps into actions on an OrderStateView: a
 * status change request, a call prompt, the delete dialog, or a screen change.
 * clickOrderDialogConfirm picks the target status from the order's state, type and pay type.
 * clickOrderBtn dispatches on the exact button text. moreOrder fetches the earlier order's goods,
 * removes or caps items by inventory, then either refills the shop cart cache or opens the server
 * order confirmation, and finally lists the adjusted goods in an alert.
 */
package ehu.helpapp.main.shop.order

import com.android.volley.Response
import com.github.carecluse.superutil.ToastUtils

import ehu.helpapp.api.AsyncHttp
import ehu.helpapp.app.AlertServer
import ehu.helpapp.app.BaseApplication
import ehu.helpapp.main.cache.MerchantCache
import ehu.helpapp.main.cache.ShopCartCache
import ehu.helpapp.main.entry.biz.ShopCartGoods
import ehu.helpapp.main.entry.shop.OrderInfo
import ehu.helpapp.main.entry.shop.OrderStatus
import ehu.helpapp.main.entry.shop.OrderType
import ehu.helpapp.main.eventbus.ChangeTabEvent
import ehu.helpapp.main.eventbus.ComeActivityEvent
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.shop.order.MoreOrderInfoResult
import ehu.helpapp.main.request.shop.order.MoreOrderRequest
import ehu.helpapp.main.server.ServerOrderConfirmAct
import ehu.helpapp.main.shop.online.OnLinePayActivity
import ehu.helpapp.main.shop.shopcart.ShopCartAct

/**
 * Holds no state of its own; every call gets its context from the order and view passed in.
 */
object OrderStateManager{
    /**
     * Example: a WAIT_PAY order moves to ORDER_USER_CANCEL, while a picked-up store goods order
     * gets no status change and the user is asked to call the merchant.
     */
    fun clickOrderDialogConfirm(orderInfo: OrderInfo, view: OrderStateView){
        when(orderInfo.stateType) {
            OrderStatus.WAIT_PAY, OrderStatus.TIME_OUT_CANCEL -> view.updateOrderStatus(orderInfo.foId,orderInfo.stateType,OrderStatus.ORDER_USER_CANCEL)
            OrderStatus.PICK_UP_ORDER -> {
                if (orderInfo.orderType == OrderType.STORE_GOODS_ORDER) {
                    view.call(orderInfo.smiPhone,"已接单，是否联系商家取消？")
                } else {
                    view.updateOrderStatus(orderInfo.foId,orderInfo.stateType,OrderStatus.REFUND_NO_PICK)
                }
            }
            OrderStatus.SERVER_ORDER_DOING -> view.call(orderInfo.smiPhone,"已接单，是否联系商家取消？")
            OrderStatus.WAITING_MERCHANTS_PICK -> {
                // A payType of 1 ends as a user cancel; any other pay type goes to REFUND_NO_PICK.
                val toState = if (orderInfo.payType == 1) OrderStatus.ORDER_USER_CANCEL else OrderStatus.REFUND_NO_PICK
                view.updateOrderStatus(orderInfo.foId,orderInfo.stateType,toState)
            }
            else -> {
                // Any state not matched above falls back to REFUND_NO_PICK.
                view.updateOrderStatus(orderInfo.foId,orderInfo.stateType,OrderStatus.REFUND_NO_PICK)
            }
        }
    }

    /**
     * Labels must match exactly; text that matches no branch does nothing.
     */
    fun clickOrderBtn(btnText: String, orderInfo: OrderInfo, view: OrderStateView){
        when(btnText){
            "确认完成","确认收货" -> view.updateOrderStatus(orderInfo.foId,orderInfo.stateType,OrderStatus.ORDER_SUCCESS_OVER)
            "联系商家" -> view.call(orderInfo.smiPhone,"联系商家")
            "联系易乎" -> view.call("4000-000-000","联系易乎客服")
            "取消订单" -> {
                // Picked-up store goods orders and server orders in progress cannot be cancelled
                // here, so both offer a call and return before the dialog; other picked-up order
                // types still reach the dialog.
                if (orderInfo.stateType == OrderStatus.PICK_UP_ORDER){
                    if (orderInfo.orderType == OrderType.STORE_GOODS_ORDER) {
                        view.call(orderInfo.smiPhone,"已接单，是否联系商家取消？")
                        return
                    }
                } else if (orderInfo.stateType == OrderStatus.SERVER_ORDER_DOING) {
                    view.call(orderInfo.smiPhone,"已接单，是否联系商家取消？")
                    return
                }
                view.showDeleteOrderDialog(orderInfo)
            }
            "再来一单" -> if (MerchantCache.getInstance().defaultStoreId == orderInfo.smiid){
                moreOrder(orderInfo,view)
            } else {
                ToastUtils.showShortToast("无法在当前店铺再来一单")
            }
            "逛逛其他家" -> {
                BaseApplication.getDefault().post(ChangeTabEvent(1))
                view.comeToActivity(null)
            }
            "立即支付" -> view.comeToActivity(
                    view.toActivityIntent(OnLinePayActivity::class.java).putExtra("foId",orderInfo.foId))
        }
    }

    fun moreOrder(orderInfo: OrderInfo,view: OrderStateView){
        // The result arrives asynchronously in onResponse; request errors go to CodeErrorListener.
        AsyncHttp.getInstance().addRequest(
                MoreOrderRequest(orderInfo.foId,
                        object :Response.Listener<MoreOrderInfoResult>{
                            override fun onResponse(host: MoreOrderInfoResult) {
                                // With no data the callback stops silently, with no navigation and
                                // no message.
                                if (host.data == null){
                                    return
                                }
                                // Merges the main goods list with each related merchant's goods,
                                // skipping null lists.
                                val goods = ArrayList<ShopCartGoods>()
                                host.data.goodsInfoResponses?.let { goods.addAll(it) }
                                host.data.relationMerchantResponses?.forEach { store ->
                                    store.goodsInfoResponses?.let { goods.addAll(it) }
                                }
                                // 库存为0的商品移除，超出库存的数量按库存修正
                                val iter = goods.listIterator()
                                val builder = StringBuilder()
                                while (iter.hasNext()){
                                    val good = iter.next()
                                    // Example: count 5 with inventory 3.0 becomes count 3 and is
                                    // named, and inventory 0.0 removes the item. An inventory of
                                    // 2.5 is truncated to 2 by toInt.
                                    if (good.inventory == 0.0){
                                        builder.append(good.sgiName).append(";").append('\n')
                                        iter.remove()
                                    } else if (good.count > good.inventory){
                                        good.count = good.inventory.toInt()
                                        builder.append(good.sgiName).append(";").append('\n')
                                    }
                                }

                                if (orderInfo.orderType == OrderType.STORE_GOODS_ORDER) {//商品订单
                                    val shopCache = ShopCartCache.getInstance()
                                    // Store goods orders replace the whole cart with the merged
                                    // list before switching to tab 3.
                                    shopCache.clearCurrentCache()
                                    shopCache.saveNewList(goods)
                                    BaseApplication.getDefault().post(ChangeTabEvent(3, ComeActivityEvent(ShopCartAct::class.java)))
                                } else {
                                    val intent = view.toActivityIntent(ServerOrderConfirmAct::class.java)
                                    // Other order types pass the fetched data under "store" to the
                                    // confirmation screen.
                                    intent.putExtra("store",host.data)
                                    view.comeToActivity(intent)
                                    BaseApplication.getDefault().post(ChangeTabEvent(3))
                                }
                                // Runs after both branches, once navigation has been started.
                                view.comeToActivity(null)
                                if(builder.isNotEmpty()){
                                    // Every name ends in ";\n", so deleting the character at
                                    // length - 2 drops the last semicolon: "A;\nB;\n" becomes
                                    // "A;\nB\n", and then the suffix is appended.
                                    AlertServer.show(builder.deleteCharAt(builder.length - 2).append("商品库存不足").toString())
                                }
                            }
                        },
                        CodeErrorListener()))
    }
}
