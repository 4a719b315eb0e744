/*
 * Shows, in one list without paging, the communities served by the store given by the smiid extra.
 * initDelivery reads the id, initView binds the title and the list, and initAction attaches the
 * adapter and sends one request whose result replaces the list.
 */
package ehu.helpapp.main.usercenter.home;

import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.Community;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.address.GetCellListResult;
import ehu.helpapp.main.request.address.StoreServerRequest;
import ehu.helpapp.utils.TitleHolder;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_store_server_cell)
public class StoreServerCellActivity extends BaseActivity {

    private CellAdapter adapter;

    private ListView listView;

    private int smiid;
    private ArrayList<Community> communities;


    @Override
    protected void initDelivery() {
        // A missing extra falls back to 0, which is still sent as the store id.
        smiid = getIntent().getIntExtra("smiid", 0);
    }

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.select_community);
        listView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    protected void initAction() {
        adapter = new CellAdapter(this, false);
        listView.setAdapter(adapter);
        // Expects initView to have run already, since listView is assigned there.
        requestCells();
    }

    private void requestCells() {
        // The progress indicator is dismissed in both the success and the error callback, so it
        // closes whichever way the request ends.
        showProgress(null);
        asyncHttp.addRequest(new StoreServerRequest(smiid, new Response.Listener<GetCellListResult>() {
            @Override
            public void onResponse(GetCellListResult result) {
                communities = (ArrayList<Community>) result.communitys;
                adapter.setDatas(communities);
                dismissProgress();
            }
        }, new CodeErrorListener(this){
            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                dismissProgress();
            }
        }));
    }


}
