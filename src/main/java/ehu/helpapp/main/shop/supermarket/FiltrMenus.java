/*
 * Runs the filter panel of the market menu: a grid of filter options read from StoreScreenCache,
 * where tapping a cell adds or removes that option's screen type in a working selection. The
 * working list selectFiltrs changes while the panel is open, and only the confirm button copies it
 * into finalySelectFiltrs, which MarketMenuModle.getFiltrs passes to the store request. Opening
 * the panel reloads the working list from the committed one, and clear empties only the working
 * list. Each show or hide is passed on to MarketMenuModle, which fades the shared menu layer and
 * closes the sibling panels.
 */
package ehu.helpapp.main.shop.supermarket;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollefen.ehu.R;

import ehu.helpapp.main.cache.StoreScreenCache;
import ehu.helpapp.main.entry.menu.StoreScreenBean;

import java.util.ArrayList;

public class FiltrMenus implements View.OnClickListener {

    private MarketMenuModle modle;
    private FiltrAdapter filtrAdapter;
    /**
     * Filter options shown by the grid; replaced by refreshData once menu data has been fetched
     * from the server.
     */
    private ArrayList<StoreScreenBean> filtrs = (ArrayList<StoreScreenBean>) StoreScreenCache.getInstance().getList();
    /**
     * Committed selection of screen types (not grid positions), changed only by a confirm or by
     * refreshDefault.
     */
    protected ArrayList<Integer> finalySelectFiltrs = new ArrayList<Integer>();//选择完成筛选后保存
    /**
     * Working selection edited by cell taps; it is thrown away unless confirm copies it into the
     * committed list.
     */
    private ArrayList<Integer> selectFiltrs = new ArrayList<Integer>();
    private GridView filtrGrid;
    private TextView clearFiltr, sureFiltr;// 清除 确定
    protected RelativeLayout filtrMenus;//展开的menu
    protected TextView filtrText;//筛选
    protected View filtr;//筛选的父布局
    private Handler handler;
    private MarketsActivity activity;

    /**
     * The panel's views must exist in the activity's layout, because assignViews has to find them
     * before the listeners and the adapter are attached.
     */
    public FiltrMenus(MarketsActivity activity, MarketMenuModle modle) {
        this.activity = activity;
        this.modle = modle;
        assignViews();
        filtr.setOnClickListener(this);
        clearFiltr.setOnClickListener(this);
        sureFiltr.setOnClickListener(this);
        filtrAdapter = new FiltrAdapter();
        filtrGrid.setAdapter(filtrAdapter);
    }

    private void assignViews() {
        filtr = activity.findViewById(R.id.filtr);
        filtrText = activity.findViewById(R.id.filtr_text);
        filtrMenus = activity.findViewById(R.id.filtr_menus);
        filtrGrid = activity.findViewById(R.id.filtr_grid);
        clearFiltr = activity.findViewById(R.id.clear_filtr);
        sureFiltr = activity.findViewById(R.id.sure_filtr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filtr://筛选
                // Tapping the filter tab while this panel is open closes it without committing; in
                // every other case, including when a sibling panel is open, it opens this panel.
                if (modle.isMenuShown() && filtrMenus.isShown()) {
                    hideGoodsMenuLay(true, false);
                } else {
                    hideGoodsMenuLay(false, false);
                }
                break;
            case R.id.sure_filtr://确定
                // Confirm closes the panel, commits the working list, and makes the model reload
                // stores from offset 0.
                hideGoodsMenuLay(true, true);
                break;
            case R.id.clear_filtr://清除
                // Only the working list is cleared, so the committed filters stay in force until
                // confirm is pressed.
                selectFiltrs.clear();
                filtrAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * hide chooses between closing and opening; when closing, isOk true means commit the working
     * selection.
     */
    protected void hideGoodsMenuLay(boolean hide, Boolean isOk) {
        if (hide) {
            filtrText.setSelected(false);
            filtrMenus.setVisibility(View.GONE);
            if (isOk) {
                finalySelectFiltrs.clear();
                finalySelectFiltrs.addAll(selectFiltrs);
            }
        } else {
            filtrText.setSelected(true);
            filtrMenus.setVisibility(View.VISIBLE);
            // 之前弹出了menu，需要关闭
            modle.setChlidViewGone(this);
            // 重新加载数据清除上次选择的
            selectFiltrs.clear();
            // Restoring from the committed list drops taps that were never confirmed: if the
            // committed list is [3] and the user tapped 5 and then closed the panel, reopening
            // shows only 3 selected.
            selectFiltrs.addAll(finalySelectFiltrs);
            filtrAdapter.notifyDataSetChanged();
        }
        // Passed on so the model fades the whole layer and, when isOk is true, reloads the store
        // list from its first page.
        modle.hideGoodsMenuLay(hide, isOk);
    }

    /**
     * Resets both selections without redrawing the grid; the next time the panel opens, the grid
     * is redrawn.
     */
    public void refreshDefault() {
        finalySelectFiltrs.clear();
        selectFiltrs.clear();
    }

    /**
     * Called when the menu fetch responds: load the new options, redraw, drop all selections and
     * close the panel without committing.
     */
    public void refreshData() {
        filtrs = (ArrayList<StoreScreenBean>) StoreScreenCache.getInstance().getList();
        filtrAdapter.notifyDataSetChanged();
        refreshDefault();
        hideGoodsMenuLay(true, false);
    }

    class FiltrAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Shows an empty grid when the cache gave no list.
            return filtrs == null ? 0 : filtrs.size();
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
            if (convertView == null)
                convertView = LayoutInflater.from(activity).inflate(R.layout.ilist_filtr_menu, parent, false);
            TextView filtr = (TextView) convertView.findViewById(R.id.filtr);
            StoreScreenBean bean = filtrs.get(position);
            filtr.setText(bean.getScreenName());

            // The position in the tag is read by the shared click listener and by the posted
            // selection check.
            convertView.setTag(position);
            if (selectFiltrs.contains(bean.getScreenType())) {
                if (handler == null)
                    handler = new Handler();
                final View finalConvertView = convertView;
                final int finalPosition = position;
                final Integer finalType = bean.getScreenType();
                // The selected state is set in a runnable posted to the main thread instead of at
                // once; the runnable checks again that the recycled view still shows this position
                // and that the type is still selected.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalPosition == (int) finalConvertView.getTag()
                                && selectFiltrs.contains(finalType))
                            finalConvertView.setSelected(true);
                    }
                });
            } else {
                // Recycled cells may still carry a selected state from another option, so it is
                // cleared here.
                convertView.setSelected(false);
            }

            convertView.setOnClickListener(onClickListener);
            return convertView;
        }

        /**
         * One listener is shared by every cell, and each cell is identified by the position stored
         * in its tag.
         */
        private View.OnClickListener onClickListener;

        {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    StoreScreenBean bean = filtrs.get(index);
                    if (selectFiltrs.contains(bean.getScreenType())) {
                        v.setSelected(false);
                        // indexOf gets the list index, so the screen-type value itself is removed
                        // rather than being read as an index.
                        selectFiltrs.remove(selectFiltrs.indexOf(bean.getScreenType()));
                    } else {
                        v.setSelected(true);
                        selectFiltrs.add(bean.getScreenType());
                    }
                }
            };
        }
    }


}
