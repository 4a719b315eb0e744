/*
 * Builds a GET to home/getHomeOne with the token in a header, an optional store id and
 * coordinates, and a fixed source of 1, then parses the reply into HomeOne.
 */
package ehu.helpapp.main.request.homepager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.entry.homepager.HomeOne;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * Home one interface request
 */
public class GetHomeOneRequest extends PostJsonResultRequest<HomeOne> {

    public GetHomeOneRequest(int smiid, double lat, double lon, Listener<HomeOne> listener,
                             ErrorListener errorListener) {
        super(Method.GET, "home/getHomeOne", listener, errorListener);
        putTokenToHeader();
        // Only a positive smiid is sent; 0 or a negative value is left out.
        if (smiid > 0) {
            mRequestArgs.put("smiid", smiid);
        }
        // Coordinates go only as a pair and only when both are positive; for example lat 30.5 with
        // lon -0.1 sends neither.
        if (lat > 0 && lon > 0) {
            mRequestArgs.put("lat", lat);
            mRequestArgs.put("lon", lon);
        }
        mRequestArgs.put("source", 1);


        // 10000 ms timeout with no retries.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
    }

    @Override
    protected Response<HomeOne> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, HomeOne.class);
    }
}
