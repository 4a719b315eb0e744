/*
 * Shows one goods item's detail page and lets the user change how many of it sit in the shopping
 * cart. initDelivery turns the intent's "goods" or "store" extras into shopCartGoods and
 * storeMerchant. initAction then wires the clicks, paints the page from that local copy and asks
 * the server for fresh data, whose result replaces both fields and repaints. Cart counts live in
 * the shared ShopCartCache singleton, and this activity subscribes to its event bus so cart, tab
 * and default-store events can refresh or close the page. It must unregister from that bus in
 * onDestroy and before re-initialising in onNewIntent.
 */
package ehu.helpapp.main.shop.store

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.android.volley.Response
import com.android.volley.VolleyError
import com.facebook.drawee.view.SimpleDraweeView
import com.github.carecluse.superutil.ToastUtils
import com.sollefen.ehu.R
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.app.BaseApplication
import ehu.helpapp.main.cache.MerchantCache
import ehu.helpapp.main.cache.ShopCartCache
import ehu.helpapp.main.entry.biz.MerchantGoods
import ehu.helpapp.main.entry.biz.ShopCartGoods
import ehu.helpapp.main.entry.biz.StoreMerchant
import ehu.helpapp.main.eventbus.ChangeTabEvent
import ehu.helpapp.main.eventbus.ComeActivityEvent
import ehu.helpapp.main.eventbus.DefaultStoreChange
import ehu.helpapp.main.eventbus.ShopCartUpDate
import ehu.helpapp.main.forum.ShareModel
import ehu.helpapp.main.request.CodeErrorListener
import ehu.helpapp.main.request.shop.store.GetGoodsInfoRequest
import ehu.helpapp.main.request.shop.store.GetGoodsInfoResult
import ehu.helpapp.main.shop.shopcart.ShopCartAct
import ehu.helpapp.main.shop.shopcart.ShopCartContent
import ehu.helpapp.main.shop.shopcart.ShopCartHolder
import ehu.helpapp.main.shop.store.merchant.SingleStoreAct
import ehu.helpapp.main.shop.storeadapter.AdapterDataSet
import ehu.helpapp.utils.MoneyTextUtil
import ehu.helpapp.utils.ScreenUtils
import ehu.helpapp.utils.StringUtil
import ehu.helpapp.utils.ViewsUtils
import ehu.helpapp.views.CarouselListView
import ehu.helpapp.views.NumTextView
import ehu.helpapp.views.TribeAvatar
import ehu.helpapp.views.carouse.CarouseDataUtil
import ehu.helpapp.views.carouse.CarouseListAdapter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.view.annotation.ContentView

/**
 * The layout is bound through the ContentView annotation, not by a setContentView call in this
 * class.
 */
@ContentView(R.layout.activity_goods_details)
class GoodsInfoActivity : BaseActivity(), ShopCartContent, View.OnClickListener {

    /**
     * Null until initDelivery resolves it, and replaced by the server's store object in
     * requestGoodsInfo.
     */
    private var storeMerchant: StoreMerchant? = null

    private val dataSet: AdapterDataSet by lazy {
        AdapterDataSet(this, LayoutInflater.from(this))
    }

    private val carouseAdapter: CarouseListAdapter by lazy {
        CarouseListAdapter(this)
    }

    /**
     * Lazy, so storeMerchant is captured on first access only; later store changes reach the
     * holder through setShopCartCache.
     */
    private val shopCartHolder: ShopCartHolder by lazy {
        ShopCartHolder(this, shopCartCache, storeMerchant)
    }

    /**
     * A var because requestGoodsInfo fetches the singleton again before resyncing the cart.
     */
    private var shopCartCache: ShopCartCache = ShopCartCache.getInstance()

    /**
     * The item being shown. initDelivery, the server response and syncGoodsInfo in refreshCartCtrl
     * each replace it, so code must read it afresh rather than keep a reference.
     */
    var shopCartGoods: ShopCartGoods = ShopCartGoods()

