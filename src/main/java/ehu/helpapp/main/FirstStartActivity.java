/*
 * Shows a one-time swipeable intro made of full-screen pages, one per drawable in backgroundIds,
 * with a row of dot indicators that follows the current page. initWelcomes builds the page views
 * that MyPagerAdapter serves, and initView builds the dots that the page-change listener in
 * initAction toggles. Both lists must exist before paging starts. Tapping the last page opens
 * HomeTabActivity with a fade and finishes this screen.
 */
package ehu.helpapp.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.utils.ScreenUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能说明：第一次启动引导
 *
 */
@ContentView(R.layout.activity_first_start)
public class FirstStartActivity extends BaseActivity {

    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;
    @ViewInject(R.id.tag_lay)
    private LinearLayout lin;

    private ArrayList<View> views = new ArrayList<>();
    /**
     * The length of this array sets both the page count and the dot count, so pages and dots stay
     * one-to-one.
     */
    private int[] backgroundIds = {R.drawable.yindao_page_1, R.drawable.yindao_page_2, R.drawable.yindao_page_3};
    private ArrayList<ImageView> tagImgList = new ArrayList<>();
    /**
     * Index of the dot that is currently highlighted. It starts at 0 to match the dot selected at
     * the end of initView.
     */
    private int select = 0;


    @Override
    protected void initView() {
        immersionBar.fullScreen(true).statusBarDarkFont(true,0.2f).init();

        initWelcomes();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance is shared by every dot and gives each a 5dp gap on both sides.
        lp.setMargins(ScreenUtils.dpToPx(5), 0, ScreenUtils.dpToPx(5), 0);
        for (int i = 0; i < backgroundIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.sltd_yindao_tag);
            tagImgList.add(imageView);
            lin.addView(imageView);
        }
        // The pager opens on page 0, so the first dot starts selected. This would throw if
        // backgroundIds were empty.
        tagImgList.get(0).setSelected(true);
    }

    @Override
    protected void initAction() {
        viewpager.setAdapter(new MyPagerAdapter());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Clears the old dot before moving select. For a swipe from page 0 to page 1, dot
                // 0 is turned off, select becomes 1, and dot 1 is turned on.
                if (tagImgList.size() != 0) {
                    tagImgList.get(select).setSelected(false);
                    select = i;
                    tagImgList.get(select).setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * 装在图片集合
     */
    private void initWelcomes() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < backgroundIds.length; i++) {
            View view = mInflater.inflate(R.layout.item_firststart, null);
            view.setBackgroundResource(backgroundIds[i]);
            // Each page is inflated without a parent and keeps its own view, which the adapter
            // reuses for its position.
            views.add(view);
        }

        /**
         *
         * 给最后一个Item设置点击事件
         */
        views.get(backgroundIds.length - 1).setOnClickListener(new View.OnClickListener() {
            // Only the final page has a click listener, so earlier pages cannot leave the intro.
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstStartActivity.this, HomeTabActivity.class));
                finish();
                // Called right after finish so that the switch to the home screen fades in and out
                // instead of using the default animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * 自定义PagerAdapter
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            // The prebuilt page view is itself the key object, so isViewFromObject can match it by
            // identity.
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
