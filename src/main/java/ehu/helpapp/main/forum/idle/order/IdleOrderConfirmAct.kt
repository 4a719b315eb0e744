/*
 * Confirms the purchase of a second-hand forum item before payment. It loads the post for the
 * "post_id" extra into idleData, then fills in the seller, goods and amount-due views from it. It
 * also resolves a delivery address into linkInfo, taking it from the current value, then
 * AddressCache, then the server address list; the user can also pick one through
 * IdleExpressAddressAct. Submitting needs a linkman on linkInfo and sends both shared fields in
 * IdleGeneratorOrderRequest. On success it caches the address and opens OnLinePayActivity.
 */
package ehu.helpapp.main.forum.idle.order

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.android.volley.Response
import com.android.volley.VolleyError
import com.github.carecluse.superutil.ToastUtils
import com.prinorio.tencentim.ui.ChatActivity
import com.sollefen.ehu.R
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType

import ehu.helpapp.api.ChatHelper
import ehu.helpapp.app.AlertServer
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.cache.AddressCache
import ehu.helpapp.main.cache.ChatUserCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.bbs.ForumAttachment
import ehu.helpapp.main.entry.bbs.ForumData
import ehu.helpapp.main.entry.shop.OrderType
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.main.eventbus.ChangeTabEvent
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.address.AddressListResult
import ehu.helpapp.main.request.address.getaddress.GetAddressListRequest
import ehu.helpapp.main.request.bbs.TopicInfoRequest
import ehu.helpapp.main.request.bbs.idle.IdleGeneratorOrderRequest
import ehu.helpapp.main.shop.online.OnLinePayActivity
import ehu.helpapp.utils.ApplicationUtil
import ehu.helpapp.utils.MoneyTextUtil
import ehu.helpapp.utils.StringUtil
import ehu.helpapp.utils.TitleHolder

import java.io.Serializable

