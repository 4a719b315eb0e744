/*
 * Searches stores by keyword and shows the matches in a pull-to-refresh list. Typing in the edit
 * box toggles the selected state of the search button, and that state gates both the button and
 * the keyboard search action. Each search goes through searchMarket, whose offset argument decides
 * the outcome: 0 replaces the list, while the current row count (from the load-more gesture)
 * appends to it. The same ArrayList is shared with the adapter and refilled in place, and the
 * success and error paths both end the swipe indicator.
 */
package ehu.helpapp.main.shop.supermarket;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.shop.store.GetStoresResult;
import ehu.helpapp.main.request.shop.store.SearchStoresRequest;
import ehu.helpapp.main.shop.StoreListAdapter;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.ViewsUtils;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_search_market)
public class SearchMarketActivity extends BaseActivity {
    private TextView search;
    private View notFound;
    private EditText searchEdit;
    private ImageView clear;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;

    private StoreListAdapter adapter;
    /**
     * Backing list handed to StoreListAdapter in initAction and then changed in place; every clear
     * or append here is followed by adapter.setDatas to redraw.
     */
    private ArrayList<StoreMerchant> datas = new ArrayList<>();

    /**
     * Every listener attached in initAction dereferences the fields set here, so these lookups
     * must happen first.
     */
    private void assignViews() {
        search = (TextView) findViewById(R.id.execute);
        notFound = findViewById(R.id.not_found);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        clear = (ImageView) findViewById(R.id.clear);
        listView = (ListView) findViewById(R.id.list_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        ViewsUtils.addListViewTopBottomDivide(listView);
    }

    @Override
    protected void initView() {
        titleHolder = new TitleHolder(this, 0);
        titleHolder.initBtns(0, null);
        assignViews();
        registEvent();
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

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the box holds text (set by searchEditWatcher), so an empty query
                // is never sent from this button.
                if (v.isSelected())
                    searchMarket(0);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchMarket(0);
            }
        });
        refreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The current row count is the offset, so the next page is appended: with 20 rows
                // loaded, the request starts at 20 and the response is added after them.
                searchMarket(datas.size());
            }
        });

        adapter = new StoreListAdapter(this, datas);
        listView.setAdapter(adapter);
    }

    private TextWatcher searchEditWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Emptying the box, by typing or through the clear icon, also drops the shown results
            // and disables searching until text is entered again.
            if (editable.length() == 0) {
                search.setSelected(false);
                clear.setVisibility(View.GONE);
                datas.clear();
                adapter.setDatas(datas);
            } else {
                clear.setVisibility(View.VISIBLE);
                search.setSelected(true);
            }
        }
    };

    private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Only the keyboard's search action with a non-empty box starts a fresh search;
            // returning false leaves the event to default handling.
            if (i == EditorInfo.IME_ACTION_SEARCH && search.isSelected()) {
                searchMarket(0);
            }
            return false;
        }
    };

    /**
     * num is the offset sent with the query: 0 starts a new search and replaces the list, and any
     * other value appends to it. The query text is read when the request is built, not when the
     * response arrives.
     */
    private void searchMarket(final int num) {
        asyncHttp.addRequest(new SearchStoresRequest(searchEdit.getText().toString(), num, new Response.Listener<GetStoresResult>() {
            @Override
            public void onResponse(GetStoresResult result) {
                if (num == 0) {
                    datas.clear();
                }
                // A null data list adds nothing, and the not-found view is then decided below from
                // the accumulated list, so a load-more with no data keeps the earlier rows on
                // screen.
                if (result.getData() != null) {
                    notFound.setVisibility(View.INVISIBLE);
                    datas.addAll(result.getData());
                }
                // The keyboard is hidden only once there is something to show.
                if (!datas.isEmpty()) {
                    notFound.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                } else {
                    notFound.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                }
                adapter.setDatas(datas);
                refreshLayout.scrollToBottom();
                // swipeOver is called on both the success and the error path, so either outcome
                // ends the refresh or load indicator.
                refreshLayout.swipeOver();
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The base CodeErrorListener handles the error first; this override only adds
                // ending the swipe indicator.
                super.onErrorResponse(volleyError);
                refreshLayout.swipeOver();
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onChangeTabEvent(ChangeTabEvent tabEvent) {
        // Closes this screen when a ChangeTabEvent for position 4 is posted; the annotation
        // delivers it on the main thread.
        if (tabEvent.position == 4)
            finish();
    }
}
