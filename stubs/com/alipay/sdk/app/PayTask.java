// Stand-in for the Alipay SDK (PayTask), billing: no payment can be made here, so pay() answers
// "user cancelled" (resultStatus 6001), i.e. unpaid. Only tests may set resultStatus (e.g. "9000").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The status pay() reports; unpaid unless a test sets it. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
