/*
 * Declares app-wide compile-time string constants: names of stored settings such as location
 * cache, push token, Alipay account and policy acceptance, plus a WeChat app id.
 */
package ehu.helpapp.app

/**
 * @description: Constants
 */
object Constants {
    const val CACHE_LOCATION:String = "cache_location"
    const val SP_HUAWEI_PUSH_TOKEN:String = "huawei_push_token"
    const val SP_ALIPAY_ACCOUNT:String = "alipay_account"
    const val SP_POPUP_AD: String = "popup_ad"
    const val SP_SHOULD_SHOW_POPUP_AD: String = "should_show_popup_ad"
    const val ACCEPT_POLICY = "accept_policy"


    const val WX_APP_ID: String = "YOUR_WX_APP_ID"

}
