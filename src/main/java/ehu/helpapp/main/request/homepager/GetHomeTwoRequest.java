/*
 * Builds a GET to home/getHomeTwo with the token in a header, the guid from the user cache and the
 * given smiid, and parses the reply into HomeTwo.
 */
package ehu.helpapp.main.request.homepager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.homepager.HomeTwo;
import ehu.helpapp.main.request.PostJsonResultRequest;

/**
 * Home two interface request
 */
public class GetHomeTwoRequest extends PostJsonResultRequest<HomeTwo> {

    public GetHomeTwoRequest(int smiid, Listener<HomeTwo> listener,
                             ErrorListener errorListener) {
        super(Method.GET, "home/getHomeTwo", listener, errorListener);
        putTokenToHeader();
        mRequestArgs.put("guid", UserCache.getInstance().getEntry().guid);
        // Unlike GetHomeOneRequest, smiid is sent even when it is 0 or negative.
        mRequestArgs.put("smiid", smiid);
        // 10000 ms timeout with no retries.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
    }

    @Override
    protected Response<HomeTwo> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, HomeTwo.class);
    }
}
