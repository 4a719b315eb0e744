/*
 * Sends a PUT to v3/setNickName carrying the new nickname, the token header and the user verify
 * code, and parses the reply as a plain Result. On success the cached user entry is updated from
 * the value that was sent, not from anything in the response body.
 */
package ehu.helpapp.main.request.usercenter;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class ChangeNikeNameRequest extends PostJsonResultRequest<Result> {

    public ChangeNikeNameRequest(String nickName,Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super(Method.PUT,"v3/setNickName", listener, errorListener);
        
        mRequestArgs.put("nickName", nickName);
        putTokenToHeader();
        putUserVerifyCode();
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }
    
    @Override
    protected void onSuccess(Result data) {
        // 更新缓存中的昵称并通知界面
        UserCache.getInstance().getEntry().nickName = mRequestArgs.get("nickName").toString();
        UserCache.getInstance().setEntry(UserCache.getInstance().getEntry());
    }

}
