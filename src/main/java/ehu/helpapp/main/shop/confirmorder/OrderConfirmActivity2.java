/*
 * Shows the order-confirmation screen for the shopping cart, and on submit posts the order, then
 * opens online payment or the order detail page. A RecyclerView lists each store's goods between a
 * header (address, store, shipping time) and a footer (pay mode, red packet, delivery fee,
 * totals). Input comes from the intent extras read in initDelivery and from the ShopCartCache
 * singleton. initAction builds the list, then refreshInfo derives the address and price views from
 * the settle result, the chosen red packet and the pay mode. Pull-to-refresh and results returned
 * from the address, remark and red packet screens rerun parts of that refresh, and the price
 * fields it writes are later read by submitOrder.
 */
package ehu.helpapp.main.shop.confirmorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ItemConfirmOrderBottomBinding;
import com.sollefen.ehu.databinding.ItemConfirmOrderHeaderBinding;
import com.umeng.analytics.MobclickAgent;

import ehu.helpapp.app.AlertServer;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreCartGoodsData;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.shop.OrderIntentData;
import ehu.helpapp.main.entry.shop.OrderListMultiple;
import ehu.helpapp.main.entry.shop.OrderType;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.entry.user.RedPacket;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.eventbus.FirstOrderEvent;
import ehu.helpapp.main.eventbus.Login;
import ehu.helpapp.main.eventbus.OrderSuccess;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.ConfirmOrderResult;
import ehu.helpapp.main.request.ResultCodeConstants;
import ehu.helpapp.main.request.address.AddressListResult;
import ehu.helpapp.main.request.address.GetUserAvailableAddressRequest;
import ehu.helpapp.main.request.shop.ConfirmOrderRequest;
import ehu.helpapp.main.request.shop.ToSettleAccountsRequest;
import ehu.helpapp.main.request.shop.ToSettleAccountsResult;
import ehu.helpapp.main.shop.AddRemarkActivity;
import ehu.helpapp.main.shop.online.OnLinePayActivity;
import ehu.helpapp.main.shop.order.OrderDetailsActivity;
import ehu.helpapp.main.usercenter.MyRedPacketActivity;
import ehu.helpapp.main.usercenter.home.MyAddressActivity;
import ehu.helpapp.utils.CallUtil;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.CommonDialog;
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

/**
 * 订单确认页面
 */
