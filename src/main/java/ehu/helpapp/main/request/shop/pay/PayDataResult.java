package ehu.helpapp.main.request.shop.pay;

import com.tencent.mm.sdk.modelpay.PayReq;

import ehu.helpapp.main.entry.Result;

/**
 * What the payment apps need to pay one order: the Alipay order string or the WeChat request.
 */
public class PayDataResult extends Result {
    private PayData data;

    public PayData getData() {
        return data;
    }

    public static class PayData {
        private String alipayStr;
        private PayReq weChatResponseVO;

        public String getAlipayStr() {
            return alipayStr;
        }

        public PayReq getWeChatResponseVO() {
            return weChatResponseVO;
        }
    }
}
