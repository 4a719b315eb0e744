/*
 * Requests the details of one trade order with a GET to the secondHand/order path on the
 * Domain.getPAYDPOINT() host and parses the reply into the nested IdleOrderDetailsResult, whose
 * data field holds the IdleOrderDetails.
 */
package ehu.helpapp.main.request.bbs.idle;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

/*
 * @功能：请求交易详情
 * */
public class OrderDetailsRequest extends PostJsonResultRequest<OrderDetailsRequest.IdleOrderDetailsResult> {


    /**
     * Only the order id and the header token go with this request; no user id is added, unlike the
     * order list request.
     */
    public OrderDetailsRequest(long orderId, Response.Listener<IdleOrderDetailsResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getPAYDPOINT(), "secondHand/order", listener, errorListener);
        putTokenToHeader();
        mRequestArgs.put("orderId", orderId);
    }

    @Override
    protected Response<IdleOrderDetailsResult> parseNetworkResponse(NetworkResponse response) {
        // The inner result class, not plain Result, is given to parseSimpleResponse so that the
        // details land in its data field.
        return parseSimpleResponse(response, IdleOrderDetailsResult.class);
    }

    /*
 * @button:"交易详情"
 * */
    public class IdleOrderDetailsResult extends Result {
        public IdleOrderDetails data; //交易详情
    }
}