import kotlinx.android.synthetic.main.act_idle_order_confirm.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IdleOrderConfirmAct : BaseActivity(), View.OnClickListener {
    /**
     * Read lazily from the launching intent and 0 when the extra is absent; it is used only as the
     * id for TopicInfoRequest.
     */
    private val postId by lazy { intent.getIntExtra("post_id", 0) }

    // 收货地址
    private var linkInfo: Address = Address()
    /**
     * Starts as an empty ForumData and is replaced by each successful detail load; the view
     * refreshers and submitOrder all read this field, so they reflect the most recent response.
     */
    private var idleData: ForumData = ForumData()

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_idle_order_confirm)
        super.onCreate(savedInstanceState)
    }

    override fun initAction() {
        titleHolder = TitleHolder.initSimpleTitle(this, "提交订单")
        titleHolder.titleContent.setBackgroundResource(R.color.mcolor)
        titleHolder.titleDivide.visibility = View.GONE
        immersionBar.statusBarColor(R.color.mcolor).init()

        // The address lookup runs independently of the detail request below, so either can finish
        // first.
        checkAndRefreshAddress()

        // Pull-to-refresh reloads only the post detail; the address is kept as it is.
        refresh.setOnRefreshListener { requestIdleData() }
        link_layout.setOnClickListener(this)
        null_linkman.setOnClickListener(this)
        commit_order.setOnClickListener(this)

        requestIdleData()
        registEvent()
    }

    private fun requestIdleData() {
        asyncHttp.addRequest(TopicInfoRequest(postId, Response.Listener { result: TopicInfoRequest.TopicDetailResult? ->
            refresh.isRefreshing = false
            when {
                // A null result and a result with null data are treated alike: a toast is shown
                // and idleData keeps its previous value.
                result?.data == null -> ToastUtils.showShortToastSafe("服务器打了个盹，请稍后重试！", *arrayOfNulls(0))
                else -> {
                    idleData = result.data
                    updateDetail(idleData)
                }
            }
        }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                refresh.isRefreshing = false
            }
        }))
    }

    /**
     * The refreshers read the idleData field rather than the parameter, relying on requestIdleData
     * assigning it before this call.
     */
    private fun updateDetail(data: ForumData?) {
        refreshSellerInfo()
        refreshGoodsInfo()
        refreshMoney()
    }

    private fun refreshSellerInfo() {
        store_icon.setImageURI(idleData.avatar)
        store_name.text = idleData.nickName
        ChatUserCache.getInstance().getUser(idleData.userId)

        chat.setOnClickListener(View.OnClickListener {
            // Tapping does nothing unless the user is logged in, the post has content and the
            // seller is not the current user.
            if (!UserCache.checkIsLogin() || TextUtils.isEmpty(idleData.content) || idleData.userId == UserCache.getInstance().entry.guid) return@OnClickListener

            showProgress(null)
            // The IM session is prepared first; only onSuccess opens the C2C chat, using the
            // seller's chat name from ChatUserCache, while onError just hides the progress dialog.
            ChatHelper.getInstance().chatUser(null, idleData.userId, object : TIMCallBack {
                override fun onError(code: Int, desc: String) {
                    dismissProgress()
                }

                override fun onSuccess() {
                    dismissProgress()
                    ChatActivity.navToChat(this@IdleOrderConfirmAct, ChatUserCache.getInstance().getUser(idleData.userId)!!.chatUserName, TIMConversationType.C2C)
                }
            })
        })
    }

    private fun refreshGoodsInfo() {
        // Expects the post to have at least one attachment, whose first entry supplies the
        // thumbnail.
        icon.setImageURI((idleData.attachments[0] as ForumAttachment).locationUrl)
        name.text = idleData.title
        price.text = MoneyTextUtil.getNoZeroMoneyText(idleData.price)
        reduce_price.text = MoneyTextUtil.getNoZeroMoneyText(idleData.originalPrice)
        // Assigning flags replaces the paint's existing flags, so anti-aliasing is set again
        // alongside the strike-through on the original price.
        reduce_price.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
    }

    private fun refreshMoney() {
        // The amount due is the item price itself, with nothing added.
        wait_pay.text = MoneyTextUtil.getNoZeroMoneyText(idleData.price)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.link_layout, R.id.null_linkman ->
                startActivityForResult(Intent(this, IdleExpressAddressAct::class.java).putExtra("address", linkInfo as Serializable), 1)
            R.id.commit_order ->
                submitOrder()
        }
    }

    private fun submitOrder() {
        when {
            // A missing linkman is the only condition that blocks submission; the user is alerted
            // and no request is sent.
            TextUtils.isEmpty(linkInfo.linkman) -> {
                AlertServer.show(R.string.remind_null_linkinfo)
                return
            }
        }

        showProgress(null)

        asyncHttp.addRequest(IdleGeneratorOrderRequest(
                idleData.goodsId,
                idleData.userId,
                idleData.price.toDouble(),
                idleData.price.toDouble(),
                ApplicationUtil.toJson(linkInfo),
                Response.Listener { result: IdleGeneratorOrderRequest.GeneratorOrderResult? ->
                    dismissProgress()
                    // Saving here means a later visit finds this address in AddressCache and skips
                    // the server lookup.
                    AddressCache.getInstance().saveIdleAddress(linkInfo)
                    // The new order id comes from result.data; the title and price are passed
                    // along for display on the payment screen.
                    startActivity(Intent(this, OnLinePayActivity::class.java)
                            .putExtra("foId", result!!.data)
                            .putExtra("orderType", OrderType.IDLE_ORDER)
                            .putExtra("goodsName", idleData.title)
                            .putExtra("totalPrice", idleData.price as Serializable))
                },
                object : CodeErrorListener(this) {
                    override fun onErrorResponse(error: VolleyError) {
                        super.onErrorResponse(error)
                        dismissProgress()
                    }
                }
        ))

    }

    //=====================地址部分=====================
    private fun checkAndRefreshAddress() {
        // Priority: a linkInfo with a linkman, then the cached idle address, then the server list.
        // For example, on first open with an empty cache, getValidAddress is called.
        if (!linkInfo.linkman.isNullOrEmpty()) {
            setAddressUI()
        } else {
            val validAddress = AddressCache.getInstance().idleAddress
            if (validAddress == null) {
                getValidAddress()
            } else {
                linkInfo = validAddress
                setAddressUI()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setAddressUI() {
        // Room text is appended directly after the address with no separator.
        linkman_text.text = StringUtil.getNotEmpty(linkInfo.address) + StringUtil.getNotEmpty(linkInfo.roomAddress)
        linkman_name.text = linkInfo.linkman + "    " + linkInfo.phone
        link_hint_lay.visibility = View.GONE
    }

    private fun getValidAddress() {
        asyncHttp.addRequest(GetAddressListRequest(Response.Listener { result: AddressListResult? ->
            refresh.isRefreshing = false
            // The response is assumed non-null; its communitys list is handed on for selection.
            getDefaultAddress(result!!.communitys)
        }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                refresh.isRefreshing = false
                // The prompt is shown only if no address was set in the meantime, such as one
                // chosen in the picker.
                if (linkInfo.isEmpty()) {
                    link_hint_text.text = "请填写收货地址~"
                    link_hint_lay.visibility = View.VISIBLE
                }
            }
        }))
    }

    /**
     * Picks the first permanent address, or the first entry if none is permanent. It then merges
     * roomAddress into address and clears it so setAddressUI does not append the room twice:
     * address "A" with room "101" becomes "A101" with a null room.
     */
    private fun getDefaultAddress(communities: List<Address>?) {
        if (communities.isNullOrEmpty()) {
            link_hint_text.text = "请填写收货地址~"
            link_hint_lay.visibility = View.VISIBLE
            return
        } else {
            for (i in communities.indices) {
                if (communities[i].isPermanent) {
                    linkInfo = communities[i]
                    linkInfo.address = linkInfo.address + StringUtil.getNotEmpty(linkInfo.roomAddress)
                    linkInfo.roomAddress = null
                    // Re-entering the check shows the chosen address when its linkman is set.
                    checkAndRefreshAddress()
                    return
                }
            }
            linkInfo = communities[0]
            linkInfo.address = linkInfo.address + StringUtil.getNotEmpty(linkInfo.roomAddress)
            linkInfo.roomAddress = null
            checkAndRefreshAddress()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode == Activity.RESULT_OK && requestCode == 1 -> {
                // Without a returned address the existing linkInfo stays, and the check below
                // simply redraws it.
                if (data?.getSerializableExtra("address") != null) {
                    linkInfo = data.getSerializableExtra("address") as Address
                }

                checkAndRefreshAddress()
            }
        }
    }

    /**
     * Delivered on the main thread; an event for position 4 closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeTabEvent(event: ChangeTabEvent) {
        when {
            event.position == 4 ->
                finish()
        }
    }

}
