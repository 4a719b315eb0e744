/*
 * Drives a store's two-level goods menu: a horizontal first-level strip, a popup that lists every
 * first-level menu under group titles, and a grid of second-level menus. The strip and the popup
 * share firstSelectPosition and secondSelectPosition. Picking a new first menu in either one
 * resets the second choice, reloads the grid from that menu and commits the choice through
 * refreshMenuState, which calls content.refresh(). The "old" positions hold the last committed
 * choice; the getters report them, and isValue compares them with the pending one. Menu data
 * arrives after construction through setGoodsMenus or its id-based variants.
 */
package ehu.helpapp.main.shop.store.menu;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollefen.ehu.R;

import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.entry.menu.RightMenuMultiple;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuBean;
import ehu.helpapp.main.entry.menu.StoreGoodsMenuSecondBean;
import ehu.helpapp.main.entry.shop.GoodsListMultiple;
import ehu.helpapp.main.shop.store.storeview.GoodsRecyclerView;
import ehu.helpapp.main.shop.store.storeview.MenuGridView;
import ehu.helpapp.main.shop.store.storeview.TopContentView;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.ViewsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对应FirstAdapterKt
 * 对外类，该类是内部其他类的内容调用类，间接关系
 */
public class ListMenus {
    /**
     * Screen that supplies the context, looks up views by id and is refreshed when a selection is
     * committed.
     */
    protected StoreContent content;
    private TopContentView topContent;
    private GoodsRecyclerView recycler;
    /**
     * Owned list that setGoodsMenus clears and refills rather than replaces, so the first-level
     * adapter always gets this same instance.
     */
    private ArrayList<StoreGoodsMenuBean> goodsMenus = new ArrayList<>();

    /**
     * 首菜单数据
     */
    protected int firstSelectPosition = 0;
    /**
     * Last committed first-level index; the getters report it and isValue compares it with
     * firstSelectPosition.
     */
    private int firstOldSelectPosition = 0;
    /**
     * Holder currently drawn as selected in the strip, kept so it can be unhighlighted directly;
     * it stays null until a visible row has been selected.
     */
    protected BaseViewHolder firstSelectBaseViewHolder;
    private FirstAdapterKt firstAdapter;
    private RecyclerView menuRecycler;

    /**
     * 右侧全部菜单弹窗
     */
    private ArrayList<RightMenuMultiple> rightMenuMultipleList;
    private RightMenuAdapter rightMenuAdapter;
    private PopupWindow rightMenuPop;
    private RelativeLayout menuLayout;
    private RecyclerView rightMenuRecycler;
    private ImageView allMenu;
    private View menuCover;
    /**
     * Fades the cover view in when the popup opens and out when it closes; the same animator is
     * reused with new start and end values.
     */
    private ObjectAnimator menuCoverAnimator;

    protected int secondSelectPosition = 0;
    /**
     * Last committed second-level index, paired with firstOldSelectPosition.
     */
    private int secondOldSelectPosition = 0;
    /**
     * Holder drawn as selected in the popup grid, unhighlighted when another popup entry is
     * chosen.
     */
    protected BaseViewHolder rightFirstSelectBaseViewHolder;
    private SecondAdapter secondMenuInstance;
    private MenuGridView secondMenuList;

    /**
     * 构造，传入StoreContent
     */
    public ListMenus(StoreContent storeContent) {
        content = storeContent;
        // Views must be looked up first, because initMenus binds adapters and listeners to them.
        assignViews();//assignViews实例化一部分对象布局
        initMenus();
    }

    private void initMenus() {
        initFirstMenus();//普通首菜单界面内容初始化
        initRightFirstMenus();//控制整个右边的实现
        // The second-level adapter receives this instance so it can call back into
        // onSecondItemClick and refreshSecondMenuHeightAbout.
        secondMenuInstance = new SecondAdapter(this);
        secondMenuList.setAdapter(secondMenuInstance);
    }

