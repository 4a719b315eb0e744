/*
 * Shows the user's own run orders in a pull-to-refresh list, twenty at a time. initAction wires
 * the list, the adapter and the swipe layout, then starts the first load. Both refresh and
 * load-more go through requestRunorder, whose response handler either replaces or extends the
 * shared runOrders list and then redraws through the adapter. The page cursor is the hsid of the
 * last loaded order, and 0 means the first page. MyAdapter binds each RunOrder to a recycled row
 * through a ViewHolder kept as the row's tag.
 */
package ehu.helpapp.main.usercenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.community.RunOrder;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.userorder.runorder.GetMyRunOrderRequest;
import ehu.helpapp.main.request.userorder.runorder.RunOrderResult;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_runorder)
public class MyRunorderActivity extends BaseActivity {

    @ViewInject(R.id.list_view)
    private ListView listView;
    @ViewInject(R.id.swipe)
    private SwipeRefreshLayout swipeContainer;
    /**
     * Created in initAction and notified after each response. It reads runOrders directly, and
     * Volley delivers responses on the main thread, so the list changes there just before
     * notifyDataSetChanged.
     */
    private MyAdapter myAdapter;
    private ArrayList<RunOrder> runOrders = new ArrayList<>();
    /**
     * Formats creation times with four spaces between the date part and the time part.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd    HH:mm");

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.my_runorder);
    }

    @Override
    protected void initAction() {
        // A one-pixel-high blank header is added before setAdapter, which is the order older
        // platform versions require for header views.
        View emptyView = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        emptyView.setLayoutParams(params);
        listView.addHeaderView(emptyView);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        swipeContainer.setColorSchemeResources(R.color.mcolor);
        swipeContainer.setOffsetPosition(-3);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads from the start: startId 0 makes the response handler clear the
                // list before adding rows.
                requestRunorder(0, 20);
            }
        });
        swipeContainer.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more uses the last order's hsid as the cursor and falls back to 0 when
                // nothing is loaded yet, which then behaves like a refresh. For example, if the
                // last shown order has hsid 57, the request asks for 20 orders from 57 and appends
                // them.
                int id = 0;
                if (!runOrders.isEmpty()) {
                    id = runOrders.get(runOrders.size() - 1).getHsid();
                }
                requestRunorder(id, 20);
            }
        });
        // The indicator is turned on here because this first load is started in code, not by a
        // pull.
        swipeContainer.setRefreshing(true);
        requestRunorder(0, 20);
    }

    private void requestRunorder(final int startId, int pageNum) {
        GetMyRunOrderRequest request = new GetMyRunOrderRequest(startId, pageNum,
                new Response.Listener<RunOrderResult>() {
                    @Override
                    public void onResponse(RunOrderResult response) {
                        // startId is final so the callback can tell a first page, which replaces
                        // the old rows, from a later page, which is appended.
                        if (startId == 0) {
                            runOrders.clear();
                        }
                        runOrders.addAll(response.getHelps());
                        myAdapter.notifyDataSetChanged();
                        // swipeOver ends whichever refresh or load animation is running. The error
                        // path calls it too, so the indicator also stops on failure.
                        swipeContainer.swipeOver();
                        swipeContainer.scrollToBottom();
                    }
                }, new CodeErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The shared handler deals with the error first, and the list keeps its
                        // previous contents.
                        super.onErrorResponse(error);
                        swipeContainer.swipeOver();
                    }
                }
        );
        asyncHttp.addRequest(request);
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return runOrders.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(MyRunorderActivity.this).inflate(R.layout.item_my_runorder, parent,
                        false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // position indexes runOrders directly, because ListView keeps the header out of the
            // positions it passes to the adapter.
            RunOrder runOrder = runOrders.get(position);
            holder.runorderinfo.setText(runOrder.getContent());
            holder.runorderprice.setText(getString(R.string.yuan_chian) + runOrder.getTip());
            // The view's selected state follows whether the help order is over.
            holder.runorderType.setSelected(runOrder.getHelpIsOver());
            // createTime is in seconds. Multiplying by 1000L gives milliseconds in long
            // arithmetic, so a seconds value above about 2.1 million does not wrap as an int
            // product would.
            holder.ordertiem.setText(dateFormat.format(runOrder.getCreateTime() * 1000L));
            return convertView;
        }

        /**
         * Holds the row's views, looked up once at inflation and reused on every rebind.
         */
        public class ViewHolder {
            public final TextView ordertiem;
            public final TextView runorderinfo;
            public final TextView runorderprice;
            public final View root;
            public final View runorderType;

            public ViewHolder(View root) {
                this.ordertiem = (TextView) root.findViewById(R.id.order_tiem);
                this.runorderinfo = (TextView) root.findViewById(R.id.runorder_info);
                this.runorderprice = (TextView) root.findViewById(R.id.runorder_price);
                this.runorderType = root.findViewById(R.id.runorder_type);
                this.root = root;
            }
        }
    }
}
