/*
 * Loads a BBS user's profile by userId with a GET to posts/userInfo, parsing the reply into
 * UserInfoResult.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class UserInfoRequest extends PostJsonResultRequest<UserInfoResult>{
    public UserInfoRequest(int userId, Response.Listener<UserInfoResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getBBSPoint(), "posts/userInfo", listener,
                errorListener);
        mRequestArgs.put("userId",userId);
        putTokenToHeader();
    }
    @Override
    protected Response<UserInfoResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, UserInfoResult.class);
    }
}