    private void initRightFirstMenus() {
        // The cover starts fully transparent, so it stays invisible until the popup opens.
        menuCover.setAlpha(0);
        initMenuPop();
        allMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive while a fade is still running are ignored, so the popup is not
                // reopened in the middle of a transition.
                if (!menuCoverAnimator.isRunning()) {
                    menuCoverAnimator.setFloatValues(0, 1);
                    menuCoverAnimator.start();
                    rightMenuAdapter.notifyDataSetChanged();
                    showHeadPopWindow();
                }
            }
        });
        // Assigned after the listener above is attached; the listener only reads it on a click,
        // which happens after construction has finished.
        menuCoverAnimator = ObjectAnimator.ofFloat(menuCover, "alpha", 0, 1);
        menuCoverAnimator.setDuration(200);
    }

    private void showHeadPopWindow() {
        // Popup height is the top content height minus its top margin and the icon height, so the
        // popup fills the space below the icon; for example 1200 − 100 − 48 = 1052 px.
        rightMenuPop.setHeight(topContent.getHeight() - topContent.getMarginTop() - allMenu.getHeight());
        rightMenuPop.showAsDropDown(allMenu);
    }

    private void initMenuPop() {
        // Inflated against menuLayout without attaching, so layout params resolve while the view
        // stays detached until the popup shows it.
        View inflate = LayoutInflater.from(content.getContext()).inflate(R.layout.ipop_first_menu, menuLayout, false);
        rightMenuRecycler = inflate.findViewById(R.id.menu_recycler);

        // Two-column grid; the span lookup below lets each entry's own getSpanSize decide how many
        // of the two columns it covers.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(content.getContext(), 2);
        rightMenuRecycler.setLayoutManager(gridLayoutManager);
        rightMenuMultipleList = new ArrayList<>();
        rightMenuAdapter = new RightMenuAdapter(this, rightMenuMultipleList);
        rightMenuAdapter.bindToRecyclerView(rightMenuRecycler);
        rightMenuAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return rightMenuMultipleList.get(i).getSpanSize();
            }
        });
        rightMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // 类型 1 为标题，不可选
                if (rightMenuMultipleList.get(i).getItemType() != RightMenuMultiple.TITLE) {
                    // typeIndex is the entry's index in goodsMenus (setRightMenus stores i there),
                    // not its popup position, which is shifted by the title rows.
                    int index = rightMenuMultipleList.get(i).getTypeIndex();
                    // A different first menu resets the second choice to 0, reloads the grid and
                    // commits it; tapping the menu that is already chosen toggles the second-level
                    // grid instead.
                    if (firstSelectPosition != index) {
                        if (firstSelectPosition >= 0 && firstSelectPosition < goodsMenus.size() && rightFirstSelectBaseViewHolder != null)
                            rightMenuAdapter.refreshSelectState(rightFirstSelectBaseViewHolder, false);
                        firstSelectPosition = index;
                        secondSelectPosition = 0;

                        //更新选择视图
                        BaseViewHolder viewHolder = (BaseViewHolder) rightMenuRecycler.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null) {
                            rightMenuAdapter.refreshSelectState(viewHolder, true);
                            rightFirstSelectBaseViewHolder = viewHolder;
                        }
                        setAllSecondDataList(getSecondMenus());
                        refreshMenuState(true, true);
                    } else if (secondMenuList.isMenuShow()) {
                        secondMenuList.animGone();
                    } else {
                        setSecondMenuVisible();
                    }
                    // Every non-title tap closes the popup, and the dismiss listener then brings
                    // the strip in line with the new selection.
                    rightMenuPop.dismiss();
                }
            }
        });

        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightMenuPop.dismiss();
            }
        });

        // Focusable and outside-touchable let a tap outside or the back key close the popup.
        rightMenuPop = new PopupWindow(inflate, LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenuPop.setFocusable(true);
        rightMenuPop.setOutsideTouchable(true);
        rightMenuPop.setAnimationStyle(R.style.DefaultRightPopWindow);
        rightMenuPop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        rightMenuPop.update();
        rightMenuPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reversing the values fades the cover back out.
                menuCoverAnimator.setFloatValues(1, 0);
                menuCoverAnimator.start();
                // If the strip's highlighted holder already sits at the selected index, the strip
                // is in sync and nothing more is needed.
                if (firstSelectBaseViewHolder.getLayoutPosition()==firstSelectPosition){
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) menuRecycler.getLayoutManager();
                // Scrolls only when the target is not strictly inside the visible range: with
                // items 3..7 visible, positions 4..6 stay put while 3 or 7 trigger a scroll.
                if (layoutManager.findFirstVisibleItemPosition() + 1 > firstSelectPosition || layoutManager.findLastVisibleItemPosition() - 1 < firstSelectPosition) {
                    menuRecycler.scrollToPosition(firstSelectPosition);
                }
                //更新选择视图
                if (firstSelectBaseViewHolder != null)
                    firstAdapter.refreshSelectState(firstSelectBaseViewHolder, false);
                BaseViewHolder viewHolder = (BaseViewHolder) menuRecycler.findViewHolderForAdapterPosition(firstSelectPosition);
                if (viewHolder != null) {
                    firstAdapter.refreshSelectState(viewHolder, true);
                    firstSelectBaseViewHolder = viewHolder;
                } else {
                    // When the row is not bound, notifyItemChanged makes the adapter rebind it, so
                    // its highlight is drawn from the new position.
                    firstAdapter.notifyItemChanged(firstSelectPosition);
                }
            }
        });
    }

    /**
     * 设置第二界面可见
     */
    private void setSecondMenuVisible() { //定位id
        // Before the grid is shown, picks the second-level menu that matches the goods near the
        // top of the product list.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recycler.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstPosition >= 0) {
            try {
                GoodsListMultiple data;
                BaseQuickAdapter adapter = (BaseQuickAdapter) recycler.getAdapter();
                // Subtracts the header count to turn the first visible adapter position into an
                // index into the adapter data.
                data = (GoodsListMultiple) adapter.getData().get(firstPosition - adapter.getHeaderLayoutCount());
                // Looks ahead two entries. If the next entry is a title, the first entry is kept.
                // If the entry after the next one is a title, the next entry is used. Otherwise
                // the entry two ahead is used.
                if (firstPosition + 1 < adapter.getData().size()) {
                    GoodsListMultiple data1 = (GoodsListMultiple) adapter.getData().get(firstPosition - adapter.getHeaderLayoutCount() + 1);
                    if (data1.getItemType() != GoodsListMultiple.TITLE) {
                        if (firstPosition + 2 < adapter.getData().size()) {
                            data = (GoodsListMultiple) adapter.getData().get(firstPosition - adapter.getHeaderLayoutCount() + 2);
                            if (data.getItemType() == GoodsListMultiple.TITLE) {
                                data = data1;
                            }
                        }
                    }
                }
                // Only an ITEM entry carries a ShopCartGoods whose sgmsid is matched against the
                // current first menu's second-level list; any other type resets the choice to 0.
                if (data.getItemType() == GoodsListMultiple.ITEM) {
                    ShopCartGoods bean = (ShopCartGoods) data.getItemInfo();
                    int sgmsid = bean.getSgmsid();
                    List<StoreGoodsMenuSecondBean> sgmsBeans = goodsMenus.get(firstSelectPosition).getMenuSecondResponses();
                    // The first match wins; if nothing matches, secondSelectPosition keeps its
                    // previous value.
                    for (int i = 0; i < sgmsBeans.size(); i++) {
                        if (sgmsBeans.get(i).getSgmsid() == sgmsid) {
                            secondSelectPosition = i;
                            secondMenuInstance.notifyDataSetChanged();
                            break;
                        }
                    }
                } else {
                    secondSelectPosition = 0;
                    secondMenuInstance.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
        secondMenuList.animVisible();
    }

    private void initFirstMenus() {
        firstAdapter = new FirstAdapterKt(this);
        menuRecycler.setLayoutManager(new LinearLayoutManager(content.getContext(), RecyclerView.HORIZONTAL, false));
        firstAdapter.bindToRecyclerView(menuRecycler);
        firstAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (firstSelectPosition != i) {
                    // Same flow as the popup handler, but bounds are checked against the adapter
                    // data and the tapped position is the index itself.
                    if (firstSelectPosition >= 0 && firstSelectPosition < firstAdapter.getData().size() && firstSelectBaseViewHolder != null) {
                        firstAdapter.refreshSelectState(firstSelectBaseViewHolder, false);
                    }
                    firstSelectPosition = i;
                    secondSelectPosition = 0;
                    //更新选择视图
                    BaseViewHolder viewHolder = (BaseViewHolder) menuRecycler.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        firstAdapter.refreshSelectState(viewHolder, true);
                        firstSelectBaseViewHolder = viewHolder;
                    }
                    setAllSecondDataList(getSecondMenus());
                    refreshMenuState(true, true);
                } else if (secondMenuList.isMenuShow()) {
                    secondMenuList.animGone();
                } else {
                    setSecondMenuVisible();
                }
            }
        });
    }

    /**
     * 展开对应的id
     */
    public void refreshFirstMenuShowFirstId(int Fid) {
        // The loop does not stop at the first match, so with duplicate ids the last matching index
        // ends up selected.
        for (int i = 0; i < goodsMenus.size(); i++) {
            if (goodsMenus.get(i).getSgmfid() == Fid) {
                refreshFirstMenuShowPosition(i);
            }
        }
    }

    /**
     * Selects and commits at once by copying into the old positions, but does not call
     * content.refresh(); an out-of-range index only clears the old highlight.
     */
    public void refreshFirstMenuShowPosition(int selectPosition) {
        if (firstSelectPosition >= 0 && firstSelectPosition < firstAdapter.getData().size() && firstSelectBaseViewHolder != null) {
            firstAdapter.refreshSelectState(firstSelectBaseViewHolder, false);
        }
        if (selectPosition >= 0 && selectPosition < goodsMenus.size()) {
            firstSelectPosition = selectPosition;
            secondSelectPosition = 0;
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) menuRecycler.getLayoutManager();
            if (linearLayoutManager.findFirstVisibleItemPosition() + 1 > firstSelectPosition || linearLayoutManager.findLastVisibleItemPosition() - 1 < firstSelectPosition) {
                menuRecycler.scrollToPosition(firstSelectPosition);
            }
            //更新选择视图
            BaseViewHolder viewHolder = (BaseViewHolder) menuRecycler.findViewHolderForAdapterPosition(selectPosition);
            if (viewHolder != null) {
                firstAdapter.refreshSelectState(viewHolder, true);
                firstSelectBaseViewHolder = viewHolder;
            } else {
                firstAdapter.notifyItemChanged(firstSelectPosition);
            }
            setAllSecondDataList(getSecondMenus());

            firstOldSelectPosition = firstSelectPosition;
            secondOldSelectPosition = secondSelectPosition;
        }
    }

    /**
     * With heightChange and isClick, commits the pending choice, refreshes content and hides the
     * grid. With heightChange alone, nothing happens. Without heightChange, it redraws the grid
     * and scrolls the strip to the selection.
     */
    public void refreshMenuState(boolean heightChange, boolean isClick) {
        if (heightChange) {
            if (isClick) {
                firstOldSelectPosition = firstSelectPosition;
                secondOldSelectPosition = secondSelectPosition;
                content.refresh();
                if (secondMenuList.isMenuShow())
                    secondMenuList.animGone();
            }
            return;
        }

        secondMenuInstance.notifyDataSetChanged();
        LinearLayoutManager layoutManager = (LinearLayoutManager) menuRecycler.getLayoutManager();
        if (layoutManager.findFirstVisibleItemPosition() + 1 > firstSelectPosition || layoutManager.findLastVisibleItemPosition() - 1 < firstSelectPosition)
            menuRecycler.scrollToPosition(firstSelectPosition);
    }

    /**
     * 设置菜单数据，并按位置选中一级菜单
     */
    public void setGoodsMenus(List<StoreGoodsMenuBean> menus, int showFirstId) {
        // A null list is treated as empty.
        if (menus == null)
            menus = new ArrayList<>();
        // When the caller passes goodsMenus itself, as setSelectFid does, the copy is skipped, so
        // the list is not cleared before it is read.
        if (goodsMenus != menus) {
            goodsMenus.clear();
            goodsMenus.addAll(menus);
        }
        // showFirstId is used as an index, not an id; it sets both the pending and the committed
        // first position.
        firstSelectPosition = firstOldSelectPosition = showFirstId;
        secondSelectPosition = secondOldSelectPosition = 0;
        firstAdapter.setNewData(goodsMenus);
        setRightMenus();
        setAllSecondDataList(getSecondMenus());
        // Index 0 skips the scroll check.
        if (firstOldSelectPosition != 0) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) menuRecycler.getLayoutManager();
            if (linearLayoutManager.findFirstVisibleItemPosition() + 1 > firstSelectPosition || linearLayoutManager.findLastVisibleItemPosition() - 1 < firstSelectPosition) {
                linearLayoutManager.scrollToPosition(firstSelectPosition);
            }
        }
    }

    /**
     * Builds the popup entries: type-2 menus go under one title at the front, type-1 menus go
     * under a second title after them, and other types are left out. For example, types [1,2,1]
     * give title A, item 1, title B, item 0, item 2.
     */
    private void setRightMenus() {
        rightMenuMultipleList.clear();
        boolean isFirstTitle = true, isSecondTitle = true;
        List<RightMenuMultiple> multipleList = new ArrayList<>();

        for (int i = 0; i < goodsMenus.size(); i++) {
            if (goodsMenus.get(i).getSgmfType() == 2) {
                if (isFirstTitle) {
                    isFirstTitle = false;
                    // Inserted at index 0 before any type-2 item has been added, so it heads that
                    // group.
                    rightMenuMultipleList.add(0, new RightMenuMultiple(RightMenuMultiple.TITLE, 0, "优惠活动"));
                }
                rightMenuMultipleList.add(new RightMenuMultiple(RightMenuMultiple.ITEM, i, goodsMenus.get(i)));
            } else if (goodsMenus.get(i).getSgmfType() == 1) {
                if (isSecondTitle) {
                    isSecondTitle = false;
                    multipleList.add(0, new RightMenuMultiple(RightMenuMultiple.TITLE, 1, "所有分类"));
                }
                multipleList.add(new RightMenuMultiple(RightMenuMultiple.ITEM, i, goodsMenus.get(i)));
            }
        }
        rightMenuMultipleList.addAll(multipleList);
        rightMenuAdapter.setNewData(rightMenuMultipleList);
    }

    /**
     * 带菜单部分的数据修改
     */
    public void setGoodsMenus(List<StoreGoodsMenuBean> menus) {
        setGoodsMenus(menus, 0);
    }

    /**
     * Falls back to index 0 when the list is null or empty, the id is 0, or no menu matches.
     */
    public void setGoodsMenusByFid(List<StoreGoodsMenuBean> menus, int sgmfid) {
        if (menus != null && !menus.isEmpty() && sgmfid != 0) {
            for (int i = 0; i < menus.size(); i++) {
                if (menus.get(i).getSgmfid() == sgmfid) {
                    setGoodsMenus(menus, i);
                    return;
                }
            }
        }
        setGoodsMenus(menus, 0);
    }

    /**
     * 根据 sgmfid 选中一级菜单
     */
    public void setSelectFid(int sgmfid) {
        // Same search as setGoodsMenusByFid, but over the menus already held, so it re-runs
        // setGoodsMenus on them.
        if (goodsMenus != null && !goodsMenus.isEmpty() && sgmfid != 0) {
            for (int i = 0; i < goodsMenus.size(); i++) {
                if (goodsMenus.get(i).getSgmfid() == sgmfid) {
                    setGoodsMenus(goodsMenus, i);
                    return;
                }
            }
        }
        setGoodsMenus(goodsMenus, 0);
    }

    /**
     * Swaps the grid data, then recomputes heights through the adapter's back-reference, which is
     * this instance.
     */
    public void setAllSecondDataList(List<StoreGoodsMenuSecondBean> all50Menus) {
        secondMenuInstance.setDataList(all50Menus);
        secondMenuInstance.listMenus.refreshSecondMenuHeightAbout();
    }

    public ArrayList<StoreGoodsMenuBean> getGoodsMenus() {
        return goodsMenus;
    }

    public List<StoreGoodsMenuSecondBean> getSecondMenus() {
        // Returns null when there are no menus or the selected index is past the end.
        if (!goodsMenus.isEmpty() && goodsMenus.size() > firstSelectPosition)
            return goodsMenus.get(firstSelectPosition).getMenuSecondResponses();
        return null;
    }

    /**
     * Returns the committed index, not the pending one.
     */
    public int getFirstMenuPosition() {
        return firstOldSelectPosition;
    }

    public int getSecondMenuPosition() {
        return secondOldSelectPosition;
    }

    /**
     * Returns 0 when there are no menus.
     */
    public int getFirstMenuId() {
        int id = 0;
        if (goodsMenus != null && !goodsMenus.isEmpty())
            id = goodsMenus.get(firstOldSelectPosition).getSgmfid();
        return id;
    }

    public ArrayList<Integer> getFirstMenuIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (goodsMenus != null && !goodsMenus.isEmpty())
            for (StoreGoodsMenuBean b : goodsMenus) {
                ids.add(b.getSgmfid());
            }
        return ids;
    }

    /**
     * Returns 0 when there are no menus or the committed first menu has no second-level list.
     */
    public int getSecondMenuId() {
        int id = 0;
        if (goodsMenus != null && !goodsMenus.isEmpty()) {
            List<StoreGoodsMenuSecondBean> sms = goodsMenus.get(firstOldSelectPosition).getMenuSecondResponses();
            if (sms != null && !sms.isEmpty())
                id = sms.get(secondOldSelectPosition).getSgmsid();
        }
        return id;
    }

    /**
     * True while the pending selection differs from the committed one.
     */
    protected boolean isValue() {
        if (firstSelectPosition != firstOldSelectPosition || secondSelectPosition != secondOldSelectPosition)
            return true;
        return false;
    }

    private int getColor(int id) {
        return content.getContext().getResources().getColor(id);
    }

    /**
     * Otherwise the tapped item is highlighted, recorded as pending and committed, which refreshes
     * the content.
     */
    protected void onSecondItemClick(View view, StoreGoodsMenuSecondBean menuSecondBean, SecondAdapter.ViewHolder viewHolder, int secondPosition) {
        // Tapping the second menu that is both committed and highlighted changes nothing.
        if (firstOldSelectPosition == firstSelectPosition && secondOldSelectPosition == secondPosition
                && secondSelectPosition == secondPosition) {
            // With isClick false, refreshMenuState makes no changes here.
            refreshMenuState(true, false);
            return;
        }
        secondMenuInstance.refreshAllSelectState(menuSecondBean, secondPosition);
        secondSelectPosition = secondPosition;
        refreshMenuState(true, true);
    }

    /**
     * 刷新视图高度
     */
    protected void refreshSecondMenuHeightAbout() {
        // Measures the grid's full height over the screen width less 85 dp, hands that height to
        // the grid along with 40 dp, and uses it as the product list's header height.
        int height = ViewsUtils.setGridViewHeightBasedOnChildren(secondMenuList, ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(10 + 75), null, null);
        secondMenuList.setMeasureHeight(height, ScreenUtils.dpToPx(40));
        recycler.setHeadHeight(height);
    }

    /**
     * 分配控件id
     */
    private void assignViews() {
        // Each lookup is cast to the type the rest of the class expects, so these ids must exist
        // in the screen's layout with those view types.
        topContent = (TopContentView) content.findView(R.id.top_content);
        recycler = (GoodsRecyclerView) content.findView(R.id.recycler);

        secondMenuList = (MenuGridView) content.findView(R.id.second_menu_list);
        menuLayout = (RelativeLayout) content.findView(R.id.menu_layout);
        menuRecycler = (RecyclerView) content.findView(R.id.menu_recycler);
        allMenu = (ImageView) content.findView(R.id.all_menu);
        menuCover = content.findView(R.id.menu_cover);
    }
}
