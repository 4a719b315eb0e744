/*
 * Searches forum posts by free text and shows the matches in a paged list. Typing in the edit box
 * toggles the search button's selected state, which here means "nothing to search". The button
 * click or the keyboard's search action then resets to page 1 and calls searchBBS. Responses
 * replace the adapter's data on page 1 and append on later pages, while the adapter's load-more
 * callback raises pageNo and fetches again. pageNo is shared by every request and callback, so
 * each response compares it with the page it captured; the forum id comes from the forums cache
 * and the post type from the launching intent.
 */
package ehu.helpapp.main.forum.topic;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.carecluse.superutil.KeyboardUtils;
import com.sollefen.ehu.R;
import com.umeng.socialize.UMShareAPI;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.cache.BBSForumsCache;
import ehu.helpapp.main.cache.BaseListCache;
import ehu.helpapp.main.entry.bbs.BBSListData;
import ehu.helpapp.main.entry.bbs.ForumData;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.RequestCode;
import ehu.helpapp.main.request.bbs.ForumListRequest;
import ehu.helpapp.main.request.bbs.ForumListResult;
import ehu.helpapp.utils.TitleHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

/**
 * 搜索帖子
 */
@ContentView(value = R.layout.act_bbs_search)
public class BBSSearchActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    private TextView            search;
    private EditText            searchEdit;
    private RelativeLayout      content;
    private ImageView           clear;
    private RecyclerView        recycler;
    /**
     * Page currently requested: 1 for a fresh search, raised by load-more and lowered again when a
     * later page fails.
     */
    private int                 pageNo = 1;
    private BBSListDataAdapter  adapter;
    /**
     * Set only when the forums cache reports success; until then it stays 0, and a search sends 0.
     */
    private int                 forumId;
    /**
     * Read from the "postType" intent extra, defaulting to 0; searchBBS sends it only when it is
     * zero or more.
     */
    private int                 postType = 0;
    private TextWatcher searchEditWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty box marks the button selected, which blocks searching, hides the clear icon
            // and empties the list with the empty view switched off, so a blank query shows no "no
            // results" layout.
            if(s.length() == 0) {
                search.setSelected(true);
                clear.setVisibility(View.GONE);
                adapter.isUseEmpty(false);
                adapter.setNewData(null);
            }else {
                clear.setVisibility(View.VISIBLE);
                search.setSelected(false);
            }
        }
    };

    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search key starts a query, and only while the box holds text
            // (button not selected); returning false lets the editor's default handling go on.
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                if(!search.isSelected()) {
                    pageNo = 1;
                    searchBBS();
                }
            }

            return false;
        }
    };

    @Override
    protected void initView() {
        titleHolder = new TitleHolder(this, 0);
        titleHolder.initBtns(0 , null);

        assignViews();
        registEvent();
    }

    @Override
    protected void initDelivery() {
        // The cache answers through a callback, so forumId is known only once onSuccess has run.
        BBSForumsCache.getInstance().getList(new BaseListCache.DataResponse() {
            @Override
            public void onResponse(Object entity) {

            }

            @Override
            public void onSuccess() {
                forumId = BBSForumsCache.getInstance().getEntry().getForumId();
            }

            @Override
            public void onError(Object entity) {

            }
        });
        postType = getIntent().getIntExtra("postType", 0);
        
    }

    @Override
    protected void initAction() {
        searchEdit.addTextChangedListener(searchEditWatcher);
        searchEdit.setOnEditorActionListener(actionListener);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        // Starts selected because the box starts empty; the watcher clears it as soon as text is
        // typed.
        search.setSelected(true);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!v.isSelected()) {
                    pageNo = 1;
                    searchBBS();
                }
            }
        });

        adapter = new BBSListDataAdapter();
        adapter.bindToRecyclerView(recycler);
        // The empty view stays off until the first response, so the list shows nothing before any
        // search.
        adapter.setEmptyView(R.layout.item_search_bbs_empty);
        adapter.isUseEmpty(false);
        adapter.setOnLoadMoreListener(this);
    }

    private void assignViews() {
        search = findViewById(R.id.execute);
        searchEdit = findViewById(R.id.search_edit);
        clear = findViewById(R.id.clear);
        content = findViewById(R.id.shop_cart_content);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void searchBBS() {
        // Captures the page this request is for, so the response can tell whether a newer search
        // or page has replaced it.
        final int page = pageNo;
        ForumListRequest.RequestData data = new ForumListRequest.RequestData();
        data.forumId = this.forumId;
        // A negative postType leaves the field as RequestData initializes it.
        if(postType >=0){
            data.postType = this.postType;
        }
        data.postTag = 0;
        data.searchContent = searchEdit.getText().toString();
        showProgress(null);
        asyncHttp.addRequest(RequestCode.GET_FORUMS_LIST, new ForumListRequest(data, pageNo, null,
                new Response.Listener<ForumListResult>() {
            @Override
            public void onResponse(ForumListResult result) {
                // Drops responses that are no longer current. Example: page 2 is loading and the
                // user starts a new search, so pageNo becomes 1; the page-2 reply then has page 2
                // ≠ 1 and is ignored.
                if (page != pageNo) {
                    return;
                }
                dismissProgress();
                // From the first response on, an empty result shows the empty layout.
                adapter.isUseEmpty(true);
                if(pageNo == 1) {
                    adapter.setNewData(addGamesToPosts(result.data));
                    // When the results are too few to fill the screen, load-more is switched off
                    // so it does not fire at once.
                    adapter.disableLoadMoreIfNotFullPage();
                }else {
                    ArrayList<BBSListData> datas = addGamesToPosts(result.data);
                    if(datas != null) {
                        adapter.addData(datas);
                    }
                }

                // A missing or empty page ends paging; otherwise the adapter is told this page
                // finished and may ask for the next.
                if(result.data == null || result.data.isEmpty()) {
                    adapter.loadMoreEnd();
                }else {
                    adapter.loadMoreComplete();
                }
                
                KeyboardUtils.hideSoftInput(BBSSearchActivity.this);
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
                // A failed later page rolls pageNo back so the next load-more asks for the same
                // page again; a failed first search leaves it at 1.
                if(pageNo != 1) {
                    pageNo--;
                    adapter.loadMoreFail();
                }
            }
        }));
    }
    
    /**
     * Wraps each ForumData in a BBSListData in the same order; null or empty input gives null,
     * which the callers treat as nothing to add.
     */
    private ArrayList<BBSListData> addGamesToPosts(ArrayList<ForumData> datas) {
        if(datas == null || datas.isEmpty()) {
            return null;
        }

        ArrayList<BBSListData> results = new ArrayList<>(datas.size());
        for(ForumData data : datas) {
            results.add(new BBSListData(data));
        }
        
        return results;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the adapter reports that a share was started, the flag is cleared and the progress
        // dialog dismissed on return.
        if(adapter.getStartShare()) {
            adapter.setStartShare(false);
            dismissProgress();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTabEvent(ChangeTabEvent event) {
        // Closes the search screen when a tab change event carries position 4 or 1.
        if(event.position == 4 ||
                event.position == 1) {
            finish();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // If page 1 produced no items there is nothing to continue, so paging ends instead of
        // requesting page 2.
        if(pageNo == 1 && adapter.getData().isEmpty()) {
            adapter.loadMoreEnd();
        }else {
            pageNo++;
            searchBBS();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish flows started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }
}
