/*
 * Fragments are found again by a tag built from the container id and the position. Adds, attaches
 * and detaches from instantiateItem, setPrimaryItem and destroyItem collect in one transaction,
 * which finishUpdate commits synchronously. A new page that is not current is returned without
 * being added, and setPrimaryItem adds it once it becomes primary. pendingAdds records what the
 * open transaction will add or attach, because isAdded() stays false until the commit.
 */
package ehu.helpapp.views.lazyviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashSet;
import java.util.Set;

/**
 * Fragment pager adapter that puts a page's fragment into the FragmentManager only when the page
 * becomes the current one, not when the pager merely keeps it as an offscreen neighbour. Pages
 * that were shown once are detached and attached again like FragmentPagerAdapter does.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Opened on first need in an update pass and set back to null after finishUpdate commits it.
     */
    private FragmentTransaction curTransaction;
    /**
     * The one fragment whose menu and user-visible hint are switched on.
     */
    private Fragment currentPrimaryItem;
    /** Fragments added in the transaction not yet committed. */
    private final Set<Fragment> pendingAdds = new HashSet<>();

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    protected abstract Fragment getItem(ViewGroup container, int position);

    private static String makeTag(ViewGroup container, int position) {
        // For example, container id 5 and position 2 give "lazy:5:2".
        return "lazy:" + container.getId() + ":" + position;
    }

    private FragmentTransaction transaction() {
        if (curTransaction == null)
            curTransaction = fragmentManager.beginTransaction();
        return curTransaction;
    }

    private void add(ViewGroup container, int position, Fragment fragment) {
        transaction().add(container.getId(), fragment, makeTag(container, position));
        pendingAdds.add(fragment);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragmentManager.findFragmentByTag(makeTag(container, position));
        if (fragment != null) {
            // A fragment found by tag is reattached and marked pending, so setPrimaryItem won't
            // add it a second time and destroyItem still detaches it.
            transaction().attach(fragment);
            pendingAdds.add(fragment);
        } else {
            fragment = getItem(container, position);
            // A container that is not a ViewPager has no current item, so each of its pages counts
            // as current and is added at once.
            boolean current = !(container instanceof ViewPager) || ((ViewPager) container).getCurrentItem() == position;
            if (current)
                add(container, position, fragment);
        }
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // A page that was skipped as an offscreen neighbour is added here, the first time it
        // becomes primary.
        if (!fragment.isAdded() && !pendingAdds.contains(fragment))
            add(container, position, fragment);
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // A fragment that was never added has nothing to detach, so it is skipped.
        if (fragment.isAdded() || pendingAdds.contains(fragment))
            transaction().detach(fragment);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Runs the collected operations synchronously without failing after state is saved;
            // after this, isAdded() is accurate, so the pending set is cleared.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
            pendingAdds.clear();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment that has not been added has no view yet, so no page view matches it until it
        // is added.
        return ((Fragment) object).getView() == view;
    }

}
