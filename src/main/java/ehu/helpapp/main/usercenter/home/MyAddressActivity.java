/*
 * Lists the user's addresses and lets them be edited, chosen or marked as the permanent address.
 * Data is fetched on every onStart, and the same refetch runs on a swipe refresh. Without smiid it
 * asks for the user's address list and also stores it in AddressCache. With smiid it asks for the
 * addresses available for that smiid. updateUI marks the row whose uaid matches the one passed in.
 * In choose mode, tapping a valid row returns it as the "address" extra with RESULT_OK. Otherwise
 * a tap opens MyHomeActivity to edit it, and the add button opens it with no address.
 */
package ehu.helpapp.main.usercenter.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.carecluse.superutil.ToastUtils;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ActMyAddressBinding;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.request.CodeError;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.address.AddressListResult;
import ehu.helpapp.main.request.address.GetUserAvailableAddressRequest;
import ehu.helpapp.main.request.address.getaddress.GetAddressListRequest;
import ehu.helpapp.main.request.bbs.PutUserAddressRequest;
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout;
import ehu.helpapp.views.toolbar.ToolbarHelper;
import ehu.helpapp.main.request.ResultCodeConstants;

public class MyAddressActivity extends BaseActivity {

    ActMyAddressBinding mBinding;
    private MyAddressApt adapter;
    private String smiid;
    /**
     * Stays -1 when the caller passes no "uaid" extra. No server address is expected to match -1,
     * so nothing starts selected.
     */
    private int uaid; // 上次选择的地址ID
    private boolean isPermanentChanged;

    private boolean canChose; // 外部决定是否可以选择

    public static final int REQUEST_CODE_CHANGE_ADDRESS = 10;

    @Override
    protected void init() {
        // mBinding is assigned before super.init(), so anything that call leads to already finds
        // the binding set.
        mBinding = DataBindingUtil.setContentView(this, R.layout.act_my_address);

        super.init();
    }

    @Override
    protected void initDelivery() {
        // A null smiid chooses the plain user-address request in fetchData, and a non-null one
        // chooses the smiid-filtered request.
        smiid = getIntent().getStringExtra("smiid");
        uaid = getIntent().getIntExtra("uaid", -1);
        canChose = getIntent().getBooleanExtra("canChose", false);
    }