@ContentView(R.layout.activity_confirm_order2)
public class OrderConfirmActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Scratch flag used only inside resetFullReduce, which sets it from the reduce models and
     * clears it again at the end of each pass.
     */
    private boolean isFavorableOrder;//判断是否是优惠订单

    private RelativeLayout lay;

    private SwipeRefreshDefaultLayout refreshLayout;

    private TextView discountHint;//优惠提示框

    private TextView commitOrder;
    private TextView waitPay;
    private View cover;

    private FrameLayout linkHintLay;
    private TextView linkHintText;

    /**
     * Starts as online pay and is switched only by the pay-mode popup; it decides whether red
     * packets apply and which minimum payable amount is used.
     */
    private boolean isOnLinePay = true; //支付方式
    /**
     * Built lazily on the first tap of the pay-mode row and reused afterwards.
     */
    private PopupWindow mPayModeWnd = null;

    /**
     * Set only from the red packet screen's result; when it is null or not usable, the packet
     * carried by the settle result is used instead.
     */
    private RedPacket selectRedPacket;//当前选择的红包
    /**
     * Delivery address; null until one is picked or matched from the server list, and submitOrder
     * refuses to send while it is null or empty.
     */
    private Address linkInfo;

    private double redPacketReduce = 0;//红包减免
    private double fullReduce = 0; //满减
    /**
     * Sum of red packet reduction, full reduction, and the gap between the cart's firm price and
     * its discounted price.
     */
    private double totalReduce;//该订单总共优惠的金额
    private double totalCost;//订单总价
    /**
     * Never lower than minOrderPay after refreshTotalPrice.
     */
    private double realCost;//实际支付金额
    private double distribution = 0.0; //实时配送费
    /**
     * Rewritten in refreshTotalPrice to 0.1 for online pay or 0.01 for pay on delivery, then
     * raised to the delivery fee if that is larger.
     */
    private double minOrderPay = 0.1;//订单最小支付金额（小于配送费支付配送费）

    private StoreMerchant storeMerchant;//店铺信息

    private View nullLinkman;

    private LinearLayout titleLin;

    /**
     * Settle result, taken first from the intent and replaced by each successful refresh; it may
     * be null, so every reader checks it.
     */
    private ToSettleAccountsResult result;

    /**
     * One entry per store from the cart cache; its size chooses between the single-store and
     * multi-store header.
     */
    private ArrayList<StoreCartGoodsData> cartDataList;
    private ShopCartCache shopCartCache;

    /**
     * Refreshed from the settle result; getSendTimeText falls back to the store's own shipping
     * time when this is empty.
     */
    private String shippingTime = null;//发货时间

    /**
     * One model per store, in the same order as cartDataList; resetFullReduce sums their
     * reductions.
     */
    private ArrayList<OrderReduceModel> orderReduceModelList = new ArrayList<>();//优惠模型
    private RecyclerView recycler;
    private OrderGoodsAdapter adapter;
    private ItemConfirmOrderHeaderBinding headerBinding;
    private ItemConfirmOrderBottomBinding bottomBinding;
    /**
     * Row view whose remark was tapped; onActivityResult writes the returned text into its remark
     * TextView.
     */
    private View addRemarkView;//操作添加备注view

    /**
     * Position of the last child click, used in onActivityResult to look up that row's data.
     */
    private int clickPosition;//点击列表项position

    @Override
    protected void initDelivery() {
        // The "result" extra may be absent, in which case shippingTime stays null until a refresh.
        result = (ToSettleAccountsResult) getIntent().getSerializableExtra("result");
        if (result != null) {
            shippingTime = result.getSmiShippingTime();
        }
        // The "store" extra is dereferenced without a null check in refreshInfo, getSendTimeText,
        // getValidAddress and onClick.
        storeMerchant = (StoreMerchant) getIntent().getSerializableExtra("store");
        shopCartCache = ShopCartCache.getInstance();
    }

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.order_content);
        immersionBar.fitsSystemWindows(false)
                .transparentStatusBar()
                .init();
        assignViews();
        registEvent();
    }

    private void assignViews() {
        lay = (RelativeLayout) findViewById(R.id.lay);
        refreshLayout = findViewById(R.id.refresh_layout);
        discountHint = (TextView) findViewById(R.id.discount_hint);
        commitOrder = (TextView) findViewById(R.id.commit_order);
        waitPay = (TextView) findViewById(R.id.wait_pay);
        cover = findViewById(R.id.cover);

        linkHintLay = findViewById(R.id.link_hint_lay);
        linkHintText = findViewById(R.id.link_hint_text);
        nullLinkman = findViewById(R.id.null_linkman);
        titleLin = (LinearLayout) findViewById(R.id.title_lin);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initAction() {
        // Must come first: initRecycler inflates headerBinding and bottomBinding, which the
        // listener calls below dereference.
        initRecycler();
        headerBinding.linkman.setOnClickListener(this);
        nullLinkman.setOnClickListener(this);
        bottomBinding.payModeLay.setOnClickListener(this);
        bottomBinding.redPacketsLay.setOnClickListener(this);
        commitOrder.setOnClickListener(this);
        headerBinding.chat.setOnClickListener(this);
        discountHint.setOnClickListener(this);
        headerBinding.phoneStore.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.mcolor);
        // Pull-to-refresh requests a new settle result; requestOrder shows and clears the spinner
        // itself.
        refreshLayout.setOnRefreshListener(new SwipeRefreshDefaultLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrder();
            }
        });

        // First fill uses the settle result from the intent, without waiting for a network call.
        refreshInfo();
        initTitleAlpha();
    }

    /**
     * 列表滑动时改变topbar透明度
     */
    private int listViewTop = 0;
    /**
     * Height of the header's colour block, read on first use; it is retried while it reads 0, as
     * before layout.
     */
    private int maxScrollHeight = 0;
    /**
     * Window y of the title divider, measured once on the first scroll event.
     */
    private int listMaxTop = 0;

    /**
     * Applies the initial tint, then on every scroll compares the header root's window y with its
     * last value and recomputes the tint only when it moved.
     */
    private void initTitleAlpha() {

        refreshTitleBack();
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            /**
             * recyclerView滚动事件，dy表示上下滑动时的距离
             */
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Skips the work while the header's colour block is not shown.
                if(!headerBinding.colorBack.isShown())return;
                if (listMaxTop == 0) {
                    int[] point = new int[2];
                    titleHolder.titleDivide.getLocationInWindow(point);
                    listMaxTop = point[1];
                }

                int[] point = new int[2];
                headerBinding.getRoot().getLocationInWindow(point);
                if (listViewTop != point[1]) {
                    listViewTop = point[1];
                    // Clamped so a header pulled below the divider counts as sitting at the
                    // divider, giving a tint rate of 0.
                    listViewTop = Math.min(listMaxTop, listViewTop);
                    refreshTitleBack();
                }
            }
        });
    }

    /**
     * 刷新topbar透明度
     */
    private void refreshTitleBack() {
        if (maxScrollHeight == 0) {
            maxScrollHeight = headerBinding.colorBack.getHeight();
        }
        // Rate is the header's distance above the divider over the block height; the +1 avoids
        // division by zero. Example: divider at 200, header at -100, height 299 gives 300 / 300 =
        // 1, so the divider shows.
        float deltaY = Math.max(0, Math.abs(1f * (listViewTop - listMaxTop) / (maxScrollHeight + 1)));
        titleHolder.titleDivide.setVisibility(deltaY < 1 ? View.INVISIBLE : View.VISIBLE);
        float alphaRate = Math.min(1f, deltaY);
        // Colour runs from (255,226,0) at rate 0 to (255,255,255) at rate 1; at rate 0.5 it is
        // (255,240,127).
        titleLin.setBackgroundColor(Color.argb(255, 255, (int) (226f + 29f * alphaRate), (int) (255f * alphaRate)));
        headerBinding.colorBack.setBackgroundColor(Color.argb(255, 255, (int) (226f + 29f * alphaRate), (int) (255f * alphaRate)));
    }

    /**
     * Header and footer are inflated unattached, since the adapter adds them as its header and
     * footer views.
     */
    private void initRecycler() {
        recycler.setLayoutManager(new LinearLayoutManager(this));
        LayoutInflater inflater = LayoutInflater.from(this);
        headerBinding = DataBindingUtil.inflate(inflater, R.layout.item_confirm_order_header, recycler, false);
        bottomBinding = DataBindingUtil.inflate(inflater, R.layout.item_confirm_order_bottom, recycler, false);

        adapter = new OrderGoodsAdapter(this);
        adapter.bindToRecyclerView(recycler);
        adapter.addHeaderView(headerBinding.getRoot());
        adapter.addFooterView(bottomBinding.getRoot());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved so the remark result can find this row's data later.
                clickPosition = position;
                switch (view.getId()) {
                    case R.id.add_remark:
                        // Kept so the text returned under request code 10 can be written into this
                        // row.
                        addRemarkView = view;
                        TextView remark = (TextView) addRemarkView.findViewById(R.id.remark);
                        if (remark != null) {
                            Intent intent = new Intent(OrderConfirmActivity2.this, AddRemarkActivity.class);
                            intent.putExtra("remark", remark.getText().toString());
                            startActivityForResult(intent, 10);
                        }
                        break;
                    case R.id.phone_store:
                        // The phone button sits on a store title row, whose data is the
                        // StoreMerchant placed there by initCartAdapterData.
                        StoreMerchant storeInfo = (StoreMerchant) OrderConfirmActivity2.this.adapter.getData().get(position).getItemInfo();
                        CallUtil.call(OrderConfirmActivity2.this, storeInfo.getSmiPhone(), "是否联系商家？").show();
                        break;
                }
            }
        });
        initCartAdapterData();
    }

    /**
     * Flattens the cart: per store a TITLE row, one ITEM row per goods, then a REDUCE row. Two
     * stores with 3 and 1 goods give 5 + 3 = 8 rows.
     */
    private void initCartAdapterData() {
        // Cleared so a rebuild does not add a second set of models to the full-reduction sum.
        orderReduceModelList.clear();
        ArrayList<OrderListMultiple> data = new ArrayList<>();
        cartDataList = ShopCartCache.getInstance().getStoreGoodsMap();
        for (int i = 0; i < cartDataList.size(); i++) {
            StoreCartGoodsData item = cartDataList.get(i);
            // Drops any earlier remark; remarks are set again only from the remark screen's
            // result.
            item.storeMerchant.setSgoRemark(null);
            data.add(new OrderListMultiple(OrderListMultiple.TITLE, i, item.storeMerchant));
            ArrayList<ShopCartGoods> goodsList = item.getSpecialList();
            for (int j = 0; j < goodsList.size(); j++) {
                data.add(new OrderListMultiple(OrderListMultiple.ITEM, j, goodsList.get(j)));
            }
            //优惠提示
            OrderReduceModel reduceModel = new OrderReduceModel(item, goodsList);
            orderReduceModelList.add(reduceModel);
            data.add(new OrderListMultiple(OrderListMultiple.REDUCE, i, reduceModel));
        }
        // With one store, the header already shows it, so its title row at index 0 is removed.
        if (data.size() > 0 && cartDataList.size() == 1) {
            data.remove(0); //只有一个商店不显示商家相关信息
        }
        adapter.setNewData(data);
    }

    private void requestOrder() {
        refreshLayout.setRefreshing(true);
        asyncHttp.addRequest(new ToSettleAccountsRequest(shopCartCache, this,
                new Response.Listener<ToSettleAccountsResult>() {
                    @Override
                    public void onResponse(ToSettleAccountsResult result) {
                        // Store closed: alert, then close the screen when it is dismissed.
                        switch (result.resultCode) {
                            case ResultCodeConstants.MARKET_SMI_REST_ERROR:
                                AlertServer.show(ResultCodeConstants.getCodeMessage(result)).addOndissmissListener(new AlertServer.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        refreshLayout.setRefreshing(false);
                                        OrderConfirmActivity2.this.finish();
                                    }
                                });
                                break;
                            case ResultCodeConstants.MARKET_SGI_NOT_EXIST_ERROR:
                            case ResultCodeConstants.MARKET_SGI_PRICE_ERROR:
                            case ResultCodeConstants.MARKET_SGI_NAME_ERROR:
                                // Goods missing, repriced or renamed: the cart is first synced to
                                // the server's merchant data, then the alert closes the screen.
                                shopCartCache.syncToCartGoods(result.getMerchantResponses());
                                AlertServer.show(ResultCodeConstants.getCodeMessage(result)).addOndissmissListener(new AlertServer.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        refreshLayout.setRefreshing(false);
                                        OrderConfirmActivity2.this.finish();
                                    }
                                });
                                break;
                            default:
                                // Any other code keeps the new settle result and redraws from it.
                                OrderConfirmActivity2.this.result = result;
                                refreshInfo();
                                break;
                        }
                        // Runs for every code, so the spinner stops even while an alert is still
                        // open.
                        refreshLayout.setRefreshing(false);
                    }
                }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {

                super.onErrorResponse(error);
                refreshLayout.setRefreshing(false);
            }
        }));
    }

    /**
     * 刷新信息（用户地址、订单价格信息等）
     */
    private void refreshInfo() {
        // Re-read because requestOrder may have replaced the settle result.
        if (result != null) {
            shippingTime = result.getSmiShippingTime();
        }
        // May start a network request for an address when none is held.
        checkAndRefreshAddress();
        // refreshPrice is run here on every refresh, so a new settle result also changes the red
        // packet and totals.
        refreshPrice();

        bottomBinding.payMode.setText(isOnLinePay ? R.string.online_pay : R.string.pay_on_delivery);
        headerBinding.takeTheirHint.setText(getSendTimeText());
        // Several stores share one delivery name in the header and hide chat; a single store shows
        // its own name and chat.
        if (cartDataList.size() > 1) {
            headerBinding.storeName.setText("示例专送");
            headerBinding.chat.setVisibility(View.GONE);
            headerBinding.chatNum.setVisibility(View.GONE);
        } else {
            headerBinding.storeName.setText(storeMerchant.getSmiName());
            headerBinding.chat.setVisibility(View.VISIBLE);
        }
        headerBinding.storeIcon.setImageURI(Uri.parse(StringUtil.getNotEmpty(storeMerchant.getSmiAvatar())));
    }

    /**
     * 获取出货时间字符串
     */
    private CharSequence getSendTimeText() {
        // Falls back to the store's shipping time when the settle result gave none.
        if (TextUtils.isEmpty(shippingTime)) {
            shippingTime = storeMerchant.getSmiShippingTime();
        }
        // Every "s" in the resource text is replaced by the shipping time, or by nothing when it
        // is null.
        String s = getString(R.string.order_receiving_send_arrival).replace("s", shippingTime == null ? "" : shippingTime) + "\n(预售商品除外)";
        SpannableString spannableString = new SpannableString(s);
        // The last 8 characters are the bracketed suffix after the newline; they are coloured
        // #ff8f75.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8f75")), s.length() - 8, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Empty text when the store itself has no shipping time, even if the settle result has
        // one.
        return storeMerchant.getSmiShippingTime() == null ? "" : spannableString;
    }

    /**
     * 刷新价格相关模块
     */
    private void refreshPrice() {
        // Order matters: the first three steps set redPacketReduce, fullReduce and distribution,
        // which refreshTotalPrice reads, so it has to run last.
        refreshPacket();
        resetFullReduce();
        resetDistribution();
        refreshTotalPrice();
    }

    /**
     * 重置满减显示
     */
    private void resetFullReduce() {
        // Zeroed so repeated calls do not add onto the previous sum.
        fullReduce = 0.0; //满减
        for (int i = 0; i < orderReduceModelList.size(); i++) {
            fullReduce += orderReduceModelList.get(i).getFullReduce();
            if (orderReduceModelList.get(i).isFavorableOrder()) {
                isFavorableOrder = true;
            }
        }
        // Shows the hint when any store qualifies; it is hidden only by tapping it.
        if (isFavorableOrder) {
            discountHint.setVisibility(View.VISIBLE);
        }
        isFavorableOrder = false;
    }

    /**
     * 重置配送费显示
     */
    private void resetDistribution() {
        // With an empty cart the method returns before updating the delivery cost text.
        distribution = 0.0;
        ArrayList<StoreCartGoodsData> storeGoodsMap = shopCartCache.getStoreGoodsMap();
        if (storeGoodsMap.isEmpty()) {
            distribution = 0.0;
            return;
        }
        for (int i = 0; i < storeGoodsMap.size(); i++) {
            distribution += storeGoodsMap.get(i).getDistribution(true);
        }
        // One unit is subtracted per extra store, floored at 0. Fees 3, 2 and 2 over three stores
        // give 7 - 2 = 5.
        if (storeGoodsMap.size() > 1) {
            distribution -= storeGoodsMap.size() - 1;
            distribution = Math.max(distribution, 0);
        }
        // A cap at or below 0.0001 counts as no cap. Example: fee 5 with a cap of 4 becomes 4.
        double maxDistribution = MerchantCache.getInstance().getMaxSmiDistribution();
        if (maxDistribution > 0.0001) {
            distribution = Math.min(distribution, maxDistribution);
        }
        bottomBinding.deliveryCost.setText(MoneyTextUtil.getNoZeroText(distribution));
    }

    /**
     * 刷新金额总价
     */
    private void refreshTotalPrice() {
        // Example: online pay with a delivery fee of 3 sets the floor to max(3, 0.1) = 3.
        minOrderPay = isOnLinePay ? 0.1 : 0.01;
        minOrderPay = Math.max(distribution, minOrderPay);
        // The total shown is the firm goods price plus delivery, before any reduction.
        totalCost = shopCartCache.getFirmTotalPrice(false) + distribution;
        totalReduce = redPacketReduce + fullReduce + (shopCartCache.getFirmTotalPrice(false) - shopCartCache.getTotalPrice(true));
        // Example: discounted goods 20 + delivery 3 - packet 5 - full reduction 18 = 0, which is
        // raised to the floor of 3.
        realCost = shopCartCache.getTotalPrice(true) + distribution - redPacketReduce - fullReduce;
        realCost = realCost < minOrderPay ? minOrderPay : realCost;
        bottomBinding.totalPrice.setText(getString(R.string.zongji) + MoneyTextUtil.getNoZeroMoneyText(totalCost) + " - ");
        bottomBinding.specialReducePrice.setText("优惠" + MoneyTextUtil.getNoZeroMoneyText(totalReduce));
        waitPay.setText(MoneyTextUtil.getNoZeroMoneyText(realCost));
    }

    /**
     * 验证红包
     */
    private void refreshPacket() {

        // Pay on delivery never uses a red packet, so the reduction is zeroed.
        if (!isOnLinePay) {
            redPacketReduce = 0;
            bottomBinding.chooseRedPacket.setText("");
            bottomBinding.chooseRedPacket.setHint(R.string.face_pay_not_use_packet);
            bottomBinding.redPacketReduces.setText(String.valueOf(0));
            return;
        }
        // A settle flag of 1 disables red packets for this order.
        if (result != null && result.getUseRedPaper() == 1) {
            redPacketReduce = 0;
            bottomBinding.chooseRedPacket.setText("");
            bottomBinding.chooseRedPacket.setHint(R.string.today_not_use_packet);
            bottomBinding.redPacketReduces.setText(String.valueOf(0));
            return;
        }

        RedPacket packet;
        // Falls back to the settle result's packet when none was picked or the picked one cannot
        // be used.
        if (selectRedPacket == null || !selectRedPacket.isCanUse()) {
            packet = getResultRedPacket();
        } else {
            packet = selectRedPacket;
        }

        if (packet == null) {
            redPacketReduce = 0;
            bottomBinding.chooseRedPacket.setText("");
            // A flag of 0 and a missing settle result get different hints.
            if (result != null && result.getUseRedPaper() == 0) {
                bottomBinding.chooseRedPacket.setHint(R.string.now_no_used_packet);
            } else {
                bottomBinding.chooseRedPacket.setHint("未选择红包");
            }
            bottomBinding.redPacketReduces.setText(String.valueOf(0));
            bottomBinding.usedRedPacketLay.setVisibility(View.GONE);
        } else {
            bottomBinding.chooseRedPacket.setHint("");
            // Shows the packet's face value, while the deduction uses its real price from
            // getRealUrpPrice.
            bottomBinding.chooseRedPacket.setText(MoneyTextUtil.getNoZeroText(packet.getUrpPrice()) + getString(R.string.yuan));
            bottomBinding.redPacketReduces.setText(MoneyTextUtil.getNoZeroText(packet.getRealUrpPrice()));
            bottomBinding.usedRedPacketLay.setVisibility(View.VISIBLE);
            redPacketReduce = packet.getRealUrpPrice();
        }
    }

    /**
     * 检测配送地址信息，并刷新地址UI
     */
    private void checkAndRefreshAddress() {
        // With a usable address the header is filled; otherwise the server is asked, and a match
        // comes back through this method.
        if (linkInfo != null && !linkInfo.isEmpty()) {
            headerBinding.linkmanText.setText(linkInfo.getCellName() + StringUtil.getNotEmpty(linkInfo.getRoomAddress()));
            headerBinding.linkmanName.setText(linkInfo.getLinkman() + "    " + linkInfo.getPhone());
            linkHintLay.setVisibility(View.GONE);
        } else {
            getValidAddress();
        }
    }

    /**
     * 获取跟定位匹配的有效收货地址
     */
    private void getValidAddress() {
        showProgress(null);
        asyncHttp.addRequest(new GetUserAvailableAddressRequest(String.valueOf(storeMerchant.getSmiid()), "",
                new Response.Listener<AddressListResult>() {
                    @Override
                    public void onResponse(AddressListResult result) {
                        // A null list is treated as empty, so the user sees the fill-in-address
                        // hint.
                        if (result.communitys == null) {
                            result.communitys = new ArrayList<>();
                        }
                        getDefaultAddress(result.communitys);
                        dismissProgress();
                    }
                }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On failure the hint appears only if no address is held yet.
                if (linkInfo == null) {
                    linkHintText.setText("请填写地址，告诉商家送到哪~");
                    linkHintLay.setVisibility(View.VISIBLE);
                }
                dismissProgress();
            }
        }));
    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddress(List<Address> addressList) {
        if (addressList.isEmpty()) {
            linkHintText.setText("请填写地址，告诉商家送到哪~");
            linkHintLay.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < addressList.size(); i++) {
                Address item = addressList.get(i);
                //寻找使用当前城市address
                if (item != null && item.getCiid() == AddressCache.getInstance().getEntry().getCiid()) {
                    linkInfo = item;
                    checkAndRefreshAddress();
                    return;
                }
            }
            // Addresses exist, but none lies in the current city.
            linkHintText.setText("您的地址中没有符合当前定位，请选择商家服务的其它地址~");
            linkHintLay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.phone_store:
                // The header button calls this screen's store; list rows call their own store
                // through the adapter handler.
                CallUtil.call(this, storeMerchant.getSmiPhone(), "是否联系商家？").show();
                break;
            case R.id.discount_hint:
                // Hidden until a later resetFullReduce shows it again.
                v.setVisibility(View.GONE);
                break;
            case R.id.linkman:
            case R.id.null_linkman://选择配送地址
                intent = new Intent(this, MyAddressActivity.class);
                // Passes the default store id from MerchantCache, and the current address id, or 0
                // when none, to the address screen.
                intent.putExtra("smiid", String.valueOf(MerchantCache.getInstance().getDefaultStoreId()));
                intent.putExtra("uaid", linkInfo != null ? linkInfo.getUaid() : 0);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                break;
            case R.id.pay_mode_lay:
                if (mPayModeWnd == null) {
                    initPayModePopWin();
                }
                showPayModePopWindow();
                break;
            case R.id.red_packets_lay://选择红包
                // Red packets can only be chosen for online pay.
                if (!isOnLinePay) {
                    return; //货到付款不能使用红包
                }
                intent = new Intent(OrderConfirmActivity2.this, MyRedPacketActivity.class);
                // When packets are disabled, the screen gets a total of 0 and no store or current
                // packet.
                if (result != null && result.getUseRedPaper() == 1) {
                    intent.putExtra("totalPrice", 0);
                } else {
                    intent.putExtra("smmid", storeMerchant.getSmiid());
                    intent.putExtra("totalPrice", shopCartCache.getTotalPrice());
                    intent.putExtra("redPacket", selectRedPacket == null ? getResultRedPacket() : selectRedPacket);
                }
                startActivityForResult(intent, 100);
                break;
            case R.id.commit_order:
                // A confirm dialog is shown first only when a red packet deduction applies.
                if (redPacketReduce == 0) {
                    submitOrder();
                } else {
                    new CommonDialog(this, getString(R.string.redpacket_pay_hint)) {

                        @Override
                        public void confirm() {
                            this.dismiss();
                            submitOrder();
                        }
                    }.show();
                }
                break;
        }
    }

    /**
     * 初始化支付方式
     */
    private void initPayModePopWin() {
        // Two-choice popup; both choices store the mode and rerun refreshPrice, because the mode
        // changes packet use and the minimum payable.
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_2item_pop_menu, null);
        TextView online = (TextView) contentView.findViewById(R.id.item_00);
        TextView offline = (TextView) contentView.findViewById(R.id.item_01);
        online.setText(R.string.online_pay);
        offline.setText(R.string.pay_on_delivery);
        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayModeWnd.dismiss();
                isOnLinePay = true;
                bottomBinding.payMode.setText(isOnLinePay ? R.string.online_pay : R.string.pay_on_delivery);
                refreshPrice();
            }
        });
        offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayModeWnd.dismiss();
                isOnLinePay = false;
                bottomBinding.payMode.setText(isOnLinePay ? R.string.online_pay : R.string.pay_on_delivery);
                refreshPrice();
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayModeWnd.dismiss();
            }
        });
        mPayModeWnd = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPayModeWnd.setFocusable(true);
        mPayModeWnd.setOutsideTouchable(true);
        mPayModeWnd.setAnimationStyle(R.style.DefaultBottomPopWindow);
        // A background drawable is set so that touches outside can dismiss the window.
        mPayModeWnd.setBackgroundDrawable(new ColorDrawable(0));
        //关闭遮罩
        mPayModeWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cover.setVisibility(View.GONE);
            }
        });
        mPayModeWnd.update();
    }

    private void showPayModePopWindow() {
        // Shown at the bottom of the root layout with the dimming cover; the dismiss listener
        // hides the cover again.
        mPayModeWnd.showAtLocation(lay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        cover.setVisibility(View.VISIBLE);
    }

    /**
     * 获取返回红包
     */
    private RedPacket getResultRedPacket() {
        // Null when there is no settle result.
        return result == null ? null : result.getRedPaper();
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // An order is never sent without a delivery address.
        if (linkInfo == null || linkInfo.isEmpty()) {
            AlertServer.show(R.string.remind_null_linkinfo);
            return;
        }
        showProgress(null);
        shopCartCache = ShopCartCache.getInstance();
        // totalCost and realCost go through MoneyTextUtil formatting and are parsed back, so the
        // request carries the displayed amounts.
        asyncHttp.addRequest(new ConfirmOrderRequest(MerchantCache.getInstance().getDefaultStoreId(),
                isOnLinePay, selectRedPacket == null ? getResultRedPacket() : selectRedPacket, Double.parseDouble(MoneyTextUtil.getNoZeroText(totalCost)),
                Double.parseDouble(MoneyTextUtil.getNoZeroText(realCost)), linkInfo, new Response.Listener<ConfirmOrderResult>() {
            @Override
            public void onResponse(ConfirmOrderResult result) {
                dismissProgress();
                switch (result.resultCode) {
                    // Store closed: the dialog closes the screen when dismissed.
                    case ResultCodeConstants.MARKET_SMI_REST_ERROR:
                        new CommonDialog(OrderConfirmActivity2.this, ResultCodeConstants.getCodeMessage(result), true).addOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        }).show();
                        break;
                    case ResultCodeConstants.MARKET_SGI_NOT_EXIST_ERROR:
                    case ResultCodeConstants.MARKET_SGI_PRICE_ERROR:
                    case ResultCodeConstants.MARKET_SGI_NAME_ERROR:
                        // Goods changed: the cart is synced to the server's data and the alert
                        // then returns to the previous screen.
                        shopCartCache.syncToCartGoods(result.merchantResponses);
                        AlertServer.show(ResultCodeConstants.getCodeMessage(result)).addOndissmissListener(new AlertServer.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                OrderConfirmActivity2.this.onBackPressed();
                            }
                        });
                        break;
                    default:
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("order_id", String.valueOf(result.data));
                        //统计订单确认购买的信息
                        MobclickAgent.onEventValue(OrderConfirmActivity2.this, "order_confirm", data, (int) ((shopCartCache.getTotalPrice() + distribution) * 100));
                        // Online pay goes to the payment screen; pay on delivery goes straight to
                        // the order details.
                        if (isOnLinePay) {//在线支付
                            Intent intent = new Intent(OrderConfirmActivity2.this, OnLinePayActivity.class);
                            intent.putExtra("totalPrice", shopCartCache.getTotalPrice() + distribution);
                            intent.putExtra("foId", result.data);
                            intent.putExtra("orderType", OrderType.STORE_GOODS_ORDER);
                            intent.putExtra("smiid", storeMerchant.getSmiid());
                            intent.putExtra("goods", (ArrayList) shopCartCache.getList());
                            startActivity(intent);
                        } else {
                            //货到付款
                            comeOrderInfo(result.data);
                        }
                        // The cart is cleared only after the next screen's intent has been built
                        // from it; on return, onStart then finds it empty and closes this screen.
                        shopCartCache.clearCurrentCache();
                        break;
                }
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }

    /**
     * Address request code; the remark and red packet screens use 10 and 100.
     */
    private static final int REQUEST_CODE_ADDRESS = 1;//请求地址

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {
            // The address is replaced only when one is returned; otherwise the held one is
            // redrawn.
            if (data != null && data.getSerializableExtra("address") != null) {
                linkInfo = (Address) data.getSerializableExtra("address");
            }
            checkAndRefreshAddress();
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            // The remark is written into the row view and, when that row's data is a reduce model,
            // onto its store's merchant.
            if (addRemarkView != null && addRemarkView.findViewById(R.id.remark) != null) {
                ((TextView) addRemarkView.findViewById(R.id.remark)).setText(data.getStringExtra("remark"));
                if (adapter.getItem(clickPosition).getItemInfo() instanceof OrderReduceModel) {
                    ((OrderReduceModel) adapter.getItem(clickPosition).getItemInfo()).getData().storeMerchant.setSgoRemark(data.getStringExtra("remark"));
                }
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // No data means the packet was cleared: both the chosen packet and the settle result's
            // packet are dropped, so refreshPacket finds none.
            if (data == null) {
                selectRedPacket = null;
                if (result != null) {
                    result.setRedPaperNull();
                }
            } else {
                selectRedPacket = (RedPacket) data.getSerializableExtra("redPacket");
            }
            refreshPrice();
        }
    }

    /**
     * 跳转订单详情页
     */
    private void comeOrderInfo(long foId) {
        // Opens the order details for the new order, then posts OrderSuccess and a switch to tab
        // 3.
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("data", new OrderIntentData(foId, 0, true, OrderType.STORE_GOODS_ORDER));
        startActivity(intent);

        BaseApplication.getDefault().post(new OrderSuccess());
        BaseApplication.getDefault().post(new ChangeTabEvent(3));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderSuccess(OrderSuccess response) {
        //新用户首次下单
        if (UserCache.getInstance().getEntry().isNewUser()) {
            UserCache.getInstance().getEntry().isNewUser = 0;
            UserCache.getInstance().saveEntry();
            BaseApplication.getDefault().post(new FirstOrderEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTabEvent(ChangeTabEvent event) {
        // Only tab 4 closes this screen; the tab 3 event posted by comeOrderInfo does not.
        if (event.position == 4) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(Login event) {
        // Any login event closes the screen.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An empty cart closes the screen, as happens after a successful order clears it.
        if (shopCartCache.getList().isEmpty()) {
            finish();
        }
    }
}
