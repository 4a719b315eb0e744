/*
 * Posts a paged query for express history to v3/getExpressInfoBySmiid with both the header token
 * and the user verify code, and parses the reply into an ExpressInfoResult.
 */
package ehu.helpapp.main.request.express;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.request.PostJsonResultRequest;
import ehu.helpapp.main.request.express.getexpress.ExpressInfoResult;

/*
 * @功能：获得历史信息
 * */
public class GetExpressHistoryRequest extends PostJsonResultRequest<ExpressInfoResult> {
    public GetExpressHistoryRequest(int expressStatus, int pageNum, int pageId , int pageSize, int status, Response.Listener<ExpressInfoResult> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "v3/getExpressInfoBySmiid", listener, errorListener);
        putTokenToHeader();
        putUserVerifyCode();
        // ciid is read from the address cache when the request is built, so an address entry must
        // be cached before this constructor runs.
        mRequestArgs.put("ciid", AddressCache.getInstance().getEntry().getCiid());
        mRequestArgs.put("expressStatus", expressStatus);
        mRequestArgs.put("pageNum", pageNum);
        mRequestArgs.put("pageId", pageId);
        mRequestArgs.put("pageSize", pageSize);
        // The status argument is sent under the key smiid, not under a key named status.
        mRequestArgs.put("smiid", status);


    }


    @Override
    protected Response<ExpressInfoResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, ExpressInfoResult.class);
    }
}
