/*
 * Builds a GET to home/getHomeStartInfo with the token in a header, a source of 1 and the app's
 * version name, and parses the reply into HomeStartInfo.
 */
package ehu.helpapp.main.request.homepager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.main.entry.homepager.HomeStartInfo;
import ehu.helpapp.main.request.PostJsonResultRequest;
import ehu.helpapp.utils.ApplicationUtil;

public class GetHomeStartInfo extends
        PostJsonResultRequest<HomeStartInfo> {


    public GetHomeStartInfo(Listener<HomeStartInfo> listener,
                            ErrorListener errorListener) {
        super(Method.GET, "home/getHomeStartInfo", listener, errorListener);
        putTokenToHeader();
        mRequestArgs.put("source", 1);
        // The version name is read from the application instance each time a request is built.
        mRequestArgs.put("appVersion", ApplicationUtil.getApplicationVersionName(BaseApplication.getInstance()));
    }

    @Override
    protected Response<HomeStartInfo> parseNetworkResponse(NetworkResponse response) {
        return parseSimpleResponse(response, HomeStartInfo.class);
    }
}
