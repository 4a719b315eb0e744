/*
 * Looks up the express company of a tracking number with a GET call that sends the login token in
 * a header, and parses the JSON reply into an ExpressInfoResult.
 */
package ehu.helpapp.main.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/*
 * 功能：根据快递单号查询快递公司
 * */
public class ExpressInfoRequest extends PostJsonResultRequest<ExpressInfoResult> {

    public ExpressInfoRequest(String expressNo, Response.Listener<ExpressInfoResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "v3/getExpressCompany", listener, errorListener);
        putTokenToHeader();
        mRequestArgs.put("expressNo", expressNo);
    }

    @Override
    protected Response<ExpressInfoResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, ExpressInfoResult.class);
    }
}
