// Stand-in for the old WeChat SDK (IWXAPI), billing: WeChat is not on this phone, so requests are
// not sent (sendReq returns false) and no payment is made.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
