/*
 * Sends an authenticated PUT to "v3/changeUserPwd" for the cached user's guid, verified either by
 * an SMS code or by the old password. Both passwords are hashed to MD5, and the reply is parsed
 * into a plain Result.
 */
package ehu.helpapp.main.request.usercenter.password;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.github.carecluse.superutil.EncryptUtils;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 请求 修改密码
 */
public class ChangePasswordRequest extends PostJsonResultRequest<Result> {


    public ChangePasswordRequest(String oldPassword, String newPassword, String code, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super(Method.PUT, "v3/changeUserPwd", listener, errorListener);
        // The token header and the guid both come from the logged-in user, so a cached user entry
        // must exist before this is built.
        putTokenToHeader();
        mRequestArgs.put("guid", UserCache.getInstance().getEntry().guid);
        if (!TextUtils.isEmpty(code)) {
            mRequestArgs.put("code", code);
            mRequestArgs.put("type", String.valueOf(1));
        }

        // This check runs after the code branch, so a call with both a code and an old password
        // sends type 2. With only a code, type stays 1, and with neither, no type is sent.
        if (!TextUtils.isEmpty(oldPassword)) {
            mRequestArgs.put("oldPassword", EncryptUtils.encryptMD5ToString(oldPassword));
            mRequestArgs.put("type", String.valueOf(2));

        }

        if (!TextUtils.isEmpty(newPassword)) {
            mRequestArgs.put("newPassword", EncryptUtils.encryptMD5ToString(newPassword));
        }

    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }

}
