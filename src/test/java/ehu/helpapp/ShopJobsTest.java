/*
 * Runs the shopping screens from the home tabs: community choice, discount batches, the
 * supermarket tab, a store page, goods detail, search, scan to buy and store lists. Each test gets
 * a new Phone and closes its screens afterwards, and cart, chosen address and default merchant are
 * read back from the app's singleton caches. Private helpers reach the shown tab's child activity
 * through the LocalActivityManager, tap a view inside the list row that shows a text, hand a
 * closed screen's result to its caller, and find a shown dialog by a view it holds.
 */
package ehu.helpapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.CaptureManager;
import com.sollefen.ehu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
 * The community, the home page, the supermarket tab, a store's page, goods detail,
 * search, scan to buy and the store lists, each run from the home tabs against the replacement
 * server, up to the goods held in the app's cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    private Phone phone;

    @Before
    public void aPhoneWithAnEmptyCart() throws Exception {
        phone = new Phone();
    }

    @After
    public void closeTheScreens() {
        // JUnit runs this after every test, passed or failed, so each test's screens are closed
        // before the next Phone is made.
        phone.close();
    }

    @Test
    public void homeAddsPromotionGoodsToTheCartAndChangesTheDiscountBatch() throws Exception {
        phone.home();
        Activity home = tabChild(phone);
        tapInRow(phone, "矿泉水 550ml", R.id.add);
        tapInRow(phone, "矿泉水 550ml", R.id.add);
        assertEquals("2", ((TextView) home.findViewById(R.id.number)).getText().toString());
        // Two taps on add for goods 1001 give the badge 2 and the cart count 2; the delta 0 asks
        // for an exact match.
        assertEquals(2, ShopCartCache.getInstance().getCartGoodsCount(1001), 0);
        String before = phone.show();
        assertTrue(before, before.contains("降价拍 | 7.5折  洗衣液 2kg"));
        tapInRow(phone, "降价拍", R.id.refresh_layout);
        // The tap on the 降价拍 row's refresh area asks for the next batch; the main looper is idled
        // 1100 ms of its clock and then settled before the page is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        phone.settle();
        String after = phone.show();
        // The batch moves from 7.5折 洗衣液 to 6.6折 香皂 with 酱油, and 洗衣液 is gone.
        assertTrue(after, after.contains("降价拍 | 6.6折  香皂 3块") && after.contains("酱油 500ml") && !after.contains("洗衣液"));
        // the next batch has too few left: the server has no more after them
        Thread.sleep(1600);
        tapInRow(phone, "降价拍", R.id.refresh_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        phone.settle();
        assertEquals("没有更多了", Phone.toast());
    }

    @Test
    public void chooseACommunityBySearchLoadsItsStores() throws Exception {
        phone.home();
        Activity home = tabChild(phone);
        phone.click(home.findViewById(R.id.address));
        Activity chooser = phone.current();
        String nearby = phone.show();
        // The nearby list names 阳光花园 with its street and resident count before 翠竹苑.
        assertTrue(nearby, nearby.contains("阳光花园 | 幸福路1号 | 1200入住 | 翠竹苑"));
        phone.click(chooser.findViewById(R.id.search_cell));
        Activity search = phone.current();
        phone.type(R.id.search_edit, "江景");
        phone.click(search.findViewById(R.id.execute));
        phone.tap("江景小区");
        // Results go back one screen at a time: from search to the chooser, then from the chooser
        // to home.
        returnResult(phone, search, chooser);
        returnResult(phone, chooser, home);
        String shown = phone.show();
        // Home now heads with 江景小区 and no longer shows the old store's goods such as 矿泉水.
        assertTrue(shown, shown.startsWith("HomeTabActivity: 江景小区") && !shown.contains("矿泉水"));
        assertEquals(3, AddressCache.getInstance().getEntry().getCiid());
        // Community id 3 is stored in AddressCache, and the default merchant in MerchantCache
        // holds no content.
        assertTrue(MerchantCache.getInstance().getDefaultMerchant().isEmptyContent());
        // no store serves it: the supermarket tab says so and offers no goods
        Activity market = tab(phone, 1);
        phone.click(market.findViewById(R.id.search));
        assertEquals("当前小区服务商家正在开通中，敬请期待", Phone.toast());
    }

    @Test
    public void theLocationChangedDialogSwitchesToTheLocatedCommunity() throws Exception {
        Address chosen = new Address();
        chosen.setCiid(2);
        chosen.setCellName("翠竹苑");
        // The stored choice, ciid 2 翠竹苑, differs from the located 阳光花园 that the dialog then
        // offers.
        AddressCache.getInstance().setEntry(chosen);
        phone.home();
        Dialog dialog = dialogWith(R.id.to_location);
        assertEquals("阳光花园", ((TextView) dialog.findViewById(R.id.location_address)).getText().toString());
        phone.click(dialog.findViewById(R.id.to_location));
        String shown = phone.show();
        assertTrue(shown, shown.startsWith("HomeTabActivity: 阳光花园 | 零食饮料"));
        // Switching stores the located community, ciid 1, and heads home with its name.
        assertEquals(1, AddressCache.getInstance().getEntry().getCiid());
    }

    @Test
    public void theLocationChangedDialogKeepsTheChosenCommunity() throws Exception {
        Address chosen = new Address();
        chosen.setCiid(2);
        chosen.setCellName("翠竹苑");
        AddressCache.getInstance().setEntry(chosen);
        phone.home();
        phone.click(dialogWith(R.id.cancel).findViewById(R.id.cancel));
        String shown = phone.show();
        assertTrue(shown, shown.startsWith("HomeTabActivity: 翠竹苑 | 零食饮料"));
        // Cancelling keeps ciid 2, and home heads with 翠竹苑 while its goods menu still shows 零食饮料.
        assertEquals(2, AddressCache.getInstance().getEntry().getCiid());
    }

    @Test
    public void supermarketPagesToTheNextMenuAndAddsWithTheBadge() throws Exception {
        phone.home();
        Activity market = tab(phone, 1);
        // The layout check runs before the first show, so it measures the list in the phone's own
        // window.
        firstGoodsShowInTheWindow(phone, market);
        String first = phone.show();
        assertTrue(first, first.contains("粮油调味 | 大米 5kg | ¥39.0"));
        phone.settle();
        String more = phone.show();
        // After settle the next menu, 降价拍, follows the first one in the same list.
        assertTrue(more, more.contains("降价拍 | 7.5折  洗衣液 2kg"));
        tapInRow(phone, "大米 5kg", R.id.add);
        assertEquals("1", ((TextView) market.findViewById(R.id.number)).getText().toString());
        assertEquals(1, ShopCartCache.getInstance().getCartGoodsCount(1005), 0);
        // the all-categories button: the store's categories, and a tap switches to one
        phone.click(market.findViewById(R.id.all_menu));
        // The all-categories popup is read as the latest popup window recorded by the application
        // shadow.
        PopupWindow menus = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String all = Phone.texts(menus.getContentView());
        assertTrue(all, menus.isShowing() && all.contains("所有分类 | 零食饮料 | 粮油调味 | 降价拍"));
        // The click goes to the row that holds 粮油调味, not to the text view itself, and closes the
        // popup.
        phone.click(Phone.row(Phone.find(menus.getContentView(), "粮油调味")));
        assertFalse(menus.isShowing());
        // the category bar marks the chosen one
        TextView chosen = (TextView) Phone.find(market.findViewById(R.id.menu_recycler), "粮油调味");
        // The chosen category's text takes the app's mcolor.
        assertEquals(market.getColor(R.color.mcolor), chosen.getCurrentTextColor());
    }

    @Test
    public void goodsDetailShowsTheOfferAndAddsAndReduces() throws Exception {
        phone.home();
        tapInRow(phone, "特价  酸奶 200g", R.id.name);
        Activity detail = phone.current();
        String shown = phone.show();
        // The detail shows the offer price ¥3.5 before the regular ¥5.0, with a daily limit of
        // two.
        assertTrue(shown, shown.contains("酸奶 200g | 18 | 每日限2份 | ¥3.5 | ¥5.0"));
        phone.click(detail.findViewById(R.id.add_to_shopcart));
        phone.click(detail.findViewById(R.id.add));
        assertEquals("2", ((TextView) detail.findViewById(R.id.count)).getText().toString());
        phone.click(detail.findViewById(R.id.reduce));
        assertEquals("1", ((TextView) detail.findViewById(R.id.count)).getText().toString());
        // add_to_shopcart puts one piece in, add makes it 2 and reduce makes it 1; the cart count
        // for goods 1007 follows each step.
        assertEquals(1, ShopCartCache.getInstance().getCartGoodsCount(1007), 0);
        // the last piece out: the count goes with the minus, the add-to-cart button is back
        phone.click(detail.findViewById(R.id.reduce));
        assertFalse(detail.findViewById(R.id.count).isShown());
        assertTrue(detail.findViewById(R.id.add_to_shopcart).isShown());
        assertEquals(0, ShopCartCache.getInstance().getCartGoodsCount(1007), 0);
        // The store row of the detail screen opens SingleStoreAct for 阳光便利店.
        phone.click(detail.findViewById(R.id.storeItemLayout));
        String store = phone.show();
        assertTrue(store, store.startsWith("SingleStoreAct") && store.contains("阳光便利店"));
    }

    @Test
    public void aStorePageAddsToItsCartBarAndAsksToLogInAtCheckout() throws Exception {
        phone.home();
        tapInRow(phone, "矿泉水 550ml", R.id.name);
        phone.click(phone.current().findViewById(R.id.storeItemLayout));
        Activity store = phone.current();
        firstGoodsShowInTheWindow(phone, store);
        String page = phone.show();
        assertTrue(page, page.startsWith("SingleStoreAct") && page.contains("满49元免配送费") && page.contains("粮油调味 | 大米 5kg | ¥39.0"));
        tapInRow(phone, "大米 5kg", R.id.add);
        assertEquals(1, ShopCartCache.getInstance().getCartGoodsCount(1005), 0);
        String bar = phone.show();
        // ¥39.0 in the cart stays below the ¥49 free delivery line, so the bar asks for a ¥3
        // delivery fee before 去结算.
        assertTrue(bar, bar.endsWith("¥39.0 | 还需配送费¥3 | 去结算 |"));
        phone.click(store.findViewById(R.id.shop_cart_frame));
        PopupWindow cart = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String inCart = Phone.texts(cart.getContentView());
        // The cart frame opens a popup that lists the goods just added.
        assertTrue(inCart, cart.isShowing() && inCart.contains("大米 5kg"));
        // checkout from the bar: a user who has not logged in is asked to log in first
        phone.click(store.findViewById(R.id.confirm));
        // The login prompt is checked only through this find call.
        phone.find("您还未登录,是否前往登录?");
    }

    @Test
    public void searchFindsGoodsOfTheDefaultStore() throws Exception {
        phone.home();
        phone.click(tabChild(phone).findViewById(R.id.search));
        Activity search = phone.current();
        phone.type(R.id.search_edit, "奶");
        phone.click(search.findViewById(R.id.execute));
        String found = phone.show();
        // The search for 奶 lists 酸奶 200g with its offer before 纯牛奶 1L.
        assertTrue(found, found.contains("特价  酸奶 200g | ¥5.0 | 特价 | ¥3.5 | 纯牛奶 1L | ¥12.0"));
        tapInRow(phone, "纯牛奶 1L", R.id.add);
        assertEquals("1", ((TextView) search.findViewById(R.id.number)).getText().toString());
        assertEquals(1, ShopCartCache.getInstance().getCartGoodsCount(1009), 0);
        phone.type(R.id.search_edit, "榴莲");
        phone.click(search.findViewById(R.id.execute));
        String none = phone.show();
        // A term that matches no goods leaves none of the earlier results on the page.
        assertFalse(none, none.contains("奶"));
    }

    @Test
    public void scanToBuyFindsTheGoodsByBarcode() throws Exception {
        phone.home();
        phone.click(tabChild(phone).findViewById(R.id.scan));
        Activity scanner = phone.current();
        // CaptureManager.scan is called statically with the barcode and must return true; after
        // settle the goods 矿泉水 550ml (1001) shows on the scanner screen.
        assertTrue(CaptureManager.scan("690123451001"));
        phone.settle();
        tapInRow(phone, "矿泉水 550ml", R.id.add);
        assertEquals("1", ((TextView) scanner.findViewById(R.id.discardNum)).getText().toString());
        assertEquals(1, ShopCartCache.getInstance().getCartGoodsCount(1001), 0);
        // The goods dialog is closed before the next scan.
        phone.click(dialogWith(R.id.iv_dialog_goods_close).findViewById(R.id.iv_dialog_goods_close));
        assertTrue(CaptureManager.scan("690000000000"));
        phone.settle();
        // A barcode with no goods ends in the toast 查不到该商品.
        assertEquals("查不到该商品", Phone.toast());
    }

    @Test
    public void nearbyStoresFromTheHomeAdAndSearchByName() throws Exception {
        // The ads are reordered before home opens, so the top ad leads to the nearby stores.
        nearbyStoresAd();
        phone.home();
        phone.click(tabChild(phone).findViewById(R.id.iv_home_top_ad));
        Activity markets = phone.current();
        String list = phone.show();
        assertTrue(list, list.startsWith("MarketsActivity") && list.contains("阳光便利店") && !list.contains("翠竹生鲜"));
        // Only 阳光便利店 is listed, with delivery time, minimum order, fee and free delivery line.
        assertTrue(list, list.contains("约30分钟送达") && list.contains("起送 ¥20 | 配送 ¥3 | 满¥49免配送费"));
        phone.click(markets.findViewById(R.id.title_right));
        Activity search = phone.current();
        // a store that does not deliver to the community is not found
        phone.type(R.id.search_edit, "生鲜");
        phone.click(search.findViewById(R.id.execute));
        // The search screen shows its not_found view for 生鲜.
        assertEquals(View.VISIBLE, search.findViewById(R.id.not_found).getVisibility());
        // a goods name finds the store that sells it
        phone.type(R.id.search_edit, "矿泉水");
        phone.click(search.findViewById(R.id.execute));
        String found = phone.show();
        assertTrue(found, found.contains("阳光便利店"));
    }

    @Test
    public void oftenBoughtGoodsLeadToTheNearbyStoresThatStockThem() throws Exception {
        phone.signIn(1);
        JsonObject order = new JsonObject();
        order.addProperty("foId", 9001);
        order.addProperty("guid", 1);
        JsonArray bought = new JsonArray();
        for (int id : new int[]{1001, 1002, 1005, 1009}) {
            bought.add(phone.backend.find("goods", "sgiid", id).deepCopy());
        }
        order.add("goodsInfoResponses", bought);
        // User 1 gets a stored order, foId 9001, whose goodsInfoResponses copy goods 1001, 1002,
        // 1005 and 1009, so four goods are often bought.
        phone.backend.table("orders").add(order);
        nearbyStoresAd();
        phone.home();
        phone.click(tabChild(phone).findViewById(R.id.iv_home_top_ad));
        phone.click(phone.current().findViewById(R.id.changdian));
        Activity often = phone.current();
        phone.show();
        AdapterView<?> list = often.findViewById(R.id.often_list_view);
        // The four bought goods fill the often-bought list.
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            // getView with a null convertView builds each row in turn, and its add is clicked.
            phone.click(list.getAdapter().getView(i, null, list).findViewById(R.id.add));
        }
        // The fourth add goes past the limit of three, which this toast reports.
        assertEquals("最多只能逛选3款商品哦", Phone.toast());
        phone.click(often.findViewById(R.id.look_for));
        String stroll = phone.show();
        // look_for opens ToStrollActivity with the store that stocks the chosen goods.
        assertTrue(stroll, stroll.startsWith("ToStrollActivity") && stroll.contains("阳光便利店"));
    }

    /** The home ad the store shows first is the one to the nearby stores. */
    private void nearbyStoresAd() {
        JsonArray ads = phone.backend.table("homeAds");
        // The first ad moves to the end: ads A, B, C become B, C, A.
        ads.add(ads.remove(0));
    }

    /**
     * In the phone's own window (before Phone.texts lays it out at full height) the goods list
     * takes a third of the window or more, and its first goods row shows whole with its name.
     */
    private static void firstGoodsShowInTheWindow(Phone phone, Activity screen) {
        // 1500 ms pass before the list and window heights are read.
        phone.later(1500);
        View window = phone.current().getWindow().getDecorView();
        RecyclerView goods = screen.findViewById(R.id.recycler);
        // With a window 1800 px high the list needs 600 px or more.
        assertTrue(goods.getHeight() + " of " + window.getHeight(), goods.getHeight() * 3 >= window.getHeight());
        for (int i = 0; i < goods.getChildCount(); i++) {
            TextView name = goods.getChildAt(i).findViewById(R.id.name);
            if (name != null) {
                Rect shown = new Rect();
                // The first row with a name view must show whole, its visible height equal to its
                // own height, and its name must not be empty; only that row is checked before the
                // return.
                assertTrue(name.getText() + " is off the window", name.getGlobalVisibleRect(shown) && shown.height() == name.getHeight() && name.length() > 0);
                return;
            }
        }
        // No laid-out row holds a name view.
        throw new AssertionError("no goods row laid out");
    }

    /** The activity of the tab that shows. */
    private static Activity tabChild(Phone phone) {
        // The current screen must be the tab activity, or the cast fails.
        return ((TabActivity) phone.current()).getLocalActivityManager().getCurrentActivity();
    }

    private static Activity tab(Phone phone, int i) {
        // After the tab at index i is clicked, its child is the current one and is returned.
        phone.click(((TabActivity) phone.current()).getTabWidget().getChildTabViewAt(i));
        return tabChild(phone);
    }

    /** The result of a screen that closed, handed to the screen that started it for a result. */
    private static void returnResult(Phone phone, Activity closed, Activity caller) {
        // The closed screen's own intent goes in as the request, with its result code and data,
        // and settle follows.
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        phone.settle();
    }

    /** A tap on the view of the id in the list row (or list header row) that shows the text. */
    private static void tapInRow(Phone phone, String text, int id) {
        // show runs first, then find looks the text up and the tap goes to the view of the id
        // inside that row.
        phone.show();
        phone.click(Phone.row(phone.find(text)).findViewById(id));
    }

    /** The dialog on show that holds a view of the id. */
    private static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Checking isShowing skips any dialog in the list that was dismissed, and the first
            // match is returned.
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        // Fails when no showing dialog holds the view.
        throw new AssertionError("no dialog with the view " + id);
    }
}
