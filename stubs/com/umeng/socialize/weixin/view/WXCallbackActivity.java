// Stand-in for Umeng share's WeChat callback screen (WXCallbackActivity), the base of the app's
// <applicationId>.wxapi.WXEntryActivity. WeChat starts it with its response in the Intent; onCreate
// hands that Intent to the WeChat SDK (com.tencent.mm.opensdk, served as it is), which calls
// onReq/onResp if the Intent really comes from WeChat, and the screen closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
