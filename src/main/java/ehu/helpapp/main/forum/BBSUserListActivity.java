/*
 * Shows a paged list of forum users tied to one userId, with the userType extra choosing the list
 * kind and the title. Setup runs through the base class hooks initDelivery, initView and
 * initAction; initAction wires the adapter, then shows the refresh spinner and fetches page 1.
 * Pull-to-refresh resets pageNo to 1 and load-more increments it, and both lead into requestData,
 * which replaces the list for page 1 and appends for later pages. Tapping a row's child view opens
 * a confirm dialog whose confirm button toggles following that user, tracked through clickUser and
 * clickPosition; tapping the row itself opens the user's page.
 */
package ehu.helpapp.main.forum;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.cache.BBSForumsCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.bbs.BBSUser;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.bbs.AttentionUserRequest;
import ehu.helpapp.main.request.bbs.UserListRequest;
import ehu.helpapp.main.request.bbs.UserListResult;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.CommonDialog;
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout;

public class BBSUserListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshDefaultLayout swipeRefresh;
    private RecyclerView recycler;
    private BBSUserAdapter adapter;
    private CommonDialog dialog;
    /**
     * pageNo is the last page requested and starts at 1; clickPosition and clickUser remember the
     * row whose child view was tapped, so the dialog and the follow callback both act on that row.
     */
    private int clickPosition, userType = 0, userId, pageNo = 1;
    private BBSUser clickUser;

    private void assignViews() {
        swipeRefresh = (SwipeRefreshDefaultLayout) findViewById(R.id.swipeRefresh);
        recycler = (RecyclerView) findViewById(R.id.recycler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        useBinding = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // The layout is set before super.init, so views exist by the time the later init hooks
        // look them up.
        setContentView(R.layout.act_bbs_user_list);
        super.init();
    }

    @Override
    protected void initDelivery() {
        // Both extras fall back to 0 when absent; userType 0 gives the first title text in
        // initView, and any other value gives the second.
        userType = getIntent().getIntExtra("userType", 0);
        userId = getIntent().getIntExtra("userId", 0);
    }

    @Override
    protected void initView() {
        assignViews();
        titleHolder = TitleHolder.initSimpleTitle(this, 0);
        titleHolder.titleText.setText(userType == 0 ? "关注" : "粉丝");
    }

    @Override
    protected void initAction() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshDefaultLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, so requestData replaces the adapter data
                // instead of appending.
                pageNo = 1;
                requestData();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BBSUserAdapter();
        // The adapter must exist before its listeners, the load-more hook and the first
        // requestData call below, since all of them use it.
        adapter.bindToRecyclerView(recycler);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition = position;
                clickUser = (BBSUser) adapter.getItem(position);
                // The dialog opens only for a logged-in viewer tapping someone other than
                // themself, compared by guid.
                if (UserCache.checkIsLogin() && clickUser.guid != UserCache.getInstance().getEntry().guid)
                    showAttentionDialog();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BBSUserListActivity.this, BBSUserActivity.class);
                intent.putExtra("forumId", BBSForumsCache.getInstance().getEntry().getForumId());
                intent.putExtra("userId", BBSUserListActivity.this.adapter.getItem(position).guid);
                startActivity(intent);
                // This list is finished when the profile opens, so going back from the profile
                // does not return here.
                finish();
            }
        });

        adapter.setOnLoadMoreListener(this, recycler);
        initDialog();
        // The spinner is shown by hand for the first load because no pull gesture triggered it;
        // requestData's callbacks turn it off.
        swipeRefresh.setRefreshing(true);
        requestData();
    }

    private void initDialog() {
        dialog = new CommonDialog(this, null);
        dialog.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, so only the progress indicator
                // stays on screen.
                dialog.dismiss();
                attentionUser();
            }
        });
    }

    private void attentionUser() {
        showProgress(null);
        // The tapped user's guid and current isFocused are sent, so the request carries whether
        // this is a follow or an unfollow.
        asyncHttp.addRequest(AttentionUserRequest.attentionUserRequestBuild(clickUser.guid,
                clickUser.isFocused(),
                new Response.Listener<Result>() {
                    @Override
                    public void onResponse(Result response) {
                        dismissProgress();
                        // The message is picked from the state before the flip below: a followed
                        // user means this call unfollowed them.
                        String message = clickUser.isFocused() ? "取消关注" : "关注成功";
                        Toast toast = Toast.makeText(BBSUserListActivity.this, message, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        // The local flag is flipped only after the server succeeds, and the row at
                        // clickPosition is redrawn to show it.
                        clickUser.setIsFocused(!clickUser.isFocused());
                        adapter.notifyItemChanged(clickPosition);
                    }
                },
                new CodeErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        dismissProgress();
                    }
                }));
    }

    private void showAttentionDialog() {
        if (clickUser.isFocused())
            dialog.setMsg("确定不再关注此人");
        else
            dialog.setMsg("是否要关注此人");
        dialog.show();
    }

    private void requestData() {
        // The requested page is captured so callbacks can tell a refresh from a load-more even if
        // pageNo changes before they run.
        final int page = pageNo;
        asyncHttp.addRequest(new UserListRequest(userId, userType, pageNo, null, new Response.Listener<UserListResult>() {
            @Override
            public void onResponse(UserListResult response) {
                swipeRefresh.setRefreshing(false);
                if (page == 1)
                    adapter.setNewData(response.data);
                else
                    adapter.addData(response.data);
                // An empty or null page ends load-more; otherwise disableLoadMoreIfNotFullPage
                // turns load-more off when the rows do not fill the screen.
                if (response.data == null || response.data.isEmpty())
                    adapter.loadMoreEnd();
                else {
                    adapter.loadMoreComplete();
                    adapter.disableLoadMoreIfNotFullPage();
                }
            }
        }, new CodeErrorListener(BBSUserListActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                swipeRefresh.setRefreshing(false);
                // A failed load-more steps pageNo back so the next attempt asks for the same page:
                // page 3 fails, pageNo drops to 2, and the next load-more raises it to 3 again. If
                // a refresh has already reset pageNo, it is left alone.
                if (page != 1) {
                    if (pageNo == page) pageNo--;
                    adapter.loadMoreFail();
                }
            }
        }));

    }

    @Override
    public void onLoadMoreRequested() {
        // With nothing loaded on page 1 there is nothing to continue from, so load-more is ended
        // instead of fetching page 2.
        if (pageNo == 1 && adapter.getData().isEmpty())
            adapter.loadMoreEnd();
        else {
            pageNo++;
            requestData();
        }
    }
}
