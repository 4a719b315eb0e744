/*
 * Builds a GET to home/checkLocation that sends longitude, latitude and an optional ciid with the
 * token in a header, and parses the reply into NearbyInfo.
 */
package ehu.helpapp.main.request.homepager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.entry.homepager.NearbyInfo;
import ehu.helpapp.main.request.PostJsonResultRequest;

public class CheckLocationRequest extends PostJsonResultRequest<NearbyInfo> {

    public CheckLocationRequest(double longitude, double latitude, int ciid, Listener<NearbyInfo> listener,
                                ErrorListener errorListener) {
        super(Method.GET, "home/checkLocation", listener, errorListener);
        putTokenToHeader();

        mRequestArgs.put("longitude", longitude);
        mRequestArgs.put("latitude", latitude);
        // A ciid of 0 counts as absent and is left out of the arguments.
        if (ciid != 0) {
            mRequestArgs.put("ciid", ciid);
        }
        // Volley retry policy of 15000 ms timeout, 0 retries and backoff multiplier 1, so a
        // request that times out or fails is not resent.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));

    }

    @Override
    protected Response<NearbyInfo> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, NearbyInfo.class);
    }
}
