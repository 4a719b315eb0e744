/*
 * Builds a POST request that files an appeal on one order, sending the cached user's guid, the
 * order id and the appeal text with the token in the header, and parses the reply into a plain
 * Result.
 */
package ehu.helpapp.main.request.bbs.idle;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.PostJsonResultRequest;

/*
 * @button：申诉的页面
 * */
public class IdleAppealRequest extends PostJsonResultRequest<Result> {


    public IdleAppealRequest(long orderId, String appeal, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super("v3/secondHand/appeal", listener, errorListener);
        putTokenToHeader();
        // The guid is read from the user cache when the request is constructed, so a user entry
        // must already be cached at that point.
        mRequestArgs.put("guid", UserCache.getInstance().getEntry().guid);
        mRequestArgs.put("orderId", orderId);
        mRequestArgs.put("appeal", appeal);
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }

}
