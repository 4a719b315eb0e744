package ehu.helpapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.CaptureManager;
import com.sollefen.ehu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import ehu.helpapp.main.forum.idle.EditIdleActivity;
import ehu.helpapp.main.forum.idle.IdleActivity;
import ehu.helpapp.main.forum.idle.IdleDetailActivity;
import ehu.helpapp.main.forum.idle.order.IdleOrderActivity;
import ehu.helpapp.main.forum.idle.order.IdleOrderConfirmAct;
import ehu.helpapp.main.shop.online.OnLinePayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The idle (second-hand) market, from its home icon. */
@RunWith(RobolectricTestRunner.class)
public class IdleJobsTest {

    /** The three lists (recommended by heat, nearby the phone, latest), then a row opens its detail. */
    @Test
    public void browseIdleItems() throws Exception {
        Phone phone = hub();
        assertTrue(page(phone), page(phone).matches(".*九成新婴儿推车.*求购二手自行车.*送一盆绿萝.*"));
        phone.tap("附近");
        assertEquals("阳光花园", ((android.widget.TextView) phone.current().findViewById(R.id.tv_bbs_title)).getText().toString());
        assertTrue(page(phone), page(phone).matches(".*求购二手自行车.*送一盆绿萝.*九成新婴儿推车.*"));
        phone.tap("最新");
        assertTrue(page(phone), page(phone).matches(".*求购二手自行车.*送一盆绿萝.*九成新婴儿推车.*"));
        // collect a row from the list: its count shows the collections
        phone.click(row(phone, "送一盆绿萝").findViewById(R.id.collection));
        assertEquals("收藏成功", Phone.toast());
        assertEquals("1", ((android.widget.TextView) row(phone, "送一盆绿萝").findViewById(R.id.collection)).getText().toString());
        assertEquals(1, phone.backend.where("collections", "postId", 202).size());
        tapInPage(phone, "送一盆绿萝");
        assertTrue(phone.show(), phone.current() instanceof IdleDetailActivity && phone.show().contains("邻里相赠"));
        assertEquals(1, phone.backend.find("posts", "postId", 202).get("viewCount").getAsInt());
    }

