/*
 * Shows the parcels waiting for the user at pickup stores, or a list of stores when the server
 * returns no parcel data. initView wires the title buttons and views and attaches an empty
 * expandable adapter. initAction then calls fetchData and registEvent. A successful parcel
 * response with data fills the adapter, with each store as a group and its parcels as children,
 * and sets the header's phone and total count. A response without data switches to the empty
 * layout and starts a second request that fills NearStoreAdapter. Each adapter refresh expands
 * every group, and binding a group records its store id in storeIds.
 */
package ehu.helpapp.main.express;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.biz.OpenShopHours;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.entry.user.ChatUser;
import ehu.helpapp.main.eventbus.EaseMessageReceive;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.RequestCode;
import ehu.helpapp.main.request.express.GetExpressRequest;
import ehu.helpapp.main.request.express.getexpress.StoreExpressResult;
import ehu.helpapp.main.request.shop.store.GetStoresRequest;
import ehu.helpapp.main.request.shop.store.GetStoresResult;
import ehu.helpapp.utils.CallUtil;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.NumTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;

/**
 * 快递驿站
 */

@ContentView(R.layout.activity_express_arrived)
public class ExpressArrivedAct extends BaseActivity {
    /**
     * Shows the parcel total that setData sums over all stores; the phone view shows the cached
     * user's phone.
     */
    TextView waitReceive;
    TextView phone;
    private ExpandableListView expandableListView;
    private ExpressExpandableLvAadapter adapter;
    private NearStoreAdapter nearAdapter;
    private ListView receiveStoreLv;
    private View headLay;
    private View emptyLay;
    /**
     * Filled by ifEmpty and passed by reference to nearAdapter, so clearing or refilling it
     * changes that adapter's rows directly.
     */
    private List<StoreMerchant> datas;
    /**
     * Written by getGroupView as group position to store id, and overwritten each time a group row
     * is bound; for example, binding group 1 for store 57 stores 1→57.
     */
    Map<Integer, Integer> storeIds = new HashMap<>();

