/*
 * Screen listing the user's tool leases, with pull-to-refresh and load-more paging. The first load
 * and both gestures go through requestTools, which asks for 20 items from a start id; a start id
 * of 0 replaces the list, and any other id appends to it. The adapter renders each lease with its
 * name, creation time, deposit and a due or overdue label, which setToolState works out from the
 * lease's overdue time.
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
import com.android.volley.toolbox.NetworkImageView;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.community.ToolLeases;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.Domain;
import ehu.helpapp.main.request.userorder.tools.GetMyToolsRequest;
import ehu.helpapp.main.request.userorder.tools.ToolsOrderResult;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.swipe.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_tools_lease)
public class MyToolsLeaseActivity extends BaseActivity
{

    @ViewInject(R.id.list_view)
    private ListView listView;

    private ArrayList<ToolLeases> toolLeases = new ArrayList<ToolLeases>();
    /**
     * Shared by the rows for both the creation time and the due time: month-day, then hour-minute,
     * with no year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd  HH:mm");

    @Override
    protected void initView()
    {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.my_tools_lease);
    }

    private MyAdapter myAdapter;
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout swipeContainer;


    @Override
    protected void initAction()
    {
        View header = new View(this);
        // A one-pixel empty header, added before setAdapter as older Android versions require;
        // list positions are shifted by one from adapter positions.
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        listView.addHeaderView(header);

        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        swipeContainer.setColorSchemeResources(R.color.mcolor);
        swipeContainer.setOffsetPosition(-3);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                requestTools(0, 20);
            }
        });
        swipeContainer.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener()
        {
            @Override
            public void onLoad()
            {
                // Paging goes by id: the next page starts from the tlid of the last loaded lease,
                // or from 0 when nothing is loaded, in which case the load acts as a refresh.
                int startId = 0;
                if (!toolLeases.isEmpty())
                {
                    startId = toolLeases.get(toolLeases.size() - 1).getTlid();
                }
                requestTools(startId, 20);
            }
        });

        // Shows the spinner for the first load; swipeOver in the response or error handler hides
        // it again.
        swipeContainer.setRefreshing(true);
        requestTools(0, 20);
    }

    private void requestTools(final int startId, int length)
    {
        asyncHttp.addRequest(new GetMyToolsRequest(startId, length, new Response.Listener<ToolsOrderResult>()
        {
            @Override
            public void onResponse(ToolsOrderResult toolsOrder)
            {
                // startId is final so the listener can read it; 0 marks a refresh, so the old rows
                // are dropped before the new page is added.
                if (startId == 0) toolLeases.clear();

                toolLeases.addAll(toolsOrder.getToolLeases());
                myAdapter.notifyDataSetChanged();
                swipeContainer.swipeOver();
                swipeContainer.scrollToBottom();
            }
        }, new CodeErrorListener(this)
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                super.onErrorResponse(error);
                // The base listener handles the error first, but the spinner still has to be
                // stopped here or it keeps showing.
                swipeContainer.swipeOver();
            }
        }));
    }

    private void setToolState(TextView statue, long overdueTime)
    {
        // overdueTime is in seconds. A non-negative difference from now means the due time is
        // still ahead, and the selected flag is set only for overdue leases.
        long time = overdueTime * 1000;
        long timeAgo = time - System.currentTimeMillis();
        if (timeAgo >= 0)
        {
            statue.setSelected(false);
            statue.setText(getString(R.string.due_to_the_return_time) + dateFormat.format(time));
        }
        else
        {
            statue.setSelected(true);
            statue.setText(getString(R.string.has_extended) + getTimeString(-timeAgo));
        }
    }

    private String getTimeString(long timeMills)
    {
        // Counts whole hours, truncated, so 5.9 hours shows as 5 hours; 30 hours (108,000,000 ms)
        // goes to the else branch and shows as 30 / 24 = 1 day.
        int ms = (int) (timeMills / 1000 / 60 / 60);
        if (ms < 24)
        {
            return ms + getString(R.string.hour);
        }
        else
        {
            return String.valueOf(ms / 24) + getString(R.string.day);
        }


    }

    class MyAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // The adapter reads toolLeases directly, so each change to the list must be followed
            // by notifyDataSetChanged, as in requestTools.
            return toolLeases.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                // Rows are inflated once and then recycled; the ViewHolder stored as the tag saves
                // the findViewById lookups on reuse.
                convertView = LayoutInflater.from(MyToolsLeaseActivity.this).inflate(R.layout.item_my_tools_lease, parent, false);
                holder = new ViewHolder(convertView);
                // Set only when the row is inflated, because these colors apply to the view itself
                // rather than to any one item: while loading and on error.
                holder.toolicon.setDefaultImageResId(R.color.transparent_black_light);
                holder.toolicon.setErrorImageResId(R.color.transparent_black_light);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            ToolLeases toolLease = toolLeases.get(position);

            holder.toolname.setText(toolLease.getToolName());
            // The creation time is in seconds and is scaled to milliseconds for the Date.
            holder.tooltime.setText(dateFormat.format(new Date(toolLease.getCreateTime() * 1000)));
            holder.toolnumber.setText(getString(R.string.deposit) + getString(R.string.yuan_chian) + toolLease.getDeposit());
            setToolState(holder.toolstate, toolLease.getOverdueTime());

            // The cover path is relative to the endpoint; setting it on every bind makes a
            // recycled row load its own image.
            asyncHttp.setImageUri(holder.toolicon, Domain.getENDPOINT() +
                    toolLease.getCoverPath());

            // Clears any click listener a recycled row might still carry.
            convertView.setOnClickListener(null);

            return convertView;
        }

        public class ViewHolder
        {
            public final NetworkImageView toolicon;
            public final TextView toolname;
            public final TextView tooltime;
            public final TextView toolstate;
            public final TextView toolnumber;

            public final View root;

            public ViewHolder(View root)
            {
                toolicon = (NetworkImageView) root.findViewById(R.id.tool_icon);
                toolname = (TextView) root.findViewById(R.id.tool_name);
                tooltime = (TextView) root.findViewById(R.id.tool_time);
                toolstate = (TextView) root.findViewById(R.id.tool_state);
                toolnumber = (TextView) root.findViewById(R.id.tool_number);
                this.root = root;
            }
        }
    }
}
