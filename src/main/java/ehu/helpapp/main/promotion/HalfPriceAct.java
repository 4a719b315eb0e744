/*
 * Hosts two pages in a ViewPager: the on-sale list (OnHalfFragment) at index 0 and the upcoming
 * list (ComingHalfFragment) at index 1, with two title views that switch between them. A title tap
 * and a swipe both go through isSelected, which updates the titles' selected state and the pager's
 * current page. requestOver lets a page report whether the upcoming list has content.
 * refreshFragments then hides or shows the upcoming title and removes or re-adds that fragment in
 * the shared list that MyAdapter reads.
 */
package ehu.helpapp.main.promotion;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_half_price)
public class HalfPriceAct extends BaseActivity {
    @ViewInject(R.id.title_on)
    View onSale;
    @ViewInject(R.id.title_coming)
    View comingSale;
    @ViewInject(R.id.view_pager)
    public ViewPager viewPager;
    private OnHalfFragment onHalfFragment;
    private ComingHalfFragment comingHalfFragment;
    /**
     * Each title's tag holds its page index, set in initViewPagerAbout before any click can
     * arrive; the (int) cast unboxes that Integer.
     */
    View.OnClickListener orderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isSelected((int) v.getTag());
        }

    };
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts true, so both pages exist until a page reports that the upcoming list has no data.
     */
    private boolean haveComing = true;

    @Override
    protected void initAction() {
        initViewPagerAbout();
    }
    public void back(View v) {
        finish();
    }

    private void initViewPagerAbout() {
        comingSale.setOnClickListener(orderListener);
        comingSale.setTag(1);
        onSale.setOnClickListener(orderListener);
        onSale.setTag(0);
        onHalfFragment = new OnHalfFragment();
        comingHalfFragment = new ComingHalfFragment();
        fragments.add(onHalfFragment);
        fragments.add(comingHalfFragment);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the titles in step with swipes as well as taps.
                isSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // refreshFragments runs before the first selection, so the title visibility and page count
        // already match haveComing.
        refreshFragments();
        isSelected(0);
    }

    private void refreshFragments() {
        if (haveComing) {
            comingSale.setVisibility(View.VISIBLE);
        } else {
            comingSale.setVisibility(View.GONE);
        }
        // The size checks allow each removal or re-add to happen once, so repeated requestOver
        // calls with the same value leave the list unchanged.
        if (!haveComing && fragments.size() == 2) {
            fragments.remove(comingHalfFragment);
        } else if (haveComing && fragments.size() == 1) {
            fragments.add(comingHalfFragment);
        }
        // The pager reads its count from fragments, so it must be told when the list changes.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    private void isSelected(int position) {
        // Page 0 marks the upcoming title selected and the on-sale title unselected; any other
        // index does the reverse, and then the pager moves to that index.
        if (position == 0) {
            onSale.setSelected(false);
            comingSale.setSelected(true);
        } else {
            onSale.setSelected(true);
            comingSale.setSelected(false);
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * false hides the upcoming title and drops its page; true brings both back.
     */
    public void requestOver(boolean success) {
        haveComing = success;
        refreshFragments();
    }

    /**
     * Serves pages straight from fragments by index, so getItem and getCount follow whatever
     * refreshFragments left in the list.
     */
    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