    /** Sell an item with a photo and prices; a missing title is refused first. */
    @Test
    public void postIdleItem() throws Exception {
        Phone phone = hub();
        phone.click(phone.current().findViewById(R.id.send));
        phone.tap("发布闲置");
        Activity edit = phone.current();
        assertTrue(edit instanceof EditIdleActivity);
        phone.click(edit.findViewById(R.id.btn_submit));
        assertEquals("请输入闲置宝贝标题！", Phone.toast());
        phone.type(R.id.et_title, "八成新电饭煲");
        phone.type(R.id.et_content, "搬家出，功能完好");
        // the add tile opens the picker; a photo comes back
        phone.click(edit.findViewById(R.id.iv_idle_photo));
        phone.pickPhoto(edit);
        phone.click(edit.findViewById(R.id.tv_change_price));
        phone.type(R.id.et_sale_price, "80");
        phone.type(R.id.et_original_price, "200");
        phone.current().findViewById(R.id.cb_new).performClick();
        phone.back();
        assertTrue(phone.show(), phone.show().contains("￥80.0") && phone.show().contains("阳光花园"));
        phone.click(edit.findViewById(R.id.btn_submit));
        phone.returnResult(edit);
        assertEquals("发布闲置成功", Phone.toast());
        assertTrue(page(phone), page(phone).startsWith("张阿姨") && page(phone).contains("八成新电饭煲"));
        JsonObject p = phone.backend.find("posts", "title", "八成新电饭煲");
        assertEquals(80.0, p.get("price").getAsDouble(), 0);
        assertEquals(200.0, p.get("originalPrice").getAsDouble(), 0);
        assertEquals(100, p.get("condition").getAsInt());
        assertEquals(1, p.get("ciid").getAsInt());
        String url = p.getAsJsonArray("attachments").get(0).getAsJsonObject().get("locationUrl").getAsString();
        assertTrue(url, phone.backend.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
    }

    /**
     * Another's item: its photo, collect, like and answer a comment, an empty comment refused,
     * chat with the seller, report; then my own item taken off the shelf.
     */
    @Test
    public void idleItemDetail() throws Exception {
        Phone phone = hub();
        tapInPage(phone, "九成新婴儿推车");
        Activity detail = phone.current();
        String s = phone.show();
        assertTrue(s, s.contains("九成新") && s.contains("120") && s.contains("499") && s.contains("还在吗？能便宜点吗？"));
        phone.click(((ViewGroup) detail.findViewById(R.id.ll_img_container)).getChildAt(0));
        assertEquals(phone.backend.baseUrl() + "files/idle201.png", phone.current().getIntent().getStringExtra("photo_url"));
        phone.current().finish();
        // user 1 had collected it: a tap takes it out, a second puts it back
        phone.click(detail.findViewById(R.id.iv_like));
        assertEquals("取消收藏", Phone.toast());
        assertEquals(0, phone.backend.where("collections", "postId", 201).size());
        phone.click(detail.findViewById(R.id.iv_like));
        assertEquals(1, phone.backend.where("collections", "postId", 201).size());
        phone.click(row(phone, "还在吗？能便宜点吗？").findViewById(R.id.tv_topic_detail_reply_like_count));
        assertEquals(1, phone.backend.where("likes", "replyId", 603).size());
        phone.click(detail.findViewById(R.id.btn_send));
        assertEquals("评论不能为空", Phone.toast());
        phone.type(R.id.et_reply, "还在，可以小刀");
        phone.click(detail.findViewById(R.id.btn_send));
        assertTrue(phone.show(), phone.show().contains("还在，可以小刀"));
        assertEquals(2, phone.backend.where("replies", "postId", 201).size());
        phone.click(detail.findViewById(R.id.chat));
        assertEquals("ehu2", phone.current().getIntent().getStringExtra("identify"));
        phone.current().finish();
        phone.click(detail.findViewById(R.id.iv_menu_more));
        menu(phone, "举报");
        phone.find("虚假信息").performClick();
        phone.click(phone.current().findViewById(R.id.btn_inform_submit));
        phone.tap("好的");
        assertEquals("虚假信息", phone.backend.find("reports", "reportPostId", 201).get("reportReason").getAsString());
        // my own wanted post: taken off the shelf, it leaves the list
        detail.finish();
        phone.settle();
        tapInPage(phone, "求购二手自行车");
        Activity mine = phone.current();
        phone.click(mine.findViewById(R.id.tv_edit));
        phone.tap("确定");
        phone.returnResult(mine);
        assertEquals("您的闲置信息已下架！", Phone.toast());
        assertEquals(1, phone.backend.find("posts", "postId", 203).get("goodsStatus").getAsInt());
        assertFalse(page(phone), page(phone).contains("求购二手自行车"));
    }

    /** Buy another's item: the delivery address (refused without one), the order, then the payment screen. */
    @Test
    public void buyIdleItem() throws Exception {
        Phone phone = hub();
        tapInPage(phone, "九成新婴儿推车");
        phone.click(phone.current().findViewById(R.id.buy_idle));
        Activity confirm = phone.current();
        assertTrue(confirm instanceof IdleOrderConfirmAct);
        assertTrue(phone.show(), phone.show().contains("九成新婴儿推车") && phone.show().contains("请填写收货地址~"));
        phone.click(confirm.findViewById(R.id.commit_order));
        phone.find("请填写联系人信息");
        phone.tap("确定");
        assertEquals(2, phone.backend.table("idleOrders").size());
        phone.click(confirm.findViewById(R.id.null_linkman));
        phone.type(R.id.linkman_edit, "张阿姨");
        phone.type(R.id.phone_edit, "13800000001");
        phone.type(R.id.home, "阳光花园1栋101");
        Activity form = phone.current();
        phone.click(form.findViewById(R.id.confirm));
        phone.returnResult(form);
        assertTrue(phone.show(), phone.show().contains("阳光花园1栋101"));
        phone.click(confirm.findViewById(R.id.commit_order));
        // the payment screen asks for the item's price, as the order screen hands it over and the server answers
        assertTrue(phone.show(), phone.current() instanceof OnLinePayActivity && phone.show().contains("需支付：¥120.0"));
        assertEquals(120.0, phone.current().getIntent().getDoubleExtra("totalPrice", 0), 0);
        JsonObject o = phone.backend.find("idleOrders", "goodsId", 301);
        assertEquals(1, o.get("buyerId").getAsInt());
        assertEquals(120.0, o.get("actualPrice").getAsDouble(), 0);
        assertEquals(0, o.get("orderStatus").getAsInt());
        assertEquals("阳光花园1栋101", o.getAsJsonObject("address").get("address").getAsString());
        assertEquals(2, phone.backend.find("posts", "postId", 201).get("goodsStatus").getAsInt());
    }

    /**
     * My idle: collections, posts, sold and bought orders; ship a sold one with a scanned
     * tracking number (refused without a courier), remind the buyer; appeal and confirm a bought one.
     */
    @Test
    public void myIdleItemsAndOrders() throws Exception {
        Phone phone = hub();
        tapInPage(phone, "九成新婴儿推车");
        phone.click(phone.current().findViewById(R.id.iv_menu_more));
        menu(phone, "我的闲置");
        assertTrue(page(phone), page(phone).contains("九成新婴儿推车"));
        phone.tap("发布");
        assertTrue(page(phone), page(phone).contains("闲置台灯") && page(phone).contains("求购二手自行车"));
        phone.tap("卖出");
        assertTrue(page(phone), page(phone).contains("闲置台灯") && page(phone).contains("买家已付款"));
        tapInPage(phone, "闲置台灯");
        Activity order = phone.current();
        assertTrue(phone.show(), phone.show().contains("去发货"));
        phone.tap("去发货");
        phone.tap("快递发货");
        phone.tap("确定");
        assertEquals("快递发货时必须填写快递公司", Phone.toast());
        phone.tap("扫描单号");
        assertTrue(CaptureManager.scan("SF1234567890"));
        phone.settle();
        // the send dialog holds the scanned number and the courier the server knows it by
        phone.find("SF1234567890");
        phone.find("顺丰速运");
        phone.tap("确定");
        JsonObject sold = phone.backend.find("idleOrders", "orderId", 701);
        assertEquals(2, sold.get("orderStatus").getAsInt());
        assertEquals("顺丰速运 SF1234567890", sold.get("expressCompany").getAsString() + " " + sold.get("expressNo").getAsString());
        phone.tap("提醒收货");
        assertEquals("提醒已发送", Phone.toast());
        assertEquals(3, phone.backend.find("idleNotices", "orderId", 701).get("userId").getAsInt());
        order.finish();
        phone.settle();
        phone.tap("买入");
        assertTrue(page(phone), page(phone).contains("儿童自行车") && page(phone).contains("卖家已发货"));
        tapInPage(phone, "儿童自行车");
        phone.tap("申诉");
        phone.tap("确定");
        assertEquals("取消申诉", Phone.toast());
        phone.tap("申诉");
        input("车把有裂痕");
        phone.tap("确定");
        assertEquals("车把有裂痕", phone.backend.find("idleAppeals", "orderId", 702).get("appeal").getAsString());
        phone.tap("确认收货");
        phone.tap("确认订单");
        assertEquals(3, phone.backend.find("idleOrders", "orderId", 702).get("orderStatus").getAsInt());
        assertTrue(phone.show(), phone.show().contains("订单已完成"));
    }

    /**
     * An unpaid order I sold: a blank new price is given up, a new price is kept; then I cancel it
     * and the item is on sale again.
     */
    @Test
    public void sellerRepricesThenCancelsUnpaidOrder() throws Exception {
        Phone phone = hub();
        JsonObject o = phone.backend.find("idleOrders", "orderId", 701).deepCopy();
        o.addProperty("orderId", 703);
        o.addProperty("buyerId", 2);
        o.addProperty("orderStatus", 0);
        phone.backend.table("idleOrders").add(o);
        Activity order = phone.launch(IdleOrderActivity.class, new Intent().putExtra("foId", 703L));
        phone.tap("修改价格");
        phone.tap("确定");
        assertEquals("放弃修改出售价格", Phone.toast());
        phone.tap("修改价格");
        input("25");
        phone.tap("确定");
        assertEquals(25.0, o.get("actualPrice").getAsDouble(), 0);
        assertTrue(phone.show(), phone.show().contains("卖家已改价"));
        phone.tap("取消订单");
        input("不卖了");
        phone.tap("取消订单");
        assertEquals(2, o.get("orderCancelStatus").getAsInt());
        assertEquals(0, phone.backend.find("posts", "postId", 204).get("goodsStatus").getAsInt());
        assertEquals(View.GONE, order.findViewById(R.id.bottom_bar).getVisibility());
    }

    // ---- helpers ----

    /** Types into the input of the dialog on top. */
    private static void input(String text) {
        ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText(text);
    }

    /** The home tabs of signed-in user 1, then a tap on the server's home icon at the index. */
    private static Phone hub() throws Exception {
        Phone phone = new Phone();
        phone.home();
        phone.signIn(1);
        phone.tapHomeIcon(IdleActivity.class);
        return phone;
    }

    /** The texts of the list page the pager shows. */
    private static String page(Phone phone) {
        phone.show(); // lays the lists out
        return Phone.texts(pageView(phone));
    }

    private static View pageView(Phone phone) {
        ViewPager pager = phone.current().findViewById(R.id.viewpager);
        try {
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (position.getInt(child.getLayoutParams()) == pager.getCurrentItem()) {
                    return child;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no page shown");
    }

    /** A tap on the row of the shown list page that shows the text. */
    private static void tapInPage(Phone phone, String text) {
        page(phone);
        View v = Phone.find(pageView(phone), text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        phone.click(v);
    }

    /** The list row that shows the text; on the hub, in the page shown (the other pages hold rows of their own). */
    private static View row(Phone phone, String text) {
        phone.show(); // lays the lists out
        return Phone.row(phone.current().findViewById(R.id.viewpager) == null ? phone.find(text) : Phone.find(pageView(phone), text));
    }

    /** Picks the item of the popup menu on top. */
    private static void menu(Phone phone, String title) {
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = Phone.find(pw.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                phone.settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

}
