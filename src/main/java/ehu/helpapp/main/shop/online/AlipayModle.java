/*
 * Runs an Alipay payment for an order and reports the result to an OnLineView. pay first asks the
 * server for the signed pay string; on success it stores it in payInfo and starts a new worker
 * thread that calls PayTask.pay. The worker posts the result string to mHandler, which reads the
 * status on the handler's thread and calls paySuccess or payFailure, showing a Toast for pending
 * or failed results. The PayTask is cached in alipay and reused across payments until onDestroy
 * clears it.
 */
package ehu.helpapp.main.shop.online;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.AlertServer;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.shop.pay.GetPayInfoRequest;
import ehu.helpapp.main.request.shop.pay.PayDataResult;
import ehu.helpapp.main.request.shop.pay.PayType;
import ehu.helpapp.utils.StringUtil;

public class AlipayModle {

    private OnLineView content;
    private Context context;
    private AsyncHttp asyncHttp;
    private static final int SDK_PAY_FLAG = 1;
    private String payInfo;
    private Thread thread;
    public AlipayModle(OnLineView content,Context context) {
        this.asyncHttp = AsyncHttp.getInstance();
        this.content = content;
        this.context = context;
        // pay replaces this thread before each start, so the one created here is never started.
        thread = new Thread(payRunnable);
    }


    private Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // Lazily creates the task from the view's activity and caches it; this runs on the
            // worker thread.
            PayTask task = alipay;
            if (task == null) {
                task = new PayTask(content.getActivity());
                alipay = task;
            }
            // 调用支付接口，获取支付结果
            String result = task.pay(payInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // Sends the result back to the handler's thread so the view and the Toasts are used
            // there.
            mHandler.sendMessage(msg);
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getPayResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                       content.paySuccess();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                            content.payFailure();
                        }
                        // Progress is hidden here for pending and failed results only; nothing
                        // here hides it on success.
                        content.changeProgressShow(false);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    PayTask alipay;
    public void pay(long goId,int type) {
        // Progress stays shown until the server reply or the payment result hides it.
        content.changeProgressShow(true);
        asyncHttp.addRequest(new GetPayInfoRequest(goId, PayType.ALIPAY, type,
                new Response.Listener<PayDataResult>() {
                    @Override
                    public void onResponse(PayDataResult response) {
                        // Null data means there is no pay string, so the user is alerted, progress
                        // is hidden and no thread starts.
                        if(response.getData() != null) {
                            content.hasPreparePay();
                            payInfo = StringUtil.getNotEmpty(response.getData().getAlipayStr());
                            // 每次支付使用新线程，线程不能重复启动
                            thread = new Thread(payRunnable);
                            thread.start();
                        }else{
                            AlertServer.show("未获取订单信息");
                            content.changeProgressShow(false);
                        }
                    }
                }, new CodeErrorListener(context) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs the shared error handling first, then hides progress.
                super.onErrorResponse(error);
                content.changeProgressShow(false);
            }
        }));
    }

    public void onDestroy() {
        // Drops the cached task so the next payment builds a new one from the current activity; a
        // worker that is already running keeps its own local reference.
        alipay = null;
    }
}
