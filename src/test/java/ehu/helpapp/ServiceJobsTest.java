/*
 * Drives the life services and parcel station screens against a new Phone per test, whose backend
 * tables are seeded before a screen loads and read afterwards to check what the app stored. Each
 * test starts from the home tab activity, reaches the shown tab's child through the tab host's
 * LocalActivityManager, and checks screens by their texts, by view state or by the dialogs
 * Robolectric records. The remark screen's result reaches the confirm screen only through
 * receiveResult, called by hand once the remark screen is closed.
 */
package ehu.helpapp;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ItemHomepagerHeadBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import ehu.helpapp.main.express.ExpressArrivedAct;
import ehu.helpapp.main.express.ExpressHistoryAct;
import ehu.helpapp.main.homepager.ServiceAct;
import ehu.helpapp.main.server.ServerGoodsAct;
import ehu.helpapp.main.server.ServerHomeAct;
import ehu.helpapp.main.server.ServerOrderConfirmAct;
import ehu.helpapp.main.shop.AddRemarkActivity;
import ehu.helpapp.main.shop.online.OnLinePayActivity;
import ehu.helpapp.main.usercenter.LoginActivity;
import ehu.helpapp.utils.TitleHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The life services tab, booking a service up to its payment, and the parcel station.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * A new instance is made by setUp before every test, and every seeded row and read order
     * belongs to its backend.
     */
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @Test
    public void browseLifeServices() {
        // the store offers more cleaning than one page holds
        for (int i = 1; i <= 10; i++) {
            // Each copy starts from the goods row with sgiid 3002 and gets a new sgiid, 3101 up to
            // 3110, and a numbered name; deepCopy keeps these edits off the source row.
            JsonObject g = phone.backend.find("goods", "sgiid", 3002).deepCopy();
            g.addProperty("sgiid", 3100 + i);
            g.addProperty("sgiName", "钟点保洁 " + i + "号");
            phone.backend.table("goods").add(g);
        }
        // The rows are added before lifeServices opens the tab, so the list it loads can already
        // hold them.
        ServerHomeAct services = lifeServices();
        String page = phone.show();
        assertTrue(page, page.contains("家政保洁") && page.contains("家电清洗维修"));
        assertTrue(page, page.contains("日常保洁 2小时") && page.contains("上门打扫客厅、卧室、厨房"));
        // the list's end asks for the next page
        phone.settle();
        // 钟点保洁 10号 is the last seeded goods; it is expected only after settle, once the list has
        // asked for the next page.
        assertTrue(phone.show().contains("钟点保洁 10号"));

        // the other category by its tab
        phone.tap("家电清洗维修");
        page = phone.show();
        assertTrue(page, page.contains("空调清洗") && page.contains("家电维修上门"));
        // Index 1 is the second page, so the tap on the tab title also moved the ViewPager and not
        // just the highlighted text.
        assertEquals(1, ((ViewPager) services.findViewById(R.id.viewpager)).getCurrentItem());

        // all services: the drawer lists the categories and leads to one
        phone.tap("全部服务");
        phone.later(1000);
        DrawerLayout drawer = services.findViewById(R.id.drawer_layout);
        // opening (the slide itself needs frames drawn)
        assertTrue((int) ReflectionHelpers.getField(services.findViewById(R.id.right_menu).getLayoutParams(), "openState") != 0);
        androidx.recyclerview.widget.RecyclerView all = services.findViewById(R.id.right_recycler);
        // The expected text puts the two categories next to each other in this order.
        assertTrue(Phone.texts(all), Phone.texts(all).contains("家政保洁 | 家电清洗维修"));
        phone.click(all.getChildAt(0));
        // The drawer's first row brings the pager back to page 0 from page 1, so the row itself
        // switched the category.
        assertEquals(0, ((ViewPager) services.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void bookAServiceUpToItsPayment() {
        // The address 阳光花园5栋302, contact 老王 with 13800000003 and address id 901 checked below all
        // belong to user 3.
        phone.signIn(3);
        lifeServices();
        phone.tap("日常保洁 2小时");
        ServerGoodsAct goods = (ServerGoodsAct) phone.current();
        phone.click(goods.findViewById(R.id.add));
        // A single add gives 2, so the goods screen starts at a count of 1.
        assertEquals("2", ((android.widget.TextView) goods.findViewById(R.id.count)).getText().toString());
        phone.click(goods.findViewById(R.id.confirm));

        ServerOrderConfirmAct confirm = (ServerOrderConfirmAct) phone.current();
        String page = phone.show();
        assertTrue(page, page.contains("阳光花园5栋302") && page.contains("老王    13800000003"));
        // no time chosen yet
        phone.click(confirm.findViewById(R.id.commit_order));
        // Committing without a time raises a dialog with this message; the dialog is dismissed
        // before the time picker opens.
        assertTrue(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择服务时间"));
        ShadowDialog.getLatestDialog().dismiss();
        // the time
        phone.click(confirm.findViewById(R.id.server_time));
        // The picker is confirmed with its default choice, and only the '~' between start and end
        // of the written range is checked.
        phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        String time = ((android.widget.TextView) confirm.findViewById(R.id.server_time)).getText().toString();
        assertTrue(time, time.contains("~"));
        // the remark
        phone.show();
        phone.click(confirm.findViewById(R.id.remark));
        AddRemarkActivity remark = (AddRemarkActivity) phone.current();
        phone.type(R.id.remark, "带上吸尘器");
        phone.click(((TitleHolder) ReflectionHelpers.getField(remark, "titleHolder")).leftBtn);
        // The title's left button closes the remark screen; its intent, result code and result
        // data are handed to the confirm screen by receiveResult, and settle follows before the
        // commit.
        shadowOf(confirm).receiveResult(remark.getIntent(), shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        phone.settle();

        phone.click(confirm.findViewById(R.id.commit_order));
        // The message joins the page and the latest toast, so a failure shows why the pay screen
        // did not open.
        assertTrue(phone.show() + Phone.toast(), phone.current() instanceof OnLinePayActivity);
        OnLinePayActivity pay = (OnLinePayActivity) phone.current();
        // The order the app created is taken as the last row of the orders table.
        JsonObject order = phone.backend.table("orders").get(phone.backend.table("orders").size() - 1).getAsJsonObject();
        assertEquals(pay.getIntent().getLongExtra("foId", 0), order.get("foId").getAsLong());
        assertEquals(2, order.get("orderType").getAsInt());
        assertEquals(3, order.get("guid").getAsInt());
        // 160.0 for 2 pieces is a unit price of 80; the pay screen's totalPrice extra must carry
        // the same sum.
        assertEquals(160.0, order.get("totalPrice").getAsDouble(), 0.001);
        assertEquals(2, order.get("totalCount").getAsInt());
        assertEquals(901, order.get("uaid").getAsInt());
        assertEquals("阳光花园5栋302", order.get("receiveAddress").getAsString());
        assertEquals(13800000003L, order.get("linknamePhone").getAsLong());
        JsonObject sub = order.getAsJsonArray("goodsOrderSubResponses").get(0).getAsJsonObject();
        assertEquals("带上吸尘器", sub.get("sgoRemark").getAsString());
        // The start time written from the picker ends in :00.
        assertTrue(sub.get("appointmentTimeStart").getAsString().endsWith(":00"));
        assertEquals(160.0, pay.getIntent().getDoubleExtra("totalPrice", 0), 0.001);
    }

    @Test
    public void bookingAsksALoggedOutUserToLogIn() {
        // No signIn here, so the booking starts logged out.
        lifeServices();
        phone.tap("日常保洁 2小时");
        phone.click(phone.current().findViewById(R.id.confirm));
        assertEquals("请先登录", Phone.toast());
        assertTrue(phone.current() instanceof LoginActivity);
        // The orders table stays empty: no order is written before the login.
        assertEquals(0, phone.backend.table("orders").size());
    }

    @Test
    public void parcelStationFromTheCommunityServices() {
        phone.signIn(3);
        TabActivity tabs = (TabActivity) phone.home();
        // The home child activity keeps its header binding in a field named headBinding, read by
        // reflection to reach ivHomeTopAd, whose tap opens ServiceAct.
        ItemHomepagerHeadBinding head = ReflectionHelpers.getField(tabs.getLocalActivityManager().getCurrentActivity(), "headBinding");
        phone.click(head.ivHomeTopAd);
        ServiceAct services = (ServiceAct) phone.current();
        assertTrue(phone.show().contains("阳光花园"));
        phone.click(services.findViewById(R.id.express));

        ExpressArrivedAct station = (ExpressArrivedAct) phone.current();
        String page = Phone.texts(station);
        assertTrue(page, page.contains("阳光便利店") && page.contains("SF2000000101") && page.contains("11-5-101"));
        assertTrue(page, page.contains("翠竹生鲜") && page.contains("12-3-102"));
        // Two parcels wait for user 3, one at each listed store; YD2000000103 is missing from this
        // list and shows in the history below.
        assertEquals("2", ((android.widget.TextView) station.findViewById(R.id.wait_receive)).getText().toString());
        assertFalse(page, page.contains("YD2000000103"));
        // call the store that holds the first parcel
        View call = ((android.widget.ExpandableListView) station.findViewById(R.id.expandable_lv)).getChildAt(0).findViewById(R.id.express_call);
        phone.click(call);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(dialog.getWindow().getDecorView()).contains("联系代收商店\n02088880011"));
        dialog.findViewById(R.id.confirm).performClick();
        // Confirming the dialog starts an ACTION_DIAL intent with the store's number, read back as
        // the next started activity from the application shadow.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088880011", dial.getDataString());

        // the pickup history, per store
        phone.tap("取件记录");
        page = Phone.texts((ExpressHistoryAct) phone.current());
        assertTrue(page, page.contains("YD2000000103") && page.contains("2024-05-28 19:10:00"));
        // The history holds the picked-up YD2000000103 with its time, and none of the parcels
        // still waiting.
        assertFalse(page, page.contains("SF2000000101"));
    }

    @Test
    public void parcelStationWithoutParcelsOrLogin() {
        // logged out: the community services ask for a login first
        TabActivity tabs = (TabActivity) phone.home();
        ItemHomepagerHeadBinding head = ReflectionHelpers.getField(tabs.getLocalActivityManager().getCurrentActivity(), "headBinding");
        phone.click(head.ivHomeTopAd);
        ServiceAct services = (ServiceAct) phone.current();
        phone.click(services.findViewById(R.id.express));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(dialog.getWindow().getDecorView()).contains("您还未登录,是否前往登录?"));
        phone.click(dialog.findViewById(R.id.confirm));
        assertTrue(phone.current() instanceof LoginActivity);

        // logged in, a user with no parcels waiting sees the stores nearby
        phone.current().finish();
        phone.signIn(2);
        phone.click(services.findViewById(R.id.express));
        String page = Phone.texts(phone.current());
        assertTrue(page, page.contains("阳光便利店") && page.contains("阳光花园东门"));
        // The shelf code 11-5-101 of user 3's parcel must not show for user 2.
        assertFalse(page, page.contains("11-5-101"));
    }

    /** The life services tab after a later start. */
    private ServerHomeAct lifeServices() {
        TabActivity tabs = (TabActivity) phone.home();
        // Tab index 2 is the life services tab; after the show, its child activity is the current
        // one of the LocalActivityManager and is returned cast to ServerHomeAct.
        phone.click(tabs.getTabWidget().getChildTabViewAt(2));
        phone.show();
        return (ServerHomeAct) tabs.getLocalActivityManager().getCurrentActivity();
    }
}
