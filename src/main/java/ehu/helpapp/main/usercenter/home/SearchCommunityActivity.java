/*
 * Searches communities by text and pages the results into a CellAdapter list. Typing only toggles
 * the clear button and the search button's selected state. A search starts from the button or the
 * IME search key, and only when there is text. searchMarket requests the current pageNum:
 * pull-to-refresh and a new search reset it to 1, and load-more uses it as it stands. The response
 * handler drops late replies, restarts the list on page 1 and advances pageNum. A ChangeTabEvent
 * with position 4 closes the screen.
 */
package ehu.helpapp.main.usercenter.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.Community;
import ehu.helpapp.main.eventbus.ChangeTabEvent;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.address.getcommunity.GetCommunityListResult;
import ehu.helpapp.main.request.address.getcommunity.SearchCommunityListRequest;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_search_community)
public class SearchCommunityActivity extends BaseActivity {
	private TextView search;
	private View notFound;
	private EditText searchEdit;
	private ImageView clear;
	private ListView listView;
	private String searchContent;
	private ArrayList<Community> communities = new ArrayList<>();
	/**
	 * The next page to request. It resets to 1 for a new search or a refresh and advances only
	 * after a non-empty page arrives.
	 */
	private int pageNum = 1;
	private CellAdapter adapter;
	private SwipeRefreshLayout refreshLayout;
	private boolean isChangeStore;

	private void assignViews() {
		search = (TextView) findViewById(R.id.execute);
		notFound = findViewById(R.id.not_found);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		clear = (ImageView) findViewById(R.id.clear);
		listView = (ListView) findViewById(R.id.list_view);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
	}

	@Override
	protected void initDelivery() {
		isChangeStore = getIntent().getBooleanExtra("isChangeStore", false);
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
		// Here "selected" marks the search button as inactive: it is selected while the input is
		// empty, and clicks are ignored in that state.
		search.setSelected(true);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!v.isSelected()) {
					searchContent = searchEdit.getText().toString();
					refreshLayout.setRefreshing(true);
					pageNum = 1;
					searchMarket();
				}
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh reuses the searchContent from the last explicit search, not whatever
				// text the field holds now.
				pageNum = 1;
				searchMarket();
			}
		});
		refreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				searchMarket();
			}
		});
		// The adapter must exist before the watcher sees emptied text, because afterTextChanged
		// notifies it.
		adapter = new CellAdapter(this, isChangeStore);
		listView.setAdapter(adapter);
	}

	private void searchMarket() {
		// The page is captured at send time so the reply can be matched against the current
		// pageNum.
		final int requestedPage = pageNum;
		asyncHttp.addRequest(new SearchCommunityListRequest(searchContent, pageNum, new Response.Listener<GetCommunityListResult>() {
			@Override
			public void onResponse(GetCommunityListResult response) {
				// This drops replies that are no longer current. If load-more asked for page 3 and
				// a refresh then set pageNum to 1, the page 3 reply arrives with 3 != 1 and is
				// ignored, and the indicator is not ended here either.
				if (requestedPage != pageNum) return;
				// Page 1 replaces the results instead of appending to them.
				if (pageNum == 1) {
					communities.clear();
				}
				if (response.data != null && !response.data.isEmpty()) {
					communities.addAll(response.data);
					// An empty page leaves pageNum unchanged, so the next load-more asks for the
					// same page again.
					pageNum++;
				}
				// An empty result list hides the list and shows the not-found view; otherwise the
				// reverse.
				if (communities.isEmpty()) {
					listView.setVisibility(View.INVISIBLE);
					notFound.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					notFound.setVisibility(View.INVISIBLE);
				}
				adapter.setDatas(communities);
				refreshLayout.swipeOver();
			}
		}, new CodeErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				refreshLayout.swipeOver();
			}
		}));
	}

	private TextWatcher searchEditWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Clearing the text empties the results and notifies the adapter. It leaves pageNum,
			// searchContent and the not-found view as they were.
			if (s.length() == 0) {
				search.setSelected(true);
				clear.setVisibility(View.GONE);
				communities.clear();
				adapter.notifyDataSetChanged();
			} else {
				clear.setVisibility(View.VISIBLE);
				search.setSelected(false);
			}
		}
	};

	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// The IME search key follows the same path as the search button, including
				// ignoring an empty field.
				if (!search.isSelected()) {
					searchContent = searchEdit.getText().toString();
					refreshLayout.setRefreshing(true);
					pageNum = 1;
					searchMarket();
				}
			}
			return false;
		}
	};

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTabChange(ChangeTabEvent event) {
		// Only position 4 closes this screen; any other position is ignored. ThreadMode.MAIN
		// delivers the event on the main thread.
		if (event.position == 4) {
			finish();
		}
	}
}
