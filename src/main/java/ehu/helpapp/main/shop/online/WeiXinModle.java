/*
 * Runs a WeChat payment for one order. pay() fetches the payment parameters from the server, marks
 * the view as prepared, subscribes to the app event bus and sends the request through the WeChat
 * API. The outcome arrives later as a WeiXinPayEvent on the main thread, which unsubscribes and
 * maps the state to paySuccess, an alert or payFailure. A runnable posted 10 seconds after the
 * request hides the progress if no result has come by then, and onDestroy cancels it and
 * unsubscribes.
 */
package ehu.helpapp.main.shop.online;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.AlertServer;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.eventbus.WeiXinPayEvent;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.shop.pay.GetPayInfoRequest;
import ehu.helpapp.main.request.shop.pay.PayDataResult;
import ehu.helpapp.main.request.shop.pay.PayType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiXinModle {

    /**
     * Used both to create and to register the API, so it must match the app id registered with
     * WeChat.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI             api;
    private Context            context;
    private OnLineView           content;
    private AsyncHttp          asyncHttp = AsyncHttp.getInstance();

    private Handler            handler;
    /**
     * Only a successful result or onDestroy removes it; after an error or a cancel it still fires
     * and hides the progress again.
     */
    private Runnable           runnable  = new Runnable() {

        @Override
        public void run() {
            content.changeProgressShow(false);
        }
    };

    public WeiXinModle(OnLineView content, Context context) {
        this.content = content;
        this.context = context;
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
        handler = new Handler();
    }

    /**
     * Shows the progress first; it is hidden again on a request error, on missing pay data, or
     * later by the event or the timeout.
     */
    public void pay(long fid, int orderType) {
        content.changeProgressShow(true);
        asyncHttp.addRequest(new GetPayInfoRequest(fid, PayType.WEXINPAY, orderType, new Response.Listener<PayDataResult>() {

            @Override
            public void onResponse(PayDataResult response) {
                if (response.getData() != null && response.getData().getWeChatResponseVO() != null) {
                    content.hasPreparePay();
                    // Registering only when not already registered lets pay be tapped again
                    // without subscribing twice.
                    if (!BaseApplication.getDefault().isRegistered(WeiXinModle.this)) {
                        BaseApplication.getDefault().register(WeiXinModle.this);
                    }
                    PayReq payReq = response.getData().getWeChatResponseVO();
                    api.sendReq(payReq);
                    handler.postDelayed(runnable, 10000);
                } else {
                    AlertServer.show("未获取订单信息");
                    content.changeProgressShow(false);
                }

            };
        }, new CodeErrorListener(context) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                content.changeProgressShow(false);
            };
        }));
    }

    /**
     * Unregisters before handling the event, so each pay() call is answered by at most one event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeiXinPay(WeiXinPayEvent event) {
        if (BaseApplication.getDefault().isRegistered(WeiXinModle.this)) {
            BaseApplication.getDefault().unregister(WeiXinModle.this);
        }
        content.changeProgressShow(false);
        switch (event.getState()) {
            case 0: // 成功
                handler.removeCallbacks(runnable);
                content.paySuccess();
                break;
            // Only alerts; the view gets no callback, so the user stays on the pay screen and can
            // retry.
            case -1: // 错误
                AlertServer.show("支付失败" + event.getState());
                break;
            case -2: // 用户取消
                Toast.makeText(context, "用户取消", Toast.LENGTH_SHORT).show();
                content.payFailure();
                break;

            // Any other state only hides the progress.
            default:
                break;
        }
    }

    /**
     * The owner must call this to drop the pending timeout and detach from the event bus.
     */
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        if (BaseApplication.getDefault().isRegistered(this)) {
            BaseApplication.getDefault().unregister(this);
        }
    }
}
