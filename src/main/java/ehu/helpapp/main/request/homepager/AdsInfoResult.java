/*
 * Reply model for banner details whose payload sits in a private nested object; each getter
 * unwraps one field and returns null when the payload is absent.
 */
package ehu.helpapp.main.request.homepager;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.homepager.AdsActData;

public class AdsInfoResult extends Result {

    private AdsInfoData data;

    public StoreMerchant getMerchantResponses() {
        return null == data ? null : data.merchantResponse;
    }

    public AdsActData getAdBean() {
        return null == data ? null : data.adBean;
    }

    private class AdsInfoData {
        private StoreMerchant merchantResponse;

        private AdsActData adBean;


    }
}
