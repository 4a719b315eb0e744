/*
 * Lists communities near the device's location, page by page, and lets the user pick one or search
 * for one instead. Each load begins with a single fix from the shared Baidu location client. The
 * listener stores that fix and sends the first page request, and later pages reuse the stored fix.
 * pageId is the shared paging cursor: -1 means the next response replaces the list, any other
 * value means it is appended, and each response sets the cursor for the page after it. A result
 * from the search screen is passed straight back to this activity's caller.
 */
package ehu.helpapp.main.usercenter.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.baidulbs.LocationUtil;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.address.getcommunity.CommunityListResult;
import ehu.helpapp.main.request.address.getcommunity.GetCommunityListRequest;
import ehu.helpapp.utils.MLog;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_select_community)
public class SelectCommunityActivity extends BaseActivity {

    private CellAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;

    private LocationClient mLocationClient = LocationUtil.getLocationClient();
    private BDLocationListener myListener = new MyLocationClientListener();
    private BDLocation bdLocation;
    private int pageId = -1;//用于分页加载

    private void assignViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.mcolor);
        listView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    protected void initView() {
        assignViews();
        titleHolder = new TitleHolder(this, R.string.select_community);
        titleHolder.initBtns(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10 is matched in onActivityResult so that the search result can be
                // forwarded.
                startActivityForResult(new Intent(SelectCommunityActivity.this, SearchCommunityActivity.class), 10);
            }
        });

    }

    @Override
    protected void initAction() {
        adapter = new CellAdapter(this, false);
        listView.setAdapter(adapter);
        mLocationClient.registerLocationListener(myListener);
        // The spinner shows while the fix is pending; swipeOver in either request callback ends
        // it.
        refreshLayout.setRefreshing(true);
        mLocationClient.start();//初始化定位数据
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
             // Resetting to -1 makes the next response replace the list rather than append to it,
             // and a fresh location fix then restarts paging from the first page.
             pageId = -1;
             mLocationClient.start();
            }
        });
        refreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Without a fix there are no coordinates to page with, so loading more does
                // nothing.
                if(bdLocation == null){
                    return;
                }
                asyncHttp.addRequest(getCommunityRequest());
            }
        });
    }


    private GetCommunityListRequest getCommunityRequest(){
        // Returns null until a fix exists, so callers check bdLocation first.
        if(bdLocation == null){
            return null;
        }
        GetCommunityListRequest request = new GetCommunityListRequest(bdLocation.getLongitude(), bdLocation.getLatitude(), pageId,
                new Response.Listener<CommunityListResult>() {
                    @Override
                    public void onResponse(CommunityListResult result) {
                        // A negative cursor marks the first page. For example, after a refresh
                        // pageId is -1, so the data is set, then pageId takes the server's value
                        // and the next onLoad appends.
                        if(pageId < 0){
                            adapter.setDatas(result.getCommunitys());
                        } else{
                            adapter.addDatas(result.getCommunitys());
                        }
                        pageId = result.data.pageId;
                        refreshLayout.swipeOver();
                    }
                }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                refreshLayout.swipeOver();
            }
        });
        return request;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search result is forwarded: the same Intent goes back to this
        // activity's caller and this screen closes.
        if(requestCode == 10 && resultCode == RESULT_OK){
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared client if a fix is still pending, and detaches this listener so
        // callbacks no longer reach this activity.
        if(mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mLocationClient.unRegisterLocationListener(myListener);
        super.onDestroy();
    }

    class MyLocationClientListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            MLog.i("Baidulbs", "定位结束。errorCode：" + location.getLocType());
            // Stopping on the first callback means each start() yields one fix.
            mLocationClient.stop();
            bdLocation = location;
            GetCommunityListRequest request = getCommunityRequest();
            int errorCode = location.getLocType();
            if(errorCode ==	BDLocation.TypeGpsLocation			//GPS定位结果
                    || errorCode ==	BDLocation.TypeNetWorkLocation	//网络定位结果
                    || errorCode == BDLocation.TypeCacheLocation  //缓存定位结果
                    || errorCode == BDLocation.TypeOffLineLocation	//离线定位结果
                    ){
                asyncHttp.addRequest(request);
            } else{
                // For any other location type no request is sent. Its error listener gets a
                // CodeError directly, so the usual error handling runs and the refresh spinner
                // stops.
                request.getErrorListener().onErrorResponse(new CodeError(-1, getString(R.string.remind_location_faild)));
            }
        }
    }

}
