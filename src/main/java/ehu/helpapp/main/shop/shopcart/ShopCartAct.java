/*
 * Shows the shopping cart: it reads the cart from ShopCartCache, groups it by store into a flat
 * list of title, goods and subtotal rows for ShopCartApt, and recomputes delivery fee,
 * start-delivery threshold and totals into the header, footer and bottom bar. refreshByCartData
 * rebuilds the rows and calls resetDistribution. onShopCartRefresh then updates the confirm button
 * text and the price layout, but only while the activity is resumed, as tracked by the onResume
 * flag. Subscribed EventBus events trigger these refreshes. A swipe past a set width followed by a
 * confirm dialog deletes goods. The confirm button, when selected, sends a settle request and then
 * opens order confirmation or resyncs the cart after a goods error.
 */
package ehu.helpapp.main.shop.shopcart;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ActShopCartBinding;
import com.sollefen.ehu.databinding.ItemShopcartBottomBinding;
import com.sollefen.ehu.databinding.ItemShopcartHeadBinding;
import com.umeng.analytics.MobclickAgent;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.AlertServer;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.SimpleTitleWebActivity;
import ehu.helpapp.main.cache.ChatUserCache;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreCartGoodsData;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.shop.CartListMultiple;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.eventbus.DefaultStoreChange;
import ehu.helpapp.main.eventbus.FirstOrderEvent;
import ehu.helpapp.main.eventbus.OnTabChangeEvent;
import ehu.helpapp.main.eventbus.ShopCartRefreshing;
import ehu.helpapp.main.eventbus.ShopCartUpDate;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.ResultCodeConstants;
import ehu.helpapp.main.request.shop.ToSettleAccountsRequest;
import ehu.helpapp.main.request.shop.ToSettleAccountsResult;
import ehu.helpapp.main.shop.confirmorder.OrderConfirmActivity2;
import ehu.helpapp.main.usercenter.LoginActivity;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

/**
 * 描述:	购物车页面
 */

@ContentView(R.layout.act_shop_cart)
public class ShopCartAct extends BaseActivity {

    //  配送费
    private double distribution;
    // 实际配送费
    private double realDistribution;
    // 起送费
    private double startSendPrice;
    // 商家满免配送费金额
    private double fullFreeDistribution;
    // 是否可进行商家账单计算
    private boolean isFavorableOrder = false;
    // 最小付款金额
    private double minOrderPay = 0.1;
    // 具体商品活动优惠金额
    private double discountSpecialMoney;
    // 商品折扣金额
    private double countDiscountMoney;
    // 满件优惠金额
    private double countReduceMoney;

    /**
     * Root layout binding. initView and initAction dereference it, so init assigns it before
     * super.init().
     */
    ActShopCartBinding binding;
    /**
     * Header and footer bindings are inflated in initView and attached to the adapter in
     * initAction. The header shows shop name, icon, total and start-send text; the footer shows
     * the minimum-order or free-delivery hint.
     */
    ItemShopcartHeadBinding headBinding;
    ItemShopcartBottomBinding bottomBinding;

    /**
     * Merchant whose send-up threshold and status drive the confirm text and footer hint. It
     * starts as the default merchant and refreshByCartData replaces it with the first grouped
     * store's merchant.
     */
    private StoreMerchant storeMerchant;
    /**
     * Per-store groups taken from the cache by refreshByCartData. getConfirmText and
     * setSendPriceBottom branch on its size.
     */
    ArrayList<StoreCartGoodsData> cartGoodsData;
    /**
     * First store group, or null when the cart is empty. With null, refreshPriceLay hides the old
     * price and refreshDistributionPriceAbout skips its fee adjustment.
     */
    private StoreCartGoodsData storeCartData;

