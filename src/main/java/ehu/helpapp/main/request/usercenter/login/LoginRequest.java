/*
 * Sends a PUT login call to "login2" using the phone and either a code or a password. On success
 * it caches the returned user, remembers the phone, saves the permanent address, and reports the
 * sign-in to analytics.
 */
package ehu.helpapp.main.request.usercenter.login;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.github.carecluse.superutil.EncryptUtils;
import com.github.carecluse.superutil.SPUtils;
import com.umeng.analytics.MobclickAgent;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 请求 用户登录
 */
public class LoginRequest extends PostJsonResultRequest<LoginResult> {

    public LoginRequest(String phone, String code, String password, String inviteCode, Response.Listener<LoginResult> listener, Response.ErrorListener errorListener) {
        super(Method.PUT, "login2", listener, errorListener);
        mRequestArgs.put("phone", phone);
        // Code and password are each optional, so a caller can log in by code, by password, or
        // with both. A null value is left out of the arguments.
        if (code != null) {
            mRequestArgs.put("code", code);
        }
        if (password != null) {
            // The password is sent as its MD5 hex string rather than as typed.
            mRequestArgs.put("password", EncryptUtils.encryptMD5ToString(password));
        }
        // An empty invite code is treated like null and is omitted.
        if (inviteCode != null && !inviteCode.isEmpty()) {
            mRequestArgs.put("inviteCode", inviteCode);
        }
        mRequestArgs.put("termtyp", String.valueOf(2));

    }

    @Override
    protected Response<LoginResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, LoginResult.class);
    }

    @Override
    protected void onSuccess(LoginResult response) {
        // The user is cached first, then its phone and guid are read for storage and for the
        // analytics profile.
        UserCache.getInstance().setEntry(response.getUser(), true);
        SPUtils.put("USER_PHONE",String.valueOf(response.getUser().phone));
        AddressCache.getInstance().dbUtil.saveOrUpdate(response.getPermanent());
        MobclickAgent.onProfileSignIn(String.valueOf(response.getUser().guid));
    }
}
