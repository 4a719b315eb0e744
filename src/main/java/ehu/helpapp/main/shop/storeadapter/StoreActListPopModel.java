/*
 * Shows a store's activity list in a popup below a given view, one row per CarouseData with its
 * tag, tag background and content. The popup is built lazily on the first showPop. Each showPop
 * swaps in the new list, refreshes the adapter and then resizes the ListView to fit its rows.
 * Tapping the cancel button, the popup background or any row dismisses it.
 */
package ehu.helpapp.main.shop.storeadapter;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.ViewsUtils;
import ehu.helpapp.views.carouse.CarouseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户活动列表
 */
public class StoreActListPopModel {
    private PopupWindow actListPop;
    private LayoutInflater layoutInflater;
    /**
     * Replaced by reference on each showPop; the adapter reads whatever list this field points to.
     */
    private List<CarouseData> dataList = new ArrayList<>();
    private StoreActAdapter adapter;
    private ListView listView;

    //传入创建界面的inflate
    public StoreActListPopModel(LayoutInflater inflate) {
        this.layoutInflater = inflate;
    }

    public void initPop() {
        // Inflated without a parent; the size comes from the PopupWindow below.
        View view = layoutInflater.inflate(R.layout.ipop_store_act_list, null);
        listView = (ListView) view.findViewById(R.id.list_view);
        adapter = new StoreActAdapter();
        listView.setAdapter(adapter);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actListPop.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actListPop.dismiss();
            }
        });

        // The width is the screen width less 105dp; the height wraps the content.
        actListPop = new PopupWindow(view, ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(105), ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popupwindow可点外关闭
        actListPop.setFocusable(true);
        // Focusable plus outside-touchable, together with a background drawable, lets a touch
        // outside the popup close it.
        actListPop.setOutsideTouchable(true);
        actListPop.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        actListPop.update();
    }

    public void showPop(ArrayList<CarouseData> ac, View sortTxt) {
        if (actListPop == null) {
            initPop();
        }
        // The popup is shown before the data swap; the height fix after notify then measures the
        // rows of the new list.
        actListPop.showAsDropDown(sortTxt, 0, ScreenUtils.dpToPx(5));
        dataList = ac;
        adapter.notifyDataSetChanged();
        ViewsUtils.setListViewHeightBasedOnChildren(listView);
    }


    private class StoreActAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows no rows.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public CarouseData getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Recycled rows reuse the holder stored in the view's tag.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.ilist_carouse_04, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.position = i;

            initHolderViews(getItem(i), holder, i);

            // A fresh listener is set on every bind; a row tap only dismisses the popup.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actListPop.dismiss();
                }
            });
            return view;
        }

        private void initHolderViews(CarouseData carouseData, ViewHolder holder, int position) {
            holder.tag.setText(carouseData.tag);
            holder.tag.setBackgroundResource(carouseData.tagBackground);
            holder.content.setText(carouseData.content);
        }


        protected class ViewHolder {
            private int position;

            private TextView tag, content;

            public ViewHolder(View itemView) {
                tag = itemView.findViewById(R.id.tag);
                content = itemView.findViewById(R.id.content);

            }
        }


    }
}
