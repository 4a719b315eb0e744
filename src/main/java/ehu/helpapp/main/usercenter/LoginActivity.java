/*
 * Hosts two login fragments, code-based and password-based, in a ViewPager with two title tabs
 * above it. Tapping a tab and swiping a page both go through isSelected, which updates the tab
 * highlight, hands data from the other fragment to the one being shown, and moves the pager. The
 * screen subscribes to events in initView, and on a Login event that reports success it asks for
 * the user info to be refreshed and closes itself.
 */
package ehu.helpapp.main.usercenter;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.BaseFragment;
import ehu.helpapp.main.eventbus.FirstOrderEvent;
import ehu.helpapp.main.eventbus.Login;
import ehu.helpapp.main.eventbus.RefreshUserInfo;
import ehu.helpapp.main.usercenter.fragment.LoginByCode;
import ehu.helpapp.main.usercenter.fragment.LoginByPassword;
import ehu.helpapp.utils.TitleHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login_regist)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.title_item_00)
    View titleItem00;
    @ViewInject(R.id.title_item_01)
    View titleItem01;
    @ViewInject(R.id.view_pager)
    public ViewPager viewPager;

    /**
     * Holds the pages in pager order, index 0 for LoginByCode and index 1 for LoginByPassword;
     * isSelected and MyAdapter both index into it by that order.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected void initView() {
        titleHolder = TitleHolder.initSimpleTitle(this, 0);
        registEvent();
    }

    @Override
    protected void initAction() {
        initViewPagerAbout();
    }

    /**
     * Runs on the main thread for every Login event; FirstOrderEvent is posted whether or not the
     * login succeeded, while RefreshUserInfo and finish() happen only when isLogin is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChange(Login login) {
        BaseApplication.getDefault().post(new FirstOrderEvent());
        if (login.isLogin) {
            BaseApplication.getDefault().post(new RefreshUserInfo());
            finish();
        }
    }

    /**
     * Shared by both tabs; the tab's tag, set to 0 or 1, is unboxed to an int and used as the page
     * position.
     */
    View.OnClickListener orderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isSelected((int) v.getTag());
        }
    };


    /**
     * The tags must be set and both fragments added before isSelected(0) runs at the end, because
     * isSelected reads both fragments and the pager adapter reads the list.
     */
    private void initViewPagerAbout() {
        titleItem00.setOnClickListener(orderListener);
        titleItem00.setTag(0);
        titleItem01.setOnClickListener(orderListener);
        titleItem01.setTag(1);

        fragments.add(new LoginByCode());
        fragments.add(new LoginByPassword());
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
        // Applies the initial tab state and shows the code-login page.
        isSelected(0);
    }

    /**
     * Any position other than 0 is treated as the password page. For position 0, titleItem00 is
     * set unselected and titleItem01 selected, and the reverse for position 1. The page being
     * shown receives the result of the other fragment's getData(0) through update.
     */
    private void isSelected(int position) {
        if (position == 0) {
            titleItem00.setSelected(false);
            titleItem01.setSelected(true);
            fragments.get(0).update(fragments.get(1).getData(0));
        } else {
            titleItem00.setSelected(true);
            titleItem01.setSelected(false);
            fragments.get(1).update(fragments.get(0).getData(0));
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Serves pages straight from the fragments list, so the page count follows the list size,
     * which is two after initViewPagerAbout.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