    private LayoutInflater inflate;

    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private ItemTouchHelper mItemTouchHelper;
    private ShopCartApt adapter;
    private ShopCartCache shopCartCache;
    private PopupWindow problemPop;
    private View problemView;
    private CommonDialog deleteDialog;
    /**
     * Data index of the swiped row, not counting header views. The delete dialog's confirm
     * listener reads it.
     */
    private int deletePosition;
    /**
     * Horizontal drag distance in pixels, 35% of screen width, past which releasing a row asks to
     * delete it.
     */
    private int deleteWidth;
    /**
     * Recomputed on every active swipe move and read in clearView on release.
     */
    private boolean isDelete = false;

    /**
     * True between onResume and onPause; onShopCartRefresh does nothing while it is false.
     */
    private boolean onResume = false;

    @Override
    protected void init() {
        binding = DataBindingUtil.setContentView(this, R.layout.act_shop_cart);
        super.init();
        registEvent();
        // Subscribes this activity to ShopCartCache's bus; onDestroy unregisters it.
        ShopCartCache.getEventBus().register(this);
    }

    @Override
    protected void initDelivery() {
        // Default merchant until refreshByCartData replaces it with the cart's first store.
        storeMerchant = MerchantCache.getInstance().getDefaultMerchant();
        shopCartCache = ShopCartCache.getInstance();
    }

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.shopping_cart);
        inflate = LayoutInflater.from(this);
        binding.recycler.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with the recycler as layout parent but not attached, so the adapter can add the
        // roots as header and footer views.
        headBinding = DataBindingUtil.inflate(inflate, R.layout.item_shopcart_head, binding.recycler, false);
        bottomBinding = DataBindingUtil.inflate(inflate, R.layout.item_shopcart_bottom, binding.recycler, false);
    }

    @Override
    protected void initAction() {
        // Starts with no data; rows arrive later through setNewData.
        adapter = new ShopCartApt(null);
        adapter.bindToRecyclerView(binding.recycler);
        binding.recycler.setAdapter(adapter);
        adapter.addHeaderView(headBinding.getRoot());
        adapter.addFooterView(bottomBinding.getRoot());
        // While there are no rows the empty layout shows, and setHeaderFooterEmpty(false, false)
        // hides header and footer alongside it.
        adapter.setEmptyView(R.layout.item_shop_cart_empty);
        adapter.setHeaderFooterEmpty(false, false);

        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter) {
            @Override
            public float getSwipeEscapeVelocity(float defaultValue) {
                // An unreachable escape velocity means a fling never counts as a swipe; only the
                // drag distance matters.
                return Float.MAX_VALUE;
            }
        };
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(binding.recycler);
        // set swipe
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        // ItemTouchHelper's swipe threshold is a fraction of the item width, so 2 is never
        // reached. The row always springs back, and deletion is decided in clearView from
        // isDelete.
        mItemDragAndSwipeCallback.setSwipeThreshold(2);
        adapter.enableSwipeItem();
        adapter.setOnItemSwipeListener(onItemSwipeListener);
        initDeleteDialog();

        // Strikes through the pre-discount total shown beside the current price.
        binding.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        View.OnClickListener priceActionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts tab position 1; onEventChange in this class finishes the activity when it
                // receives position 1.
                BaseApplication.getDefault().post(new ChangeTabEvent(1));
            }
        };
        bottomBinding.priceAction.setOnClickListener(priceActionClickListener);
        binding.problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProblemPop();
            }
        });
        binding.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestConfirm();
            }
        });
        binding.openStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopCartAct.this, SimpleTitleWebActivity.class);
                // The web page URL comes from a string resource and is passed under the "url"
                // extra.
                intent.putExtra("url", getString(R.string.open_store_url));
                startActivity(intent);
            }
        });
        // Fills the header and runs the price refresh with whatever state initDelivery loaded.
        refreshStoreInfo();
        registEvent();
    }

    private void showProblemPop() {
        // The popup is created lazily on first tap and reused afterwards.
        if (problemPop == null) {
            initProblemPop();
        }
        double maxDistribution = MerchantCache.getInstance().getMaxSmiDistribution();
        TextView text = problemView.findViewById(R.id.text);
        // A cap above 0.0001 counts as set and is appended to the explanation; otherwise only the
        // base text shows.
        if (maxDistribution > 0.0001) {
            text.setText(getString(R.string.shop_cart_problem) + "," + MoneyTextUtil.getNoZeroText(maxDistribution) + "元封顶");
        } else {
            text.setText(R.string.shop_cart_problem);
        }
        // The negative y offset equals the anchor height plus the popup's measured height, so the
        // popup appears above the problem button rather than below it. This depends on the measure
        // call in initProblemPop.
        problemPop.showAsDropDown(binding.problem, ScreenUtils.dpToPx(10), -binding.problem.getHeight() - problemView.getMeasuredHeight());
        problemPop.setOutsideTouchable(true);
    }

    private void initProblemPop() {
        // Inflated against the content view for layout params but not attached; the PopupWindow
        // hosts it.
        problemView = LayoutInflater.from(this).inflate(R.layout.ipop_shop_problem, binding.content, false);
        // Measured up front, exact screen width and at most screen height, so getMeasuredHeight is
        // valid before the first show.
        problemView.measure(View.MeasureSpec.makeMeasureSpec(
                ScreenUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(
                        ScreenUtils.getScreenHeight(), View.MeasureSpec.AT_MOST));
        // Tapping the popup itself closes it.
        problemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                problemPop.dismiss();
            }
        });
        problemPop = new PopupWindow(problemView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    protected void showDeleteDialog(int position) {
        // Stored before showing because the dialog's confirm listener reads deletePosition, not a
        // parameter.
        deletePosition = position;
        deleteDialog.show();
    }

    /**
     * 初始化删除dialog
     */
    private void initDeleteDialog() {
        // Builds the dialog once; initAction calls this.
        if (deleteDialog == null) {
            // For example, on a 1080-pixel-wide screen, a drag wider than 378 pixels arms
            // deletion.
            deleteWidth = (int) (ScreenUtils.getScreenWidth() * 0.35f);
            deleteDialog = new CommonDialog(this, "确认要删除这1个商品吗?");
            deleteDialog.confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bounds check against the current data, because the list may have been
                    // rebuilt while the dialog was open.
                    if (deletePosition >= 0 && deletePosition < adapter.getData().size()) {
                        ShopCartGoods deleteGoods = adapter.getItemGoods(deletePosition);
                        // Removes the goods from the cache first, so the cache totals are already
                        // updated when rows or totals refresh.
                        shopCartCache.deleteGoods(deleteGoods);
                        // Reports an analytics "cart_delete" event carrying the goods' activity
                        // type and id.
                        HashMap<String, String> umMap = new HashMap<String, String>();
                        umMap.put("act_type", String.valueOf(deleteGoods.getType()));
                        umMap.put("goods_id", String.valueOf(deleteGoods.getSgiid()));
                        MobclickAgent.onEvent(ShopCartAct.this, "cart_delete", umMap);
                        // When removeMultipleData returns false, only the deleted row is animated
                        // out and its store subtotal refreshed; when it returns true, the whole
                        // list is rebuilt from the cache.
                        if (!adapter.removeMultipleData(deletePosition)) {
                            // 刷新该商家的合计行
                            for (int i = deletePosition; i < adapter.getData().size(); i++) {
                                if (adapter.getItem(i).getItemType() == CartListMultiple.REDUCE) {
                                    // The RecyclerView still counts the deleted row until
                                    // notifyItemRemoved below, so data index i is at adapter
                                    // position i + 1 plus the header count.
                                    adapter.notifyItemChanged(i + 1 + adapter.getHeaderLayoutCount());
                                    break;
                                }
                            }
                            adapter.notifyItemRemoved(deletePosition + adapter.getHeaderLayoutCount());
                        } else {
                            refreshByCartData();
                        }
                    }
                    // Dismissed whether or not a row was deleted.
                    deleteDialog.dismiss();
                }
            });
        }
    }

    /**
     * 刷新商家信息
     */
    private void refreshStoreInfo()
    {
        // The empty-store view shows when the current merchant has no content.
        if (storeMerchant.isEmptyContent())
            binding.emptyStore.setVisibility(View.VISIBLE);
        else
            binding.emptyStore.setVisibility(View.GONE);

        StoreMerchant headerStore = null;
        // The header shop is the store of the first cached goods; the code falls back to
        // storeMerchant when the cart is empty or that store is unknown or empty.
        if(!shopCartCache.getList().isEmpty())
        {
            ShopCartGoods goods = shopCartCache.getList().get(0);
            headerStore = MerchantCache.getInstance().getStore(goods.smiid);
        }
        if(headerStore == null || headerStore.isEmptyContent())
            headerStore = storeMerchant;
        headBinding.shopName.setText(StringUtil.getNotEmpty(headerStore.getSmiName()));
        headBinding.shopIcon.setImageURI(Uri.parse(StringUtil.getNotEmpty(headerStore.getSmiAvatar())));
        
        // Reruns the confirm and price refresh, which does nothing unless the activity is resumed.
        this.onShopCartRefresh(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCartRefresh(ShopCartRefreshing refreshing) {
        // While paused this is skipped; onResume's refreshByCartData runs it again.
        if (onResume) {
            binding.confirm.setText(getConfirmText());
            // Distribution is reset here because refreshPriceLay adjusts the distribution field in
            // place and must start from freshly computed values.
            resetDistribution(cartGoodsData);
            refreshPriceLay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCartUpdate(ShopCartUpDate upDate) {
        // Rebuilds the rows from the cache, then refreshes confirm text and prices.
        refreshByCartData();
        this.onShopCartRefresh(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(ChangeTabEvent changeTabEvent) {
        // Leaves the cart when tab position 1 or 4 is selected.
        if(changeTabEvent.position == 4 || changeTabEvent.position == 1)
            finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshStore(DefaultStoreChange refreshing) {
        // Reloads the default merchant and cache singleton, then rebuilds rows and header for the
        // new store.
        storeMerchant = MerchantCache.getInstance().getDefaultMerchant();
        shopCartCache = ShopCartCache.getInstance();
        refreshByCartData();
        refreshStoreInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTab(OnTabChangeEvent event){
        // Closes the problem popup if it was ever created.
        if(problemPop != null){
            problemPop.dismiss();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshLogin(FirstOrderEvent event) {
        // Redraws the header and prices when this event arrives.
        refreshStoreInfo();
    }

    /**
     * 得到确认按钮的文字
     */
    private String getConfirmText()
    {
        double totalPrice;
        StringBuilder builder = new StringBuilder();
        // Goes through the formatted text and back to a double, so the zero test and threshold
        // comparisons use the displayed amount.
        totalPrice = Double.parseDouble(MoneyTextUtil.getNoZeroText(shopCartCache.getTotalPrice()));
        // Empty cart: shows the store's start-send amount and leaves the button unselected.
        // requestConfirm only proceeds when the button is selected.
        if(totalPrice == 0)
        {
            builder.append(MoneyTextUtil.getNoZeroMoneyText(storeMerchant.getSmiSendUp())).append(getString(R.string.start_send_up));
            binding.confirm.setSelected(false);
        }
        else {
            // A true getSmiStatus() on the default merchant blocks settlement: the text reads
            // settle, but the button stays unselected. The isClose loop below treats status the
            // same way.
            if (MerchantCache.getInstance().getDefaultMerchant().getSmiStatus()) {
                builder.append(getString(R.string.to_settle_accounts));
                binding.confirm.setSelected(false);
            } else {
                // Single store: for example, with a send-up of 20 and a total of 15, the text is
                // the short notice plus 5 and the button stays unselected.
                if (cartGoodsData.size() == 1) {
                    if(totalPrice >= storeMerchant.getSmiSendUp())
                    {
                        builder.append(getString(R.string.to_settle_accounts));
                        // The threshold is met, so the button is selectable only when the store's
                        // status is false.
                        binding.confirm.setSelected(!storeMerchant.getSmiStatus());
                    }
                    else
                    {
                        builder.append(getString(R.string.has_short));
                        builder.append(MoneyTextUtil.getNoZeroMoneyText(storeMerchant.getSmiSendUp() - totalPrice));
                        binding.confirm.setSelected(false);
                    }
                }
                else
                {
                    // Several stores: no per-store threshold is applied here; any store with a
                    // true status blocks selection.
                    if (cartGoodsData.size() > 1) {
                        builder.append(getString(R.string.to_settle_accounts));
                        boolean isClose = false;
                        for(int i = 0; i < cartGoodsData.size(); i++)
                        {
                            if(cartGoodsData.get(i).storeMerchant.getSmiStatus())
                            {
                                isClose = true;
                                break;
                            }
                        }

                        if(isClose)
                            binding.confirm.setSelected(false);
                        else
                            binding.confirm.setSelected(true);
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * 刷新统计金额布局
     */
    private void refreshPriceLay()
    {
        double totalPrice = shopCartCache.getTotalPrice();
        double firmTotalPrice = shopCartCache.getFirmTotalPrice();
        // With no goods or no store group, the old price is hidden. Otherwise it shows only when
        // the firm total differs from the payable total, meaning some discount applies.
        if (shopCartCache.getTotalCount() == 0 || storeCartData == null)
            binding.oldPrice.setVisibility(View.GONE);
        else {
            if (firmTotalPrice != totalPrice)
                binding.oldPrice.setVisibility(View.VISIBLE);
            else
                binding.oldPrice.setVisibility(View.GONE);
            binding.oldPrice.setText(MoneyTextUtil.getMoneyText(firmTotalPrice, 12, 14));
        }
        binding.price.setVisibility(View.VISIBLE);
        MoneyTextUtil.setText(totalPrice, binding.price);

        // Copies the confirm button's selected state, so getConfirmText must have run first, as
        // onShopCartRefresh does.
        headBinding.totalPrice.setSelected(binding.confirm.isSelected());
        headBinding.totalPrice.setText(MoneyTextUtil.getMoneyText(totalPrice, 12, 14));
        // Runs before setSendPriceBottom because that method reads the adjusted distribution.
        refreshDistributionPriceAbout();
        processedData();
        setSendPriceBottom();
    }
    
    /**
     * 刷新配送费相关
     */
    private void refreshDistributionPriceAbout()
    {
        if (storeCartData != null) {
            // Swaps the first store's getDistribution(false) for getDistribution(true) and clamps
            // at 0. For example, 5 - 5 + 3 gives 3.
            distribution -= storeCartData.getDistribution(false);
            distribution = Math.max(0, distribution + storeCartData.getDistribution(true));
        }
        // Only a positive remaining fee shows the extra-fee notice.
        if (distribution > 0) {
            String word = getString(R.string.also_need_shipping_fee) + MoneyTextUtil.getNoZeroMoneyText(distribution);
            binding.sendPrice.setVisibility(View.VISIBLE);
            binding.sendPrice.setText(word);
        } else {
            binding.sendPrice.setVisibility(View.GONE);
        }
    }
    
    /**
     * 处理商品数据
     */
    private void processedData()
    {
        // Accumulators are zeroed each call so totals never carry over from an earlier refresh.
        isFavorableOrder = false;
        discountSpecialMoney = 0;
        countDiscountMoney = 0;
        countReduceMoney = 0;

        List<ShopCartGoods> list = shopCartCache.getList();
        for (ShopCartGoods goods : list) {
            // For activity types 1, 2, 3, 7 and 8, each goods overwrites the flag, so the last
            // such goods in list order decides it.
            switch (goods.getType()) {
                case 1:
                case 2:
                case 3:
                case 7:
                case 8:
                    isFavorableOrder = goods.getActGoods().isSpecialCount();
                    break;
            }
            switch (goods.getType()) {
                case 2:
                    // Type 2 saving is the firm total minus the payable total.
                    discountSpecialMoney += goods.getFirmTotalPrice() - goods.getTotalPrice(true);
                    break;
                case 7:
                    // The discount is on a ten-point scale. For example, 2 items at price 10 with
                    // discount 8 save 2 × ((10 − 8) × 10 / 10) = 4.
                    countDiscountMoney += goods.getCount() * ((10 - goods.getDiscount()) * goods.getSmgPrice() / 10);
                    break;
                case 8:
                    // Type 8 saving is computed like type 2, from firm minus payable total.
                    countReduceMoney += goods.getFirmTotalPrice() - goods.getTotalPrice(true);
                    break;
            }
        }
    }

    private void setSendPriceBottom() {
        double totalPrice = shopCartCache.getTotalPrice();
        // startSendPrice is non-zero only for a single-store cart matching storeMerchant; see
        // resetDistribution.
        if (startSendPrice > totalPrice) { // 起送费
            headBinding.startSend.setText(MoneyTextUtil.getNoZeroMoneyText(startSendPrice) + getString(R.string.start_send_up));
        } else {
            // For example, with a real fee of 6 and a remaining fee of 2, the header shows a fee
            // of 2 with 4 waived.
            if (distribution == 0) { // 免配送费
                headBinding.startSend.setText("免配送费");
            } else if (distribution < realDistribution) {
                headBinding.startSend.setText("配送费" + MoneyTextUtil.getNoZeroMoneyText(distribution) +
                        "，已免" + MoneyTextUtil.getNoZeroMoneyText(realDistribution - distribution));
            } else if (distribution >= realDistribution) {
                headBinding.startSend.setText("配送费" + MoneyTextUtil.getNoZeroMoneyText(distribution));
            }
        }
        // The footer hint appears only for a single-store cart.
        if (cartGoodsData.size() == 1) {
            // Below the send-up threshold it prompts to add items; priceAction's click posts
            // ChangeTabEvent(1), which leaves this screen.
            if (totalPrice < storeMerchant.getSmiSendUp()) { //不到起送价
                bottomBinding.priceHintLayout.setVisibility(View.VISIBLE);
                bottomBinding.priceTag.setImageResource(R.drawable.cou);
                bottomBinding.priceTagHint.setText("");
                bottomBinding.priceAction.setText(MoneyTextUtil.getNoZeroText(storeMerchant.getSmiSendUp())
                        + "元起送，还差" + MoneyTextUtil.getNoZeroText(
                        storeMerchant.getSmiSendUp() - totalPrice)
                        + "元，去凑单");
                bottomBinding.priceAction.setVisibility(View.VISIBLE);
            } else if (distribution == 0) {
                bottomBinding.priceHintLayout.setVisibility(View.VISIBLE);
                bottomBinding.priceTag.setImageResource(R.drawable.mian);
                bottomBinding.priceTagHint.setText("免配送费");
                bottomBinding.priceAction.setVisibility(View.GONE);
            } else if (storeMerchant.getSmiWithFree() != 0) {
                bottomBinding.priceHintLayout.setVisibility(View.VISIBLE);
                if (totalPrice < storeMerchant.getSmiWithFree()) {
                    bottomBinding.priceTag.setImageResource(R.drawable.cou);
                    bottomBinding.priceTagHint.setText("");
                    bottomBinding.priceAction.setText("满" + MoneyTextUtil.getNoZeroText(storeMerchant.getSmiWithFree())
                            + "元免配送费，还差" + MoneyTextUtil.getNoZeroText(
                            storeMerchant.getSmiWithFree() - totalPrice)
                            + "元，去凑单");
                    bottomBinding.priceAction.setVisibility(View.VISIBLE);
                } else {
                    bottomBinding.priceTag.setImageResource(R.drawable.mian);
                    bottomBinding.priceTagHint.setText("已满"
                            + MoneyTextUtil.getNoZeroText(storeMerchant.getSmiWithFree())
                            + "元，免配送费" + MoneyTextUtil.getNoZeroText(realDistribution - distribution) + "元");
                    bottomBinding.priceAction.setVisibility(View.GONE);
                }
            } else {
                // Fee is due and no free threshold is set, so no hint shows.
                bottomBinding.priceHintLayout.setVisibility(View.GONE);
            }
        } else {
            bottomBinding.priceHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转至订单确认页面
     */
    private void requestConfirm()
    {
        // Not logged in: offers a login dialog and stops here.
        if( !UserCache.isLogin() ){
            (new CommonDialog(this, "您还未登录,是否前往登录?") {
                @Override
                public void confirm() {
                    Intent intent = new Intent(ShopCartAct.this, LoginActivity.class);
                    ShopCartAct.this.startActivity(intent);
                    dismiss();
                }
            }).show();
            return;
        }

        // An empty cart or an unselected button returns without feedback.
        if(shopCartCache.getTotalCount() <= 0)
            return;
        if (!binding.confirm.isSelected())
            return;
        // The progress indicator is hidden in both the response and error listeners.
        showProgress(null);
        AsyncHttp.getInstance().addRequest(
                new ToSettleAccountsRequest(shopCartCache, this,
                        new Response.Listener<ToSettleAccountsResult>() {
                            @Override
                            public void onResponse(final ToSettleAccountsResult result) {
                                switch (result.resultCode) {
                                    // Store-rest error: only an alert is shown, and the user stays
                                    // on the cart.
                                    case ResultCodeConstants.MARKET_SMI_REST_ERROR:
                                    	AlertServer.show(ResultCodeConstants.getCodeMessage(result));
                                        break;
                                    // Goods missing, price changed or name changed: clears the
                                    // rows, syncs the cache from the server's merchant responses,
                                    // and after the alert closes posts ShopCartUpDate so
                                    // onShopCartUpdate rebuilds the list.
                                    case ResultCodeConstants.MARKET_SGI_NOT_EXIST_ERROR:
                                    case ResultCodeConstants.MARKET_SGI_PRICE_ERROR:
                                    case ResultCodeConstants.MARKET_SGI_NAME_ERROR:
                                        adapter.setNewData(null);
                                        shopCartCache.syncToCartGoods(result.getMerchantResponses());
                                        AlertServer.show(ResultCodeConstants.getCodeMessage(result)).addOndissmissListener(new AlertServer.OnDismissListener(){
                                            @Override
                                            public void onDismiss() {
                                                ShopCartCache.getEventBus().post(new ShopCartUpDate(true));
                                            }
                                        });
                                        break;
                                    // Any other code opens order confirmation with the store and
                                    // result, plus the store's chat user when one is cached.
                                    default:
                                        Intent intent = new Intent(ShopCartAct.this, OrderConfirmActivity2.class);
                                        intent.putExtra("store", storeMerchant);
                                        intent.putExtra("result", result);
                                        if (ChatUserCache.getInstance().getStoreUser(storeMerchant.getSmiid(),null) != null) {
                                            intent.putExtra("chatUser", ChatUserCache.getInstance().getStoreUser(storeMerchant.getSmiid(),null));
                                        }
                                        startActivity(intent);
                                        break;
                                }
                                dismissProgress();
                            }
                        }, new CodeErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // Hides the progress indicator after the base listener's error handling.
                        ShopCartAct.this.dismissProgress();
                    }
                }));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down while the popup is showing only closes it; returning true keeps that tap
        // from reaching the views below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (problemPop != null && problemPop.isShowing()) {
                problemPop.dismiss();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        // Set before refreshByCartData so the onShopCartRefresh it triggers is not skipped.
        onResume = true;
        shopCartCache = ShopCartCache.getInstance();
        // Rows are rebuilt only once initAction has created the adapter.
        if (adapter != null && shopCartCache != null) {
            refreshByCartData();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After pausing, event-driven refreshes still rebuild rows but skip confirm text and price
        // updates.
        onResume = false;
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in init.
        ShopCartCache.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * 通过购物车缓存刷新购物车数据
     */
    public void refreshByCartData() {
        cartGoodsData = ShopCartCache.getInstance().getStoreGoodsMap();
        // Delivery fee state is reset before the rows are built, including when the cart is empty.
        resetDistribution(cartGoodsData);
        // Empty cart: clears the rows and storeCartData, then refreshes the header from
        // storeMerchant.
        if (cartGoodsData.isEmpty()) {
            adapter.setNewData(null);
            storeCartData = null;
            refreshStoreInfo();
            return;
        }
        storeCartData = cartGoodsData.get(0);
        // Several stores: the header gets a fixed name. onShopCartRefresh is called instead of
        // refreshStoreInfo so that name is not overwritten.
        if (cartGoodsData.size() > 1) {
            headBinding.shopName.setText("示例专送");
            storeMerchant = storeCartData.storeMerchant;
            this.onShopCartRefresh(null);
        } else {
            storeMerchant = storeCartData.storeMerchant;
            refreshStoreInfo();
        }
        // 1: 商家, 2: 商品, 3: 商家合计
        ArrayList<CartListMultiple> list = new ArrayList<>();
        // Each store adds a TITLE row, one ITEM row per goods and a REDUCE subtotal row. For
        // example, stores with 2 and 1 goods give 7 rows.
        for (int i = 0; i < cartGoodsData.size(); i++) {
            StoreCartGoodsData data = cartGoodsData.get(i);
            list.add(new CartListMultiple(CartListMultiple.TITLE, i, data.storeMerchant));
            for (int j = 0; j < data.shopCartGoods.size(); j++) {
                list.add(new CartListMultiple(CartListMultiple.ITEM, i, data.shopCartGoods.get(j)));
            }
            list.add(new CartListMultiple(CartListMultiple.REDUCE, i, new ShopCartReduceModel(data)));
        }
        // With one store the TITLE row is dropped, since the header already names that shop.
        if (cartGoodsData.size() == 1) {
            list.remove(0);
        }
        adapter.setNewData(list);
    }

    /**
     * 重置配送费
     */
    private void resetDistribution(ArrayList<StoreCartGoodsData> list) {
        // Both fees restart at zero. An empty list returns here, leaving startSendPrice and
        // fullFreeDistribution from the previous call.
        realDistribution = 0;
        distribution = 0;
        if (list.isEmpty())
            return;
        // The start-send threshold applies only to a single-store cart whose store matches
        // storeMerchant.
        if(list.size()>1||list.get(0).storeMerchant.getSmiid()!=storeMerchant.getSmiid()){
            startSendPrice = 0;
        }else{
            startSendPrice = storeMerchant.getSmiSendUp();
        }
        fullFreeDistribution = list.get(0).storeMerchant.getSmiWithFree();
        // Sums the payable fee and the real, undiscounted fee over all stores.
        for (int i = 0; i < list.size(); i++) {
            distribution += list.get(i).getDistribution(true);
            realDistribution += list.get(i).storeMerchant.getRealSmiDistribution();
        }
        // Each store beyond the first takes 1 off the summed fee, clamped at 0. For example, fees
        // 4, 3 and 2 give 9 − 2 = 7.
        if (list.size() > 1) {
            distribution -= (list.size() - 1);
            distribution = Math.max(distribution, 0);
        }
        double maxDistribution = MerchantCache.getInstance().getMaxSmiDistribution();
        // A cap above 0.0001 limits the fee. For example, 7 with a cap of 5 becomes 5.
        if (maxDistribution > 0.0001) {
            distribution = Math.min(distribution, maxDistribution);
        }
    }

    private OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
        @Override
        public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

        }

        @Override
        public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
            // On release after a drag past deleteWidth, asks for confirmation, but only for rows
            // that hold goods.
            if(isDelete && adapter.getItemGoods(pos) != null){
                showDeleteDialog(pos);
            }
        }

        @Override
        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
            // Clears the flag; with the threshold at 2 a completed swipe does not happen in normal
            // use.
            isDelete = false;

        }

        @Override
        public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
            // Only finger-driven movement updates the flag, so the spring-back animation cannot
            // change the decision.
            if(isCurrentlyActive){
                isDelete = deleteWidth < Math.abs(dX);
            }
        }
    };

}
