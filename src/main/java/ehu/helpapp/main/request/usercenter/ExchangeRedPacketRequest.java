/*
 * Redeems a code for a red packet. A GET to the red packet domain's redeem path carries the code,
 * the token header and the user verify code. The reply is parsed into RedPacketResult, whose data
 * field holds the single RedPacket returned.
 */
package ehu.helpapp.main.request.usercenter;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.RedPacket;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * 兑换红包code
 *
 */
public class ExchangeRedPacketRequest extends PostJsonResultRequest<ExchangeRedPacketRequest.RedPacketResult>{

    public ExchangeRedPacketRequest(String redeemCode, Response.Listener<RedPacketResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, Domain.getRedPacket(),"/redeem/v/getRedPaperByRedeemCode", listener, errorListener);
        // The code goes into the args unchanged; no trimming or empty check is done here.
        mRequestArgs.put("redeemCode", redeemCode);
        putTokenToHeader();
        putUserVerifyCode();
    }

    @Override
    protected Response<RedPacketResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, RedPacketResult.class);
    }
    
    public class RedPacketResult extends Result{
        public RedPacket data;
    }
}
