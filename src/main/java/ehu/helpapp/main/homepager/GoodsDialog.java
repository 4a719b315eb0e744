/*
 * Modal dialog that lists a set of scanned shop-cart goods in a single-column RecyclerView and
 * closes only through its close icon. The constructor sets the layout, wires the views, then fills
 * the adapter, so the RecyclerView exists before init binds to it.
 */
package ehu.helpapp.main.homepager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.biz.ShopCartGoods;

import java.util.ArrayList;
import java.util.List;

public class GoodsDialog extends Dialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private ScanBuyGoodsAdapter mAdapter;

    public GoodsDialog(Context context, List<ShopCartGoods> scanBuyGoods) {
        super(context, R.style.GoodsDialog);
        setContentView(R.layout.dialog_goods);
        initView(context);
        init(context, scanBuyGoods);
    }

    private void initView(Context context) {
        // The back key does not close the dialog, so dismissal is left to the close icon.
        setCancelable(false);
        findViewById(R.id.iv_dialog_goods_close).setOnClickListener(this::onClick);
        recyclerView = findViewById(R.id.v_dialog_goods_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
    }

    private void init(Context context, List<ShopCartGoods> scanBuyGoods) {
        // A new ArrayList is passed to syncGoodsInfo, so the caller's list object is not handed to
        // the cache.
        mAdapter = new ScanBuyGoodsAdapter(ShopCartCache.getInstance().syncGoodsInfo(new ArrayList<>(scanBuyGoods)));
        mAdapter.bindToRecyclerView(recyclerView);
        // No item click handler is set, so rows are display only.
        mAdapter.setOnItemClickListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_goods_close:
                dismiss();
                break;
        }
    }

}
