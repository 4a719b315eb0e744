/*
 * Coordinates the type, sort and filter dropdown panels, which share one overlay layer,
 * goods_menu_lay, above the store list. Each panel calls hideGoodsMenuLay here to fade the layer
 * in or out, and calls setChlidViewGone to close its siblings when it opens. The getters return
 * the chosen type ids, sort id and committed filters that MarketsActivity sends with each store
 * request. If any of the three menu caches is empty at creation, the menus are fetched and all
 * three panels refresh when the response arrives. Touches above the title divider and back presses
 * close the layer.
 */
package ehu.helpapp.main.shop.supermarket;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.android.volley.Response;
import com.sollefen.ehu.R;

import ehu.helpapp.main.cache.MenuControl;
import ehu.helpapp.main.cache.StoreMenuCache;
import ehu.helpapp.main.cache.StoreScreenCache;
import ehu.helpapp.main.cache.StoreSortCache;
import ehu.helpapp.main.request.shop.menu.StoreMenuResult;

import java.util.ArrayList;

public class MarketMenuModle {

    protected FrameLayout menusLay;
    private View divide;
    private TypeMenus typeMenus;
    private SortMenus sortMenus;
    private FiltrMenus filtrMenus;
    private Animation hideAnimation;
    /**
     * False while the fade-out runs, which blocks a second fade-out and makes back presses pass
     * through to the activity.
     */
    private boolean menuItemCanBeClick = true;
    private MarketsActivity activity;

    public MarketMenuModle(MarketsActivity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        typeMenus = new TypeMenus(activity, this);
        sortMenus = new SortMenus(activity, this);
        filtrMenus = new FiltrMenus(activity, this);
        initData();
        initViews();

        // A tap on the layer outside a panel closes it without committing.
        menusLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGoodsMenuLay(true, false);
            }
        });
    }

    private void initData() {
        // One empty cache is enough to refetch everything; only a success listener is given, so
        // the panels refresh only after a successful response.
        if (StoreMenuCache.getInstance().getList().isEmpty() || StoreSortCache.getInstance().getList().isEmpty() || StoreScreenCache.getInstance().getList().isEmpty()) {
            new MenuControl(activity).requestMenus(new Response.Listener<StoreMenuResult>() {
                @Override
                public void onResponse(StoreMenuResult response) {
                    typeMenus.refreshData();
                    sortMenus.refreshDate();
                    filtrMenus.refreshData();
                }
            });
        }
    }

    private void initViews() {
        menusLay = (FrameLayout) activity.findViewById(R.id.goods_menu_lay);
        divide = activity.findViewById(R.id.title_divide);
    }

    protected void hideGoodsMenuLay(boolean hide, Boolean isOk) {
        if (hide) {

            if (hideAnimation == null) initHideAnimation();
            // The fade-out starts only if the layer is visible and not already fading, so repeated
            // hide calls do not restart it.
            if (menusLay.isShown() && menuItemCanBeClick) {
                menuItemCanBeClick = false;
                menusLay.startAnimation(hideAnimation);
            }
            // isOk can be null, for example from a touch above the divider, so it is checked
            // before unboxing; true reloads stores from offset 0.
            if (isOk != null && isOk)
                activity.refreshFresh(0);

        } else if (!menusLay.isShown()) {
            // The fade-in is skipped when the layer is already visible, so switching from one
            // panel to another does not flash the layer.
            menusLay.setVisibility(View.VISIBLE);
            AlphaAnimation am = new AlphaAnimation(0f, 1f);
            am.setDuration(300);//动画持续时间
            menusLay.startAnimation(am);
        }
    }

    protected boolean isMenuShown() {
        return menusLay.isShown();
    }

    protected boolean isMenuItemCanBeClick() {
        return menuItemCanBeClick;
    }

    /**
     * who is the panel being opened and stays untouched; null closes all three panels.
     */
    protected void setChlidViewGone(Object who) {
        if (who == null || !(who instanceof TypeMenus)) {
            typeMenus.allTypeText.setSelected(false);
            typeMenus.typeMenu.setVisibility(View.GONE);
        }

        if (who == null || !(who instanceof SortMenus)) {
            sortMenus.sortText.setSelected(false);
            sortMenus.sortLay.setVisibility(View.GONE);
        }

        if (who == null || !(who instanceof FiltrMenus)) {
            filtrMenus.filtrText.setSelected(false);
            filtrMenus.filtrMenus.setVisibility(View.GONE);
        }
    }

    private void initHideAnimation() {
        hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(300);//动画持续时间
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The layer stays visible during the fade and is hidden only when the animation
                // ends; clicks are then enabled again.
                menusLay.setVisibility(View.GONE);
                menuItemCanBeClick = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    /**
     * 获取商品类型父节点
     */
    protected int getFmid() {
        return typeMenus.getSgmfid();
    }

    /**
     * 获取商品类型子节点
     */
    protected int getSmid() {
        return typeMenus.smid;
    }

    /**
     * 获取排序id
     */
    protected int getSortId() {
        return sortMenus.sortId;
    }

    protected ArrayList<Integer> getFiltrs() {
        return filtrMenus.finalySelectFiltrs;
    }


    /**
     * While the layer is shown, an ACTION_DOWN above the divider closes it and is consumed. For
     * example, with the divider at window y 200, a touch at y 150 closes the menu, and true tells
     * the activity to skip normal dispatch.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (menusLay != null && menusLay.isShown()) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                int[] location = {0, 0};
                divide.getLocationInWindow(location);
                if (ev.getY() < location[1]) {
                    hideGoodsMenuLay(true, null);
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Returns false when it handled the back press by closing the layer, and true when the
     * activity should handle it; during a fade-out it returns true.
     */
    public boolean onBackPressed() {
        if (menuItemCanBeClick && menusLay.isShown()) {
            hideGoodsMenuLay(true, false);
            return false;
        }

        return true;
    }

    /**
     * Clears the chosen values in all three panels but does not close or redraw them.
     */
    public void refreshDefault() {
        typeMenus.refreshDefault();
        sortMenus.refreshDefault();
        filtrMenus.refreshDefault();
    }
}
