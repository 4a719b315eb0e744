/*
 * Fragment showing a two-column goods grid with a header view on top. initView inflates the header
 * bindings and sets the grid layout. initAction then builds a HomeActApt that starts with no
 * items, binds it to the grid and attaches the header, so headBinding must already exist when
 * initAction runs.
 */
package ehu.helpapp.main.homepager.act;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.IheadBuyActBinding;
import com.sollefen.ehu.databinding.ItemBuyactHeadBinding;

import ehu.helpapp.app.BaseFragment;
import ehu.helpapp.main.entry.biz.ShopCartGoods;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frg_buy_act)
public class BuyActFrg extends BaseFragment {

    @ViewInject(R.id.recycler)
    RecyclerView recycler;
    HomeActApt adapter;
    LayoutInflater inflater;
    IheadBuyActBinding headBinding;
    ItemBuyactHeadBinding headItemBinding;
    @ViewInject(R.id.top_layout)
    LinearLayout topLayout  ;
    private ArrayList<ShopCartGoods> sendGoods;

    @Override
    protected void initView() {
        inflater = LayoutInflater.from(getActivity());
        headItemBinding = DataBindingUtil.inflate(inflater, R.layout.item_buyact_head, null, false);

        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        recycler.setLayoutManager(glm);
        //设置header布局
        headBinding = DataBindingUtil.inflate(inflater, R.layout.ihead_buy_act, recycler, false);

    }

    @Override
    protected void initAction() {

        initAdapter();

        setData();
    }

    private void setData() {

    }

    private void initAdapter() {
        // The adapter starts with no goods, so only the header shows until data is set on it.
        adapter = new HomeActApt(null);

        // Binding first makes getRecyclerView() non-null, which HomeActApt's content callbacks
        // rely on for item animations.
        adapter.bindToRecyclerView(recycler);
        adapter.addHeaderView(headBinding.getRoot());
        adapter.openLoadAnimation();
        recycler.setAdapter(adapter);

    }

}
