// Stand-in for Tencent IM (TIMOfflinePushToken): a phone maker's push token for offline messages.
package com.tencent.imsdk;

public class TIMOfflinePushToken {

    final long bussid;
    final String token;

    public TIMOfflinePushToken(long bussid, String token) {
        this.bussid = bussid;
        this.token = token;
    }
}
