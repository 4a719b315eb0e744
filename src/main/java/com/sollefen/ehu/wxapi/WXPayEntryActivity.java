/*
 * Receives the WeChat SDK's callback for a payment. The intent that opens or reopens the activity
 * goes to the SDK, which calls onResp. A payment result is posted on the app event bus, and the
 * activity then closes.
 */
package com.sollefen.ehu.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.eventbus.WeiXinPayEvent;
import ehu.helpapp.main.shop.online.WeiXinModle;

/**
 * 微信支付回调：把支付结果（0 成功，-1 错误，-2 取消）作为 WeiXinPayEvent 发出后关闭。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the same app id the payment was started under; onNewIntent relies on this
        // field being set here.
        api = WXAPIFactory.createWXAPI(this, WeiXinModle.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent handed to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of other types are not posted, but the activity still closes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            BaseApplication.getDefault().post(new WeiXinPayEvent(baseResp.errCode));
        }
        finish();
    }
}