    private val shareModel: ShareModel by lazy {
        ShareModel(object : UMShareListener {
            override fun onResult(media: SHARE_MEDIA) {
            }

            override fun onCancel(media: SHARE_MEDIA) {
            }

            override fun onError(media: SHARE_MEDIA, throwable: Throwable) {
            }

            override fun onStart(media: SHARE_MEDIA) {
            }

        }, this, object : ShareModel.ShareSponsor {
            // Called when sharing, so title, image and price come from the current shopCartGoods,
            // including any server update.
            override fun shareData(): ShareModel.ShareData {
                val shareData = ShareModel.ShareData()
                shareData.url = "https://www.baidu.com"
                shareData.imgUrl = shopCartGoods.sgiImg
                shareData.title = "【青禾超市】" + shopCartGoods.sgiName
                shareData.description = "限量抢购，仅售${MoneyTextUtil.getNoZeroText(shopCartGoods.unitPrice)}元\n我在【青禾超市】发现一个不错的商品，快点击查看吧！"
                return shareData
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The holder and this subscriber are released before initAction runs again for the new
        // intent, then rebound to the store resolved from that intent.
        shopCartHolder.unRegister()
        // Unregistering first matters because initAction registers again, and greenrobot EventBus
        // rejects registering the same subscriber twice.
        ShopCartCache.getEventBus().unregister(this)
        initDelivery(intent)
        initAction()
        shopCartHolder.setShopCartCache(shopCartCache, storeMerchant)
    }

    /**
     * Tests ShopCartGoods before MerchantGoods. refreshCountAbout accepts shopCartGoods as a
     * MerchantGoods, so a ShopCartGoods would also match the later branch if the order were
     * swapped.
     */
    override fun initDelivery(intent: Intent) {
        val goods = intent.getSerializableExtra("goods")
        if (goods is ShopCartGoods) {
            shopCartGoods = goods
            // Example: smiid 0 takes the else branch, which gives the goods the default store's id
            // and the default merchant.
            if (shopCartGoods.smiid != 0 && shopCartGoods.smiid != MerchantCache.getInstance().defaultStoreId) {
                storeMerchant = MerchantCache.getInstance().getStore(goods.smiid)
            } else {
                storeMerchant = MerchantCache.getInstance().defaultMerchant
                shopCartGoods.smiid = MerchantCache.getInstance().defaultStoreId
            }
        } else if (goods == null) {
            // With no goods extra, a "store" extra is required and the cast throws if it is
            // absent. If the store has no goods, shopCartGoods keeps its previous value.
            storeMerchant = intent.getSerializableExtra("store") as StoreMerchant
            if (storeMerchant?.goodsInfoResponses != null && !storeMerchant!!.goodsInfoResponses.isEmpty()) {
                shopCartGoods = (storeMerchant!!.goodsInfoResponses[0] as ShopCartGoods).buildBy(storeMerchant)
            }
        } else if (goods is MerchantGoods) {
            storeMerchant = intent.getSerializableExtra("store") as StoreMerchant
            shopCartGoods = goods.buildBy(storeMerchant)
        }
    }

    /**
     * Makes the status bar transparent with dark icons over the page content.
     */
    override fun initView() {
        immersionBar.transparentStatusBar()
                .statusBarDarkFont(true, 0.2f).init()
    }

    /**
     * The page is painted from the intent data first, so it shows at once, then the request
     * refreshes it. Bus registration follows so later events find a bound page.
     */
    override fun initAction() {
        setClick()
        refreshUI()
        requestGoodsInfo()
        ShopCartCache.getEventBus().register(this)
        registEvent()
    }

    private fun setClick() {
        findViewById<ImageView>(R.id.add_to_shopcart).setOnClickListener(this)
        findViewById<ImageView>(R.id.add).setOnClickListener(this)
        findViewById<ImageView>(R.id.reduce).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.storeItemLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.unusual_tag).setOnClickListener(this)
        findViewById<ImageView>(R.id.chat).setOnClickListener(this)
        findViewById<ImageView>(R.id.shop_cart_icon).setOnClickListener(this)
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<ImageView>(R.id.share).setOnClickListener(this)
    }

    /**
     * A missing or empty store leaves the store header untouched.
     */
    private fun refreshStoreInfo() {
        if (storeMerchant != null && !storeMerchant!!.isEmptyContent) {
            findViewById<TextView>(R.id.store_name).text = StringUtil.getNotEmpty(storeMerchant?.smiName)
            findViewById<SimpleDraweeView>(R.id.img_store).setImageURI(storeMerchant?.smiAvatar)
            findViewById<RatingBar>(R.id.evaluate_count).rating = storeMerchant!!.storeScore
        }
    }

    private fun refreshGoodsInfo() {
        // An empty name means no goods were resolved, so the whole goods section keeps its layout
        // defaults.
        if (TextUtils.isEmpty(shopCartGoods.sgiName)) {
            return
        }
        findViewById<TribeAvatar>(R.id.icon).setInfoGoods(shopCartGoods)
        // The closed-store tag shows whenever isStoreOpen is false, and tapping it goes back (see
        // onClick).
        findViewById<LinearLayout>(R.id.unusual_tag).visibility = if (isStoreOpen(shopCartGoods.smiid)) View.GONE else View.VISIBLE
        val tagRes = shopCartGoods.priceTagResources(1, 2)
        // A zero resource from priceTagResources means this goods type has no price tag.
        if (tagRes != 0) {
            findViewById<TextView>(R.id.tag).setBackgroundResource(tagRes)
            findViewById<TextView>(R.id.tag).visibility = View.VISIBLE
            if (shopCartGoods.type == 2) {
                // Discount label is specials divided by price times ten, e.g. 6.0 / 10.0 * 10 = 6,
                // printed without trailing zeros before the suffix.
                findViewById<TextView>(R.id.tag).text = "${MoneyTextUtil.getNoZeroText(shopCartGoods.smgSpecials / shopCartGoods.smgPrice * 10)}折"
            }
        } else {
            findViewById<TextView>(R.id.tag).visibility = View.GONE
        }
        findViewById<TextView>(R.id.goods_name).text = StringUtil.getNotEmpty(shopCartGoods.sgiName)
        findViewById<TextView>(R.id.goods_info).text = StringUtil.getNotEmpty(shopCartGoods.smgDescribe)
        findViewById<RatingBar>(R.id.goods_evaluate_count).rating = shopCartGoods.goodsScore
        refreshMayBeText()
        findViewById<TextView>(R.id.sale_number).text = shopCartGoods.smgSaleCount.toString()
        refreshCartCtrl()
        // Types 4 and 8 list their activity details. The adapter is created once and reused on
        // later refreshes.
        if (shopCartGoods.type == 4 || shopCartGoods.type == 8) {
            val adapter: GoodsInfoTipAdapter = if (findViewById<ListView>(R.id.activity_details).adapter == null) {
                GoodsInfoTipAdapter(this).apply {
                    findViewById<ListView>(R.id.activity_details).adapter = this
                }
            } else {
                (findViewById<ListView>(R.id.activity_details).adapter as GoodsInfoTipAdapter)
            }
            adapter.setDatas(shopCartGoods, shopCartGoods)
            // With no rows the package layout's visibility is left as it was.
            if (adapter.count != 0) {
                findViewById<RelativeLayout>(R.id.package_buy_layout).visibility = View.VISIBLE
                // The list is given a fixed height for all its rows, measured against the screen
                // width less 55dp.
                ViewsUtils.setListViewHeightBasedOnChildren(findViewById<ListView>(R.id.activity_details), ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(55), null)
            }
        } else {
            findViewById<RelativeLayout>(R.id.package_buy_layout).visibility = View.GONE
        }
        findViewById<ListView>(R.id.act_pics).visibility = View.GONE
    }

    private fun refreshMayBeText() {
        // Style is reset first because type 7 switches to a green text and background, which would
        // otherwise persist when the same view shows another type.
        findViewById<TextView>(R.id.max_by).setBackgroundResource(R.drawable.sdfrac_lightyellow_3dp)
        findViewById<TextView>(R.id.max_by).setTextColor(ContextCompat.getColor(this, R.color.money_red))
        if (shopCartGoods.isFavorableGoods) {
            findViewById<TextView>(R.id.max_by).visibility = View.VISIBLE
            if (shopCartGoods.type == 3) {
                findViewById<TextView>(R.id.max_by).text = "第二件半价"
            } else if (shopCartGoods.type == 4) {
                findViewById<TextView>(R.id.max_by).text = AdapterDataSet.getBuyActHint(shopCartGoods)
            } else if (shopCartGoods.type == 7) {
                findViewById<TextView>(R.id.max_by).text = "第" + MoneyTextUtil.getNoZeroText(shopCartGoods.quantity.toDouble()) + "件" + MoneyTextUtil.getNoZeroText(shopCartGoods.discount) + "折"
                findViewById<TextView>(R.id.max_by).setTextColor(ContextCompat.getColor(this, R.color.c_3c9))
                findViewById<TextView>(R.id.max_by).setBackgroundResource(R.drawable.sdfrac_c_3c9)
            } else if (shopCartGoods.type == 8) {
                findViewById<TextView>(R.id.max_by).visibility = View.GONE
            } else if (shopCartGoods.isUnlimitedCount) {
                findViewById<TextView>(R.id.max_by).text = "不限购买数量"
            } else {
                // Non-asserted, so a limited-count favorable item with no defaultRestrictCount
                // throws here.
                findViewById<TextView>(R.id.max_by).text = "每日限" + MoneyTextUtil.getNoZeroText(shopCartGoods.defaultRestrictCount!!).toString() + "份"
            }
        } else {
            findViewById<TextView>(R.id.max_by).visibility = View.GONE
        }
    }

    private fun refreshUI() {
        findViewById<NumTextView>(R.id.number).text = shopCartCache.totalCount.toString()
        refreshGoodsInfo()
        refreshStoreInfo()
    }

    /**
     * smiStatus true means closed, so each path returns its negation. When the default merchant is
     * closed, every id is reported closed, whichever store it names.
     */
    private fun isStoreOpen(id: Int): Boolean {
        val defaultMerchant = MerchantCache.getInstance().defaultMerchant
        if (defaultMerchant.smiStatus || defaultMerchant.smiid == id) {
            return !defaultMerchant.smiStatus
        } else {
            // look the goods' own store up among the cached stores
            MerchantCache.getInstance().list.forEach {
                if (it.smiid == id) {
                    return !it.smiStatus
                }
            }
            // A store id missing from the cache counts as closed, so the closed tag shows.
            return false
        }
    }

    /**
     * Types 2 and 8 show smgPrice as the big price, and all other types show unitPrice.
     */
    private fun refreshCountAbout(goods: MerchantGoods) {
        if (goods.type == 2 || goods.type == 8) {
            findViewById<TextView>(R.id.unit_price).text = MoneyTextUtil.getMoneyText(goods.smgPrice, 16, 25)
        } else {
            findViewById<TextView>(R.id.unit_price).text = MoneyTextUtil.getMoneyText(goods.unitPrice, 16, 25)
        }
        // The struck-through original price appears only for favorable goods whose activity allows
        // it.
        findViewById<TextView>(R.id.old_price).visibility = if (shopCartGoods.isFavorableGoods && shopCartGoods.actGoods.showOriginalPrice(false)) View.VISIBLE else View.GONE
        MoneyTextUtil.setText(shopCartGoods.smgPrice, findViewById<TextView>(R.id.old_price))
        // original price is shown struck through
        findViewById<TextView>(R.id.old_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Type 4 and type 8 redraw the tag group with their own hint text, and other types keep
        // what refreshGoodsInfo set.
        if (goods.type == 4) {
            dataSet.refreshBuyActLayout(findViewById<FrameLayout>(R.id.tag_group), findViewById<TextView>(R.id.tag), shopCartGoods, AdapterDataSet.getBuyActHint(goods), 2)
        } else if (goods.type == 8) {
            dataSet.refreshFullCutLayout(findViewById<FrameLayout>(R.id.tag_group), findViewById<TextView>(R.id.tag), shopCartGoods, AdapterDataSet.getFullCutActHint(goods), 2)
        }
        // Keeps the cart badge in step with each count change.
        findViewById<NumTextView>(R.id.number).text = shopCartCache.totalCount.toString()
    }

    private fun setCarouseListData() {
        // The adapter is attached once, and later calls only swap its data.
        if (findViewById<CarouselListView>(R.id.carousel_list).adapter == null) {
            findViewById<CarouselListView>(R.id.carousel_list).adapter = carouseAdapter
        }
        // Needs a non-null storeMerchant. The list holds the store activities plus one notice
        // entry appended after them.
        val list = CarouseDataUtil.getCarouseData(storeMerchant!!.storeActList, 1)
        list.add(CarouseDataUtil.getNoticeData(storeMerchant!!.smiNotice, 1))
        carouseAdapter.setDatas(list)
        if (list.isEmpty()) {
            findViewById<CarouselListView>(R.id.carousel_list).visibility = View.GONE
        } else {
            findViewById<CarouselListView>(R.id.carousel_list).visibility = View.VISIBLE
            findViewById<CarouselListView>(R.id.carousel_list).start()
        }
    }

    private fun shareGoods() {
        shareModel.show(findViewById(R.id.parent_view))
    }

    /**
     * theSmgStatus true marks the goods unavailable. The purchase button is then shown unselected,
     * and the add_to_shopcart click ignores it.
     */
    private fun refreshCartCtrl() {
        if (shopCartGoods.theSmgStatus) {
            findViewById<LinearLayout>(R.id.number_lay).visibility = View.GONE
            findViewById<ImageView>(R.id.add_to_shopcart).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.add_to_shopcart).setImageResource(R.drawable.details_button_purchase2)
            findViewById<ImageView>(R.id.add_to_shopcart).isSelected = false
            findViewById<TextView>(R.id.stock).setText(R.string.lack)
        } else {
            // Stock below 0.0001 counts as none, which absorbs floating-point leftovers such as
            // 0.00001.
            findViewById<TextView>(R.id.stock).text = if (shopCartGoods.inventory < 0.0001) {
                resources.getString(R.string.lack)
            } else {
                MoneyTextUtil.getNoZeroText(shopCartGoods.inventory)
            }
            // Replaced with the cart's record of this goods, so count reflects what the cart
            // already holds.
            shopCartGoods = shopCartCache.syncGoodsInfo(shopCartGoods)
            findViewById<ImageView>(R.id.add_to_shopcart).isSelected = true
            // Zero in the cart shows the purchase button, and any other count shows the +/-
            // stepper with the number.
            if (shopCartGoods.count == 0) {
                findViewById<LinearLayout>(R.id.number_lay).visibility = View.GONE
                findViewById<ImageView>(R.id.add_to_shopcart).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.add_to_shopcart).setImageResource(R.drawable.details_button_purchase)
                findViewById<ImageView>(R.id.add_to_shopcart).isSelected = true
            } else {
                findViewById<ImageView>(R.id.add_to_shopcart).visibility = View.GONE
                findViewById<LinearLayout>(R.id.number_lay).visibility = View.VISIBLE
                findViewById<TextView>(R.id.count).text = shopCartGoods.count.toString()
            }
        }
        refreshCountAbout(shopCartGoods)
    }

    /**
     * Without a goods name there is nothing to request, so no progress dialog is shown.
     */
    private fun requestGoodsInfo() {
        if (TextUtils.isEmpty(shopCartGoods.sgiName)) {
            return
        }
        showProgress(null)
        asyncHttp.addRequest(GetGoodsInfoRequest(shopCartGoods, Response.Listener<GetGoodsInfoResult> { result ->
            if (result.data != null) {
                storeMerchant = result.data
                // The cached default merchant receives the fresh delivery distance when the
                // response is for the default store.
                if (storeMerchant!!.smiid == MerchantCache.getInstance().defaultStoreId) {
                    MerchantCache.getInstance().defaultMerchant.maxSmiDistribution = storeMerchant!!.maxSmiDistribution
                }
                // A missing or empty goods list means the item is sold out. The toast shows and
                // the page closes without repainting.
                if (storeMerchant?.goodsInfoResponses == null) {
                    ToastUtils.showShortToast("该商品已售完")
                    dismissProgress()
                    finish()
                    return@Listener
                }
                if (storeMerchant?.goodsInfoResponses!!.isEmpty()) {
                    ToastUtils.showShortToast("该商品已售完")
                    dismissProgress()
                    finish()
                    return@Listener
                }
                // The first returned entry becomes the shown goods, and its image is copied into
                // sgiIcon.
                shopCartGoods = (storeMerchant?.goodsInfoResponses?.get(0) as ShopCartGoods).buildBy(storeMerchant)
                shopCartGoods.sgiIcon = shopCartGoods.sgiImg
                // The cart is resynced to the fresh goods and the holder rebound to the fresh
                // store, so later add and reduce calls act on current data.
                shopCartCache = ShopCartCache.getInstance()
                shopCartCache.syncToCartGoods(shopCartGoods)
                shopCartHolder.setShopCartCache(shopCartCache, storeMerchant)
            }
            // Also runs when data is null, repainting with the values already held.
            refreshUI()
            dismissProgress()
        }, object : CodeErrorListener(this) {
            override fun onErrorResponse(error: VolleyError) {
                super.onErrorResponse(error)
                dismissProgress()
            }
        }))
    }

    /**
     * requestGoods true reloads everything from the server, and otherwise only the cart controls
     * and prices are redrawn from the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshGoods(event: ShopCartUpDate) {
        if (event.requestGoods) {
            requestGoodsInfo()
        } else {
            refreshCartCtrl()
        }
    }

    /**
     * Positions 1, 3 and 4 close this page, and other positions leave it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onComeToCart(event: ChangeTabEvent) {
        if (event.position == 3) {
            finish()
        }
        if (event.position == 1) {
            finish()
        }
        if (event.position == 4) {
            finish()
        }
    }

    /**
     * Closes the page when the default store is now a different store from the one shown. With no
     * store loaded the page stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshStore(event: DefaultStoreChange) {
        if (storeMerchant != null) {
            val defaultStoreId = MerchantCache.getInstance().defaultStoreId
            if (storeMerchant == null || defaultStoreId != storeMerchant!!.smiid) {
                finish()
            }
        }
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Unchecked cast: the caller's expected type must match the view's real class or a
     * ClassCastException follows at the use site.
     */
    override fun <T : View> findView(id: Int): T {
        return findViewById<View>(id) as T
    }

    /**
     * Cart counts may have changed on other screens, so the controls are redrawn on each return.
     */
    override fun onResume() {
        super.onResume()
        refreshCartCtrl()
    }

    /**
     * Redraws the controls after the cart popup closes, since items may have been changed there.
     */
    override fun onShopCartDismiss() {
        refreshCartCtrl()
    }

    override fun requestStart() {
        showProgress(null)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        MobclickAgent.onEvent(this, "home_act_more")
    }

    override fun onDestroy() {
        // Mirrors onNewIntent's release, and also releases the share API before the activity is
        // torn down.
        shopCartHolder.unRegister()
        ShopCartCache.getEventBus().unregister(this)
        UMShareAPI.get(this).release()
        super.onDestroy()
    }

    override fun requestOver() {
        dismissProgress()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.add -> {
                // add returns false when nothing was added, and then no event or animation fires.
                // The count shown is read back from shopCartGoods after the call.
                if (shopCartCache.add(shopCartGoods)) {
                    val params = hashMapOf<String, String>()
                    params["act_type"] = shopCartGoods.type.toString()
                    params["goods_id"] = shopCartGoods.sgiid.toString()
                    MobclickAgent.onEvent(this, "goods_detail_buy", params)
                    findViewById<TextView>(R.id.count).text = shopCartGoods.count.toString()
                    shopCartHolder.bindBezierAnimation(findViewById<TribeAvatar>(R.id.icon))
                    refreshCountAbout(shopCartGoods)
                }
            }
            R.id.reduce -> {
                // When the count reaches zero, refreshCartCtrl swaps the stepper back to the
                // purchase button.
                shopCartCache.deleteCount(shopCartGoods)
                if (shopCartGoods.count == 0) {
                    refreshCartCtrl()
                } else {
                    findViewById<TextView>(R.id.count).text = shopCartGoods.count.toString()
                    refreshCountAbout(shopCartGoods)
                }
            }
            R.id.add_to_shopcart -> {
                // isSelected is the gate set by refreshCartCtrl, so unavailable goods cannot be
                // added from this button.
                if (v.isSelected && shopCartCache.add(shopCartGoods)) {
                    refreshCartCtrl()
                    shopCartHolder.bindBezierAnimation(findViewById<TribeAvatar>(R.id.icon))
                }
            }
            R.id.back -> {
                onBackPressed()
            }
            R.id.share -> {
                shareGoods()
            }
            R.id.storeItemLayout -> {
                var intent = Intent(this, SingleStoreAct::class.java)
                intent.putExtra("store", storeMerchant)
                startActivity(intent)
            }
            R.id.shop_cart_icon -> {
                // Posts a tab change with position 3 and ShopCartAct as the target screen, through
                // the application's bus.
                BaseApplication.getDefault().post(ChangeTabEvent(3, ComeActivityEvent(ShopCartAct::class.java)))
            }
            // The closed-store tag acts as a back button.
            R.id.unusual_tag -> {
                onBackPressed()
            }
        }
    }

}
