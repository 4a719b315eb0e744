/*
 * Fetches the tool list from v/getToolList.do with the user verify code and parses the reply into
 * a GetToolListResult; unlike the repair request, it stores nothing in a cache on success.
 */
package ehu.helpapp.main.request.commnuity.toolslease;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostResultRequest;

public class GetToolListRequest extends PostResultRequest<GetToolListResult> {

    public GetToolListRequest(Response.Listener<GetToolListResult> listener, Response.ErrorListener errorListener) {
        super("v/getToolList.do", listener, errorListener);
        putUserVerifyCode();
    }

    @Override
    protected Response<GetToolListResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, GetToolListResult.class);
    }

}
