/*
 * Replacement backend (see Backend): idle goods (闲置, posts of postType 2) on the BBS host and their
 * trades on the PAY host: publishing, taking off the shelf, generating an order (left unpaid: no
 * endpoint here marks it paid), the buyer's and seller's order lists, details, state history and
 * actions, reminders and appeals. Tables: posts, idleOrders, idleStatuses, idleNotices, idleAppeals.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static backend.Backend.now;
import static backend.Backend.str;

class IdleApi {

    static void register(Backend b) {
        b.route("goods", req -> {
            if (req.method.equals("DELETE")) {
                JsonObject u = b.needUser(req);
                JsonObject p = b.find("posts", "goodsId", req.num("goodsId"));
                if (p == null || req.num("goodsId") == 0) {
                    throw new Backend.Fail(1002, "闲置不存在");
                }
                if (!p.get("userId").equals(u.get("guid"))) {
                    throw new Backend.Fail(1001, "只能下架自己的闲置");
                }
                if (p.get("goodsStatus").getAsInt() == 2) {
                    throw new Backend.Fail(1001, "交易进行中，不能下架");
                }
                p.addProperty("goodsStatus", 1);
                return Backend.ok();
            }
            JsonObject p = ForumApi.newPost(b, req, 2);
            JsonObject in = req.json.getAsJsonObject("post");
            int type = in.has("goodsType") ? in.get("goodsType").getAsInt() : 1;
            double price = in.has("price") ? in.get("price").getAsDouble() : 0;
            if (type == 1 && price <= 0) {
                throw new Backend.Fail(1001, "请输入价格");
            }
            p.addProperty("goodsId", b.newId());
            p.addProperty("goodsType", type);
            p.addProperty("goodsStatus", 0);
            p.addProperty("condition", in.has("condition") ? in.get("condition").getAsInt() : 0);
            p.addProperty("price", type == 0 ? 0 : price);
            if (in.has("originalPrice") && in.get("originalPrice").getAsDouble() > 0) {
                p.add("originalPrice", in.get("originalPrice"));
            }
            b.table("posts").add(p);
            return Backend.ok(0);
        });
        b.route("secondHand/generatorOrder", req -> {
            JsonObject u = b.needUser(req);
            JsonObject p = b.find("posts", "goodsId", req.num("goodsId"));
            if (p == null || req.num("goodsId") == 0) {
                throw new Backend.Fail(1002, "闲置不存在");
            }
            if (p.get("userId").equals(u.get("guid")) || p.get("goodsType").getAsInt() != 1) {
                throw new Backend.Fail(1001, "该闲置不能购买");
            }
            if (p.get("goodsStatus").getAsInt() != 0) {
                throw new Backend.Fail(1001, p.get("goodsStatus").getAsInt() == 1 ? "该闲置已下架" : "该闲置已被拍下");
            }
            String address = req.str("receiveAddress", "");
            if (address.isEmpty()) {
                throw new Backend.Fail(1001, "请选择收货地址");
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderId", (long) b.newId());
            o.add("goodsId", p.get("goodsId"));
            o.add("postId", p.get("postId"));
            o.add("sellerId", p.get("userId"));
            o.add("buyerId", u.get("guid"));
            o.add("actualPrice", p.get("price"));
            o.add("allPrice", p.get("price"));
            o.add("address", JsonParser.parseString(address));
            o.addProperty("orderTime", now());
            o.addProperty("orderStatus", 0);
            o.addProperty("orderCancelStatus", 0);
            b.table("idleOrders").add(o);
            p.addProperty("goodsStatus", 2);
            state(b, o, "买家已拍下", "等待买家付款");
            return Backend.ok(o.get("orderId"));
        });
        b.route("secondHand/orders", req -> {
            JsonObject u = b.needUser(req);
            List<JsonObject> rows = b.where("idleOrders", req.num("buyOrSell") == 1 ? "sellerId" : "buyerId", u.get("guid").getAsInt());
            List<JsonObject> out = new ArrayList<>();
            int from = (int) (Math.max(1, req.num("pageNum")) - 1) * 10;
            for (int i = rows.size() - 1 - from; i >= 0 && out.size() < 10; i--) {
                JsonObject o = rows.get(i);
                JsonObject v = ForumApi.view(b, ForumApi.post(b, o.get("postId").getAsInt()), u, null);
                for (String k : new String[]{"orderId", "orderStatus", "orderCancelStatus", "actualPrice"}) {
                    v.add(k, o.get(k));
                }
                out.add(v);
            }
            return Backend.ok(Backend.list(out));
        });
        b.route("secondHand/order", req -> Backend.ok(details(b, order(b, req))));
        b.route("secondHand/orderStatuses", req -> {
            JsonObject o = order(b, req);
            List<JsonObject> states = b.where("idleStatuses", "orderId", o.get("orderId").getAsLong());
            List<JsonObject> out = new ArrayList<>();
            states.forEach(s -> out.add(0, s));
            JsonObject data = new JsonObject();
            data.add("orderPost", details(b, o));
            data.add("statuses", Backend.list(out));
            return Backend.ok(data);
        });
        b.route("secondHand/updateOrder", req -> {
            JsonObject o = order(b, req);
            JsonObject u = b.needUser(req);
            boolean seller = o.get("sellerId").equals(u.get("guid"));
            int type = (int) req.num("updateType");
            int status = o.get("orderStatus").getAsInt();
            if (o.get("orderCancelStatus").getAsInt() != 0 || status == 3) {
                throw new Backend.Fail(1001, "订单已结束");
            }
            if (seller != (type == 1 || type == 2 || type == 3)) {
                throw new Backend.Fail(1001, "无权操作该订单");
            }
            if (type <= 1) {
                if (status >= 2) {
                    throw new Backend.Fail(1001, "卖家已发货，不能取消");
                }
                o.addProperty("orderCancelStatus", seller ? 2 : 1);
                ForumApi.post(b, o.get("postId").getAsInt()).addProperty("goodsStatus", 0);
                state(b, o, seller ? "卖家已取消" : "买家已取消", req.str("cancelReason", ""));
            } else if (type == 2) {
                if (status != 0 || req.num("actualPrice") < 0 || req.param("actualPrice") == null) {
                    throw new Backend.Fail(1001, "买家已付款，不能改价");
                }
                o.addProperty("actualPrice", Double.parseDouble(req.param("actualPrice")));
                state(b, o, "卖家已改价", "成交价改为" + req.param("actualPrice") + "元");
            } else if (type == 3) {
                if (status != 1) {
                    throw new Backend.Fail(1001, "买家未付款，不能发货");
                }
                boolean face = req.num("pickType") == 1;
                if (!face && (req.str("expressNo", "").isEmpty() || req.str("expressCompany", "").isEmpty())) {
                    throw new Backend.Fail(1001, "请填写快递信息");
                }
                o.addProperty("pickType", face ? 1 : 0);
                for (String k : face ? new String[]{"pickAddress"} : new String[]{"expressNo", "expressCompany"}) {
                    o.addProperty(k, req.str(k, ""));
                }
                o.addProperty("orderStatus", 2);
                state(b, o, "卖家已发货", face ? "当面交易：" + req.str("pickAddress", "") : req.str("expressCompany", "") + " " + req.str("expressNo", ""));
            } else if (type == 4) {
                if (status != 2) {
                    throw new Backend.Fail(1001, "卖家未发货");
                }
                o.addProperty("orderStatus", 3);
                state(b, o, "订单已完成", "买家已确认收货");
            } else {
                throw new Backend.Fail(1001, "未知操作");
            }
            return Backend.ok();
        });
        b.route("secondHand/sendNotification", req -> {
            JsonObject o = order(b, req);
            JsonObject u = b.needUser(req);
            boolean ship = req.num("type") == 0;
            if (!o.get(ship ? "buyerId" : "sellerId").equals(u.get("guid"))
                    || o.get("orderStatus").getAsInt() != (ship ? 1 : 2) || o.get("orderCancelStatus").getAsInt() != 0) {
                throw new Backend.Fail(1001, "当前不能发送提醒");
            }
            JsonObject n = new JsonObject();
            n.add("orderId", o.get("orderId"));
            n.add("userId", o.get(ship ? "sellerId" : "buyerId"));
            n.addProperty("type", ship ? 0 : 1);
            n.addProperty("createTime", now());
            b.table("idleNotices").add(n);
            return Backend.ok();
        });
        b.route("v3/secondHand/appeal", req -> {
            JsonObject o = order(b, req);
            JsonObject u = b.needUser(req);
            if (req.str("appeal", "").trim().isEmpty()) {
                throw new Backend.Fail(1001, "请填写申诉内容");
            }
            JsonObject a = new JsonObject();
            a.add("orderId", o.get("orderId"));
            a.add("guid", u.get("guid"));
            a.addProperty("appeal", req.param("appeal"));
            a.addProperty("createTime", now());
            b.table("idleAppeals").add(a);
            return Backend.ok();
        });
    }

    /** The order of the request's orderId, if the logged-in user is its buyer or seller. */
    private static JsonObject order(Backend b, Backend.Req req) {
        JsonObject u = b.needUser(req);
        JsonObject o = b.find("idleOrders", "orderId", req.num("orderId"));
        if (o == null || !o.get("buyerId").equals(u.get("guid")) && !o.get("sellerId").equals(u.get("guid"))) {
            throw new Backend.Fail(1002, "订单不存在");
        }
        return o;
    }

    private static void state(Backend b, JsonObject o, String name, String desc) {
        JsonObject s = new JsonObject();
        s.add("orderId", o.get("orderId"));
        s.addProperty("statusName", name);
        s.addProperty("statusDesc", desc);
        s.addProperty("createTime", now());
        b.table("idleStatuses").add(s);
    }

    /** An order as IdleOrderDetails. */
    private static JsonObject details(Backend b, JsonObject o) {
        JsonObject p = ForumApi.post(b, o.get("postId").getAsInt());
        JsonObject seller = b.find("users", "guid", o.get("sellerId").getAsInt());
        JsonObject buyer = b.find("users", "guid", o.get("buyerId").getAsInt());
        JsonObject d = new JsonObject();
        d.add("userId", o.get("sellerId"));
        d.add("buyerId", o.get("buyerId"));
        d.addProperty("nickName", str(seller, "nickName"));
        d.addProperty("avatar", str(seller, "avatar"));
        d.addProperty("phone", str(seller, "phone"));
        d.addProperty("buyerNickname", str(buyer, "nickName"));
        d.addProperty("buyerAvatar", str(buyer, "avatar"));
        d.addProperty("buyerPhone", str(buyer, "phone"));
        d.add("postId", p.get("postId"));
        d.add("title", p.get("title"));
        d.add("attachments", p.get("attachments"));
        d.add("realPrice", o.get("actualPrice"));
        d.addProperty("originalPrice", p.has("originalPrice") ? p.get("originalPrice").getAsDouble() : 0);
        for (String k : new String[]{"address", "orderTime", "payTime", "orderStatus", "orderCancelStatus", "pickType",
                "pickAddress", "expressNo", "expressCompany"}) {
            if (o.has(k)) {
                d.add(k, o.get(k));
            }
        }
        return d;
    }
}
