package ehu.helpapp;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sollefen.ehu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import com.sollefen.ehu.databinding.ItemHomepagerHeadBinding;
import ehu.helpapp.main.homepager.discount.DiscountAct;
import ehu.helpapp.main.promotion.HalfPriceAct;
import ehu.helpapp.main.promotion.PromotionAct;
import ehu.helpapp.main.entry.biz.StoreMerchant;
import ehu.helpapp.main.shop.store.merchant.StoreMerchantAct;
import ehu.helpapp.main.shop.store.merchant.SingleStoreAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The deal pages (special offers, half price, discount stores), opened from the home
 * icons and ad the server points at them (nothing in the app starts them), against the
 * replacement server's promotions.
 */
@RunWith(RobolectricTestRunner.class)
public class DealJobsTest {

    private Phone phone;

    @Before
    public void aPhone() throws Exception {
        phone = new Phone();
    }

    @After
    public void closeTheScreens() {
        phone.close();
    }

    @Test
    public void dealPagesFromTheHomeIconsAndAd() throws Exception {
        home();
        // special offers: on now on the first page, coming on the second; an offer on now opens
        // the supermarket tab on its goods
        PromotionAct offers = (PromotionAct) open(0);
        assertTrue(page(offers.viewPager, 0), page(offers.viewPager, 0).contains("酸奶 200g | ¥3.5 | ¥5.0"));
        assertTrue(page(offers.viewPager, 1), page(offers.viewPager, 1).contains("纯牛奶 1L | ¥9.9 | ¥12.0"));
        phone.click(offers.findViewById(R.id.title_coming));
        assertEquals(1, offers.viewPager.getCurrentItem());
        phone.click(offers.findViewById(R.id.title_on));
        phone.tap("酸奶 200g");
        assertTrue(offers.isFinishing());
        assertTrue(phone.show(), tabChild() instanceof StoreMerchantAct && phone.show().contains("特价  酸奶 200g"));
        // half price: the same
        HalfPriceAct half = (HalfPriceAct) open(1);
        assertTrue(page(half.viewPager, 0), page(half.viewPager, 0).startsWith("饼干 150g | ¥4.0 | ¥8.0"));
        assertTrue(page(half.viewPager, 1), page(half.viewPager, 1).startsWith("大米 5kg | ¥19.5 | ¥39.0"));
        phone.tap("饼干 150g");
        assertTrue(half.isFinishing());
        assertTrue(tabChild() instanceof StoreMerchantAct);
        // discount stores: the store with its menu's discount, which opens the store on that menu
        open(-1);
        String shown = phone.show();
        assertTrue(shown, shown.startsWith("DiscountAct: 折扣专区 | 阳光便利店") && shown.endsWith("零食饮料 | 8.5折 |"));
        phone.tap("零食饮料");
        Activity store = phone.current();
        assertTrue(phone.show(), store instanceof SingleStoreAct && phone.show().contains("阳光便利店"));
        assertEquals(101, store.getIntent().getIntExtra("taskFid", 0));
        assertEquals(11, ((StoreMerchant) store.getIntent().getSerializableExtra("store")).getSmiid());
    }

    @Test
    public void anEmptyComingListRemovesItsTab() throws Exception {
        JsonArray promotions = phone.backend.table("promotions");
        for (int i = promotions.size() - 1; i >= 0; i--) {
            if (promotions.get(i).getAsJsonObject().get("startTime").getAsString().startsWith("2098")) {
                promotions.remove(i);
            }
        }
        home();
        for (int slot = 0; slot < 2; slot++) {
            Activity deals = open(slot);
            ViewPager pager = ReflectionHelpers.getField(deals, "viewPager");
            assertEquals(View.GONE, deals.findViewById(R.id.title_coming).getVisibility());
            assertEquals(1, pager.getAdapter().getCount());
            assertTrue(page(pager, 0), page(pager, 0).contains(slot == 0 ? "酸奶 200g" : "饼干 150g"));
            deals.finish();
            phone.settle();
        }
    }

    @Test
    public void anOfferThatHasJustEndedCannotBeBought() throws Exception {
        home();
        JsonObject special = phone.backend.find("promotions", "activityId", 501);
        special.addProperty("endTime", new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 5000)));
        PromotionAct offers = (PromotionAct) open(0);
        assertTrue(page(offers.viewPager, 0), page(offers.viewPager, 0).contains("酸奶 200g"));
        for (int i = 0; i < 20 && !page(offers.viewPager, 0).contains("活动已结束"); i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(page(offers.viewPager, 0), page(offers.viewPager, 0).contains("活动已结束"));
        phone.tap("酸奶 200g");
        assertSame(offers, phone.current());
        assertFalse(offers.isFinishing());
    }

    private Activity tabChild() {
        return ((TabActivity) phone.current()).getLocalActivityManager().getCurrentActivity();
    }

    /** The texts of the pager's page. */
    private static String page(ViewPager pager, int i) {
        return Phone.texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
    }

    /**
     * The deal page the server points the first home icons (special offers, half price) and the
     * home ad (discount stores) at, opened from the home tab: the icon of the slot or (-1) the ad.
     */
    private Activity open(int slot) {
        TabActivity tabs = (TabActivity) phone.current();
        phone.click(tabs.getTabWidget().getChildTabViewAt(0));
        ItemHomepagerHeadBinding head = ReflectionHelpers.getField(tabs.getLocalActivityManager().getCurrentActivity(), "headBinding");
        phone.click(slot < 0 ? head.ivHomeTopAd : head.contentLay.getChildAt(slot));
        return phone.current();
    }

    /** A later start of the app, past the launcher screen's least showing time, to the home tabs. */
    private void home() {
        phone.backend.table("homeIcons").get(0).getAsJsonObject().addProperty("target", PromotionAct.class.getName());
        phone.backend.table("homeIcons").get(1).getAsJsonObject().addProperty("target", HalfPriceAct.class.getName());
        phone.backend.table("homeAds").get(0).getAsJsonObject().addProperty("target", DiscountAct.class.getName());
        phone.home();
        for (int i = 0; i < 10 && !(phone.current() instanceof TabActivity); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            phone.settle();
        }
    }
}
