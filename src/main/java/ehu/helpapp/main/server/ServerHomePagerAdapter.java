/*
 * Feeds a ViewPager with fragments built from a FragmentPagerItems list and keeps a weak reference
 * to each created fragment by position for getPage. instantiateItem records the container id.
 * notifyDataSetChanged later uses that id to find each page's fragment by its manager tag and call
 * update on every ServerListFgt it finds.
 */
package ehu.helpapp.main.server;

import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import ehu.helpapp.utils.ClassUtil;

import java.lang.ref.WeakReference;

/**
 * Server主页View Pager Adapter
 */
public class ServerHomePagerAdapter extends FragmentPagerAdapter {
    /**
     * Entries are dropped in destroyItem, and the weak references let destroyed fragments be
     * collected, so getPage returns null for a page not currently held.
     */
    private final SparseArrayCompat<WeakReference<Fragment>> holder;
    private final FragmentPagerItems pages;
    /**
     * Stays 0 until the first instantiateItem call, so an earlier notifyDataSetChanged would
     * search for tags built with id 0.
     */
    private int id = 0;

    public ServerHomePagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        this.holder = new SparseArrayCompat<>(pages.size());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getPagerItem(position).instantiate(pages.getContext(), position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.id = container.getId();
        Object result = super.instantiateItem(container, position);
        if (result instanceof Fragment) {
            holder.put(position, new WeakReference<>((Fragment) result));
        }
        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPagerItem(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    public Fragment getPage(int position) {
        WeakReference<Fragment> reference = holder.get(position);
        return reference != null ? reference.get() : null;
    }

    protected FragmentPagerItem getPagerItem(int position) {
        return pages.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The superclass keeps its fragment manager private, so it is read by reflection here.
        FragmentManager fm= (FragmentManager) ClassUtil.getPrivateParameter(this,"mFragmentManager");
        for (int i = 0; i < getCount(); i++) {
            // Builds the tag form FragmentPagerAdapter gives its fragments. For example, container
            // id 7 and position 1 give "android:switcher:7:1".
            Fragment f = fm.findFragmentByTag("android:switcher:" + id + ":" + i);
            if (f != null && f instanceof ServerListFgt) {
                ((ServerListFgt) f).update(null);
            }
        }
    }


}
