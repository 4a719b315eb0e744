/*
 * Shows the stores where the user has picked up parcels as a swipeable pager, with a list below of
 * the parcels picked up at the selected store. After the layout is bound, initAction starts the
 * flow by loading the first page of stores. That response fills the pager and loads page 1 of the
 * first store's parcels. Page changes reach fetchExpressData through a 200 ms delayed Handler
 * message. Pulling to load more asks for the next page. fetchExpressData keeps currentPageNum and
 * currentSmiid, and these decide whether a response is appended to the list or replaces it.
 */
package ehu.helpapp.main.express;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ActivityExpressHistoryBinding;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.homepager.view.ScalePageTransformer;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.express.GetExpressHistoryRequest;
import ehu.helpapp.main.request.express.GetExpressRequest;
import ehu.helpapp.main.request.express.getexpress.ExpressInfoResult;
import ehu.helpapp.main.request.express.getexpress.StoreExpressResult;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;
import ehu.helpapp.views.toolbar.ToolbarHelper;
import ehu.helpapp.views.toolbar.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * 已领取的快递历史
 */

@ContentView(R.layout.activity_express_history)
public class ExpressHistoryAct extends BaseActivity {
    private ActivityExpressHistoryBinding binding;
    private StoreExpressAdapter mPagerAdapter;

