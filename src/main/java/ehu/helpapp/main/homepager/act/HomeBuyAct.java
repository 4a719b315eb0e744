/*
 * Activity with a tab strip over a ViewPager, one BuyActFrg page per label in tabs. initView binds
 * the views and title; initAction then builds custom tab views and the fragment pager, using the
 * inflater set in initView. It implements AnimParent so the goods adapters inside the pages can
 * fly an item into the shop cart icon. The cart position for that animation is computed once and
 * cached.
 */
package ehu.helpapp.main.homepager.act;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollefen.ehu.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.shop.storeadapter.AnimParent;
import ehu.helpapp.utils.ScreenUtils;
import ehu.helpapp.utils.TitleHolder;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_buy_act)
public class HomeBuyAct extends BaseActivity implements AnimParent {


    private RelativeLayout parent;
    private ImageView shopCart;
    private TextView number;
    /**
     * Cached animation end point as {x, y, 1}; a 0 in slot 0 means it has not been computed yet.
     */
    private int[] endLoc = new int[3];
    private SmartTabLayout viewPagerTab;
    private ViewPager viewpager;
    /**
     * The number of labels sets the number of pages, and each tab position indexes this array.
     */
    private String[] tabs = {"忸怩矮牛", "水果水果", "水彩茶水彩","颂德歌功","使劲儿不过"};
    private LayoutInflater inflater ;

    private void assignViews() {
        parent = (RelativeLayout) findViewById(R.id.parent);
        viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewpager = (ViewPager) findViewById(R.id.view_pager);
        shopCart = (ImageView) findViewById(R.id.shop_cart);
        number = (TextView)findViewById(R.id.number);
    }

    @Override
    protected void initView() {
        assignViews();
        titleHolder = TitleHolder.initSimpleTitle(this, R.string.full_send_area);
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void initAction() {

        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // The custom tab layout's root must be a TextView, or this cast fails.
                TextView textView = (TextView) inflater.inflate(R.layout.custiom_tab_act, container, false);
                textView.setText(tabs[position]);
                return textView;
            }

        });


        FragmentPagerItems pages = new FragmentPagerItems(this);
        for (int i=0;i<tabs.length;i++){
            // Every tab gets the same fragment class with no arguments, so all pages start with
            // identical setup.
            pages.add(FragmentPagerItem.of(tabs[i], BuyActFrg.class)) ;
        }

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),pages) ;

        viewpager.setAdapter(adapter);
        // The adapter is set on the pager first, because the tab strip builds its tabs from the
        // pager's adapter.
        viewPagerTab.setViewPager(viewpager);

    }


    @Override
    public RelativeLayout getAnimParent() {
        return parent;
    }

    @Override
    public int[] getAnimEndLocation() {
        // The value is recomputed on every call while the computed x stays 0. The cart must
        // already be laid out, or its width and location read as 0.
        if (endLoc[0] == 0) {
            int top = ScreenUtils.getStatusHeight(this);//状态栏高度
            int[] location = new int[2];
            shopCart.getLocationInWindow(location);
            // Centres a 35dp box on the cart. With the cart at window x=600, width 100 and
            // 35dp=70px: 600+50-35=615.
            endLoc[0] = location[0] + shopCart.getWidth()/2-ScreenUtils.dpToPx(35)/2;
            // Window coordinates include the status bar, so its height is subtracted. With y=1800,
            // height 100, 70px box and a 50px bar: 1800+50-35-50=1765.
            endLoc[1] = location[1] + shopCart.getHeight()/2-ScreenUtils.dpToPx(35)/2 -top;
            endLoc[2] = 1;
        }
        return endLoc;


    }
}
