/*
 * Lists nearby stores that stock a chosen set of goods, plus a header sentence naming those goods.
 * The goods ids come in through the intent as an integer list and are sent in one store request.
 * The response feeds both the header text and the list adapter. initView binds the views before
 * initAction creates the adapter and fires the request, so that order must hold.
 */
package ehu.helpapp.main.homepager;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.homepager.GetOftenBuyStoreRequest;
import ehu.helpapp.main.request.homepager.OftenBuyStoreResult;
import ehu.helpapp.main.shop.StoreListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_to_stroll)
public class ToStrollActivity extends BaseActivity {
    private ListView listView;
    private TextView headView;
    private View back;
    private StoreListAdapter mAdapter;
    @Override
    protected void initView() {
        super.initView();

        listView = (ListView)findViewById(R.id.stroll_list_view);
        back = findViewById(R.id.back);
        headView = (TextView)findViewById(R.id.head);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initAction() {
        mAdapter = new StoreListAdapter(ToStrollActivity.this);
        listView.setAdapter(mAdapter);
        // If the "idLists" extra is absent, getIntegerArrayListExtra returns null and that null is
        // passed on to the request.
        getOftenBuyStore(getIntent().getIntegerArrayListExtra("idLists"));
    }

    private void getOftenBuyStore(ArrayList materialsIds) {
        asyncHttp.addRequest(new GetOftenBuyStoreRequest(materialsIds, new Response.Listener<OftenBuyStoreResult>() {
            @Override
            public void onResponse(OftenBuyStoreResult response) {
                // Header and adapter read the same response list, so the header always describes
                // what the list shows.
                setHead(response.getStoreShopInfos());
                mAdapter.setDatas(response.getStoreShopInfos());
            }
        }, new CodeErrorListener(ToStrollActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        }));
    }

    /**
     * Joins the goods names of the first store only, with a full-width comma between them: goods
     * A, B, C become "A，B，C" inside the found-stores sentence. A null or empty store list shows
     * the fallback prompt instead.
     */
    private void setHead(List<StoreMerchant> storeShopInfos) {
        if (storeShopInfos != null && !storeShopInfos.isEmpty()){
            StringBuffer stringBuffer = new StringBuffer("");
            // Only store 0's goods are read, on the assumption that every returned store carries
            // the same selected goods.
            for (int i = 0; i < storeShopInfos.get(0).getMerchantGoodsInfos().size(); i++){
                if (i == 0){
                    stringBuffer.append(storeShopInfos.get(0).getMerchantGoodsInfos().get(i).getSgiName());
                }else{
                    stringBuffer.append("，");
                    stringBuffer.append(storeShopInfos.get(0).getMerchantGoodsInfos().get(i).getSgiName());
                }
            }
            headView.setText("已为您找到附近有" + stringBuffer + "的商店");
        }else{
            headView.setText("附近商家暂无已选商品，小主再另选1~3款商品来逛逛呢~");
        }
    }
}
