/*
 * Fetches the status history of one trade order with a GET on the Domain.getPAYDPOINT() host and
 * parses the reply into the nested IdleOrderStateResult, which carries the order details and a
 * list of status messages.
 */
package ehu.helpapp.main.request.bbs.idle;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.NResult;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

import java.util.List;

/*
 * @功能：获得物品交易的状态
 */
public class IdleOrderStateRequest extends PostJsonResultRequest<IdleOrderStateRequest.IdleOrderStateResult> {


    /**
     * The order id here is a boxed Long, while the other order requests in this package take a
     * primitive long.
     */
    public IdleOrderStateRequest(Long orderId, Response.Listener<IdleOrderStateResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getPAYDPOINT(), "secondHand/orderStatuses", listener, errorListener);
        putTokenToHeader();
        mRequestArgs.put("orderId", orderId);

    }

    @Override
    protected Response<IdleOrderStateResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, IdleOrderStateResult.class);
    }

    /**
     * Inner result type handed to parseSimpleResponse as IdleOrderStateResult.class; orderPost
     * holds the order itself and statuses holds the state messages for it.
     */
    public class IdleOrderStateResult extends NResult<IdleOrderStateResult> {
        public IdleOrderDetails orderPost;
        public List<IdleStateMessage> statuses;

    }
}
