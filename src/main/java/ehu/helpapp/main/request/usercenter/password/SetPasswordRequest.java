/*
 * Posts "setUserPwd.do" with the cached user's phone, a code and the new password. On success it
 * writes the reply's new token into the cached user, marks the password as set, persists the
 * entry, and hands the listener true.
 */
package ehu.helpapp.main.request.usercenter.password;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostDataRequest;

/**
 * 重置密码请求
 */
public class SetPasswordRequest extends PostDataRequest<Boolean, SetPasswordRequest.SetPasswordResult> {

    /**
     * Kept from the constructor so that onSuccess updates the same cache the phone was read from.
     */
    private UserCache userCache ;


    public SetPasswordRequest(String code, String password, Response.Listener<Boolean> listener, Response.ErrorListener errorListener){
        super("setUserPwd.do", listener, errorListener);
        userCache  =UserCache.getInstance();
        mRequestArgs.put("phone", String.valueOf(userCache.getEntry().phone));
        mRequestArgs.put("code", code);
        mRequestArgs.put("password", password);

    }


    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, SetPasswordResult.class);
    }

    @Override
    protected Boolean onSuccess(SetPasswordResult response) {
        //修改成功后，需要重新登录一次（因为返回token 所以不需要）
        userCache.getEntry().token = response.token;
        // 1 marks that the user now has a password. saveEntry is then needed so that the new token
        // and this flag are stored, not just changed in memory.
        userCache.getEntry().isSetPwd =1 ;
        userCache.saveEntry();
        return true;
    }

    class SetPasswordResult extends Result{
        /**
         * 重新生成的token (如果修改成功需要使用这个新token配合其他需要验证的请求)
         */
        public String token;
    }
}
