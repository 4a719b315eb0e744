package ehu.helpapp;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.CaptureManager;
import com.sollefen.ehu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.MerchantCache;
import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.entry.user.Address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5 to 13: the community, the home page, the supermarket tab, a store's page, goods detail,
 * search, scan to buy, store lists and deals, each run from the home tabs against the replacement
 * server, up to the goods held in the app's cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Test
    public void homeAddsPromotionGoodsToTheCartAndChangesTheDiscountBatch() throws Exception {
        Phone phone = new Phone();
        phone.home();
        Activity home = tabChild(phone);
        tapInRow(phone, "矿泉水 550ml", R.id.add);
        tapInRow(phone, "矿泉水 550ml", R.id.add);
        assertEquals("2", ((TextView) home.findViewById(R.id.number)).getText().toString());
        assertEquals(2, ShopCartCache.getInstance().getCartGoodsCount(1001), 0);
        String before = phone.show();
        assertTrue(before, before.contains("降价拍 | 洗衣液 2kg"));
        tapInRow(phone, "降价拍", R.id.refresh_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        phone.settle();
        String after = phone.show();
        assertTrue(after, after.contains("降价拍 | 香皂 3块") && after.contains("酱油 500ml") && !after.contains("洗衣液"));
    }

    @Test
    public void chooseACommunityBySearchLoadsItsStores() throws Exception {
        Phone phone = new Phone();
        phone.home();
        Activity home = tabChild(phone);
        phone.click(home.findViewById(R.id.address));
        Activity chooser = phone.current();
        String nearby = phone.show();
        assertTrue(nearby, nearby.contains("翠竹苑"));
        phone.click(chooser.findViewById(R.id.search_cell));
        Activity search = phone.current();
        phone.type(R.id.search_edit, "江景");
        phone.click(search.findViewById(R.id.execute));
        phone.show();
        phone.tap("江景小区");
        returnResult(phone, search, chooser);
        returnResult(phone, chooser, home);
        String shown = phone.show();
        assertTrue(shown, shown.contains("江景小区"));
        assertEquals(3, AddressCache.getInstance().getEntry().getCiid());
        assertTrue(MerchantCache.getInstance().getDefaultMerchant().isEmptyContent());
        tab(phone, 1);
        phone.show();
    }

    @Test
    public void theLocationChangedDialogSwitchesToTheLocatedCommunity() throws Exception {
        Phone phone = new Phone();
        Address chosen = new Address();
        chosen.setCiid(2);
        chosen.setCellName("翠竹苑");
        AddressCache.getInstance().setEntry(chosen);
        phone.home();
        phone.show();
        phone.click(dialogView(R.id.to_location));
        String shown = phone.show();
        assertTrue(shown, shown.contains("阳光花园"));
        assertEquals(1, AddressCache.getInstance().getEntry().getCiid());
    }

    @Test
    public void supermarketPagesToTheNextMenuAndAddsWithTheBadge() throws Exception {
        Phone phone = new Phone();
        phone.home();
        Activity market = tab(phone, 1);
        String first = phone.show();
        phone.settle();
        String more = phone.show();
        tapInRow(phone, "大米 5kg", R.id.add);
        phone.show();
        System.out.println("BADGE " + ((TextView) market.findViewById(R.id.number)).getText());
    }

    @Test
    public void goodsDetailAddsReducesAndOpensTheStore() throws Exception {
        Phone phone = new Phone();
        phone.home();
        tapInRow(phone, "酸奶 200g", R.id.name);
        Activity detail = phone.current();
        phone.show();
        phone.click(detail.findViewById(R.id.add_to_shopcart));
        phone.click(detail.findViewById(R.id.add));
        phone.show();
        phone.click(detail.findViewById(R.id.reduce));
        phone.show();
        phone.click(detail.findViewById(R.id.share));
        phone.show();
        phone.click(detail.findViewById(R.id.storeItemLayout));
        Activity store = phone.current();
        phone.show();
        tapInRow(phone, "大米 5kg", R.id.add);
        phone.show();
        phone.click(store.findViewById(R.id.shop_cart_frame));
        phone.show();
    }

    @Test
    public void searchFindsGoodsOfTheDefaultStore() throws Exception {
        Phone phone = new Phone();
        phone.home();
        phone.click(tabChild(phone).findViewById(R.id.search));
        Activity search = phone.current();
        phone.type(R.id.search_edit, "奶");
        phone.click(search.findViewById(R.id.execute));
        phone.show();
        tapInRow(phone, "纯牛奶 1L", R.id.add);
        phone.show();
        phone.type(R.id.search_edit, "榴莲");
        phone.click(search.findViewById(R.id.execute));
        phone.show();
    }

    @Test
    public void scanToBuyFindsTheGoodsByBarcode() throws Exception {
        Phone phone = new Phone();
        phone.home();
        phone.click(tabChild(phone).findViewById(R.id.scan));
        phone.show();
        assertTrue(CaptureManager.scan("690123451001"));
        phone.settle();
        phone.show();
        tapInRow(phone, "矿泉水 550ml", R.id.add);
        phone.show();
        phone.click(dialogView(R.id.iv_dialog_goods_close));
        phone.settle();
        assertTrue(CaptureManager.scan("000"));
        phone.settle();
        System.out.println("TOAST " + Phone.toast());
    }

    @Test
    public void nearbyStoresFromAHomeIcon() throws Exception {
        Phone phone = new Phone();
        phone.home();
        phone.click(((ViewGroup) tabChild(phone).findViewById(R.id.content_lay)).getChildAt(4));
        phone.show();
    }

    @Test
    public void specialOffersFromAHomeIcon() throws Exception {
        Phone phone = new Phone();
        JsonObject icon = phone.backend.find("homeIcons", "id", 5);
        icon.addProperty("target", "ehu.helpapp.main.promotion.PromotionAct");
        phone.home();
        phone.click(((ViewGroup) tabChild(phone).findViewById(R.id.content_lay)).getChildAt(4));
        phone.show();
    }

    @Test
    public void halfPriceFromAHomeIcon() throws Exception {
        Phone phone = new Phone();
        JsonObject icon = phone.backend.find("homeIcons", "id", 5);
        icon.addProperty("target", "ehu.helpapp.main.promotion.HalfPriceAct");
        phone.home();
        phone.click(((ViewGroup) tabChild(phone).findViewById(R.id.content_lay)).getChildAt(4));
        phone.show();
    }

    @Test
    public void discountStoresFromAHomeIcon() throws Exception {
        Phone phone = new Phone();
        JsonObject icon = phone.backend.find("homeIcons", "id", 5);
        icon.addProperty("target", "ehu.helpapp.main.homepager.discount.DiscountAct");
        phone.home();
        phone.click(((ViewGroup) tabChild(phone).findViewById(R.id.content_lay)).getChildAt(4));
        phone.show();
    }

    @Test
    public void buyActivityFromAHomeIcon() throws Exception {
        Phone phone = new Phone();
        JsonObject icon = phone.backend.find("homeIcons", "id", 5);
        icon.addProperty("target", "ehu.helpapp.main.homepager.act.HomeBuyAct");
        phone.home();
        phone.click(((ViewGroup) tabChild(phone).findViewById(R.id.content_lay)).getChildAt(4));
        phone.show();
    }

    /** The activity of the tab that shows. */
    private static Activity tabChild(Phone phone) {
        return ((TabActivity) phone.current()).getLocalActivityManager().getCurrentActivity();
    }

    private static Activity tab(Phone phone, int i) {
        phone.click(((TabActivity) phone.current()).getTabWidget().getChildTabViewAt(i));
        return tabChild(phone);
    }

    /** The result of a screen that closed, handed to the screen that started it for a result. */
    private static void returnResult(Phone phone, Activity closed, Activity caller) {
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        phone.settle();
    }

    /** A tap on the view of the id in the list row (or list header row) that shows the text. */
    private static void tapInRow(Phone phone, String text, int id) {
        View v = phone.find(text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        phone.click(v.findViewById(id));
    }

    private static View dialogView(int id) {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id);
    }
}