    private void initToolbar() {
        ImageView backBtnImage = new ImageView(this);
        backBtnImage.setBackgroundResource(R.drawable.seller_iocn_leftarrow);
        ToolbarHelper toolbarHelper = ToolbarHelper.build(this,
                mBinding.titleBar).setTitle(R.string.act_title_usercenter_arg1);
        toolbarHelper.setLeftCustomeView(backBtnImage, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initAction() {

        initToolbar();

        // refresh() only sets up the swipe layout and shows the spinner. The first real fetch
        // comes from onStart.
        refresh();
        adapter = new MyAddressApt(this);

        // Passing any uaid also turns on choose mode. For example uaid 5 with canChose false gives
        // true, while a missing uaid (-1) leaves the flag as the caller passed it.
        canChose = canChose || (uaid >= 0);
        adapter.canChose = canChose;
        adapter.smiid = smiid;
        mBinding.listview.setAdapter(adapter);

        mBinding.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyAddressActivity.this, MyHomeActivity.class);
                intent.putExtra("smiid", smiid);
                startActivity(intent);
            }
        });

        adapter.setMineOnItemClickListener(new MyAddressApt.MineOnItemClickListener() {
            @Override
            public void onItemClick(View view, final Address data, MyAddressApt.ViewHolder viewHolder, final int position) {
                int id = view.getId();
                if (id == R.id.jimao) { // 编辑
                    Intent intent = new Intent(MyAddressActivity.this, MyHomeActivity.class);
                    intent.putExtra("address", data);
                    intent.putExtra("smiid", smiid);
                    // isSelect is sent only when editing the row that is both selected and valid
                    // while in choose mode.
                    if (canChose && data.isValid() && adapter.getSelectIndex() == position) {
                        intent.putExtra("isSelect", true);
                    }
                    startActivityForResult(intent, REQUEST_CODE_CHANGE_ADDRESS);
                } else if (id == R.id.used_address) { // 常驻地址
                    putUserAddress(data);
                } else if (canChose) { // 切换地址
                    if (data.isValid()) {
                        if (adapter.getSelectIndex() != position) {
                            adapter.setSelectIndex(position);
                            adapter.notifyDataSetChanged();
                        }
                        // The 100 ms delay lets the redrawn checkmark show before the screen
                        // closes with the result.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent1 = new Intent();
                                intent1.putExtra("address", data);
                                setResult(RESULT_OK, intent1);
                                finish();
                            }
                        }, 100L);
                    }
                } else {
                    Intent intent = new Intent(MyAddressActivity.this, MyHomeActivity.class);
                    intent.putExtra("address", data);
                    intent.putExtra("smiid", smiid);
                    startActivityForResult(intent, REQUEST_CODE_CHANGE_ADDRESS);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refetching on every start picks up addresses added or edited in MyHomeActivity once this
        // screen is visible again.
        fetchData();
    }

    private void fetchData() {
        if (smiid == null) {
            fetchAddressList();
        } else {
            fetchListBySmiid(smiid);
        }
    }

    // 获取当前用户小区地址
    private void fetchAddressList() {
        // A logged-out user cannot have an address list, so the screen closes without making the
        // request.
        if (!UserCache.isLogin()) {
            finish();
            return;
        }
        mBinding.swipeRefreshLayout.setRefreshing(true);
        asyncHttp.addRequest(new GetAddressListRequest(new Response.Listener<AddressListResult>() {
            @Override
            public void onResponse(AddressListResult response) {
                mBinding.swipeRefreshLayout.setRefreshing(false);
                updateUI(response);
                // The server list is put in AddressCache only on this path, after the adapter has
                // been given it.
                AddressCache.getInstance().setList(response.communitys, true);
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                mBinding.swipeRefreshLayout.setRefreshing(false);
                super.onErrorResponse(error);
            }

            @Override
            public boolean onCodeError(CodeError error) {
                // An UN_LOGIN result code closes the screen, and the default code-error handling
                // still runs after that.
                if (error.getResultCode() == ResultCodeConstants.UN_LOGIN) {
                    finish();
                }
                return super.onCodeError(error);
            }
        }));
    }

    // 按 smiid 获取可用的小区地址
    private void fetchListBySmiid(String smiid) {
        mBinding.swipeRefreshLayout.setRefreshing(true);
        asyncHttp.addRequest(new GetUserAvailableAddressRequest(smiid, null, new Response.Listener<AddressListResult>() {
            @Override
            public void onResponse(AddressListResult response) {
                mBinding.swipeRefreshLayout.setRefreshing(false);
                if (uaid != -1 && response.communitys != null && response.communitys.size() > 0) {
                    for (int i=0; i < response.communitys.size(); i++) {
                        if (uaid == response.communitys.get(i).getUaid()) {
                            adapter.setSelectIndex(i);
                            break;
                        }
                    }
                }
                updateUI(response);
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                mBinding.swipeRefreshLayout.setRefreshing(false);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHANGE_ADDRESS && resultCode == RESULT_OK) {
            // This only records that the editor reported success. The list itself is refetched in
            // onStart.
            isPermanentChanged = true;
        }
    }

    private void refresh() {
        mBinding.swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mcolor));
        mBinding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshDefaultLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });
        mBinding.swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * The selection is reset to -1 and then set to the last index whose uaid matches, because the
     * loop does not break. For example, uaid 7 at index 2 gives selectIndex 2, and no match keeps
     * -1. A null list also keeps -1.
     */
    private void updateUI(AddressListResult data) {
        adapter.setSelectIndex(-1);
        if(data.communitys != null){
            for (int i=0; i < data.communitys.size(); i++) {
                if (uaid == data.communitys.get(i).getUaid()) {
                    adapter.setSelectIndex(i);
                }
            }
        }
        // The list is handed over after the index is set, so the redraw it causes already shows
        // the checkmark.
        adapter.setDataList(data.communitys);
    }

    private void putUserAddress(final Address data) {
        showProgress(null);
        AsyncHttp.getInstance().addRequest(new PutUserAddressRequest(data.getUaid(), new Response.Listener<Result>() {
            @Override
            public void onResponse(Result response) {
                dismissProgress();
                // The adapter's list is updated only after the server accepts the change, and the
                // whole list is then copied into AddressCache.
                adapter.updateAddressList(data);
                AddressCache.getInstance().setList(adapter.getDataList(), true);
                ToastUtils.showShortToast("已选择常住地址");
                adapter.notifyDataSetChanged();
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // With nothing selected the caller gets RESULT_CANCELED and an empty intent. Otherwise any
        // result set earlier is kept.
        if (adapter.getSelectIndex() == -1) {
            setResult(RESULT_CANCELED, new Intent());
        }
        super.onBackPressed();
    }

    public int getUaid() {
        return uaid;
    }
}
