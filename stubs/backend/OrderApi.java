/*
 * Replacement backend (see Backend): settlement and placing goods and service orders, the user's
 * orders and their states, and payments. Orders live in the table orders (rows in the shape the
 * order screens read, plus guid, created, urpid), payments in payments; red packets are read from
 * redPackets (urpid, guid, status 0 = usable). The payment providers stay stand-ins: a goods order
 * is marked paid only when the app, told paid by its provider, queries a payment made for it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static backend.Backend.num;
import static backend.Backend.str;
import static backend.Backend.time;

class OrderApi {

    static final int WAIT_PAY = 2, TIME_OUT = 3, WAIT_MERCHANT = 5, USER_CANCEL = 8, REFUND = 10, DONE = 12;
    static final long PAY_WINDOW = 15 * 60 * 1000L;
    static final String[] NAMES = {"", "订单已确认", "等待支付", "超时取消", "已支付", "等待商家接单", "已取货",
            "取消退款", "订单已取消", "退款完成", "退款中", "商家拒绝退款", "订单已完成", "未取货取消", "商家取消"};

    static void register(Backend b) {
        b.route("order/v7/getOrderBalanceInfo", req -> {
            JsonObject u = b.needUser(req);
            checkNewUser(req, u);
            JsonArray subs = subOrders(req);
            JsonObject data = new JsonObject();
            JsonObject bad = check(b, subs);
            if (bad != null) {
                data.add("merchantResponses", bad.remove("merchantResponses"));
                bad.add("data", data);
                return bad;
            }
            double goods = 0;
            for (JsonElement e : subs) {
                goods += goodsTotal(b, e.getAsJsonObject());
            }
            JsonObject best = null;
            for (JsonObject p : b.where("redPackets", "guid", u.get("guid").getAsString())) {
                if (i(p, "status") == 0 && num(p, "limitPrice") <= goods && (best == null || num(p, "urpPrice") > num(best, "urpPrice"))) {
                    best = p;
                }
            }
            data.add("redPaper", best);
            data.addProperty("useRedPaper", 0);
            JsonObject store = b.find("stores", "smiid", req.num("smiid"));
            data.addProperty("smiShippingTime", store == null ? "" : shippingTime(store));
            return Backend.ok(data);
        });
        b.route("order/v8/generatorGoodsOrder", req -> {
            JsonObject u = b.needUser(req);
            checkNewUser(req, u);
            JsonObject bad = check(b, subOrders(req));
            if (bad != null) {
                return bad;
            }
            int payType = (int) req.num("payType");
            return Backend.ok(place(b, req, u, 1, payType, payType == 1 ? WAIT_MERCHANT : WAIT_PAY).get("foId"));
        });
        // the service order screen cannot flip the app's first-order flag, so it is not checked here
        b.route("order/v/generatorServiceOrder", req -> {
            JsonObject u = b.needUser(req);
            JsonObject bad = check(b, subOrders(req));
            if (bad != null) {
                return bad;
            }
            return Backend.ok(place(b, req, u, 2, 2, WAIT_PAY).get("foId"));
        });
        b.route("uploadDeviceInfo", req -> {
            JsonObject info = new JsonObject();
            req.params.forEach(info::addProperty);
            b.table("deviceInfos").add(info);
            return Backend.ok();
        });
        b.route("order/v/getOrderList", req -> {
            JsonObject u = b.needUser(req);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : b.where("orders", "guid", u.get("guid").getAsString())) {
                if (i(o, "orderType") == Math.max(1, req.num("orderType")) && !o.has("deleted")) {
                    mine.add(0, o);
                }
            }
            // newest first; pageId is the foId of the last order already shown
            JsonArray page = new JsonArray();
            boolean after = req.num("pageId") == 0;
            for (JsonObject o : mine) {
                if (after && page.size() < 10) {
                    page.add(view(b, o));
                }
                after |= o.get("foId").getAsLong() == req.num("pageId");
            }
            return Backend.ok(page);
        });
        b.route("order/v/getOrderDetail", req -> Backend.ok(view(b, order(b, req, "foId"))));
        b.route("order/v/getOrderStatusList", req -> Backend.ok(view(b, order(b, req, "foId"))));
        b.route("order/v/updateGoodsOrderStatus", req -> {
            JsonObject o = order(b, req, "foId");
            int from = (int) req.num("beforeStatus"), to = (int) req.num("afterStatus"), now = i(o, "sgoStatus");
            if (from != now) {
                throw new Backend.Fail(81012, "订单状态已改变，请刷新");
            }
            boolean ok = to == USER_CANCEL && (now <= TIME_OUT || now == WAIT_MERCHANT && i(o, "payType") == 1)
                    || to == REFUND && now >= 4 && now != USER_CANCEL && now != DONE && i(o, "payType") == 2 && o.has("paid")
                    || to == DONE && (now == 6 || now == 26 || now == WAIT_MERCHANT && i(o, "payType") == 1);
            if (!ok) {
                throw new Backend.Fail(81013, "当前订单不能" + (to == DONE ? "确认收货" : to == REFUND ? "退款" : "取消"));
            }
            // the detail colours a completed order's last 13 characters, the customer-service words it calls on
            setState(b, o, to, to == USER_CANCEL ? "您已取消订单" : to == REFUND ? "退款申请已提交，等待商家处理" : "订单已完成，感谢您的支持，如有疑问请点击此处联系客服");
            return Backend.ok(NAMES[to]);
        });
        b.route("v3/order/deleteGoodsOrder", req -> {
            JsonObject o = order(b, req, "foId");
            if (i(o, "sgoStatus") != TIME_OUT && i(o, "sgoStatus") != USER_CANCEL && i(o, "sgoStatus") != DONE) {
                throw new Backend.Fail(81013, "当前订单不能删除");
            }
            o.addProperty("deleted", true);
            return Backend.ok();
        });
        b.route("v3/order/getOrderAgain", req -> {
            JsonObject o = order(b, req, "foId");
            JsonObject out = null;
            for (JsonElement e : o.getAsJsonArray("goodsOrderSubResponses")) {
                JsonObject sub = e.getAsJsonObject();
                JsonObject store = ShopApi.store(b.find("stores", "smiid", i(sub, "smiid")));
                JsonArray goods = new JsonArray();
                for (JsonElement g : sub.getAsJsonArray("goodsOrderDetailsResponses")) {
                    JsonObject now = b.find("goods", "sgiid", i(g.getAsJsonObject(), "sgiid"));
                    if (now != null && i(now, "smgStatus") == 1) {
                        JsonObject c = now.deepCopy();
                        c.add("buyCount", g.getAsJsonObject().get("buyCount"));
                        goods.add(c);
                    }
                }
                store.add("goodsInfoResponses", goods);
                store.add("appointmentTimeStart", sub.get("appointmentTimeStart"));
                store.add("appointmentTimeEnd", sub.get("appointmentTimeEnd"));
                if (out == null) {
                    out = store;
                    out.add("relationMerchantResponses", new JsonArray());
                } else {
                    out.getAsJsonArray("relationMerchantResponses").add(store);
                }
            }
            return Backend.ok(out);
        });
        b.route("red/v/getRedShareInfo", req -> {
            JsonObject o = order(b, req, "foId");
            // an order shares one red packet per 10 yuan paid, once it is completed
            int count = i(o, "sgoStatus") == DONE ? (int) (num(o, "totalPrice") / 10) : 0;
            JsonObject data = new JsonObject();
            data.addProperty("redPaperCount", count);
            data.addProperty("validFlag", count > 0 ? 1 : 0);
            data.addProperty("shareUrl", b.baseUrl() + "static/invite/share.html?foId=" + o.get("foId").getAsLong());
            data.addProperty("shareUrlTitle", "送你" + count + "个红包");
            data.addProperty("shareUrlContent", "邻里下单，红包同享");
            data.addProperty("shareUrlicon", "");
            return Backend.ok(data);
        });
        b.route("order/v/getOrderInfoAfterGenerator", req -> {
            JsonObject o = payable(b, req);
            JsonObject r = Backend.ok();
            r.addProperty("totalPrice", o.has("actualPrice") ? num(o, "actualPrice") : num(o, "totalPrice"));
            long left = o.has("created") ? o.get("created").getAsLong() + PAY_WINDOW - System.currentTimeMillis() : PAY_WINDOW;
            r.addProperty("leftTimeSecond", Math.max(0, left / 1000));
            return r;
        });
        Backend.Handler payInfo = req -> {
            JsonObject u = b.needUser(req);
            JsonObject o = payable(b, req);
            if (o.has("sgoStatus") ? i(o, "sgoStatus") != WAIT_PAY : i(o, "orderStatus") != 0) {
                throw new Backend.Fail(81014, "订单已失效，无法支付");
            }
            double amount = o.has("actualPrice") ? num(o, "actualPrice") : num(o, "totalPrice");
            JsonObject pay = new JsonObject();
            pay.addProperty("payId", b.newId());
            pay.addProperty("orderId", req.num("orderId") != 0 ? req.num("orderId") : req.num("forderId"));
            pay.addProperty("orderType", req.num("orderType"));
            pay.addProperty("payType", req.str("payType", ""));
            pay.add("guid", u.get("guid"));
            pay.addProperty("amount", amount);
            pay.addProperty("created", System.currentTimeMillis());
            pay.addProperty("paid", false);
            b.table("payments").add(pay);
            String tradeNo = "EHU" + pay.get("payId").getAsInt();
            JsonObject data = new JsonObject();
            JsonObject biz = new JsonObject();
            biz.addProperty("out_trade_no", tradeNo);
            biz.addProperty("total_amount", String.format("%.2f", amount));
            biz.addProperty("subject", "订单" + pay.get("orderId").getAsLong());
            data.addProperty("alipayStr", "app_id=ehu&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + URLEncoder.encode(biz.toString(), StandardCharsets.UTF_8) + "&timestamp=" + URLEncoder.encode(time("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()), StandardCharsets.UTF_8));
            JsonObject wx = new JsonObject();
            wx.addProperty("appId", "wxehu");
            wx.addProperty("partnerId", "ehu");
            wx.addProperty("prepayId", "wx" + tradeNo);
            wx.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("packageValue", "Sign=WXPay");
            wx.addProperty("sign", Integer.toHexString((tradeNo + amount).hashCode()).toUpperCase());
            wx.addProperty("extData", tradeNo);
            data.add("weChatResponseVO", wx);
            return Backend.ok(data);
        };
        b.route("market/orderPay/v/generatorOrderPayInfo", payInfo);
        b.route("pay/getPayInfo", payInfo);
        Backend.Handler query = req -> {
            JsonObject u = b.needUser(req);
            JsonObject o = payable(b, req);
            JsonObject trade = null;
            for (JsonObject p : b.where("payments", "orderId", o.has("foId") ? o.get("foId").getAsLong() : -1)) {
                trade = p.get("guid").equals(u.get("guid")) && p.get("payType").getAsString().equals(req.str("payType", "")) ? p : trade;
            }
            if (trade != null && i(o, "sgoStatus") == WAIT_PAY) {
                trade.addProperty("paid", true);
                o.addProperty("paid", true);
                o.add("payWay", trade.get("payType"));
                setState(b, o, 4, "支付成功，等待商家接单");
            }
            boolean paid = o.has("sgoStatus") ? o.has("paid") : i(o, "orderStatus") >= 1;
            if (!paid) {
                throw new Backend.Fail(81015, "订单尚未支付成功");
            }
            return Backend.ok();
        };
        b.route("market/orderPay/v/queryOrderStatus", query);
        b.route("pay/v/queryOrderStatus", query);
    }

    static int i(JsonObject o, String k) {
        return (int) num(o, k);
    }

    /** A store holds its minutes; the confirmation (接单后%s送达) and the order detail show the whole time. */
    static String shippingTime(JsonObject store) {
        return str(store, "smiShippingTime") + "分钟";
    }

    static JsonArray subOrders(Backend.Req req) {
        return req.json.has("subOrderRequests") ? req.json.getAsJsonArray("subOrderRequests") : new JsonArray();
    }

    /** The app keeps its own "first order" flag; 810034 tells it to flip it. */
    static void checkNewUser(Backend.Req req, JsonObject u) {
        if (req.param("isNewUser") != null && req.num("isNewUser") != i(u, "isNewUser")) {
            throw new Backend.Fail(810034, "");
        }
    }

    /** The user's order of a request (the id in the given parameter), its timeout applied. */
    static JsonObject order(Backend b, Backend.Req req, String key) {
        JsonObject u = b.needUser(req);
        JsonObject o = b.find("orders", "foId", req.num(key));
        if (o == null || !o.get("guid").equals(u.get("guid"))) {
            throw new Backend.Fail(81011, "订单不存在");
        }
        expire(b, o);
        return o;
    }

    /** The order a payment request is about: an idle order (orderType 2) or a goods/service order. */
    static JsonObject payable(Backend b, Backend.Req req) {
        long id = req.num("orderId") != 0 ? req.num("orderId") : req.num("forderId");
        if (req.num("orderType") == 2) {
            JsonObject o = b.find("idleOrders", "orderId", id);
            if (o == null) {
                throw new Backend.Fail(81011, "订单不存在");
            }
            return o;
        }
        req.params.put("foId", String.valueOf(id));
        return order(b, req, "foId");
    }

    static void expire(Backend b, JsonObject o) {
        if (i(o, "sgoStatus") == WAIT_PAY && o.get("created").getAsLong() + PAY_WINDOW < System.currentTimeMillis()) {
            setState(b, o, TIME_OUT, "订单超时未支付，已自动取消");
        }
    }

    /** Moves an order to a state with a timeline entry; a cancelled order gives back its stock and red packet. */
    static void setState(Backend b, JsonObject o, int state, String describe) {
        int before = i(o, "sgoStatus");
        o.addProperty("sgoStatus", state);
        o.addProperty("statusDes", NAMES[state]);
        o.addProperty("updateTime", time("yyyy.MM.dd HH:mm:ss", System.currentTimeMillis()));
        note(o, NAMES[state], describe);
        if ((state == USER_CANCEL || state == TIME_OUT) && before != TIME_OUT) {
            for (JsonElement e : o.getAsJsonArray("goodsInfoResponses")) {
                JsonObject g = b.find("goods", "sgiid", i(e.getAsJsonObject(), "sgiid"));
                if (g != null) {
                    g.addProperty("inventory", num(g, "inventory") + i(e.getAsJsonObject(), "buyCount"));
                    g.addProperty("smgSaleCount", i(g, "smgSaleCount") - i(e.getAsJsonObject(), "buyCount"));
                }
            }
            JsonObject p = b.find("redPackets", "urpid", i(o, "urpid"));
            if (p != null && o.has("urpid")) {
                p.addProperty("status", 0);
            }
        }
    }

    static void note(JsonObject o, String name, String describe) {
        JsonObject m = new JsonObject();
        m.addProperty("sgosName", name);
        m.addProperty("createTime", time("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        m.addProperty("sgosDescribe", describe);
        o.getAsJsonArray("orderStatusResponses").add(m);
    }

    /** An order as the screens read it (list row, details and state share the row's keys). */
    static JsonObject view(Backend b, JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("guid");
        v.remove("deleted");
        return v;
    }

    /**
     * Checks the cart goods against the goods table: gone (81008), price or promotion changed
     * (81009), name changed (81010), too few in stock (810011). Null when all is well; otherwise
     * the answer, with merchantResponses holding the stores and their goods as they are now.
     */
    static JsonObject check(Backend b, JsonArray subs) {
        int code = 0;
        String msg = "";
        JsonArray stores = new JsonArray();
        for (JsonElement se : subs) {
            JsonObject sub = se.getAsJsonObject();
            JsonObject store = b.find("stores", "smiid", i(sub, "smiid"));
            JsonObject out = store == null ? new JsonObject() : ShopApi.store(store);
            JsonArray now = new JsonArray();
            for (JsonElement ge : goodsOf(sub)) {
                JsonObject g = ge.getAsJsonObject();
                JsonObject s = b.find("goods", "sgiid", i(g, "sgiid"));
                int c;
                if (s == null || i(s, "smiid") != i(sub, "smiid") || i(s, "smgStatus") != 1) {
                    c = 81008;
                } else if (num(s, "smgPrice") != num(g, "smgPrice") || i(s, "type") != i(g, "type")
                        || i(s, "type") != 0 && num(s, "smgSpecials") != num(g, "smgSpecials")) {
                    c = 81009;
                } else if (!str(s, "sgiName").equals(str(g, "sgiName"))) {
                    c = 81010;
                } else if (num(s, "inventory") < i(g, "buyCount")) {
                    c = 810011;
                } else {
                    c = 0;
                }
                if (s != null && c != 81008) {
                    now.add(s);
                }
                if (c != 0 && code == 0) {
                    code = c;
                    msg = c == 81008 ? str(g, "sgiName") + "已下架" : c == 81009 ? str(g, "sgiName") + "价格已变动"
                            : c == 81010 ? "商品信息已变动" : str(g, "sgiName") + "库存不足，仅剩" + i(s, "inventory") + "件";
                }
            }
            out.add("goodsInfoResponses", now);
            stores.add(out);
        }
        if (code == 0) {
            return null;
        }
        JsonObject r = new JsonObject();
        r.addProperty("resultCode", code);
        r.addProperty("resultMessage", msg);
        r.add("merchantResponses", stores);
        return r;
    }

    static JsonArray goodsOf(JsonObject sub) {
        return sub.has("goodsInfoRequests") ? sub.getAsJsonArray("goodsInfoRequests") : new JsonArray();
    }

    /** What a goods line costs now: special price up to the limit, every second unit at half price. */
    static double lineTotal(JsonObject s, int count) {
        double price = num(s, "smgPrice"), sp = num(s, "smgSpecials");
        int type = i(s, "type");
        if ((type == 1 || type == 2) && sp > 0) {
            int n = s.has("restrictCount") && num(s, "restrictCount") >= 0 ? (int) Math.min(count, num(s, "restrictCount")) : count;
            return sp * n + price * (count - n);
        }
        if (type == 3) {
            return (sp > 0 ? sp : price / 2) * (count / 2) + price * (count - count / 2);
        }
        return price * count;
    }

    static double goodsTotal(Backend b, JsonObject sub) {
        double sum = 0;
        for (JsonElement ge : goodsOf(sub)) {
            JsonObject g = ge.getAsJsonObject();
            sum += lineTotal(b.find("goods", "sgiid", i(g, "sgiid")), i(g, "buyCount"));
        }
        return sum;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Creates an order from the checked sub-orders, the address fields, the red packet and the pay type. */
    static JsonObject place(Backend b, Backend.Req req, JsonObject u, int orderType, int payType, int state) {
        double goodsSum = 0, delivery = 0;
        int count = 0;
        JsonArray subsOut = new JsonArray(), all = new JsonArray();
        JsonObject first = null;
        long foId = System.currentTimeMillis() / 1000 * 100 + b.newId() % 100;
        for (JsonElement se : subOrders(req)) {
            JsonObject sub = se.getAsJsonObject();
            JsonObject store = b.find("stores", "smiid", i(sub, "smiid"));
            first = first == null ? store : first;
            double sum = goodsTotal(b, sub);
            double fee = orderType == 1 && sum < num(store, "smiWithFree") ? num(store, "smiDistribution") : 0;
            JsonArray lines = new JsonArray();
            for (JsonElement ge : goodsOf(sub)) {
                JsonObject g = ge.getAsJsonObject();
                JsonObject s = b.find("goods", "sgiid", i(g, "sgiid"));
                JsonObject line = s.deepCopy();
                line.addProperty("buyCount", i(g, "buyCount"));
                line.addProperty("totalPrice", round(lineTotal(s, i(g, "buyCount"))));
                line.addProperty("allPrice", round(num(s, "smgPrice") * i(g, "buyCount")));
                s.addProperty("inventory", num(s, "inventory") - i(g, "buyCount"));
                s.addProperty("smgSaleCount", i(s, "smgSaleCount") + i(g, "buyCount"));
                count += i(g, "buyCount");
                lines.add(line);
                all.add(line);
            }
            JsonObject so = new JsonObject();
            so.addProperty("sgoid", foId + "-" + (subsOut.size() + 1));
            so.addProperty("sgoRemark", str(sub, "sgoRemark"));
            so.add("smiid", store.get("smiid"));
            so.addProperty("allPrice", round(sum + fee));
            so.addProperty("totalPrice", round(sum + fee));
            so.add("merchantResponse", ShopApi.store(store));
            so.add("goodsOrderDetailsResponses", lines);
            so.add("appointmentTimeStart", sub.get("appointmentTimeStart"));
            so.add("appointmentTimeEnd", sub.get("appointmentTimeEnd"));
            subsOut.add(so);
            goodsSum += sum;
            delivery += fee;
        }
        double red = 0;
        // a red packet is for online payment alone: cash on delivery sends it but pays in full
        if (req.num("urpid") != 0 && payType == 2) {
            JsonObject p = b.find("redPackets", "urpid", req.num("urpid"));
            if (p == null || !p.get("guid").getAsString().equals(u.get("guid").getAsString()) || i(p, "status") != 0 || num(p, "limitPrice") > goodsSum) {
                throw new Backend.Fail(81016, "该红包不可用");
            }
            p.addProperty("status", 1);
            red = num(p, "urpPrice");
        }
        double total = round(Math.max(payType == 2 ? 0.1 : 0, goodsSum + delivery - red));
        JsonObject o = new JsonObject();
        o.addProperty("foId", foId);
        o.add("guid", u.get("guid"));
        o.addProperty("orderType", orderType);
        o.addProperty("payType", payType);
        o.addProperty("created", System.currentTimeMillis());
        o.addProperty("createTime", time("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        for (String k : new String[]{"smiid", "smiName", "smiAvatar", "smiPhone"}) {
            o.add(k, first.get(k));
        }
        o.addProperty("smiShippingTime", shippingTime(first));
        o.addProperty("ciid", req.num("ciid"));
        o.addProperty("uaid", req.num("uaid"));
        o.addProperty("linkname", req.str("linkName", ""));
        o.addProperty("linknamePhone", req.num("linknamePhone"));
        o.addProperty("receiveAddress", req.str("receiveAddress", ""));
        o.addProperty("allPrice", round(goodsSum + delivery));
        o.addProperty("urpPrice", red);
        if (red > 0) {
            o.addProperty("urpid", req.num("urpid"));
        }
        o.addProperty("smiDistribution", delivery);
        o.addProperty("totalPrice", total);
        o.addProperty("totalCount", count);
        JsonObject sub0 = subsOut.get(0).getAsJsonObject();
        if (sub0.has("appointmentTimeStart") && !sub0.get("appointmentTimeStart").isJsonNull()) {
            o.addProperty("appointmentTime", str(sub0, "appointmentTimeStart") + " - " + str(sub0, "appointmentTimeEnd").replaceFirst("^\\S+ ", ""));
        }
        o.add("goodsInfoResponses", all);
        o.add("goodsOrderSubResponses", subsOut);
        o.add("orderStatusResponses", new JsonArray());
        note(o, "订单已提交", "订单号" + foId);
        setState(b, o, state, state == WAIT_PAY ? "请在15分钟内完成支付" : "货到付款，等待商家接单");
        b.table("orders").add(o);
        u.addProperty("isNewUser", 0);
        return o;
    }
}
