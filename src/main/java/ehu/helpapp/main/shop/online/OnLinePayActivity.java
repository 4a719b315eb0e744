/*
 * Runs the pay screen for one existing order. It reads the order id, type, price and goods from
 * the intent, asks the server for the amount due and the time left, and runs a once-per-second
 * countdown that leaves the screen through onBackPressed when it reaches zero. The user picks one
 * of two payment channels, and pay() hands the order to AlipayModle or WeiXinModle, which report
 * back through the OnLineView callbacks. On success the payment is confirmed to the server before
 * the order details open. On back, isPreparePay decides whether the unpaid order is cancelled, and
 * isCountDown controls whether the countdown keeps rescheduling.
 */
package ehu.helpapp.main.shop.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.shop.OrderIntentData;
import ehu.helpapp.main.entry.shop.OrderStatus;
import ehu.helpapp.main.entry.shop.OrderType;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.eventbus.OrderSuccess;
import ehu.helpapp.main.eventbus.ShopCartUpDate;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.shop.order.PostOrderStatusRequest;
import ehu.helpapp.main.request.shop.order.PostOrderStatusResult;
import ehu.helpapp.main.request.shop.pay.GetNeedPayOrderInfoRequest;
import ehu.helpapp.main.request.shop.pay.NeedPayOrderInfoResult;
import ehu.helpapp.main.request.shop.pay.PaySuccessRequest;
import ehu.helpapp.main.shop.order.OrderDetailsActivity;
import ehu.helpapp.utils.MoneyTextUtil;
import ehu.helpapp.utils.TitleHolder;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;

/**
 * The layout named here holds every view that assignViews looks up by id.
 */
@ContentView(R.layout.activity_online_pay2)
public class OnLinePayActivity extends BaseActivity implements View.OnClickListener, OnLineView {

    private TextView               totalPay;
    private LinearLayout           alipay;
    private LinearLayout           weixin;
    /**
     * True selects the alipay row and false the weixin row; refreshPayLay shows it and pay() reads
     * it.
     */
    private boolean                isAliPay     = true;
    private AlipayModle            alipayModle;
    private WeiXinModle            weiXinModle;
    private long                   foId;                                             // 应该是商品订单ID
    private int                    orderType    = OrderType.STORE_GOODS_ORDER;
    /**
     * -1 means the intent gave no value; onBackPressed only restores the cart or cancels the order
     * when this is set.
     */
    private int                    smiid        = -1;
    /**
     * initDelivery replaces this list with the intent extra, which may be null, so onBackPressed
     * checks for null.
     */
    private ArrayList<ShopCartGoods> goodsList  = new ArrayList<ShopCartGoods>();
    private LinearLayout           pay;
    /**
     * Set through hasPreparePay once a payment helper has received pay data; after that, backing
     * out no longer cancels the order.
     */
    private boolean                isPreparePay = false;
    private TextView               realPay;
    /**
     * Kept at 0.1 or above, both when read from the intent and when read from the server result.
     */
    private double                 totalPrice;
    private TextView               days;
    private TextView               time_h1;
    private TextView               time_h2;
    private TextView               time2;
    private TextView               time3;
    private TextView               time4;
    /**
     * leftTimeSecond is the server's total. countDownTime starts from that total, and it
     * drops by one each tick.
     */
    private int                    leftTimeSecond;
    private int                    countDownTime;
    
