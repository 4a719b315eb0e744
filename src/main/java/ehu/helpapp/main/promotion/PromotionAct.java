/*
 * Hosts a two-page ViewPager of promotions: page 0 is an OnPromtFragment and page 1 a
 * ComingPromtFragment, with two title views that switch between them. Title clicks and page swipes
 * both go through isSelected, which sets the titles' selected states and the current page.
 * requestOver lets the "coming" page and its title be removed or restored, after which the adapter
 * is told to recount its pages.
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

@ContentView(R.layout.activity_promotion)

public class PromotionAct extends BaseActivity {

    @ViewInject(R.id.title_coming)
    View comingSale;
    @ViewInject(R.id.title_on)
    View onSale;
    @ViewInject(R.id.viewPager)
    public ViewPager viewPager;

    /**
     * Each title view's tag holds the page index it opens: 1 for comingSale and 0 for onSale.
     */
    View.OnClickListener orderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isSelected((Integer) v.getTag());
        }
    };
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initView() {

    }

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
        comingPromtFragment = new ComingPromtFragment();
        fragments.add(new OnPromtFragment());
        fragments.add(comingPromtFragment);

        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                isSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        isSelected(0);
    }

    /**
     * Only index 0 takes the first branch; any other value takes the second. When called from
     * onPageSelected, setCurrentItem repeats the page already shown.
     */
    private void isSelected(int i) {
        if (i == 0) {
            onSale.setSelected(false);
            comingSale.setSelected(true);
        } else {
            onSale.setSelected(true);
            comingSale.setSelected(false);
        }
        viewPager.setCurrentItem(i);
    }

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

    /**
     * Kept as a field so the same instance can be removed from the page list and later re-added.
     */
    private ComingPromtFragment comingPromtFragment;
    private boolean haveComing = true;

    public void requestOver(boolean haveComing) {
        this.haveComing = haveComing;
        refreshFragments();
    }

    // Shows or hides the "coming" tab and its page
    private void refreshFragments() {
        if (haveComing) {
            comingSale.setVisibility(View.VISIBLE);
        } else {
            comingSale.setVisibility(View.GONE);
        }
        // The size checks keep the list at two pages when showing and one when hiding, so repeated
        // calls neither add a duplicate nor remove the page twice.
        if (!haveComing && fragments.size() == 2) {
            fragments.remove(comingPromtFragment);
        } else if (haveComing && fragments.size() == 1) {
            fragments.add(comingPromtFragment);
        }
        // Notifying makes the pager re-read getCount from the changed list.
        viewPager.getAdapter().notifyDataSetChanged();
    }

}
