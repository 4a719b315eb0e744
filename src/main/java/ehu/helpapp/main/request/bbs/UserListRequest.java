/*
 * Requests a page of users for userId from posts/users, with type selecting the kind of list, and
 * parses the reply into UserListResult.
 */
package ehu.helpapp.main.request.bbs;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 用户分页列表，按 type 区分
 */
public class UserListRequest extends PostJsonResultRequest<UserListResult> {
    public UserListRequest(int userId,int type,Integer pageNo, Integer pageSize,
                                     Response.Listener<UserListResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getBBSPoint(), "posts/users", listener,
                errorListener);
        // No putTokenToHeader call is made in this constructor; only the arguments below are
        // added.
        mRequestArgs.put("userId",userId);
        mRequestArgs.put("type",type);
        // A null pageNo or pageSize leaves that argument out.
        if(pageNo != null)
            mRequestArgs.put("pageNo",pageNo);
        if(pageSize != null)
            mRequestArgs.put("pageSize",pageSize);
    }
    @Override
    protected Response<UserListResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, UserListResult.class);
    }
}
