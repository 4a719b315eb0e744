/*
 * Asks the server at the Domain.getPAYDPOINT() host to send a trade notification of a given type
 * for one order, with the token in the header, and parses the reply into a plain Result.
 */
package ehu.helpapp.main.request.bbs.idle;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

/*
 * @功能：发送交易通知
 * */
public class IdleNoticeRequest extends PostJsonResultRequest<Result> {


    public IdleNoticeRequest(int type, long orderId, Response.Listener<Result> listener, Response.ErrorListener errorListener) {
        super(Domain.getPAYDPOINT(), "secondHand/sendNotification", listener, errorListener);
        putTokenToHeader();
        // The type value is put into the arguments as given; nothing here checks its range.
        mRequestArgs.put("type", type);
        mRequestArgs.put("orderId", orderId);
    }

    @Override
    protected Response<Result> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, Result.class);
    }

}
