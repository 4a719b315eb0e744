/*
 * Shows one service goods item passed in the intent, lets the user set a purchase count and opens
 * order confirmation. initAction draws the intent's goods, then requests details. The
 * StoreMerchant in the reply replaces both the merchant and the goods before the screen is
 * redrawn. onClick changes the count and redraws the cart control in parts, and an EventBus
 * subscription closes the screen on a tab change.
 */
package ehu.helpapp.main.server

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.volley.Response
import com.android.volley.VolleyError
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.main.cache.MerchantCache
import ehu.helpapp.main.cache.UserCache
import ehu.helpapp.main.entry.biz.ShopCartGoods
import ehu.helpapp.main.entry.biz.StoreMerchant
import ehu.helpapp.main.eventbus.ChangeTabEvent
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.shop.store.GetGoodsInfoRequest
import ehu.helpapp.main.request.shop.store.GetGoodsInfoResult
import ehu.helpapp.main.shop.store.merchant.SingleStoreAct
import ehu.helpapp.utils.MoneyTextUtil
import ehu.helpapp.utils.StringUtil
import ehu.helpapp.views.TribeAvatar

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.view.annotation.ContentView

@ContentView(R.layout.act_server_goods_details)
class ServerGoodsAct : BaseActivity(), View.OnClickListener {

    /**
     * 商品
     */
    private var serverGoods = ShopCartGoods()

    /**
     * 商户信息
     */
    private var storeMerchant = StoreMerchant()


    /**
     * The ShopCartGoods must come in the "goods" extra, or the cast fails. The count starts at 1,
     * so a purchase begins with one unit.
     */
    override fun initDelivery() {
        serverGoods = intent.getSerializableExtra("goods") as ShopCartGoods
        serverGoods.count = 1
    }

    override fun initView() {
        immersionBar.apply {
            transparentStatusBar()
            fitsSystemWindows(false)
            statusBarDarkFont(true, 0.2f)
            init()
        }


    }


