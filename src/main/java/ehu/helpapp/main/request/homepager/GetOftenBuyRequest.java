/*
 * Posts to market/getMyOftenBuy.do with the user verify code and parses the reply into
 * OftenBuyResult, the list of often-bought items.
 */
package ehu.helpapp.main.request.homepager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.request.PostResultRequest;

/**
 * @ClassName: GetOftenBuyRequest
 * @Description: 获取我常购
 */
public class GetOftenBuyRequest extends
        PostResultRequest<OftenBuyResult> {

    public GetOftenBuyRequest(Listener<OftenBuyResult> listener,
                              ErrorListener errorListener) {
        super("market/getMyOftenBuy.do", listener, errorListener);
        putUserVerifyCode();
    }

    @Override
    protected Response<OftenBuyResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, OftenBuyResult.class);
    }
}
