/*
 * Lists the user's withdrawal records from the past month in a paged RecyclerView with
 * pull-to-refresh and load-more. Both gestures change pageNo and call fetchData, which remembers
 * the page it asked for, so responses for an outdated page are ignored. Page 1 replaces the list
 * and stops the refresh spinner, and later pages append to the list or end load-more.
 */
package ehu.helpapp.main.usercenter;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinorio.cooperate.main.tab.mine.WithdrawAdapter;
import com.github.carecluse.superutil.TimeUtils;
import com.github.carecluse.superutil.ToastUtils;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.finance.WithdrawRecord;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.usercenter.WithdrawListRequest;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import java.util.Calendar;

public class WithdrawListActivity extends BaseActivity {
    private RecyclerView rvRecord;
    private SwipeRefreshLayout refreshLayout;
    private WithdrawAdapter adapter;
    /**
     * Page being requested, starting at 1. Refresh resets it, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int pageNo=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate, so they are already in place when the base class's
        // onCreate runs.
        useBinding = false;
        setContentView(R.layout.activity_withdraw_record);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        TitleHolder.initSimpleTitle(this, R.string.withdraw_list);
        rvRecord = (RecyclerView) findViewById(R.id.rv_withdraw_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        rvRecord.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        adapter = new WithdrawAdapter();
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(rvRecord);

    }

    @Override
    protected void initAction() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo=1;
                fetchData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNo+=1;
                fetchData();
            }
        },rvRecord);
        // Shows the spinner for the first load, which does not come from a pull gesture.
        refreshLayout.setRefreshing(true);
        fetchData();

    }

    // loads withdrawals from the last month up to now
    private void fetchData() {
        Calendar fromDate = Calendar.getInstance();
        Calendar toDate = Calendar.getInstance();
        // Calendar clamps the day when the previous month is shorter, so the window does not
        // always span the same number of days.
        fromDate.add(Calendar.MONTH,-1);
        // Keeps the page this request is for, and both callbacks drop the response once pageNo has
        // moved on. For example, if page 3 is in flight and the user pulls to refresh, pageNo
        // becomes 1 and the page-3 response is discarded.
        final int page = pageNo;
        asyncHttp.addRequest(new WithdrawListRequest(pageNo, TimeUtils.date2String(fromDate.getTime()), TimeUtils.date2String(toDate.getTime()), new Response.Listener<WithdrawRecord>() {
            @Override
            public void onResponse(WithdrawRecord response) {
                if (page!=pageNo) return;
                // An empty page 1 clears the list; an empty later page marks the end of the data.
                if (response.data==null||response.data.isEmpty()) {
                    if (pageNo==1){
                        refreshLayout.setRefreshing(false);
                        adapter.setNewData(null);
                    }else{
                        adapter.loadMoreEnd();
                    }
                }else{
                    if (pageNo==1){
                        refreshLayout.setRefreshing(false);
                        adapter.setNewData(response.data);
                        // Turns load-more off when page 1 does not fill the screen.
                        adapter.disableLoadMoreIfNotFullPage();
                        ToastUtils.showShortToast("加载完成");
                    }else{
                        adapter.loadMoreComplete();
                        adapter.addData(response.data);
                    }
                }
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (page!=pageNo) return;
                if (pageNo==1){
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showShortToast("加载失败");
                }else{
                    // Stepping back lets the next load-more ask for the same page again: a failed
                    // page 3 leaves pageNo at 2, and the retry requests 3.
                    pageNo-=1;
                    adapter.loadMoreFail();
                }
            }
        }));
    }

}
