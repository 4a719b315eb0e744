/*
 * Asks the server for the user's available addresses for an smiid, optionally narrowed by search
 * text, and parses the reply into AddressListResult without touching any cache.
 */
package ehu.helpapp.main.request.address;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import ehu.helpapp.main.request.PostResultRequest;

public class GetUserAvailableAddressRequest extends PostResultRequest<AddressListResult> {

    public GetUserAvailableAddressRequest(String smiid, String searchContent, Response.Listener<AddressListResult> responseListener, Response.ErrorListener errorListener) {
        super("v/getUserAvailableAddressList.do", responseListener, errorListener);
        putUserVerifyCode();
        mRequestArgs.put("smiid", String.valueOf(smiid));
        // Null or empty search text leaves the searchContent argument out entirely rather than
        // putting an empty one.
        if (searchContent!=null&&!searchContent.isEmpty()){
            mRequestArgs.put("searchContent", searchContent);
        }
    }

    @Override
    protected Response<AddressListResult> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, AddressListResult.class);
    }
}
