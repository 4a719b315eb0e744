/*
 * Pager adapter that builds one page per store from an item binding. It shows each store's avatar,
 * name, parcel count and address. ExpressHistoryAct fills it through setmList. Recycled pages get
 * their existing binding back, so views are rebound rather than inflated again.
 */
package ehu.helpapp.main.express;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ItemStoreViewpager2Binding;

import ehu.helpapp.main.homepager.view.adapter.RecyclingPagerAdapter;
import ehu.helpapp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreExpressAdapter extends RecyclingPagerAdapter {
    public Context mContext;

    /**
     * Holds only the binding of the page bound most recently; getView reassigns it for each page.
     */
    private ItemStoreViewpager2Binding mBinding;
    private List<StoreExpress> mList = new ArrayList<>();

    public StoreExpressAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // New pages are inflated through DataBindingUtil. Recycled pages have their binding looked
        // up again, so the same view objects are reused.
        if (convertView == null) {
            mBinding =  DataBindingUtil.inflate(LayoutInflater.from(mContext),
                    R.layout.item_store_viewpager2 , parent, false);
            convertView = mBinding.getRoot();
        }else {
            mBinding = (ItemStoreViewpager2Binding)  DataBindingUtil.getBinding(convertView);
        }
        StoreExpress express = mList.get(position);
        mBinding.storeIcon.setImageURI(Uri.parse(StringUtil.getNotEmpty(express.getSmiAvatar())));
        mBinding.smiName.setText(express.getSmiName());
        mBinding.takeCount.setText(String.valueOf(express.getExpressCount()));
        mBinding.storeAddress.setText(express.getSmiAddress());

        // Tags the page view with its position.
        convertView.setTag(position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }

    /**
     * A non-null list is kept by reference, not copied, so the caller and the adapter share it. A
     * null argument clears the list currently held. If that list came from a caller, the caller's
     * list is emptied as well.
     */
    public void setmList(List data) {
        if (data != null) {
            mList = data;
            notifyDataSetChanged();
        }else {
            mList.clear();
            notifyDataSetChanged();
        }
    }
}
