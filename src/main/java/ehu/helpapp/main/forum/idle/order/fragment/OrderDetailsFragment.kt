/*
 * Loads and shows the details of one idle-item order, keyed by foId. initDelivery takes foId from
 * the host activity's intent, and initAction sets up pull-to-refresh and starts the first load.
 * getOrderDetails sends OrderDetailsRequest; on success it hands the result to setData and posts
 * RequestIdleOrderDetailsSuccess on the application event bus. setData fills the store, buyer,
 * goods, address, order and delivery sections, and it records isSeller and bbsUserId, which the
 * message buttons read later through letter(). update replaces the order id and reloads.
 */
package ehu.helpapp.main.forum.idle.order.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.prinorio.tencentim.ui.ChatActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.sollefen.ehu.R
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import ehu.helpapp.api.ChatHelper
import ehu.helpapp.app.BaseApplication
import ehu.helpapp.app.BaseFragment
import ehu.helpapp.main.cache.BBSForumsCache
import ehu.helpapp.main.cache.ChatUserCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.eventbus.RequestIdleOrderDetailsSuccess
import ehu.helpapp.main.forum.BBSUserActivity
import ehu.helpapp.main.forum.idle.IdleDetailActivity
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.bbs.idle.IdleOrderDetails
import ehu.helpapp.main.request.bbs.idle.OrderDetailsRequest
import ehu.helpapp.utils.MoneyTextUtil
import ehu.helpapp.utils.StringUtil
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout
import org.xutils.view.annotation.ContentView

/**
 * 闲置订单详情
 */
@ContentView(R.layout.frg_idle_order_details)
class OrderDetailsFragment : BaseFragment() {

    /**
     * Order id sent with every request and shown as the order number; it is 0 when the intent has
     * no "foId" extra.
     */
    private var foId: Long = 0
    /**
     * True when the signed-in user is the seller of the item; only setData sets it, so it stays
     * false until a load succeeds.
     */
    private var isSeller = false
    /**
     * Id of the other party in the order, which letter() opens a chat with; it stays 0 until the
     * first successful load.
     */
    private var bbsUserId = 0

    override fun initDelivery() {
        foId = activity!!.intent.getLongExtra("foId", 0)
    }

