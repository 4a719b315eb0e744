/*
 * Screen for picking a community: a list header shows the user's saved addresses, and the list
 * body shows communities near the device's location, fetched page by page from the server. A
 * refresh starts two independent loads, the saved addresses from AddressCache and a location fix
 * that in turn sends the community request, and the swipe indicator closes only once both
 * requestAddressOver and requestCellOver are set. Picking a different community in the list
 * through CellAdapter, or in the search screen, can end this Activity with RESULT_OK. Location
 * permission is requested on each refresh and restart; if it has been always denied, a dialog
 * offers to open the settings page.
 */
package ehu.helpapp.main.usercenter.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.github.carecluse.superutil.ToastUtils;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ActChooseCellBinding;
import com.sollefen.ehu.databinding.ItemChooseCellListheadBinding;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.baidulbs.LocationUtil;
import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.BaseListCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Community;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.address.getcommunity.CommunityListResult;
import ehu.helpapp.main.request.address.getcommunity.GetCommunityListRequest;
import ehu.helpapp.utils.CopyObjectUtil;
import ehu.helpapp.utils.MLog;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.ViewsUtils;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ChoseAddressAct extends BaseActivity {

    private ArrayList<Address> addressList;
    /**
     * Holds the first three saved addresses, shown while the header list is collapsed; it is
     * refilled on each successful address load.
     */
    private ArrayList<Address> addressListShort = new ArrayList<>(3);
    private ArrayList<Community> cellList;
    private ChoseAddressAdapter addressAdapter;
    private CellAdapter cellAdapter;
    private BDLocation bdLocation;
    private ActChooseCellBinding binding;
    private ItemChooseCellListheadBinding headBinding;
    /**
     * The listener is registered in initAction and unregistered in onDestroy.
     */
    private LocationClient mLocationClient = LocationUtil.getLocationClient();
    private BDLocationListener myListener = new MyLocationClientListener();

    @Override
    protected void init() {
        binding = DataBindingUtil.setContentView(this, R.layout.act_choose_cell);
        // Inflated against cellListView with attachToRoot false, because it is attached later as a
        // list header rather than as a child.
        headBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_choose_cell_listhead, binding.cellListView, false);
        super.init();
    }

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.select_community);
        cellAdapter = new CellAdapter(this, true);
        // The header is added before setAdapter, since older platform ListViews reject
        // addHeaderView once an adapter is set.
        binding.cellListView.addHeaderView(headBinding.getRoot());
        binding.cellListView.setAdapter(cellAdapter);
        addressAdapter = new ChoseAddressAdapter(this);
        headBinding.addressListView.setAdapter(addressAdapter);
    }

    @Override
    protected void initAction() {
        mLocationClient.registerLocationListener(myListener);

        headBinding.addressBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text's selected state doubles as the expanded flag: selected means the full
                // address list is showing.
                if (headBinding.addressBottomText.isSelected()) {
                    headBinding.addressBottomText.setText("向下展开");
                    headBinding.addressBottomText.setSelected(false);
                    addressAdapter.setDatas(addressListShort);
                    // The inner list sits inside another ListView's header, so its height is
                    // recomputed after each data change to fit every row.
                    ViewsUtils.setListViewHeightBasedOnChildren(headBinding.addressListView);
                } else {
                    headBinding.addressBottomText.setText("向上收起");
                    headBinding.addressBottomText.setSelected(true);
                    addressAdapter.setDatas(addressList);
                    ViewsUtils.setListViewHeightBasedOnChildren(headBinding.addressListView);
                }
            }
        });

        binding.searchCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChoseAddressAct.this, SearchCommunityActivity.class);
                intent.putExtra("isChangeStore", true);
                // Request code 10 is matched in onActivityResult, which stores the returned
                // community.
                startActivityForResult(intent, 10);
            }
        });
        binding.refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        binding.refresh.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Loading more fetches only communities, so the address side is marked done for
                // finishRefresh.
                requestAddressOver = true;
                // Without a location fix there is nothing to page, so the indicator is closed at
                // once.
                if (bdLocation == null) {
                    binding.refresh.swipeOver();
                } else {
                    asyncHttp.addRequest(getCommunityRequest());
                }
            }
        });
        refreshData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resets paging so the fix that follows reloads the first page, replacing the old rows
        // rather than appending.
        pageId = -1;
        requestLocation();
    }

    /**
     * Both flags gate finishRefresh; each load sets its own flag once it succeeds or reports an
     * error.
     */
    private boolean requestAddressOver = false;
    private boolean requestCellOver = false;

    private void refreshData() {
        binding.refresh.setRefreshing(true);
        // Only the community flag is cleared unconditionally; the address flag is cleared below
        // only for logged-in users, since only they load addresses.
        requestCellOver = false;
        pageId = -1;
        requestLocation();
        if (UserCache.isLogin()) {
            requestAddressOver = false;
            headBinding.myAddressLay.setVisibility(View.VISIBLE);
            AddressCache.getInstance().getList(new BaseListCache.DataResponse() {
                @Override
                public void onResponse(Object data) {

                }

                @Override
                public void onSuccess() {
                    addressList = (ArrayList<Address>) AddressCache.getInstance().getList();
                    if (addressList == null || addressList.isEmpty()) {
                        headBinding.myAddressLay.setVisibility(View.GONE);
                        addressAdapter.setDatas(addressList);
                    } else {
                        // With 5 saved addresses the first 3 are shown and the expand bar appears;
                        // with 2, both are shown and the bar is hidden.
                        if (addressList.size() > 3) {
                            addressListShort.clear();
                            for (int i = 0; i < 3; i++) {
                                addressListShort.add(addressList.get(i));
                            }
                            addressAdapter.setDatas(addressListShort);
                            headBinding.addressBottom.setVisibility(View.VISIBLE);
                            headBinding.addressBottomText.setSelected(false);
                            headBinding.addressBottomText.setText("向下展开");
                        } else {
                            addressAdapter.setDatas(addressList);
                            headBinding.addressBottom.setVisibility(View.GONE);
                        }
                        ViewsUtils.setListViewHeightBasedOnChildren(headBinding.addressListView);
                    }
                    requestAddressOver = true;
                    finishRefresh();
                }

                @Override
                public void onError(Object error) {
                    try {
                        if (!(error instanceof VolleyError)) {
                            return;
                        }
                        // CodeErrorListener reports the Volley error, and the flag is then set so
                        // a failed address load still lets the indicator close.
                        new CodeErrorListener(ChoseAddressAct.this).onErrorResponse((VolleyError) error);
                        requestAddressOver = true;
                        finishRefresh();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // A logged-out user has no saved addresses, so that side counts as finished at once.
            requestAddressOver = true;
            finishRefresh();
            headBinding.myAddressLay.setVisibility(View.GONE);
        }
    }

    /**
     * Paging cursor for the community request: a negative value means the first page, and each
     * response stores the id for the next page.
     */
    private int pageId = -1;

    private void requestLocation() {
        // On grant the client starts, and the fix arrives in MyLocationClientListener, which sends
        // the community request.
        AndPermission.with(this).runtime().permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        mLocationClient.start();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ToastUtils.showShortToast(R.string.remind_location_faild);
                // With no location the community list cannot load, so the spinner is stopped here
                // directly instead of through finishRefresh.
                binding.refresh.setRefreshing(false);
                if (AndPermission.hasAlwaysDeniedPermission(ChoseAddressAct.this, permissions)) {
                    new AlertDialog.Builder(ChoseAddressAct.this)
                            .setCancelable(false)
                            .setTitle(R.string.title_dialog)
                            .setMessage("我们需要定位权限来确定您的当前位置，去设置？")
                            .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Request code 100 comes back to onActivityResult, which
                                    // starts location again if permission is now held.
                                    AndPermission.with(ChoseAddressAct.this).runtime().setting().start(100);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
            }
        }).start();

    }

    /**
     * Builds the page request from the stored fix's longitude, latitude and the current pageId;
     * with no fix it marks the community side done and returns null.
     */
    private GetCommunityListRequest getCommunityRequest() {
        if (bdLocation == null) {
            requestCellOver = true;
            finishRefresh();
            return null;
        }
        GetCommunityListRequest request = new GetCommunityListRequest(bdLocation.getLongitude(), bdLocation.getLatitude(), pageId, new Response.Listener<CommunityListResult>() {
            @Override
            public void onResponse(CommunityListResult response) {
                // A negative pageId means this is the first page, so rows are replaced; later
                // pages are appended. For example, a first response carrying pageId 2 stores 2,
                // and the next load sends 2 and appends its rows.
                if (pageId < 0) {
                    cellAdapter.setDatas(response.getCommunitys());
                } else {
                    cellAdapter.addDatas(response.getCommunitys());
                }
                pageId = response.data.pageId;
                requestCellOver = true;
                // The location hint becomes visible only after a community page has loaded.
                headBinding.locationHint.setVisibility(View.VISIBLE);
                finishRefresh();
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                requestCellOver = true;
                finishRefresh();
            }
        });
        return request;
    }

    private class MyLocationClientListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明
            int error = bdLocation.getLocType();
            MLog.i("Baidulbs", "LocType： " + bdLocation.getLocType());
            // Stopped on the first callback, so each start call yields a single fix.
            mLocationClient.stop();
            // The fix is stored even when its type reports an error, so a non-null bdLocation
            // alone does not mark a usable position.
            ChoseAddressAct.this.bdLocation = bdLocation;
            switch (error) {
                case 61: //GPS定位结果
                case 161: //网络定位结果
                case 65: //定位缓存的结果
                case 66: //离线定位结果
                    GetCommunityListRequest request = getCommunityRequest();
                    asyncHttp.addRequest(request);
                    break;
                // Any other location type counts as a failed fix, and only the spinner is stopped.
                default:
                    ToastUtils.showShortToast(R.string.remind_location_faild);
                    binding.refresh.setRefreshing(false);
            }
        }

    }

    /**
     * Closes the indicator only when both loads have reported, so whichever finishes last is the
     * one that closes it.
     */
    private void finishRefresh() {
        if (requestCellOver && requestAddressOver) {
            binding.refresh.swipeOver();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The search screen returns the Community under its class's simple name, as
            // CellAdapter does; it is converted to an Address, stored as the current entry, and
            // the screen closes with RESULT_OK.
            Community community = (Community) data.getSerializableExtra(Community.class.getSimpleName());
            AddressCache.getInstance().setEntry(CopyObjectUtil.copy(Address.class, community));
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 100) {
            // Back from the settings page, location starts again only if both permissions are now
            // held.
            if (AndPermission.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                mLocationClient.start();
            } else {
                ToastUtils.showShortToast("请授予必需的定位权限！");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping and unregistering here keeps the client from calling back into this destroyed
        // Activity.
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mLocationClient.unRegisterLocationListener(myListener);
        super.onDestroy();
    }
}