    /**
     * Set when the countdown starts and cleared in onDestroy, so a queued tick neither reposts
     * itself nor calls onBackPressed after destruction.
     */
    private boolean                isCountDown  = false;
    private View                   time_hd;
    private Handler                handler      = new Handler();
    /**
     * Records the chosen channel in pay() so that confirmSuccess can send it to the server.
     */
    private String                 payType;
    /**
     * Latest order info from the server; null until requestOrderInfo answers, and refreshUI then
     * only shows the price from the intent.
     */
    private NeedPayOrderInfoResult result;
    private void assignViews() {
        totalPay = (TextView) findViewById(R.id.total_pay);
        alipay = (LinearLayout) findViewById(R.id.alipay);
        weixin = (LinearLayout) findViewById(R.id.weixin);
        pay = (LinearLayout) findViewById(R.id.pay);
        realPay = (TextView) findViewById(R.id.real_pay);
        days = (TextView) findViewById(R.id.days);
   
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);
        time4 = (TextView) findViewById(R.id.time4);
        time_h1 = (TextView) findViewById(R.id.time_h1);
        time_h2 = (TextView) findViewById(R.id.time_h2);
        time_hd = (TextView) findViewById(R.id.time_hd);
    }

    @Override
    protected void initDelivery() {
        // A missing extra gives 0, which the floor below raises to 0.1; 0.05 also becomes 0.1,
        // while 12.5 stays 12.5.
        double d = getIntent().getDoubleExtra("totalPrice", 0);
        totalPrice = d;
        totalPrice = d < 0.1 ? 0.1 : d;
        foId = getIntent().getLongExtra("foId", 0);
        // Falls back to 1 when the extra is absent, replacing the field's initial value.
        orderType = getIntent().getIntExtra("orderType", 1);
        smiid = getIntent().getIntExtra("smiid", -1);
        goodsList = (ArrayList<ShopCartGoods>) getIntent().getSerializableExtra("goods");
    }

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.online_pay);
        assignViews();
    }

    @Override
    protected void initAction() {
        pay.setOnClickListener(this);
        alipay.setOnClickListener(this);
        weixin.setOnClickListener(this);
        // Both helpers are built up front; pay() rebuilds either one if it is null.
        weiXinModle = new WeiXinModle(this, this);
        alipayModle = new AlipayModle(this, this);
        // The views first show the selection and the intent price, and requestOrderInfo later
        // calls refreshUI again with the server's figures.
        refreshPayLay();
        refreshUI();
        requestOrderInfo();
    }

    private void refreshPrice() {
        refreshTotalPrice(MoneyTextUtil.getMoneyText(totalPrice));
        MoneyTextUtil.setText(totalPrice, realPay);
    }

    /**
     * Reports the paid order to the server with payType; only a successful response posts the
     * events, opens the details and finishes, while an error just hides the progress and leaves
     * the user on this screen.
     */
    private void confirmSuccess() {
        asyncHttp.addRequest(new PaySuccessRequest(foId, payType, orderType, new Response.Listener<Result>() {

            @Override
            public void onResponse(Result response) {
                BaseApplication.getDefault().post(new OrderSuccess());
                BaseApplication.getDefault().post(new ChangeTabEvent(3));
                comeToOrderDetails();
                finish();
            };
        }, new CodeErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                changeProgressShow(false);
            }
        }));
    }
    private void comeToOrderDetails() {
        startActivity(new Intent(getActivity(), OrderDetailsActivity.class).putExtra("data", new OrderIntentData(foId, 0, true, orderType)));
    }

    private void refreshTotalPrice(String price) {
        SpannableString spannableString = new SpannableString(getString(R.string.total_sure_pay) + price);
        // Characters 0 to 5 get the plain style and everything from 6 to the end gets the orange
        // style, so the total_sure_pay label is expected to be six characters long.
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.TextOnlinePay), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.TextOnlinePayOrange), 6, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPay.setText(spannableString);
    }

    private void refreshPayLay() {
        alipay.setSelected(isAliPay);
        weixin.setSelected(!isAliPay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alipay:
                // The selection is refreshed only when it actually changes.
                if (!isAliPay) {
                    isAliPay = true;
                    refreshPayLay();
                }
                break;
            case R.id.weixin:
                if (isAliPay) {
                    isAliPay = false;
                    refreshPayLay();
                }
                break;
            case R.id.pay:
                pay();
                break;
            default:
                break;
        }
    }

    /**
     * Starts payment on the selected helper with the order id and type; the result comes back
     * later through paySuccess, payFailure and hasPreparePay.
     */
    private void pay() {
        if (isAliPay) { // 支付宝
            if (alipayModle == null) {
                alipayModle = new AlipayModle(this, this);
            }
            alipayModle.pay(foId, orderType);
            payType = "ALIPAY";
        } else {   // 微信
            if (weiXinModle == null) {
                weiXinModle = new WeiXinModle(this, this);
            }
            payType = "WECHATPAY";
            weiXinModle.pay(foId, orderType);
        }
    }

    @Override
    public void changeProgressShow(boolean show) {
        if (show) {
            showProgress(null);
        } else {
            dismissProgress();
        }
    }

    /**
     * Called by a helper once it has received pay data from the server, as WeiXinModle does.
     */
    @Override
    public void hasPreparePay() {
        isPreparePay = true;
    }

    /**
     * Removing the countdown here keeps the timer from reaching zero and backing out while
     * confirmSuccess is still pending.
     */
    @Override
    public void paySuccess() {
        confirmSuccess();
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        handler.removeCallbacks(countDown);
    }

    /**
     * Also reached from onBackPressed for idle orders.
     */
    @Override
    public void payFailure() {
        BaseApplication.getDefault().post(new ChangeTabEvent(3));
        comeToOrderDetails();
        finish();
    }

    /**
     * Also called by the countdown when it reaches zero. For an order with smiid set and goods
     * present, a store-goods order puts its goods back into the cart cache and notifies listeners,
     * and the order is cancelled on the server unless payment was already prepared.
     */
    @Override
    public void onBackPressed() {
        if (smiid != -1 && goodsList != null && !goodsList.isEmpty()) {
            if (orderType == OrderType.STORE_GOODS_ORDER) {
                ShopCartCache.getInstance().saveNewList(goodsList);
                ShopCartCache.getEventBus().post(new ShopCartUpDate());
            }
            if (!isPreparePay) {
                deleteOrder();
            }
        }
        if (orderType == OrderType.IDLE_ORDER) {
            payFailure();
        }
        super.onBackPressed();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    // ***倒计时逻辑
    private void refreshUI() {
        if (result != null) {
            double d = result.totalPrice;
            totalPrice = d;
            totalPrice = d < 0.1 ? 0.1 : d;
            leftTimeSecond = result.leftTimeSecond;
            refreshTime();
        }
        refreshPrice();
    }

    private void refreshTime() {
        // Example: 90061 s gives 1 day and a countDownTime of 90061, shown as 1天 01:01:01.
        int day = leftTimeSecond / 86400;
        if (day > 0) {
            days.setText(day + "天");
            days.setVisibility(View.VISIBLE);
        } else {
            days.setVisibility(View.GONE);
        }
        countDownTime = leftTimeSecond;
        codeCountDown();
    }


    // 倒计时
    private void codeCountDown() {
        isCountDown = true;
        handler.post(countDown);
    }
    /**
     * Each tick splits countDownTime into two-digit fields: 3725 s gives 0 days (hidden), hour 1
     * as "0" "1", minute (3725/60)%60 = 2 as "0" "2" and second 5 as "0" "5", then decrements it.
     */
    Runnable countDown = new Runnable() {

        @Override
        public void run() {
            if (countDownTime > 0) {
                days.setText(countDownTime / 86400 + "天");
                days.setVisibility(countDownTime >= 86400 ? View.VISIBLE : View.GONE);
                setTimeText((countDownTime / 3600) % 24, time_h1, time_h2, true);
                setTimeText((countDownTime / 60) % 60, time1, time2, false);
                setTimeText(countDownTime % 60, time3, time4, false);
                countDownTime--;
                if  (isCountDown) {
                    handler.postDelayed(countDown, 1000);
                }
            } else {
                if (isCountDown) {
                    handler.removeCallbacks(this);
                    dismissProgress();
                    onBackPressed();
                }
            }
        }
    };

    /**
     * Tens digit of the minutes; time2 holds the ones digit.
     */
    private TextView time1;

    /**
     * Writes the tens digit to the first view and the ones digit to the second, so 7 shows as "0"
     * "7". A zero hour hides both hour digits and time_hd, while minutes and seconds always show,
     * even as 00.
     */
    private void setTimeText(int time, TextView dime1, TextView dime2, boolean isHour) {
        if (isHour) {
            time_hd.setVisibility(time > 0 ? View.VISIBLE : View.GONE);
        }
        if (time <= 0 && isHour) {
            dime1.setVisibility(View.GONE);
            dime2.setVisibility(View.GONE);
        } else {
            dime1.setVisibility(View.VISIBLE);
            dime2.setVisibility(View.VISIBLE);
            dime1.setText(String.valueOf(time / 10));
            dime2.setText(String.valueOf(time % 10));
        }
    }

    /**
     * Progress stays visible until the response or the error arrives. On success the stored result
     * lets refreshUI restart the countdown from the server's leftTimeSecond, and on error the
     * intent price stays with no countdown.
     */
    private void requestOrderInfo() {
        showProgress(null);
        asyncHttp.addRequest(new GetNeedPayOrderInfoRequest(orderType, foId, new Response.Listener<NeedPayOrderInfoResult>() {

            @Override
            public void onResponse(NeedPayOrderInfoResult response) {
                dismissProgress();
                if (response == null) {
                    result = null;
                } else {
                    result = response;
                }
                refreshUI();
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            };
        }));
    }

    /**
     * Asks the server to move the order from WAIT_PAY to ORDER_USER_CANCEL; the response is
     * ignored, and the error listener is built with setComeLogin(false) and
     * showCodeConstant(false).
     */
    private void deleteOrder() {
        asyncHttp.addRequest(new PostOrderStatusRequest(foId, OrderStatus.WAIT_PAY, OrderStatus.ORDER_USER_CANCEL, new Response.Listener<PostOrderStatusResult>() {

            @Override
            public void onResponse(PostOrderStatusResult response) {
            }
        }, new CodeErrorListener().setComeLogin(false).showCodeConstant(false)));
    }
    /**
     * Clearing isCountDown stops the countdown chain at its next tick.
     */
    @Override
    protected void onDestroy() {
        isCountDown = false;
        stopPackage();
        super.onDestroy();
    }
    private void stopPackage() {
    }
}