    override fun initAction() {
        contentView.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh)
                .setOnRefreshListener(object : SwipeRefreshDefaultLayout.OnRefreshListener {
                    override fun onRefresh() {
                        getOrderDetails()
                    }
                })
        // Shows the spinner for the first load started below; both the success and the error
        // callbacks turn it off again.
        contentView.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh).isRefreshing = true

        // Lets the user select and copy the courier name and the tracking number.
        contentView.findViewById<TextView>(R.id.express_company).setTextIsSelectable(true)
        contentView.findViewById<TextView>(R.id.express_number).setTextIsSelectable(true)

        getOrderDetails()
    }

    private fun getOrderDetails() {
        // A pull-to-refresh, the first load and update() all reach this method, so each one sends
        // a new request for the current foId.
        asyncHttp.addRequest(OrderDetailsRequest(foId, Response.Listener { result ->
            contentView.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh).isRefreshing = false
            setData(result.data!!)
            // Passes the loaded details to any event-bus subscribers after this screen has been
            // filled.
            BaseApplication.getDefault().post(RequestIdleOrderDetailsSuccess(result.data))
        }, object : CodeErrorListener() {
            override fun onErrorResponse(error: VolleyError) {
                // Keeps CodeErrorListener's own error handling and then stops the spinner, so a
                // failed load does not leave it spinning.
                super.onErrorResponse(error)
                contentView.findViewById<SwipeRefreshDefaultLayout>(R.id.refresh).isRefreshing = false
            }
        }))
    }

    @SuppressLint("SetTextI18n")
    private fun setData(data: IdleOrderDetails) {
        // The order counts as the user's sale when the item owner's id equals the signed-in user's
        // guid. For example, userId 5 and guid 5 make isSeller true, so bbsUserId becomes buyerId;
        // with guid 9 it becomes userId 5.
        isSeller = data.userId == UserCache.getInstance().entry.guid
        bbsUserId = if (isSeller) {
            data.buyerId
        } else {
            data.userId
        }

        //店家信息
        contentView.findViewById<SimpleDraweeView>(R.id.store_icon).setImageURI(data.avatar)
        contentView.findViewById<TextView>(R.id.store_name).text = StringUtil.getNotEmpty(data.nickName)
        // Each side sees only the message button for the other party: a seller sees phone_buyer
        // and a buyer sees phone_store. Both buttons call letter(), which uses bbsUserId and not
        // the section the button sits in.
        contentView.findViewById<TextView>(R.id.phone_store).visibility = if (isSeller) View.GONE else View.VISIBLE
        contentView.findViewById<TextView>(R.id.phone_store).setOnClickListener {
            letter()
        }
        contentView.findViewById<RelativeLayout>(R.id.store_lay).setOnClickListener {
            comeToPostUserActivity(data.userId)
        }

        //买家信息
        contentView.findViewById<SimpleDraweeView>(R.id.buyer_icon).setImageURI(data.buyerAvatar)
        contentView.findViewById<TextView>(R.id.buyer_name).text = StringUtil.getNotEmpty(data.buyerNickname)
        contentView.findViewById<TextView>(R.id.phone_buyer).visibility = if (isSeller) View.VISIBLE else View.GONE
        contentView.findViewById<TextView>(R.id.phone_buyer).setOnClickListener {
            letter()
        }
        contentView.findViewById<RelativeLayout>(R.id.buyer_lay).setOnClickListener {
            comeToPostUserActivity(data.buyerId)
        }

        //商品
        contentView.findViewById<SimpleDraweeView>(R.id.icon)
                .setImageURI(data.attachments[0].locationUrl)
        contentView.findViewById<TextView>(R.id.name).text = data.title
        contentView.findViewById<TextView>(R.id.price).text = MoneyTextUtil.getNoZeroMoneyText(data.realPrice)
        contentView.findViewById<TextView>(R.id.reduce_price).text = MoneyTextUtil.getNoZeroMoneyText(data.originalPrice)
        // Setting flags replaces any flags already set, so anti-aliasing is OR-ed back in next to
        // the strike-through that marks the original price.
        contentView.findViewById<TextView>(R.id.reduce_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        contentView.findViewById<ConstraintLayout>(R.id.goods_lay).setOnClickListener {
            startActivity(Intent(context, IdleDetailActivity::class.java)
                    .putExtra("post_id", data.postId))
        }

        //优惠
        contentView.findViewById<LinearLayout>(R.id.used_red_packet_lay).visibility = View.GONE

        //收货地址
        val address = data.address
        // When there is no address, the delivery_address view keeps whatever text it already had.
        if (address != null) {
            contentView.findViewById<TextView>(R.id.delivery_address).text = (StringUtil.getNotEmpty(address.linkman) + " " + address.phone + "\n" + StringUtil.getNotEmpty(address.address))
        }

        //订单信息
        contentView.findViewById<TextView>(R.id.order_number).text = foId.toString()
        contentView.findViewById<TextView>(R.id.pay_mode).text = ("在线支付")
        contentView.findViewById<TextView>(R.id.create_time).text = data.orderTime
        contentView.findViewById<TextView>(R.id.total_cut).text = ("总计" + MoneyTextUtil.getMoneyText(data.realPrice) + " - " + "优惠" + MoneyTextUtil.getMoneyText(data.realPrice - data.realPrice))
        MoneyTextUtil.setText(Math.max(0.1, data.realPrice), contentView.findViewById(R.id.actually_paid))

        // Below status 2 all three delivery rows are hidden. From status 2 up, pickType 1 shows
        // the face-to-face address, or "地址待定" when it is empty; any other pickType shows the
        // tracking number and courier rows.
        if (data.orderStatus >= 2) {
            if (data.pickType == 1) {
                contentView.findViewById<TextView>(R.id.delivery_mode).text = ("当面交易")
                contentView.findViewById<TextView>(R.id.face_to_face_address).text = (if (TextUtils.isEmpty(data.pickAddress)) "地址待定" else data.pickAddress)
                contentView.findViewById<RelativeLayout>(R.id.face_to_face_address_lay).visibility = View.VISIBLE
                contentView.findViewById<RelativeLayout>(R.id.express_number_lay).visibility = View.GONE
                contentView.findViewById<RelativeLayout>(R.id.express_company_lay).visibility = View.GONE
            } else {
                contentView.findViewById<TextView>(R.id.delivery_mode).text = ("快递发货")
                contentView.findViewById<TextView>(R.id.express_number).text = data.expressNo
                contentView.findViewById<TextView>(R.id.express_company).text = data.expressCompany
                contentView.findViewById<RelativeLayout>(R.id.face_to_face_address_lay).visibility = View.GONE
                contentView.findViewById<RelativeLayout>(R.id.express_number_lay).visibility = View.VISIBLE
                contentView.findViewById<RelativeLayout>(R.id.express_company_lay).visibility = View.VISIBLE
            }
        } else {
            contentView.findViewById<RelativeLayout>(R.id.face_to_face_address_lay).visibility = View.GONE
            contentView.findViewById<RelativeLayout>(R.id.express_number_lay).visibility = View.GONE
            contentView.findViewById<RelativeLayout>(R.id.express_company_lay).visibility = View.GONE
        }

        //付款时间
        contentView.findViewById<TextView>(R.id.pay_time).text = StringUtil.getNotEmpty(data.payTime)
    }

    /**
     * Opens the profile of the given user inside the forum held in BBSForumsCache and passes
     * postType 1; the store and buyer sections call this with their own user ids.
     */
    private fun comeToPostUserActivity(userId: Int) {
        startActivity(Intent(activity, BBSUserActivity::class.java)
                .putExtra("userId", userId)
                .putExtra("forumId", BBSForumsCache.getInstance().entry.forumId)
                .putExtra("postType", 1))
    }

    /**
     * Returns with no feedback when the user is not logged in. Otherwise it shows progress while
     * ChatHelper prepares a chat with bbsUserId. On success it opens a one-to-one conversation; on
     * error it only dismisses the progress.
     */
    private fun letter() {
        if (!UserCache.checkIsLogin()) {
            return
        }

        showProgress(null)
        ChatHelper.getInstance().chatUser(null, bbsUserId, object : TIMCallBack {
            override fun onError(i: Int, s: String) {
                dismissProgress()
            }

            override fun onSuccess() {
                dismissProgress()
                // Expects ChatUserCache to hold an entry for bbsUserId once chatUser succeeds,
                // because its chatUserName becomes the conversation peer.
                ChatActivity.navToChat(activity, ChatUserCache.getInstance().getUser(bbsUserId)!!.chatUserName, TIMConversationType.C2C)
            }
        })
    }

    /**
     * The incoming data must be a Long order id. The new order is fetched straight away, and
     * unlike initAction this path does not turn on the refresh spinner first.
     */
    override fun update(data: Any) {
        foId = data as Long
        getOrderDetails()
    }
}
