package ehu.helpapp.views.lazyviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for a LazyFragmentPagerAdapter: the adapter reads getCurrentItem() of this pager to
 * decide which page's fragment is created now, so offscreen pages stay empty until shown.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
