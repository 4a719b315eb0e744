/*
 * Receives WeChat SDK callbacks through the Umeng share callback activity. Requests from WeChat
 * are ignored. Responses go to the parent first, and then the extra message of a mini-program
 * launch result is logged.
 */
package com.sollefen.ehu.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import ehu.helpapp.utils.MLog;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq baseReq) {}

    /**
     * 小程序回调函数
     */
    @Override
    public void onResp(BaseResp baseResp) {
        super.onResp(baseResp);
        // Mini-program launch responses are additionally logged here; other response types are left to the parent.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The cast relies on the type check above, which limits this branch to launch
            // responses.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg; //对应小程序组件 <button open-type="launchApp"></button>中的app-parameter属性
            MLog.i("WXEntryActivity", extraData);
        }
    }
}
