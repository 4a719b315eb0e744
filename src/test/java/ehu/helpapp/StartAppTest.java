package ehu.helpapp;

import android.app.TabActivity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.sollefen.ehu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ehu.helpapp.main.WelcomeActivity;

import static org.junit.Assert.assertTrue;

/**
 * The app starts as a first-time user starts it: the launcher screen, the privacy dialog, the
 * permission prompt, the first-run guide, then the home tabs with the seeded community's store.
 * With -Dehu.print=true it prints each screen (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void firstStartReachesTheHomeTabs() throws Exception {
        Phone phone = new Phone();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        phone.launch(WelcomeActivity.class, launcher);
        phone.show();
        phone.answerDialog("同意");
        phone.answerDialog("确定");
        phone.grantAskedPermissions();
        // the guide: swipe to its last page and tap it
        ViewPager guide = phone.current().findViewById(R.id.viewpager);
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        phone.settle();
        for (int i = 0; i < guide.getChildCount(); i++) {
            if (guide.getChildAt(i).hasOnClickListeners()) {
                phone.click(guide.getChildAt(i));
            }
        }
        String home = phone.show();
        assertTrue(home, home.startsWith("HomeTabActivity"));
        // the located community, and the promotion block of its default store with its goods
        assertTrue(home, home.contains("阳光花园"));
        assertTrue(home, home.contains("零食饮料 | 矿泉水 550ml | ¥2.0"));
        // the supermarket tab: the default store's goods under its menus
        phone.click(((TabActivity) phone.current()).getTabWidget().getChildTabViewAt(1));
        String market = phone.show();
        assertTrue(market, market.contains("粮油调味 | 大米 5kg | ¥39.0"));
    }
}