    override fun initAction() {
        findViewById<ImageView>(R.id.add).setOnClickListener(this)
        findViewById<ImageView>(R.id.reduce).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.unusual_tag).setOnClickListener(this)
        findViewById<TextView>(R.id.chat).setOnClickListener(this)
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.back).setOnClickListener(this)

        // The intent's goods are drawn first so the screen is filled before the detail request
        // returns; the reply triggers a second redraw.
        refreshUI()
        requestGoodsInfo()
        registEvent()
    }


    private fun refreshUI() {
        refreshGoodsInfo()
        refreshCartCtrl()
    }

    /**
     * 刷新商品信息
     */
    private fun refreshGoodsInfo() {
        //显示异常提示
        findViewById<LinearLayout>(R.id.unusual_tag).visibility =
                if (storeMerchant.isEmptyContent) {
                     // While storeMerchant has empty content, the warning follows the cached
                     // default merchant's smiStatus. Once a non-empty reply arrives, it follows
                     // the reply's smiStatus.
                     if (MerchantCache.getInstance().defaultMerchant.smiStatus) View.VISIBLE else View.GONE
                } else {
                    if (storeMerchant.smiStatus) View.VISIBLE else View.GONE
                }

        findViewById<TribeAvatar>(R.id.icon).setInfoGoods(serverGoods)

        findViewById<TextView>(R.id.goods_name).text = StringUtil.getNotEmpty(serverGoods.sgiName)

        findViewById<TextView>(R.id.goods_info).text = StringUtil.getNotEmpty(serverGoods.smgDescribe)

        findViewById<TextView>(R.id.sale_number).text = serverGoods.smgSaleCount.toString()

    }

    /**
     * 刷新购物按钮
     */
    private fun refreshCartCtrl() {
        // When theSmgStatus is true, the count stepper is hidden and the purchase button shows
        // unselected. Otherwise the button is selected and hidden, and the stepper shows the
        // current count.
        if (serverGoods.theSmgStatus) {
            findViewById<LinearLayout>(R.id.number_lay).visibility = View.GONE
            findViewById<ImageView>(R.id.add_to_shopcart).setImageResource(R.drawable.details_button_purchase2)
            findViewById<ImageView>(R.id.add_to_shopcart).isSelected = false
        } else {
            findViewById<ImageView>(R.id.add_to_shopcart).isSelected = true
            findViewById<ImageView>(R.id.add_to_shopcart).visibility = View.GONE
            findViewById<LinearLayout>(R.id.number_lay).visibility = View.VISIBLE
            findViewById<TextView>(R.id.count).text = serverGoods.count.toString()
        }
        findViewById<TextView>(R.id.unit_price).text = MoneyTextUtil.getMoneyText(serverGoods.unitPrice, 16, 25)

    }


    /**
     * 请求商品详情
     */
    private fun requestGoodsInfo() {
        showProgress(null)
        // On success, data replaces the merchant and its first goods entry replaces the intent's
        // goods. With null data or an empty list, the intent's goods stay.
        asyncHttp.addRequest(GetGoodsInfoRequest(serverGoods, Response.Listener<GetGoodsInfoResult> {
            if (it.data != null) {
                storeMerchant = it.data!!
                if (!(storeMerchant.goodsInfoResponses.isNullOrEmpty())) {
                    serverGoods = storeMerchant.goodsInfoResponses!![0]
                    // The picture from sgiImg is copied to sgiIcon, and the count is reset to 1 as
                    // in initDelivery.
                    serverGoods.sgiIcon = serverGoods.sgiImg
                    serverGoods.count = 1
                }
            }
            // The screen is redrawn even when data is null, and then the progress shown at the
            // start is hidden.
            refreshUI()
            dismissProgress()

        }, object : CodeErrorListener(this@ServerGoodsAct) {
            override fun onErrorResponse(error: VolleyError) {
                // The base listener handles the error first. Here the progress is only dismissed,
                // and nothing is redrawn.
                super.onErrorResponse(error)
                dismissProgress()
            }
        }))
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> onBackPressed()
            2131232263 -> onBackPressed()
            R.id.reduce -> {
                // A count of 1 is the floor, so reduce does nothing there.
                if (serverGoods.count == 1) return
                serverGoods.reduceCount()
                // At a count of zero the whole cart control is redrawn; any other count only
                // updates the number.
                if (serverGoods.count == 0) refreshCartCtrl() else
                    findViewById<TextView>(R.id.count).text = serverGoods.count.toString()
            }

            R.id.add -> {
                // The number is rewritten only when addCount returns true.
                if (serverGoods.addCount())
                    findViewById<TextView>(R.id.count).text = serverGoods.count.toString()
            }
            R.id.add_to_shopcart -> {
                // The button is selected only in the stepper branch of refreshCartCtrl, so only
                // then does a click add a unit and redraw.
                if (v.isSelected) {
                    serverGoods.addCount()
                    refreshCartCtrl()
                }


            }
            R.id.confirm -> {
                // Confirmation needs a count that is not negative and a logged-in user. The
                // merchant, with its goods list, is passed as the "store" extra.
                if (serverGoods.count < 0) {
                    ToastUtils.showShortToast("未购买服务")
                } else if (!UserCache.checkIsLogin()) {
                    ToastUtils.showShortToast("请先登录")
                } else {
                    val intent = Intent(this, ServerOrderConfirmAct::class.java)
                    intent.putExtra("store", storeMerchant as Serializable)
                    startActivity(intent)
                }
            }
            R.id.chat -> {
                startActivity(Intent(this, SingleStoreAct::class.java))
            }
        }
    }

    /**
     * Runs on the main thread and closes this screen when the tab changes to position 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeTabEvent(event: ChangeTabEvent) {
        if (event.position == 4)
            finish()
    }

}
