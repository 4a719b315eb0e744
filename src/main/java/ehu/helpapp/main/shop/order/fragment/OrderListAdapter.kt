/*
 * Binds each OrderInfo to one order card: store name and icon, goods count, paid total, creation
 * time, an inner ListView of the order's goods, and two action buttons whose labels and colors
 * depend on the order's stateType. BaseQuickAdapter calls convert for each row it shows; convert
 * registers the title and both buttons as child-click targets, reuses or creates the goods
 * adapter, and sizes the inner list to fit the card. Only the color of the status text is chosen
 * from stateType; the text itself comes from the order's statusDes.
 */
package ehu.helpapp.main.shop.order.fragment

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.sollefen.ehu.R
import ehu.helpapp.main.cache.MerchantCache
import ehu.helpapp.main.entry.shop.OrderInfo
import ehu.helpapp.main.entry.shop.OrderStatus
import ehu.helpapp.main.entry.shop.OrderType
import ehu.helpapp.utils.MoneyTextUtil
import ehu.helpapp.utils.ScreenUtils
import ehu.helpapp.utils.StringUtil
import ehu.helpapp.utils.ViewsUtils

class OrderListAdapter : BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_supermarket_order) {
    var requestTime: Long = System.currentTimeMillis()

    /**
     * Works through the status groups in order and takes the first that matches. A status in no
     * group leaves the button texts and colors that the recycled view already had.
     */
    override fun convert(helper: BaseViewHolder, item: OrderInfo) {
        helper.addOnClickListener(R.id.order_title)
                .addOnClickListener(R.id.item_left)
                .addOnClickListener(R.id.item_right)

        // A recycled row keeps its ListView adapter, so a GoodsListInDetailsAdapter is created once per
        // view and then given new data for each order it shows.
        if ((helper.getView<View>(R.id.goods_list_view) as ListView).adapter == null) {
            (helper.getView<View>(R.id.goods_list_view) as ListView).adapter = GoodsListInDetailsAdapter(mContext)
        }
        val adapter = (helper.getView<View>(R.id.goods_list_view) as ListView).adapter as GoodsListInDetailsAdapter
        adapter.setListData(item.goodsInfoResponses)
        // This must run after setListData so that the measured height matches the new goods rows.
        // The width passed is the screen width minus dpToPx(75).
        ViewsUtils.setListViewHeightBasedOnChildren(helper.getView<View>(R.id.goods_list_view) as ListView, ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(75), null)
        // A click on a goods row counts as a click on the whole order item
        (helper.getView<View>(R.id.goods_list_view) as ListView).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // The position is layoutPosition minus headerLayoutCount, so it indexes the data
                // list rather than the adapter rows that include headers. For example, with one
                // header, a card at layout position 3 reports position 2.
                onItemClickListener.onItemClick(this@OrderListAdapter, helper.itemView, helper.layoutPosition - headerLayoutCount)
            }
        }
        // The goods count and paid total are shown in two separate views. createTime goes through
        // StringUtil.getNotEmpty before it is set.
        helper.setText(R.id.store_name_tv, item.smiName)
                .setText(R.id.order_goods_amount, "共" + item.totalCount + "件商品,实付:")
                .setText(R.id.order_total_pay, MoneyTextUtil.getMoneyText(item.totalPrice, 12, 16))
                .setText(R.id.order_time, StringUtil.getNotEmpty(item.createTime))
        helper.getView<SimpleDraweeView>(R.id.store_icon_iv).setImageURI(item.smiAvatar)
        val status = item.stateType
        // Unpaid orders get cancel and pay buttons, and both the state text and the pay button are
        // red.
        if (status == OrderStatus.ORDER_CONFIRM || status == OrderStatus.WAIT_PAY) {
            helper.setText(R.id.item_left, R.string.cancel_order)
                    .setText(R.id.item_right, R.string.immediate_pay)
                    .setTextColor(R.id.tv_order_state, ContextCompat.getColor(mContext, R.color.red))
                    .setTextColor(R.id.item_right, ContextCompat.getColor(mContext, R.color.red))
        } else if (status == OrderStatus.TIME_OUT_CANCEL
                || status == OrderStatus.ORDER_USER_CANCEL
                || status == OrderStatus.ORDER_NO_PICK_CANCEL
                || status == OrderStatus.ORDER_MERCHANTS_CANCEL) {

            // For cancelled orders, the left label is chosen by comparing the order's smiid with
            // the default store id held in MerchantCache. The refund and finished branches below
            // repeat the same comparison.
            val instance = MerchantCache.getInstance()
            val itemleft = if (instance.defaultStoreId != item.smiid) "联系易乎" else "再来一单"
            helper.setText(R.id.item_left, itemleft)
                    .setText(R.id.item_right, "联系商家")
                    .setTextColor(R.id.tv_order_state, ContextCompat.getColor(mContext, R.color.dark_gray))
                    .setTextColor(R.id.item_right, ContextCompat.getColor(mContext, R.color.dark_gray))
        } else if (status == OrderStatus.ORDER_USER_PAY || status == OrderStatus.WAITING_MERCHANTS_PICK) {
            // Paid orders still waiting for the merchant keep the cancel button. The state text
            // turns yellow, and the right button offers contact.
            helper.setText(R.id.item_left, R.string.cancel_order)
                    .setText(R.id.item_right, "联系商家")
                    .setTextColor(R.id.tv_order_state, ContextCompat.getColor(mContext, R.color.ehu_yellow))
                    .setTextColor(R.id.item_right, ContextCompat.getColor(mContext, R.color.dark_gray))
        } else if (status == OrderStatus.PICK_UP_ORDER) {
            // The confirm-receipt label appears only when payType is not 1 and orderType is not
            // SERVER_ORDER. For example, an order with payType 1 shows the contact-merchant label
            // even after pickup.
            val right = if (item.payType == 1 || item.orderType == OrderType.SERVER_ORDER) "联系商家" else "确认收货"
            helper.setText(R.id.item_left, R.string.cancel_order)
                    .setText(R.id.item_right, right)
                    .setTextColor(R.id.tv_order_state, ContextCompat.getColor(mContext, R.color.ehu_yellow))
                    .setTextColor(R.id.item_right, ContextCompat.getColor(mContext, R.color.dark_gray))
        } else if (status == OrderStatus.REFUND_USER_CANCEL || status == OrderStatus.REFUND_NO_PICK || status == OrderStatus.REFUND_MERCHANTS_CANCEL
                || status == OrderStatus.SERVER_ORDER_REFUND_ERROR) {
            // Refunds in progress or failed share the left-label rule of cancelled orders, but
            // their state text is yellow rather than gray.
            val instance = MerchantCache.getInstance()
            val itemleft = if (instance.defaultStoreId != item.smiid) "联系易乎" else "再来一单"
            helper.setText(R.id.item_left, itemleft).setText(R.id.item_right, "联系商家")
                    .setTextColor(R.id.tv_order_state, ContextCompat.getColor(mContext, R.color.ehu_yellow))
                    .setTextColor(R.id.item_right, ContextCompat.getColor(mContext, R.color.dark_gray))
        } else if (status == OrderStatus.REFUND_OVER || status == OrderStatus.SERVER_ORDER_USER_CANCEL || status == OrderStatus.SERVER_ORDER_REFUND_SUCCESS) {
            // Completed refunds and cancelled server orders look like cancelled orders, with gray
            // state text.
            val instance = MerchantCache.getInstance()
            val itemleft = if (instance.defaultStoreId != item.smiid) "联系易乎" else "再来一单"
            helper.setText(R.id.item_left, itemleft).setText(R.id.item_right, "联系商家")
                    .setTextColor(R.id.tv_order_state, ContextCompat.getColor(mContext, R.color.dark_gray))
                    .setTextColor(R.id.item_right, ContextCompat.getColor(mContext, R.color.dark_gray))
        } else if (status == OrderStatus.SERVER_ORDER_MERCHANTS_SUCCESS) {
            // A server order the merchant has finished asks the user to confirm completion on the
            // right button.
            helper.setText(R.id.item_left, "联系商家")
                    .setText(R.id.item_right, "确认完成")
                    .setTextColor(R.id.tv_order_state, ContextCompat.getColor(mContext, R.color.dark_gray))
                    .setTextColor(R.id.item_right, ContextCompat.getColor(mContext, R.color.dark_gray))
        } else if (status == OrderStatus.ORDER_SUCCESS_OVER) {
            val instance = MerchantCache.getInstance()
            val itemleft = if (instance.defaultStoreId != item.smiid) "联系易乎" else "再来一单"
            // Here the right button's color is set inside getOrderRightText rather than in this
            // chain. The call runs while the setText arguments are evaluated.
            helper.setText(R.id.item_left, itemleft).setText(R.id.item_right, getOrderRightText(helper, item))
                    .setTextColor(R.id.tv_order_state, ContextCompat.getColor(mContext, R.color.dark_gray))
        } else if (status == OrderStatus.SERVER_ORDER_DOING) {
            // A server order in progress keeps the cancel button, and its state text is yellow.
            helper.setText(R.id.item_left, R.string.cancel_order).setText(R.id.item_right, "联系商家")
                    .setTextColor(R.id.tv_order_state, ContextCompat.getColor(mContext, R.color.ehu_yellow))
                    .setTextColor(R.id.item_right, ContextCompat.getColor(mContext, R.color.dark_gray))
        }

        // TextUtils.isEmpty treats null and "" alike. In either case the state text is cleared, so
        // a recycled row never keeps the previous order's status.
        if (!TextUtils.isEmpty(item.statusDes)) {
            helper.setText(R.id.tv_order_state, item.statusDes)
        } else {
            helper.setText(R.id.tv_order_state, "")
        }
    }

    /**
     * Colors the right button of a finished order and returns its text.
     *
     * @param helper
     * @param item
     * @return
     */
    private fun getOrderRightText(helper: BaseViewHolder, item: OrderInfo): String {
        // The color is set as a side effect, so every caller that uses the returned text also gets
        // the gray right button.
        helper.setTextColor(R.id.item_right, ContextCompat.getColor(mContext, R.color.dark_gray))
        return "联系商家"
    }
}
