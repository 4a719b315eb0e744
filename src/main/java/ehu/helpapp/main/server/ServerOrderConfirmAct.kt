/*
 * Shows a confirmation screen for a service order built from the StoreMerchant passed in the
 * intent. The user picks a contact address, a service day and time slot, and a remark, then the
 * order is submitted and online payment opens. initAction fills a RecyclerView whose header and
 * footer views hold the store, address, time and remark controls, and it computes the total once.
 * The address comes either from the address screen's result or, when none is set, from a network
 * lookup matched against the cached location. The picker writes firstSelect and secondSelect,
 * which submitOrder later turns into start and end timestamps.
 */
package ehu.helpapp.main.server

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.facebook.drawee.view.SimpleDraweeView
import com.sollefen.ehu.R

import ehu.helpapp.app.AlertServer
import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.cache.AddressCache
import ehu.helpapp.main.cache.MerchantCache
import ehu.helpapp.main.entry.biz.ShopCartGoods
import ehu.helpapp.main.entry.biz.StoreMerchant
import ehu.helpapp.main.entry.shop.OrderType
import ehu.helpapp.main.entry.user.Address
import ehu.helpapp.main.eventbus.ChangeTabEvent
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.ConfirmOrderResult
import ehu.helpapp.main.request.address.AddressListResult
import ehu.helpapp.main.request.address.GetUserAvailableAddressRequest
import ehu.helpapp.main.request.server.ServerOrderConfirmRequest
import ehu.helpapp.main.shop.AddRemarkActivity
import ehu.helpapp.main.shop.online.OnLinePayActivity
import ehu.helpapp.main.usercenter.home.MyAddressActivity
import ehu.helpapp.utils.MoneyTextUtil
import ehu.helpapp.utils.StringUtil
import ehu.helpapp.utils.TitleHolder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ServerOrderConfirmAct : BaseActivity(), View.OnClickListener {

    /**
     * Header and footer are inflated against the recycler as parent without attaching, so their
     * layout params apply; the adapter attaches them in initAction.
     */
    private val recyclerHeadView by lazy { layoutInflater.inflate(R.layout.item_server_order_confirm_head, findViewById(R.id.recycler), false) }
    private val recyclerBottomView by lazy { layoutInflater.inflate(R.layout.item_server_order_confirm_bottom, findViewById(R.id.recycler), false) }

    private val storeMerchant: StoreMerchant by lazy { intent.getSerializableExtra("store") as StoreMerchant }
    /**
     * One inner list of slot strings per day; serverDaysList is indexed in parallel, so one day
     * index picks both the label and its slot list.
     */
    private val serverTimesList: List<List<String>> by lazy { ServerTimeManager.serverTimeList(storeMerchant.storeShopHoursResponses) }
    private val serverDaysList: List<String> by lazy { ServerTimeManager.serverDays(serverTimesList.size > 1) }

    private var totalMoney: Double = 0.0

    /**
     * An empty Address means no contact has been chosen: submitOrder refuses to send, and onClick
     * passes uaid 0 to the address screen.
     */
    private var linkInfo: Address = Address()
    /**
     * Day index and slot index from the last picker confirmation. Both stay 0 until then, which is
     * why submitOrder checks the server_time text rather than these values.
     */
    private var firstSelect: Int = 0
    private var secondSelect: Int = 0

    private val adapter: ServerOrderGoodsAdapter = ServerOrderGoodsAdapter()
    var pickerServerTimeView: OptionsPickerView<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate so the views already exist when any base-class
        // setup runs.
        setContentView(R.layout.act_server_order_confirm)
        super.onCreate(savedInstanceState)
    }

    override fun initAction() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.server_order)
        immersionBar.statusBarColor(R.color.mcolor).init()

        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(findViewById(R.id.recycler))
        adapter.addHeaderView(recyclerHeadView)
        adapter.addFooterView(recyclerBottomView)
        adapter.setNewData(storeMerchant.goodsInfoResponses)

        refreshStoreInfo()
        checkAndRefreshAddress()

        recyclerHeadView.findViewById<TextView>(R.id.server_time).setOnClickListener(this)
        recyclerHeadView.findViewById<RelativeLayout>(R.id.link_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.null_linkman).setOnClickListener(this)
        recyclerBottomView.findViewById<TextView>(R.id.remark).setOnClickListener(this)
        findViewById<TextView>(R.id.commit_order).setOnClickListener(this)

        refreshMoney()
        registEvent()
    }

    /**
     * Adds each item's total onto totalMoney without resetting it, so it must run only once; a
     * second call would double the amount. It also stamps each item with the store's smiid.
     */
    private fun refreshMoney() {
        storeMerchant.goodsInfoResponses.forEach {
            it.firmTotalPrice
            it.smiid = storeMerchant.smiid
            totalMoney += it.getTotalPrice(true)
        }
        // Sets a floor of 0.1: for example, a cart totalling 0.0 is shown and submitted as 0.1.
        totalMoney = totalMoney.coerceAtLeast(0.1)
        findViewById<TextView>(R.id.wait_pay).text = MoneyTextUtil.getMoneyText(totalMoney, 14, 20)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Request code 1 is handled in onActivityResult, where it replaces linkInfo.
            R.id.null_linkman, R.id.link_layout -> startActivityForResult(Intent(this, MyAddressActivity::class.java).putExtra("smiid", MerchantCache.getInstance().defaultStoreId.toString())
                    .putExtra("uaid", if (linkInfo.isEmpty()) 0 else linkInfo.uaid), 1)

            R.id.server_time -> showTimePicker()
            // The current remark is passed in for editing, and the edited text comes back under
            // request code 10.
            R.id.remark -> startActivityForResult(Intent(this, AddRemarkActivity::class.java).putExtra("remark", recyclerBottomView.findViewById<TextView>(R.id.remark).text.toString()), 10)
            R.id.commit_order -> submitOrder()
        }
    }

    private fun submitOrder() {
        if (linkInfo.isEmpty()) {
            AlertServer.show(R.string.remind_null_linkinfo)
            return
        }
        if (recyclerHeadView.findViewById<TextView>(R.id.server_time).text.isEmpty()) {
            AlertServer.show(R.string.remind_null_server_time)
            return
        }
        showProgress(null)
        // The day label has '.' turned into '-' and is cut to its first 10 characters. Characters
        // 0-4 of the slot string give the start time and characters 6-10 give the end time. For
        // example, slot "09:00-10:00" yields "09:00:00" and "10:00:00" on that day.
        val starTime = serverDaysList[firstSelect].replace('.', '-').substring(0, 10) + " " + serverTimesList[firstSelect][secondSelect].substring(0, 5) + ":00"
        val endTime = serverDaysList[firstSelect].replace('.', '-').substring(0, 10) + " " + serverTimesList[firstSelect][secondSelect].substring(6, 11) + ":00"
        storeMerchant.setAppointmentTimeStart(starTime)
        storeMerchant.setAppointmentTimeEnd(endTime)
        storeMerchant.setSgoRemark(recyclerBottomView.findViewById<TextView>(R.id.remark).text.toString())
        // The appointment times and remark are written into storeMerchant before it is sent
        // together with the total and the address.
        asyncHttp.addRequest(ServerOrderConfirmRequest(ServerOrderConfirmRequest.ServerOrderConfirmData(totalMoney, linkInfo, storeMerchant),
                Response.Listener<ConfirmOrderResult> {
                    // On success, payment opens with the order id from the result data, and this
                    // screen stays open. The progress dialog is dismissed in both the success and
                    // error paths.
                    startActivity(Intent(this, OnLinePayActivity::class.java).putExtra("totalPrice", totalMoney)
                            .putExtra("foId", it.data)
                            .putExtra("orderType", OrderType.SERVER_ORDER)
                            .putExtra("smiid", storeMerchant.smiid)
                            .putExtra("goods", storeMerchant.goodsInfoResponses as ArrayList<ShopCartGoods>))
                    dismissProgress()
                },
                object : CodeErrorListener(this) {
                    override fun onErrorResponse(error: VolleyError) {
                        super.onErrorResponse(error)
                        dismissProgress()
                    }
                }))
    }

    /**
     * A non-empty address is drawn and the hint is hidden. An empty address triggers a lookup. On
     * a match, the lookup calls back here with linkInfo set, so the second pass takes the first
     * branch and does not loop.
     */
    private fun checkAndRefreshAddress() {
        if (!linkInfo.isEmpty()) {
            recyclerHeadView.findViewById<TextView>(R.id.linkman_text).text = linkInfo.cellName + StringUtil.getNotEmpty(linkInfo.roomAddress)
            recyclerHeadView.findViewById<TextView>(R.id.linkman_name).text = linkInfo.linkman + "    " + linkInfo.phone.toString()
            findViewById<FrameLayout>(R.id.link_hint_lay).visibility = View.GONE
        } else getValidAddress()
    }

    private fun getValidAddress() {
        showProgress(null)
        asyncHttp.addRequest(GetUserAvailableAddressRequest(storeMerchant.smiid.toString(), "",
                Response.Listener<AddressListResult> {
                    // A null list becomes an empty one, so getDefaultAddress shows the "add an
                    // address" hint instead of failing.
                    if (it.communitys == null) it.communitys = arrayListOf()
                    getDefaultAddress(it.communitys)
                    dismissProgress()
                },
                object : CodeErrorListener(this) {
                    override fun onErrorResponse(error: VolleyError) {
                        super.onErrorResponse(error)
                        // The hint is shown only if no address was picked while the request was
                        // running.
                        if (linkInfo.isEmpty()) {
                            findViewById<TextView>(R.id.link_hint_text).text = "请填写地址，告诉商家送到哪~"
                            findViewById<FrameLayout>(R.id.link_hint_lay).visibility = View.VISIBLE
                        }
                        dismissProgress()
                    }
                }))
    }

    private fun getDefaultAddress(communities: List<Address>) {
        if (communities.isEmpty()) {
            findViewById<TextView>(R.id.link_hint_text).text = "请填写地址，告诉商家送到哪~"
            findViewById<FrameLayout>(R.id.link_hint_lay).visibility = View.VISIBLE
        } else {
            // Picks the first address whose ciid equals the cached location's ciid. Because
            // forEach is inline, the return exits getDefaultAddress itself and skips the no-match
            // hint below.
            communities.forEach {
                if (it.ciid == AddressCache.getInstance().entry.ciid) {
                    linkInfo = it
                    checkAndRefreshAddress()
                    return
                }
            }
            findViewById<TextView>(R.id.link_hint_text).text = "您的地址中没有符合当前定位，请选择商家服务的其它地址~"
            findViewById<FrameLayout>(R.id.link_hint_lay).visibility = View.VISIBLE
        }
    }

    private fun showTimePicker() {
        // The picker is built on first use and then reused; later opens restore the last confirmed
        // positions.
        if (pickerServerTimeView == null) {
            pickerServerTimeView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, _, _ ->
                firstSelect = options1
                secondSelect = options2
                recyclerHeadView.findViewById<TextView>(R.id.server_time).text = serverDaysList[options1] + "\n" + serverTimesList[options1][options2]
            }).setLayoutRes(R.layout.picker_server_time, CustomListener {
                it.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { pickerServerTimeView?.dismiss() }
                it.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                    // returnData hands the current wheel positions to the select listener above,
                    // which stores the indices and fills the server_time text.
                    pickerServerTimeView?.dismiss(); pickerServerTimeView?.returnData()
                }
            })
                    .setOutSideCancelable(false)
                    .build()
            // The second wheel depends on the first: day i shows the slots in serverTimesList[i].
            pickerServerTimeView?.setPicker(serverDaysList, serverTimesList)
        } else pickerServerTimeView?.setSelectOptions(firstSelect, secondSelect)
        pickerServerTimeView?.show()
    }

    private fun refreshStoreInfo() {
        // The header shows the cached default merchant, not the storeMerchant from the intent.
        val merchant = MerchantCache.getInstance().defaultMerchant
        recyclerHeadView.findViewById<SimpleDraweeView>(R.id.store_icon).setImageURI(merchant.smiAvatar)
        recyclerHeadView.findViewById<TextView>(R.id.store_name).text = merchant.smiName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK) {
            (data?.getSerializableExtra("address") as Address?)?.let { linkInfo = it }
            checkAndRefreshAddress()
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            recyclerBottomView.findViewById<TextView>(R.id.remark).text = data?.getStringExtra("remark")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeTabEvent(event: ChangeTabEvent) {
        // Closes this screen when a ChangeTabEvent with position 4 arrives. It is delivered on the
        // main thread once registEvent has registered this activity.
        if (event.position == 4) finish()
    }
}