    @Override
    protected void initView() {
        super.initView();

        titleHolder = new TitleHolder(this, R.string.express_arrived);
        // The button created with 0 closes the screen.
        titleHolder.initBtns(0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The text button opens the pickup history screen.
        titleHolder.initBtns(R.string.take_history, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExpressArrivedAct.this, ExpressHistoryAct.class));
            }
        });

        expandableListView = (ExpandableListView) findViewById(R.id.expandable_lv);
        // Removing the indicator hides the expand arrow; groups are kept expanded by the adapter's
        // notifyDataSetChanged anyway.
        expandableListView.setGroupIndicator(null);

        receiveStoreLv = (ListView) findViewById(R.id.store_list);

        headLay = findViewById(R.id.head_lay);
        emptyLay = findViewById(R.id.empty_lay);
        waitReceive = (TextView) findViewById(R.id.wait_receive);
        phone = (TextView) findViewById(R.id.phone);
        // The adapter starts with an empty group list, so the list shows no rows until setData
        // hands it the response.
        adapter = new ExpressExpandableLvAadapter(ExpressArrivedAct.this);

        expandableListView.setAdapter(adapter);
    }

    @Override
    protected void initAction() {
        super.initAction();
        // The request runs asynchronously, so its listener handles the result after initAction has
        // returned.
        fetchData();
        registEvent();
    }

    private void fetchData() {
        // Requests stores with their parcels, passing the path and five zero arguments; the
        // listener picks between the parcel view and the empty state.
        asyncHttp.addRequest(new GetExpressRequest("v3/getMerchantAndExpressInfo", 0, 0, 0, 0, 0, new Response.Listener<StoreExpressResult>() {
            @Override
            public void onResponse(StoreExpressResult response) {
                // Only null data counts as empty; a non-null empty list still shows the header
                // with a total of 0 and an empty list, and nearby stores are not loaded.
                if (response.data != null) {
                    headLay.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.VISIBLE);
                    emptyLay.setVisibility(View.GONE);
                    setData(response.data);
                } else {
                    headLay.setVisibility(View.GONE);
                    expandableListView.setVisibility(View.GONE);
                    emptyLay.setVisibility(View.VISIBLE);
                    ifEmpty();
                }
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    /**
     * The groups reach the adapter first, whose refresh expands them all. The header is then
     * filled from the cache and the response.
     */
    private void setData(List<StoreExpress> data) {
        adapter.setDatas(data);
        phone.setText(String.valueOf(UserCache.getInstance().getEntry().phone));
        int num = 0;
        // Adds each store's parcel count; stores with 3 and 2 parcels give a total of 5.
        for (int i = 0; i < data.size(); i++) {
            num = num + data.get(i).getStoreExpress().size();
        }
        waitReceive.setText(String.valueOf(num));
    }

    /**
     * Creates a fresh adapter and list on each call, so rows from an earlier call are dropped.
     */
    private void ifEmpty() {
        nearAdapter = new NearStoreAdapter(this);
        receiveStoreLv.setAdapter(nearAdapter);

        datas = new ArrayList<>();
        // Asks for stores with four zero arguments and an empty id list, under the GET_STORESHOP
        // request code.
        asyncHttp.addRequest(RequestCode.GET_STORESHOP, new GetStoresRequest(0, 0, 0, 0, new ArrayList<Integer>(), new Response.Listener<GetStoresResult>() {
            @Override
            public void onResponse(GetStoresResult response) {
                // Null data leaves the list as it was, which on the first call means an empty
                // list.
                if (response.getData() != null) {
                    datas.clear();
                    datas.addAll(response.getData());
                    nearAdapter.setDatas(datas);
                }
            }
        }, new CodeErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }


    /******************
     * 消息监听处理
     *******************/

    /**
     * 接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(EaseMessageReceive messageReceive) {
        // Runs on the main thread; it only redraws the parcel list, and the override re-expands
        // every group.
        adapter.notifyDataSetChanged();
    }

    /**
     * 附近商家
     */
    public class NearStoreAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater layoutInflater;
        /**
         * Starts empty; setDatas may replace it with null, in which case getCount returns 0.
         */
        private List<StoreMerchant> datas = new ArrayList<>();

        public NearStoreAdapter(Context context, List<StoreMerchant> datas) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            this.datas = datas;
        }

        public NearStoreAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list without copying, so later changes the caller makes to it appear
         * on the next redraw.
         */
        public void setDatas(List<StoreMerchant> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public StoreMerchant getItem(int i) {
            // The list view asks only for positions below getCount.
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private View.OnClickListener onItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                if (viewHolder != null && viewHolder.position >= datas.size()) {
                }
            }
        };

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row keeps its holder as a tag, so view lookups happen only when the row
            // is first inflated.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_receive_store, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position is refreshed on every bind because recycled rows move to other
            // positions.
            holder.position = i;
            initHolderViews(getItem(i), holder, i);
            // Every row shares one click listener, which reads the row's holder from the view tag.
            convertView.setOnClickListener(onItemClickListener);
            return convertView;
        }

        /**
         * Fills name, address and avatar, parsing the avatar text as a Uri for the drawee view.
         */
        private void initHolderViews(StoreMerchant item, ViewHolder holder, int position) {
            holder.storeName.setText(item.getSmiName());
            holder.storeIcon.setImageURI(Uri.parse(item.getSmiAvatar()));
            holder.storeAddress.setText(item.getSmiAddress());
            // Each opening range is written as "start~end " with a trailing space, e.g.
            // "08:00~12:00 14:00~20:00 ". The text is cleared when the store has no range.
            if (item.getStoreShopHoursResponses() != null && !item.getStoreShopHoursResponses().isEmpty()) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < item.getStoreShopHoursResponses().size(); i++) {
                    sb.append(item.getStoreShopHoursResponses().get(i).getStartTime());
                    sb.append("~");
                    sb.append(item.getStoreShopHoursResponses().get(i).getEndTime() + " ");
                }
                holder.storeOpenTime.setText(sb);
            } else {
                holder.storeOpenTime.setText("");
            }
        }

        protected class ViewHolder {
            private int position;
            private SimpleDraweeView storeIcon;
            private TextView storeName;
            private TextView storeAddress;
            private TextView storeOpenTime;
            private TextView storeOpenTime1;

            public ViewHolder(View view) {
                storeIcon = (SimpleDraweeView) view.findViewById(R.id.store_Icon);
                storeName = (TextView) view.findViewById(R.id.store_name);
                storeAddress = (TextView) view.findViewById(R.id.store_address);
                storeOpenTime1 = (TextView) view.findViewById(R.id.store_open_time1);
                storeOpenTime = (TextView) view.findViewById(R.id.store_open_time);
            }
        }
    }

    /**
     * 快递驿站
     */
    public class ExpressExpandableLvAadapter extends BaseExpandableListAdapter {
        public ChatUser chatUser;
        private Context context;
        /**
         * Each group is one store; its children come from that store's getStoreExpress list.
         */
        private List<StoreExpress> groupDatas = new ArrayList<>();
        private List<ExpressInfo> childDatas = new ArrayList<>();

        public ExpressExpandableLvAadapter(Context context) {
            this.context = context;
        }

        public ExpressExpandableLvAadapter(List<StoreExpress> groupDatas, List<ExpressInfo> childDatas, Context context) {
            this.groupDatas = groupDatas;
            this.childDatas = childDatas;
            this.context = context;
        }

        /**
         * Replaces the group list by reference and refreshes, which also expands every group.
         */
        public void setDatas(List<StoreExpress> datas) {
            this.groupDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return groupDatas == null ? 0 : groupDatas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 when the list, the group or the group's parcel list is null, so such a
            // store shows no children.
            return groupDatas == null || groupDatas.get(groupPosition) == null || groupDatas.get(groupPosition).getStoreExpress() == null ? 0 : groupDatas.get(groupPosition).getStoreExpress().size();
        }

        @Override
        public StoreExpress getGroup(int groupPosition) {
            // The list view asks only for positions below getGroupCount.
            return groupDatas != null ? groupDatas.get(groupPosition) : null;
        }

        @Override
        public ExpressInfo getChild(int groupPosition, int childPosition) {
            return groupDatas == null || groupDatas.get(groupPosition) == null || groupDatas.get(groupPosition).getStoreExpress() == null ? null : groupDatas.get(groupPosition).getStoreExpress().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, so the list cannot follow a row
            // across data changes.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            if (convertView == null) {
                // Uses the activity's inflater; the stored context is used only for the call
                // dialog.
                convertView = getLayoutInflater().inflate(R.layout.item_express_store, parent, false);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.groupPosition = groupPosition;
            final StoreExpress groupData = getGroup(groupPosition);
            setGroupData(holder, groupData);
            // The store id is read after binding, keyed by the position just bound.
            storeIds.put(groupPosition, groupData.getSmiid());
            return convertView;
        }


        /**
         * A null group leaves the recycled row's previous text in place.
         */
        private void setGroupData(GroupHolder holder, final StoreExpress groupData) {
            if (groupData == null)
                return;
            holder.storeName.setText(groupData.getSmiName());
            holder.storeAddress.setText(groupData.getSmiAddress());
            // The listener captures this group's data, so a recycled row always dials the store it
            // currently shows.
            holder.expressCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallUtil.call(context, String.valueOf(groupData.getSmiPhone()), "联系代收商店").show();
                }
            });
            holder.storeIcon.setImageURI(Uri.parse(groupData.getSmiAvatar()));
            // Opening hours use the format "start~end " for each range; two ranges give
            // "08:00~12:00 14:00~20:00 ", and an empty list gives empty text.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < groupData.getStoreShopHours().size(); i++) {
                sb.append(groupData.getStoreShopHours().get(i).getStartTime());
                sb.append("~");
                sb.append(groupData.getStoreShopHours().get(i).getEndTime() + " ");
            }
            holder.storeOpenTime.setText(sb);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_express_info, parent, false);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            holder.childPosition = childPosition;
            // The go-shopping area is shown only under a store's last parcel. It must be hidden
            // explicitly because a recycled last row can be reused in the middle of a group.
            if (isLastChild) {
                holder.goShopping.setVisibility(View.VISIBLE);
            } else {
                holder.goShopping.setVisibility(View.GONE);
            }
            setChildData(groupPosition, holder, getChild(groupPosition, childPosition));
            return convertView;
        }

        /**
         * Copies the arrival time, company, tracking number and pickup code into the row; a null
         * child returns early.
         */
        private void setChildData(int groupPosition, ChildHolder holder, ExpressInfo childData) {
            if (childData == null)
                return;
            holder.arrivedTime.setText(childData.arrivedTime);
            holder.expressCompany.setText(childData.expressCompany);
            holder.expressNumber.setText(childData.expressNum);
            holder.takeNumber.setText(childData.receiveCode);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Parcel rows are not selectable, so the list reacts only to group rows.
            return false;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Loops over the activity's adapter field, which is this instance once initView has
            // assigned it.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
        }

        /**
         * Caches the store row's views so getGroupView looks them up only once per inflated row.
         */
        class GroupHolder {
            private int groupPosition;
            private SimpleDraweeView storeIcon;
            private TextView storeName;
            private TextView storeAddress;
            private TextView storeOpenTime;
            private NumTextView chatNum;
            private ImageView expressCall;

            public GroupHolder(View view) {
                storeIcon = (SimpleDraweeView) view.findViewById(R.id.store_Icon);
                storeName = (TextView) view.findViewById(R.id.store_name);
                storeAddress = (TextView) view.findViewById(R.id.store_address);
                storeOpenTime = (TextView) view.findViewById(R.id.store_open_time);
                chatNum = (NumTextView) view.findViewById(R.id.chat_num);
                expressCall = (ImageView) view.findViewById(R.id.express_call);
            }
        }

        /**
         * Caches the parcel row's views, including the go-shopping area that getChildView toggles.
         */
        class ChildHolder {
            private int childPosition;
            private TextView arrivedTime;
            private TextView expressCompany;
            private TextView expressNumber;
            private TextView takeNumber;
            private View goShopping;

            public ChildHolder(View view) {
                arrivedTime = (TextView) view.findViewById(R.id.arrived_time);
                expressCompany = (TextView) view.findViewById(R.id.express_company);
                expressNumber = (TextView) view.findViewById(R.id.express_number);
                takeNumber = (TextView) view.findViewById(R.id.take_number);
                goShopping = view.findViewById(R.id.go_shopping_lay);
            }
        }
    }
}
