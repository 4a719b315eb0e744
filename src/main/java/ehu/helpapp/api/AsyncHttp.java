/*
 * Wraps one process-wide Volley request queue, created and started by the first setContext call;
 * getInstance fails until then. Requests pass through addRequest, which checks for an active
 * network and, in the tagged variant, a per-id privilege map. A blocked request is reported to the
 * request's own error listener and is not queued. Through changeRequestPrivilege the map only ever
 * gains CLOSE entries, and DEFAULT removes an entry. Images load on the same queue through a small
 * in-memory LRU cache.
 */
package ehu.helpapp.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.LruCache;
import android.util.SparseArray;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import ehu.helpapp.main.request.NoPrivilegeError;
import ehu.helpapp.main.request.NullNetWorkError;
import ehu.helpapp.utils.MLog;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class AsyncHttp {

    //Context
    private static Context msContext;

    //Instance
    private static AsyncHttp msInstance;

    //RequestQueue
    private RequestQueue mRequestQueue;

    //Priviege Map
    public SparseArray<Privilege> privilegeMap = new SparseArray<>();

    /**
     * Network Service
     */
    private ConnectivityManager connectivity;

    private AsyncHttp(Context context) {
        // A null URL rewriter and the platform default SSL socket factory, so HTTPS uses the
        // system's standard TLS setup.
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack(null, buildSSLFactory()));
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        mRequestQueue.start();
    }

    private SSLSocketFactory buildSSLFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    //Creates the instance; a later call must pass the same context
    public static synchronized void setContext(Context context) {
        // Contexts are compared by reference. A repeat call with the same object does nothing, and
        // a different one throws, so the singleton stays bound to the first Context.
        if (msInstance != null) {
            if (context == msContext) {
                return;
            } else {
                throw new IllegalStateException(
                        "Context class was " + msContext + " but is trying to be reset to " + context);
            }
        }
        msContext = context;
        msInstance = new AsyncHttp(msContext);
    }

    //setContext must be called before getInstance
    public static synchronized AsyncHttp getInstance() {
        if (msInstance == null) {
            throw new IllegalStateException("Call setContext(Context) to create AsyncHttp instance first!!!");
        }
        return msInstance;
    }

    //Cancel Request
    public void cancelAll(RequestQueue.RequestFilter filter) {
        mRequestQueue.cancelAll(filter);
    }

    public void cancelAll(final Object tag) {
        mRequestQueue.cancelAll(tag);
    }

    //Add new request
    public Request<?> addRequest(Request<?> request) {
        if(!isNetworkAvailable()){
            // The error is delivered synchronously on the caller's thread, and the request is
            // returned without ever being queued.
            request.getErrorListener().onErrorResponse(new NullNetWorkError());
            return request;
        }
        return mRequestQueue.add(request);
    }

    //Add Request for privilege
    public Request<?> addRequest(Object tag, Request<?> request) {
        try {
            // A tag whose toString parses as an int is treated as a privilege id. For example, tag
            // 12 with 12→CLOSE in the map gets NoPrivilegeError(12) and is never sent. A
            // non-numeric tag throws NumberFormatException, caught below, and is sent without any
            // privilege check.
            int privilegey = Integer.parseInt(tag.toString());
            if(privilegeMap.get(privilegey) != null && privilegeMap.get(privilegey) == Privilege.CLOSE){
                if (request.getErrorListener() != null) {
                    request.getErrorListener().onErrorResponse(new NoPrivilegeError(privilegey));
                }
                return request;
            }else{
                request.setTag(tag);
                return addRequest(request);
            }
        } catch (Exception e) {
            request.setTag(tag);
            return addRequest(request);
        }
    }

    //Always reports no pending request
    public boolean hasRequest(Object tag) {
        return false;
    }

    public boolean isNetworkAvailable() {
        if (connectivity == null) {
            // The service is looked up again from the stored Context only when the constructor's
            // lookup returned null.
            connectivity = (ConnectivityManager) msContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // The network counts as available only if an active network exists and reports
        // isAvailable. Every call logs the outcome.
        if (info != null && info.isAvailable()) {
            MLog.i("NetWorkState", "Availabel");
            return true;
        } else {
            MLog.i("NetWorkState", "Unavailabel");
            return false;
        }
    }

    //Change Network Request Privilege
    public void changeRequestPrivilege(int privilege, Privilege closePrivilege){
        if(closePrivilege == Privilege.DEFAULT){
            if(privilegeMap.get(privilege) != null){
                privilegeMap.remove(privilege);
            }
        }else if(closePrivilege == Privilege.CLOSE){
            privilegeMap.put(privilege, closePrivilege);
        }
    }

    //Check Network Request Privilege
    public boolean checkRequestPrivilege(int privilege){
        // An id is allowed when it has no entry or a DEFAULT entry; only CLOSE blocks it.
        return privilegeMap.get(privilege) == null || privilegeMap.get(privilege) == Privilege.DEFAULT;
    }

    private ImageLoader imageLoader;

    /**
     * Loads the image at url into the view through this queue, keeping recent images in memory.
     */
    public void setImageUri(NetworkImageView view, String url) {
        if (imageLoader == null) {
            // Built lazily on first use. It holds at most 20 bitmaps, because LruCache's default
            // sizeOf counts each entry as one.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            imageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String key) {
                    return cache.get(key);
                }

                @Override
                public void putBitmap(String key, Bitmap bitmap) {
                    cache.put(key, bitmap);
                }
            });
        }
        view.setImageUrl(url, imageLoader);
    }

}
