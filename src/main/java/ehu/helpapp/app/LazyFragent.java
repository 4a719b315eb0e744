/*
 * Runs initData once the view exists and the page is visible to the user. Both onCreateView and
 * setUserVisibleHint try it, so whichever comes last triggers it. isFirstLoad keeps it to one load
 * per view, and setIsFirstLoad lets a subclass arm or cancel that load.
 */
package ehu.helpapp.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A ViewPager page that loads its data (initData) only when it is first shown.
 */
public abstract class LazyFragent extends Fragment {

    private boolean isPrepared;

    private boolean isFirstLoad = true;

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rearmed for every new view, so a page whose view was recreated loads again.
        isFirstLoad = true;
        View view = initViews(inflater, container, savedInstanceState);
        // Set before lazyLoad, which checks it.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before the view exists; isPrepared then blocks the load until
        // onCreateView.
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        // Hint changes after the view is gone do nothing.
        isPrepared = false;
        super.onDestroyView();
    }

    private void lazyLoad() {
        // Example: a page created off screen has a false hint, so nothing loads. When it is swiped
        // in, the hint turns true and initData runs, once.
        if (isPrepared && isFirstLoad && getUserVisibleHint()) {
            isFirstLoad = false;
            initData();
        }
    }

    /**
     * Whether the view exists.
     */
    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * true arms the one-time load again, false cancels it.
     */
    public void setIsFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }
}
