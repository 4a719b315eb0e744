/*
 * Posts a paged express query to a url chosen by the caller, with the same token, verify code and
 * arguments as the history request, and parses the reply into a StoreExpressResult.
 */
package ehu.helpapp.main.request.express;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.request.PostJsonResultRequest;
import ehu.helpapp.main.request.express.getexpress.StoreExpressResult;

/*
 * 功能：获取快递驿站未取和历史记录的一级界面
 *
 * */
public class GetExpressRequest extends PostJsonResultRequest<StoreExpressResult> {
    //参数1：软件接口
    //参数2：expressStatus
    //参数3：分页参数
    //参数4：分页参数
    //参数5：每页个数
    //参数6：smiid
    public GetExpressRequest(String url,int expressStatus, int pageNum, int pageId , int pageSize, int status, Response.Listener<StoreExpressResult> listener, Response.ErrorListener errorListener) {
        // Taking the url as a parameter, instead of the fixed path in GetExpressHistoryRequest,
        // lets one class query several endpoints with the same argument set.
        super(Method.POST, url, listener, errorListener);
        putTokenToHeader();
        putUserVerifyCode();
        // ciid comes from the address cache at construction time, so an address entry has to be
        // cached first.
        mRequestArgs.put("ciid", AddressCache.getInstance().getEntry().getCiid());
        mRequestArgs.put("expressStatus", expressStatus);
        mRequestArgs.put("pageNum", pageNum);
        mRequestArgs.put("pageId", pageId);
        mRequestArgs.put("pageSize", pageSize);
        // As in the history request, the status argument travels under the key smiid.
        mRequestArgs.put("smiid", status);

    }


    @Override
    protected Response<StoreExpressResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, StoreExpressResult.class);
    }
}