    /**
     * Rows shown in the parcel list. fetchExpressData either replaces this list or appends to it.
     */
    private List<ExpressInfo> expressInfos;
    private ExpressTookInfoAdapter expressAdapter;
    /**
     * Page number from the last parcel response. The server reports it, so onLoad asks for the
     * page after it.
     */
    private int currentPageNum;
    /**
     * Store whose parcels are in the list now. It is 0 until the first parcel response arrives.
     */
    private int currentSmiid;
    /**
     * Runs on the main looper, so the delayed page-switch message updates views on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // The store response can set data to null, so this check stops a pending
                        // page message from failing before stores exist.
                        if (data != null) {
                            // msg.obj holds the pager position boxed as an Integer. It picks the
                            // store whose first parcel page is loaded.
                            fetchExpressData(1, data.get((int) (msg.obj)).getSmiid());
                        }
                        break;
                }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the flag is already in place when the base creation logic
        // runs.
        useBinding = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initDelivery() {
        initToolbar();
    }

    @Override
    protected void init() {
        // Binds the layout before delegating to super.init(). initToolbar and initAction read
        // binding, and they fail if it is still null.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_express_history);
        super.init();
    }

    private void initToolbar() {

        ToolbarHelper helper = ToolbarHelper.build(this, binding.titleBar).setTitle("已领记录");

        // Builds a 16x16 dp back arrow as the toolbar's left view; tapping it finishes the
        // activity.
        ImageView view = new ImageView(mySelf);
        view.setImageResource(R.drawable.seller_iocn_leftarrow);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewUtils.dipToPx(mySelf, 16),
                ViewUtils.dipToPx(mySelf, 16));
        view.setLayoutParams(params);
        helper.setLeftCustomeView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mySelf.finish();
            }
        });

    }

    @Override
    protected void initAction() {

        binding.viewpager.setPageTransformer(true, new ScalePageTransformer());

        // Touches on the surrounding container are forwarded to the ViewPager, so dragging
        // anywhere in the container scrolls the store pages.
        binding.pageContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return binding.viewpager.dispatchTouchEvent(event);
            }
        });
        mPagerAdapter = new StoreExpressAdapter(this);
        binding.viewpager.setAdapter(mPagerAdapter);
        binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // debounce page switches before loading the store's express list
                handler.removeMessages(0);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = position;
                handler.sendMessageDelayed(msg, 200);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Keeps up to five pages on each side of the current one alive.
        binding.viewpager.setOffscreenPageLimit(5);

        // Starts the pager empty until the store response arrives.
        mPagerAdapter.setmList(null);
        expressAdapter = new ExpressTookInfoAdapter(this);
        binding.listView.setAdapter(expressAdapter);

        // Requests the first page of stores, with 0 for every remaining argument.
        fetchStoreData(1,0,0,0,0);

        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down refresh only ends the animation; it reloads nothing.
                binding.refreshLayout.swipeOver();
            }
        });
        binding.refreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Asks for the page after the last one received, for the same store. The append
                // branch in fetchExpressData then adds it to the current list. The animation ends
                // right away instead of waiting for the response.
                fetchExpressData(currentPageNum + 1, currentSmiid);
                binding.refreshLayout.swipeOver();
            }
        });
    }
    /**
     * Stores behind the pager. It is shared with the Handler, which reads a store by pager
     * position.
     */
    List<StoreExpress> data = new ArrayList<>();
    private void fetchStoreData(int pageNum, int status ,int type, int isWall, int merchantId){
        GetExpressRequest request = new GetExpressRequest("v3/getMerchantAndExpressInfo",pageNum,status,type,isWall,merchantId,
                new Response.Listener<StoreExpressResult>() {
                    @Override
                    public void onResponse(StoreExpressResult storeExpressResult) {
                        // The response list replaces data, and the pager adapter keeps this same
                        // list object.
                        ExpressHistoryAct.this.data = storeExpressResult.data;
                        if (ExpressHistoryAct.this.data != null && !ExpressHistoryAct.this.data.isEmpty()) {
                            binding.emptyLay.setVisibility(View.GONE);
                            mPagerAdapter.setmList(ExpressHistoryAct.this.data);
                            // Loads the first store's parcels directly, because onPageSelected
                            // does not fire for the page shown at start.
                            fetchExpressData(1, ExpressHistoryAct.this.data.get(0).getSmiid());
                        } else {
                            // An empty or missing store list shows the empty layout, and the pager
                            // and parcel list are left unchanged.
                            binding.emptyLay.setVisibility(View.VISIBLE);
                        }

                    }
                }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        asyncHttp.addRequest(request);
    }

    private void fetchExpressData(final int pageNum, final int smiid) {
        GetExpressHistoryRequest request = new GetExpressHistoryRequest(1, pageNum, smiid, 15, smiid,
                new Response.Listener<ExpressInfoResult>() {
                    @Override
                    public void onResponse(ExpressInfoResult storeExpressResult) {
                        // same store and a later page: append it, otherwise replace the list
                        if (currentSmiid == smiid && expressInfos != null && pageNum > 1) {
                            expressInfos.addAll(storeExpressResult.data);
                            expressAdapter.setDatas(expressInfos);

                            if (expressInfos.size() > 0) {
                                // After an append, the list scrolls to the last row so the newly
                                // loaded rows come into view.
                                binding.listView.smoothScrollToPosition(expressInfos.size() - 1);
                            }
                        } else {
                            expressInfos = storeExpressResult.data;
                            expressAdapter.setDatas(expressInfos);
                        }
                        // Recorded after the branch above, so the append check compares against
                        // the previous store.
                        currentPageNum = storeExpressResult.pageNum;
                        currentSmiid = smiid;
                    }
                }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        asyncHttp.addRequest(request);
    }

    /**
     * List adapter for parcel rows. setDatas swaps in the list object it is given and redraws.
     */
    public class ExpressTookInfoAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater layoutInflater;
        private List<ExpressInfo> datas = new ArrayList<>();

        public ExpressTookInfoAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        public ExpressTookInfoAdapter(Context context, List<ExpressInfo> datas) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        public void setDatas(List<ExpressInfo> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, because setDatas may receive null from a response.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public ExpressInfo getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Reuses a recycled row and its ViewHolder, and inflates a new one only when none is
            // passed in.
            if (converView == null) {
                converView = layoutInflater.inflate(R.layout.item_express_taked_info, parent, false);
                viewHolder = new ViewHolder(converView);
                converView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) converView.getTag();
            }
            // The row position is stored in the holder so the shared click listener can find the
            // item.
            viewHolder.position = position;

            initHolderViews(getItem(position), viewHolder, position);

            // Every row gets the same listener instance. It reads the position from the holder in
            // the view's tag.
            converView.setOnClickListener(onItemClickListener);

            return converView;
        }

        private void initHolderViews(ExpressInfo info, ViewHolder viewHolder, int position) {

            viewHolder.arrivedTime.setText(info.arrivedTime);
            viewHolder.expressCompany.setText(info.expressCompany);
            viewHolder.expressNumber.setText(info.expressNum);
            viewHolder.takeTime.setText(info.pickTime);

        }

        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ViewHolder holder = (ViewHolder) v.getTag();
                // The bounds check skips clicks on a row whose position no longer exists after the
                // list was replaced by a shorter one.
                if (holder != null && holder.position < datas.size()) {
                    onItemClick(v, datas.get(holder.position), holder, holder.position);
                }
            }
        };

        private void onItemClick(View v, ExpressInfo info, ViewHolder holder, int position) {

        }

        /**
         * Caches the four text views of a row so findViewById runs only when a row is inflated.
         */
        protected class ViewHolder {

            private int position;
            private TextView expressCompany;
            private TextView expressNumber;
            private TextView arrivedTime;
            private TextView takeTime;

            public ViewHolder(View item) {
                takeTime = (TextView) item.findViewById(R.id.take_time);
                arrivedTime = (TextView) item.findViewById(R.id.arrived_time);
                expressCompany = (TextView) item.findViewById(R.id.express_company);
                expressNumber = (TextView) item.findViewById(R.id.express_number);
            }
        }

    }

}
