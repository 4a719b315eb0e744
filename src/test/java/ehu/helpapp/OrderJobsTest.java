/*
 * Drives the shop's order flow end to end on a Robolectric phone. Each test builds a Phone on a
 * freshly seeded replacement server, signs a seeded user in, and fills the cart by tapping add
 * buttons on the home tabs. It then checks out, pays, cancels or reads the order. Assertions match
 * the joined visible texts from Phone.show, and read the server's order, goods, payment and
 * red-packet rows directly, changing them where a step happens outside the app. Most tests start
 * from the cart, cashOnDelivery or toPayment helpers, each built on the one before, and
 * PayTask.resultStatus is a static that decides how every Alipay tap ends.
 */
package ehu.helpapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.app.TabActivity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.sollefen.ehu.R;
import com.sollefen.ehu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import ehu.helpapp.main.cache.ShopCartCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.biz.ShopCartGoods;
import ehu.helpapp.main.shop.online.OnLinePayActivity;
import ehu.helpapp.main.shop.order.OrderDetailsActivity;
import ehu.helpapp.main.shop.shopcart.ShopCartAct;
import ehu.helpapp.main.usercenter.LoginActivity;
import ehu.helpapp.views.CommonDialog;
import ehu.helpapp.views.swipe.SwipeRefreshDefaultLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart, confirming an order, paying it, my orders and sharing an order's red
 * packets, run from the home tabs by user 3 (老王, whose seeded address is in 阳光花园).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @After
    public void unpaid() {
        // The stubbed Alipay result is static and outlives the test, so it goes back to the value
        // under which a pay tap fails ("支付失败" in the first test); otherwise a test that set "9000"
        // would leave later pay taps succeeding.
        PayTask.resultStatus = "6001";
    }

    @Test
    public void cartCheckoutAndAnUnpaidOrderStaysWaiting() throws Exception {
        Phone phone = cart();
        String cart = phone.show();
        // The cart holds 2 waters at 2.0 and 1 rice at 39.0, so the goods total is 2×2 + 39 = 43
        // and the store adds a delivery fee of 3.
        assertTrue(cart, cart.contains("阳光便利店 | 配送费¥3 | ¥43.0 | 矿泉水 550ml | ¥2.0 | 2 | 大米 5kg | ¥39.0 | 1"));
        // Free delivery needs 49 yuan, and 49 − 43 = 6 is still missing, so the fee of 3 is still
        // owed.
        assertTrue(cart, cart.contains("满49元免配送费，还差6元，去凑单 | ¥43.0 | 还需配送费¥3 | 去结算"));
        phone.tap("去结算");
        String confirm = phone.show();
        assertTrue(confirm, confirm.startsWith("OrderConfirmActivity2") && confirm.contains("阳光花园5栋302"));
        // The total is 43 of goods plus the fee of 3, which gives 46.
        assertTrue(confirm, confirm.contains("在线支付") && confirm.contains("总计¥46 -  | ¥46"));
        phone.click(phone.current().findViewById(R.id.commit_order));
        String pay = phone.show();
        assertTrue(pay, pay.startsWith("OnLinePayActivity") && pay.contains("需支付：¥46.0 | ¥46.0 | 1 | 4 |"));
        // order() also asserts that placing the order wrote exactly one order row on the server.
        JsonObject order = order(phone);
        assertEquals(2, order.get("sgoStatus").getAsInt());
        assertEquals(46.0, order.get("totalPrice").getAsDouble(), 0.001);
        assertEquals("老王", order.get("linkname").getAsString());
        assertEquals(2, order.getAsJsonArray("goodsInfoResponses").size());
        // Goods 1005 drops from 20 to 19 when the order is placed, one piece for the single bag of
        // rice, which is the only line with a count of 1.
        assertEquals(19, phone.backend.find("goods", "sgiid", 1005).get("inventory").getAsInt());
        // Placing the order empties the app's cart cache, not just the screen.
        assertTrue(ShopCartCache.getInstance().getList().isEmpty());
        // Alipay, unpaid: the order stays waiting and its detail opens
        phone.click(phone.current().findViewById(R.id.pay));
        assertEquals("支付失败", Phone.toast());
        String detail = phone.show();
        // The failed payment leaves the order at the status it had before, and the app moves on to
        // the order's detail screen, which offers both cancelling and paying again.
        assertTrue(detail, detail.startsWith("OrderDetailsActivity") && detail.contains("取消订单 | 立即支付"));
        assertEquals(2, order.get("sgoStatus").getAsInt());
        assertFalse(order.has("paid"));
        // The failed attempt still leaves one payment row on the server, even though the order
        // carries no "paid" mark.
        assertEquals(1, phone.backend.table("payments").size());
        // pay now from the detail, and this time it is paid
        phone.tap("立即支付");
        assertTrue(phone.show().contains("需支付：¥46.0 | ¥46.0"));
        // From here the stub answers as paid, so the next pay tap moves the order on to 4 and
        // records Alipay as the pay way.
        PayTask.resultStatus = "9000";
        phone.click(phone.current().findViewById(R.id.pay));
        assertEquals(4, order.get("sgoStatus").getAsInt());
        assertEquals("ALIPAY", order.get("payWay").getAsString());
        assertTrue(phone.current() instanceof OrderDetailsActivity);
        // timeline() reads every row of the detail's state list, so the paid state must appear as
        // its own entry.
        assertTrue(timeline(phone).contains("已支付 | "));
    }

    @Test
    public void theMinusOnARowsLastPieceAsksToDeleteIt() throws Exception {
        Phone phone = cart();
        phone.show();
        // Phone.row climbs from the rice's name to its row in the RecyclerView. The minus there
        // works on a count of 1, so instead of going to 0 it asks to delete the line.
        phone.click(Phone.row(phone.find("大米 5kg")).findViewById(R.id.good_reduce));
        phone.find("确认要删除这1个商品吗?");
        phone.click(((CommonDialog) ShadowDialog.getLatestDialog()).confirm);
        String cart = phone.show();
        assertTrue(cart, cart.contains("矿泉水 550ml | ¥2.0 | 2") && !cart.contains("大米 5kg"));
        // With the rice gone the cart is 2×2 = 4 yuan, and the 20-yuan minimum leaves 20 − 4 = 16
        // to go.
        assertTrue(cart, cart.contains("20元起送，还差16元，去凑单 | ¥4.0"));
        assertEquals(2, ShopCartCache.getInstance().getTotalCount());
    }

    @Test
    public void leavingThePaymentCancelsTheOrderAndReturnsTheGoods() throws Exception {
        Phone phone = cart();
        phone.tap("去结算");
        // the system parcels a started screen's extras; the host hands over the cart's own list,
        // which the confirm screen then empties, so the payment screen is started with a copy
        ArrayList<ShopCartGoods> goods = new ArrayList<>(ShopCartCache.getInstance().getList());
        phone.click(phone.current().findViewById(R.id.commit_order));
        // The payment screen is rebuilt from the intent the app sent, with the copy put back under
        // "goods", and the first instance is finished so current() returns the relaunched one.
        Intent sent = new Intent(phone.current().getIntent()).putExtra("goods", goods);
        phone.current().finish();
        phone.launch(OnLinePayActivity.class, sent);
        JsonObject order = order(phone);
        phone.current().onBackPressed();
        // Back on the payment screen cancels the order, so the rice's stock returns from 19 to 20
        // and the cart's 3 pieces come back.
        phone.settle();
        assertEquals(8, order.get("sgoStatus").getAsInt());
        assertEquals(20, phone.backend.find("goods", "sgiid", 1005).get("inventory").getAsInt());
        assertEquals(3, ShopCartCache.getInstance().getTotalCount());
    }

    @Test
    public void paidByWeChatTheDetailOpens() throws Exception {
        Phone phone = toPayment();
        phone.click(phone.current().findViewById(R.id.weixin));
        phone.click(phone.current().findViewById(R.id.pay));
        JsonObject order = order(phone);
        // Choosing WeChat and tapping pay only hands off to WeChat; until its answer arrives, the
        // order keeps its unpaid status.
        assertEquals(2, order.get("sgoStatus").getAsInt());
        // WeChat answers the app's pay entry: paid
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://pay", pkg = "com.tencent.mm";
        // The extras imitate a call from the WeChat app. The checksum comes from the SDK's own
        // routine over the same content, version value and package that are put in the extras, so
        // all four must match.
        Intent back = new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", pkg).putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000D00, pkg));
        phone.launch(WXPayEntryActivity.class, back);
        assertEquals(4, order.get("sgoStatus").getAsInt());
        assertEquals("WECHATPAY", order.get("payWay").getAsString());
        assertTrue(phone.show().startsWith("OrderDetailsActivity"));
    }

    @Test
    public void anExpiredOrderCannotBePaid() throws Exception {
        Phone phone = toPayment();
        JsonObject order = order(phone);
        // Creation is backdated by 16 minutes, so the pay tap, even with a paying stub, must
        // refuse. The order then moves to 3, no payment row is written and the rice's stock is
        // back at 20.
        order.addProperty("created", System.currentTimeMillis() - 16 * 60 * 1000);
        PayTask.resultStatus = "9000";
        phone.click(phone.current().findViewById(R.id.pay));
        assertEquals("订单已失效，无法支付", Phone.toast());
        assertEquals(3, order.get("sgoStatus").getAsInt());
        assertEquals(0, phone.backend.table("payments").size());
        assertEquals(20, phone.backend.find("goods", "sgiid", 1005).get("inventory").getAsInt());
    }

    @Test
    public void aRedPacketAndARemarkGoWithTheOrder() throws Exception {
        Phone phone = new Phone();
        phone.home();
        phone.signIn(3);
        add(phone, "巧克力 100g");
        add(phone, "巧克力 100g");
        add(phone, "矿泉水 550ml");
        // Three chocolates and one water make 47 yuan of goods, which puts chocolate at 15 (3×15 +
        // 2 = 47).
        add(phone, "巧克力 100g");
        phone.click(child(phone).findViewById(R.id.shopCartIcon));
        phone.tap("去结算");
        // 47 yuan of goods: user 3's red packet for orders from 45 yuan is taken
        Activity screen = phone.current();
        String confirm = phone.show();
        // The total is 47 + 3 delivery = 50, and the 10-yuan red packet brings it to 40.
        assertTrue(confirm, confirm.contains("10元") && confirm.contains("总计¥50 -  | ¥40"));
        // a remark for the store
        phone.click(screen.findViewById(R.id.add_remark));
        phone.type(R.id.remark, "少放冰块");
        Activity remark = phone.current();
        phone.click(remark.findViewById(R.id.title_left));
        // Phone.settle starts screens but delivers no results, so the remark screen's result is
        // handed to the confirm screen the way the system would.
        shadowOf(screen).receiveResult(remark.getIntent(), shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        phone.settle();
        assertTrue(phone.show().contains("少放冰块"));
        phone.click(screen.findViewById(R.id.commit_order));
        CommonDialog ask = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("使用红包仅支持在线支付，是否继续?", ask.remind.getText().toString());
        // A red packet forces online payment, so committing first asks to confirm, and only the
        // confirm button places the order.
        phone.click(ask.confirm);
        JsonObject order = order(phone);
        assertEquals(10.0, order.get("urpPrice").getAsDouble(), 0.001);
        assertEquals(40.0, order.get("totalPrice").getAsDouble(), 0.001);
        assertEquals("少放冰块", order.getAsJsonArray("goodsOrderSubResponses").get(0).getAsJsonObject().get("sgoRemark").getAsString());
        // Red packet 902 is marked as used once the order takes it.
        assertEquals(1, phone.backend.find("redPackets", "urpid", 902).get("status").getAsInt());
    }

    @Test
    public void aChosenAddressGoesWithTheOrder() throws Exception {
        Phone phone = cart();
        phone.tap("去结算");
        Activity screen = phone.current();
        phone.show();
        phone.click(screen.findViewById(R.id.linkman));
        String addresses = phone.show();
        assertTrue(addresses, addresses.startsWith("MyAddressActivity") && addresses.contains("王阿姨 13900000003 | 翠竹苑"));
        Activity chooser = phone.current();
        phone.tap("王阿姨 13900000003");
        // The address screen finishes only after delayed work, so the clock runs on 200 ms before
        // it is checked and its result is handed back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(chooser.isFinishing());
        shadowOf(screen).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        phone.settle();
        assertTrue(phone.show().contains("翠竹苑8栋101"));
        phone.click(screen.findViewById(R.id.commit_order));
        JsonObject order = order(phone);
        // The chosen row, address 903, replaces 老王's seeded address in the order, and so does its
        // contact name.
        assertEquals(903, order.get("uaid").getAsInt());
        assertEquals("王阿姨", order.get("linkname").getAsString());
    }

    @Test
    public void cashOnDeliveryOpensTheOrder() throws Exception {
        Phone phone = cashOnDelivery();
        assertTrue(phone.show().contains("货到付款"));
        phone.click(phone.current().findViewById(R.id.commit_order));
        JsonObject order = order(phone);
        assertEquals(1, order.get("payType").getAsInt());
        // A cash-on-delivery order skips payment and is created at status 5, and the app opens its
        // detail right away.
        assertEquals(5, order.get("sgoStatus").getAsInt());
        String detail = phone.show();
        assertTrue(detail, detail.startsWith("OrderDetailsActivity") && detail.contains("取消订单 | 联系商家") && detail.contains("货到付款"));
    }

    @Test
    public void cashOnDeliveryPaysInFullAndKeepsTheRedPacket() throws Exception {
        Phone phone = cart();
        // 老王's red packet would do for this 43 yuan cart
        phone.backend.find("redPackets", "urpid", 902).addProperty("limitPrice", 40.0);
        phone.tap("去结算");
        phone.show();
        phone.click(phone.current().findViewById(R.id.pay_mode_lay));
        // The pay-mode popup is kept in a private field of the confirm screen, and item_01 is the
        // entry that shows "货到付款".
        phone.click(popup(phone.current(), "mPayModeWnd").findViewById(R.id.item_01));
        String confirm = phone.show();
        assertTrue(confirm, confirm.contains("货到付款") && confirm.contains("总计¥46 -  | ¥46"));
        phone.click(phone.current().findViewById(R.id.commit_order));
        JsonObject order = order(phone);
        assertEquals(46.0, order.get("totalPrice").getAsDouble(), 0.001);
        assertEquals(0, phone.backend.find("redPackets", "urpid", 902).get("status").getAsInt());
    }

    @Test
    public void checkoutStopsOnStockAndPriceChangesAndAsksToLogIn() throws Exception {
        Phone phone = new Phone();
        phone.home();
        phone.signIn(3);
        add(phone, "矿泉水 550ml");
        add(phone, "巧克力 100g");
        add(phone, "巧克力 100g");
        phone.click(child(phone).findViewById(R.id.shopCartIcon));
        // too few in stock: the alert, and no order
        phone.backend.find("goods", "sgiid", 1004).addProperty("inventory", 1);
        phone.tap("去结算");
        assertEquals("巧克力 100g库存不足，仅剩1件", alert(phone));
        assertTrue(phone.current() instanceof ShopCartAct);
        // a price changed: the alert, then the cart shows the new price
        phone.backend.find("goods", "sgiid", 1004).addProperty("inventory", 30);
        // Water 1001 goes from 2.0 to 2.5, so after the alert the cart shows 2.5 + 2×15 = 32.5,
        // and still no order exists.
        phone.backend.find("goods", "sgiid", 1001).addProperty("smgPrice", 2.5);
        phone.tap("去结算");
        assertEquals("矿泉水 550ml价格已变动", alert(phone));
        String cart = phone.show();
        assertTrue(cart, cart.contains("矿泉水 550ml | ¥2.5 | 1") && cart.contains("¥32.5"));
        assertEquals(0, phone.backend.table("orders").size());
        // logged out: checkout asks to log in first
        UserCache.getInstance().clearCache();
        phone.tap("去结算");
        CommonDialog login = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还未登录,是否前往登录?", login.remind.getText().toString());
        phone.click(login.confirm);
        assertTrue(phone.current() instanceof LoginActivity);
    }

    @Test
    public void anOrderNeedsAnAddress() throws Exception {
        Phone phone = new Phone();
        phone.home();
        // User 2 has no saved address, so the confirm screen shows the prompt and committing stops
        // on the client's alert.
        phone.signIn(2);
        add(phone, "巧克力 100g");
        add(phone, "巧克力 100g");
        phone.click(child(phone).findViewById(R.id.shopCartIcon));
        phone.tap("去结算");
        assertTrue(phone.show().contains("请填写地址，告诉商家送到哪~"));
        phone.click(phone.current().findViewById(R.id.commit_order));
        assertEquals("请填写联系人信息", alert(phone));
        assertEquals(0, phone.backend.table("orders").size());
    }

    @Test
    public void myOrdersCancelAndReorder() throws Exception {
        Phone phone = cashOnDelivery();
        phone.click(phone.current().findViewById(R.id.commit_order));
        JsonObject order = order(phone);
        // Back from the cash-on-delivery order's detail leads to the order list.
        phone.current().onBackPressed();
        phone.settle();
        String list = phone.show();
        assertTrue(list, list.startsWith("OrderListActivity") && list.contains("取消订单 | 联系商家 | 矿泉水 550ml | x2 | ¥2.0 | 大米 5kg | x1 | ¥39.0 | 阳光便利店 | 共3件商品,实付: | ¥46.0 |"));
        assertTrue(list, list.contains("等待商家接单"));
        phone.tap("取消订单");
        // The cancel dialog's own confirm_order button cancels; the order moves to 8 and the
        // rice's stock returns to 20.
        phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_order));
        assertEquals(8, order.get("sgoStatus").getAsInt());
        assertEquals(20, phone.backend.find("goods", "sgiid", 1005).get("inventory").getAsInt());
        list = phone.show();
        assertTrue(list, list.contains("再来一单 | 联系商家") && list.contains("订单已取消"));
        // Reordering a cancelled order refills the cart with its 3 pieces worth 43.0, the goods
        // without the fee.
        phone.tap("再来一单");
        assertEquals(3, ShopCartCache.getInstance().getTotalCount());
        assertEquals(43.0, ShopCartCache.getInstance().getTotalPrice(), 0.001);
    }

    @Test
    public void aReceivedOrderSharesItsRedPackets() throws Exception {
        Phone phone = toPayment();
        PayTask.resultStatus = "9000";
        phone.click(phone.current().findViewById(R.id.pay));
        JsonObject order = order(phone);
        // the store delivers (its side is not in the app); the user looks at the order later
        order.addProperty("sgoStatus", 6);
        order.addProperty("statusDes", "已取货");
        phone.current().onBackPressed();
        phone.settle();
        String list = phone.show();
        assertTrue(list, list.startsWith("OrderListActivity") && list.contains("取消订单 | 确认收货"));
        phone.tap("确认收货");
        // Confirming receipt moves the order to 12, and the list row's store name then opens its
        // detail.
        assertEquals(12, order.get("sgoStatus").getAsInt());
        phone.tap("阳光便利店");
        assertTrue(phone.current() instanceof OrderDetailsActivity);
        // its states: completed, the last words of the body call customer service
        String states = timeline(phone);
        assertTrue(states, states.contains("订单已完成 | ") && states.contains("如有疑问请点击此处联系客服"));
        ListView lv = phone.current().findViewById(R.id.order_state_lv);
        TextView body = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.state_body);
        ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class)[0].onClick(body);
        assertEquals("联系示例客服\n4000000000", ((CommonDialog) ShadowDialog.getLatestDialog()).remind.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // 46 yuan paid: 4 red packets to share
        phone.click(phone.current().findViewById(R.id.share));
        Dialog share = ShadowDialog.getLatestDialog();
        // A paid order of 46 yuan offers 4 red packets to share.
        assertEquals("恭喜获得4个红包", ((TextView) share.findViewById(R.id.remind)).getText().toString());
        phone.click(share.findViewById(R.id.img_share));
        phone.click(popup(phone.current(), "sharePop").findViewById(R.id.wx));
        // Sharing through WeChat fails under Robolectric because no sharing app is installed, and
        // the app says so in a toast.
        assertEquals("分享失败未安装分享应用", Phone.toast());
    }

    @Test
    public void anotherStoresCancelledOrderCallsCustomerService() throws Exception {
        Phone phone = cashOnDelivery();
        phone.click(phone.current().findViewById(R.id.commit_order));
        JsonObject order = order(phone);
        // the store cancelled it, and the order is of a store other than the default one
        order.addProperty("sgoStatus", 14);
        order.addProperty("statusDes", "商家取消");
        // A store cancellation (14) on an order of store 12 rather than the default store changes
        // the list row's first button to contacting the platform's service.
        order.addProperty("smiid", 12);
        phone.current().onBackPressed();
        phone.settle();
        String list = phone.show();
        assertTrue(list, list.contains("联系易乎 | 联系商家"));
        phone.tap("联系易乎");
        assertEquals("联系易乎客服\n4000-000-000", ((CommonDialog) ShadowDialog.getLatestDialog()).remind.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // the order is deleted elsewhere: a pull on the list no longer shows it
        order.addProperty("deleted", true);
        View pulled = phone.find("阳光便利店");
        // Climbs from the store name to the enclosing swipe layout; the refresh listener is called
        // directly, since no pull gesture is simulated.
        while (!(pulled instanceof SwipeRefreshDefaultLayout)) {
            pulled = (View) pulled.getParent();
        }
        ((SwipeRefreshDefaultLayout) pulled).getOnRefreshListener().onRefresh();
        // The reload runs on the clock, so 100 ms pass before the list is read again.
        phone.later(100);
        list = phone.show();
        assertTrue(list, list.startsWith("OrderListActivity") && !list.contains("阳光便利店"));
    }

    /** User 3 on the home tabs with 2 bottles of water (home tab) and a bag of rice (supermarket tab) in the cart, opened from the supermarket tab. */
    private static Phone cart() throws Exception {
        Phone phone = new Phone();
        phone.home();
        phone.signIn(3);
        add(phone, "矿泉水 550ml");
        add(phone, "矿泉水 550ml");
        // Tab 1 is the supermarket tab; each tab is an embedded activity, so its views are reached
        // through child().
        phone.click(((TabActivity) phone.current()).getTabWidget().getChildTabViewAt(1));
        add(phone, "大米 5kg");
        // The supermarket tab's cart icon has a different id than the home tab's shopCartIcon.
        phone.click(child(phone).findViewById(R.id.shop_cart_icon));
        assertTrue(phone.current() instanceof ShopCartAct);
        return phone;
    }

    /** The cart checked out with cash on delivery chosen, the order not yet placed. */
    private static Phone cashOnDelivery() throws Exception {
        Phone phone = cart();
        phone.tap("去结算");
        phone.show();
        phone.click(phone.current().findViewById(R.id.pay_mode_lay));
        // Opening the pay-mode row shows the popup; item_01 sets cash on delivery without placing
        // the order.
        phone.click(popup(phone.current(), "mPayModeWnd").findViewById(R.id.item_01));
        return phone;
    }

    /** The cart checked out and the order placed for online payment: the payment screen shows. */
    private static Phone toPayment() throws Exception {
        Phone phone = cart();
        phone.tap("去结算");
        phone.click(phone.current().findViewById(R.id.commit_order));
        assertTrue(phone.current() instanceof OnLinePayActivity);
        return phone;
    }

    /** The content of a screen's popup window (kept in the field of the name). */
    private static View popup(Activity screen, String field) throws Exception {
        // Reads the popup from a private field by reflection and asserts that it is showing, so a
        // closed popup fails here, not on a later click.
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        PopupWindow w = (PopupWindow) f.get(screen);
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    private static Activity child(Phone phone) {
        // TabActivity keeps each tab's screen in its LocalActivityManager, and the current one
        // holds the tab's views.
        return ((TabActivity) phone.current()).getLocalActivityManager().getCurrentActivity();
    }

    /** The message of the server's alert on top, answered with its button (确定). */
    private static String alert(Phone phone) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a platform AlertDialog that is showing counts, so a CommonDialog on top fails the
        // assertion. The message is read before the positive button closes it.
        assertTrue(d instanceof AlertDialog && d.isShowing());
        String message = shadowOf((AlertDialog) d).getMessage().toString();
        phone.click(((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
        return message;
    }

    /** The order detail's state timeline, every entry. */
    private static String timeline(Phone phone) {
        ListView states = phone.current().findViewById(R.id.order_state_lv);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < states.getAdapter().getCount(); i++) {
            // Each state row is built fresh from the adapter with no recycled view, and the rows'
            // texts are joined with spaces.
            out.append(Phone.texts(states.getAdapter().getView(i, null, states))).append(" ");
        }
        return out.toString();
    }

    private static JsonObject order(Phone phone) {
        // Each test places at most one order. The row returned is the server's live object, so
        // later reads see status changes the app causes and writes reach the server.
        assertEquals(1, phone.backend.table("orders").size());
        return phone.backend.table("orders").get(0).getAsJsonObject();
    }

    /** A tap on the add button of the goods row that shows the name. */
    private static void add(Phone phone, String name) {
        phone.show();
        View v = phone.find(name);
        // findViewById searches a view's descendants, so the first ancestor whose subtree holds an
        // add button is the goods row. If no ancestor has one, the climb fails at the root.
        while (v.findViewById(R.id.add) == null) {
            v = (View) v.getParent();
        }
        phone.click(v.findViewById(R.id.add));
    }
}
