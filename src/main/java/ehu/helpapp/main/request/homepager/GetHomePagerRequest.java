/*
 * Posts to getStoreHomePage.do with the user verify code and parses the reply into
 * HomePagerResult, whose getters unwrap the nested home page payload.
 */
package ehu.helpapp.main.request.homepager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.request.PostResultRequest;

public class GetHomePagerRequest extends PostResultRequest<HomePagerResult> {

    public GetHomePagerRequest(Listener<HomePagerResult> listener, ErrorListener errorListener) {
        super("getStoreHomePage.do", listener, errorListener);
        putUserVerifyCode();
    }

    @Override
    protected Response<HomePagerResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, HomePagerResult.class);
    }
}
