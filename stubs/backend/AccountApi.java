/*
 * Replacement backend (see Backend): the user's money and rewards: red packets (table redPackets,
 * from redeem codes or bought with points), the invite campaign, balance and withdrawals, points
 * (edou) with daily sign-in and their records. Seeded tables: redeemCodes, edouCoupons,
 * inviteCampaigns.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.Backend.now;
import static backend.Backend.num;
import static backend.Backend.page;
import static backend.Backend.str;
import static backend.Backend.time;

class AccountApi {

    static final String FULL = "yyyy-MM-dd HH:mm:ss";
    static final long DAY = 24 * 3600 * 1000L;

    static void register(Backend b) {
        // type 1: all my red packets; type 2: those usable for the cart of store smiid
        b.route("order/v5/getUserRedPackByGuid", req -> {
            List<JsonObject> mine = packets(b, b.needUser(req));
            if (req.num("type") == 2) {
                double total = cartTotal(b, req);
                mine.removeIf(p -> p.get("status").getAsInt() != 0 || p.get("limitPrice").getAsDouble() > total);
            }
            return Backend.ok(Backend.list(mine));
        });
        b.route("redeem/v/getRedPaperByRedeemCode", req -> {
            JsonObject u = b.needUser(req);
            JsonObject code = b.find("redeemCodes", "redeemCode", req.str("redeemCode", "").trim());
            if (code == null) {
                throw new Backend.Fail(70002, "兑换码不存在");
            }
            if (code.get("endTime").getAsString().compareTo(now()) < 0) {
                throw new Backend.Fail(70002, "兑换码已过期");
            }
            JsonArray used = code.has("usedBy") ? code.getAsJsonArray("usedBy") : new JsonArray();
            if (used.contains(u.get("guid"))) {
                throw new Backend.Fail(70002, "您已兑换过该红包");
            }
            if (used.size() >= code.get("total").getAsInt()) {
                throw new Backend.Fail(70002, "兑换码已被领完");
            }
            used.add(u.get("guid"));
            code.add("usedBy", used);
            return Backend.ok(give(b, u, code));
        });
        // data only while a campaign runs; none running is an HTTP error, which the app shows as campaign over
        b.route("inviteReward/isActive", req -> {
            for (JsonElement e : b.table("inviteCampaigns")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("startTime").getAsString().compareTo(now()) <= 0 && c.get("endTime").getAsString().compareTo(now()) >= 0) {
                    JsonObject data = new JsonObject();
                    data.add("activeUrl", c.get("activeUrl"));
                    data.add("shareUrl", c.get("shareUrl"));
                    return Backend.ok(data);
                }
            }
            throw new Backend.Fail(404, "活动已结束", 404);
        });
        b.route("v3/getMyInfo", req -> {
            JsonObject u = b.needUser(req);
            JsonObject data = new JsonObject();
            data.addProperty("edou", (int) num(u, "edou"));
            data.addProperty("lastShoppingEdou", (int) num(u, "lastShoppingEdou"));
            data.addProperty("redPaperCount", packets(b, u).stream().filter(p -> p.get("status").getAsInt() == 0).count());
            data.addProperty("balance", balance(u));
            data.addProperty("aliPayAccount", u.has("aliPayAccount") ? u.get("aliPayAccount").getAsString() : "");
            return Backend.ok(data);
        });
        b.route("account/withdraw/add", req -> {
            JsonObject u = b.needUser(req);
            BigDecimal amount = new BigDecimal(req.str("amount", "0"));
            if (req.str("account", "").trim().isEmpty()) {
                throw new Backend.Fail(90001, "请设置提现账号");
            }
            if (amount.signum() <= 0 || amount.compareTo(balance(u)) > 0) {
                throw new Backend.Fail(90002, "提现金额超出可提现余额");
            }
            u.addProperty("balance", balance(u).subtract(amount));
            u.addProperty("aliPayAccount", req.param("account").trim());
            JsonObject w = new JsonObject();
            w.addProperty("id", b.newId());
            w.addProperty("guid", u.get("guid").getAsInt());
            w.addProperty("accountType", req.num("accountType"));
            w.addProperty("account", req.param("account").trim());
            w.addProperty("amount", amount);
            w.addProperty("createTime", now());
            w.addProperty("status", 0);
            b.table("withdrawals").add(w);
            return Backend.ok();
        });
        b.route("account/withdraw/list", req -> {
            String from = req.str("beginTime", ""), to = req.str("endTime", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : b.where("withdrawals", "guid", b.needUser(req).get("guid").getAsInt())) {
                String t = w.get("createTime").getAsString();
                if (t.compareTo(from) >= 0 && (to.isEmpty() || t.compareTo(to) <= 0)) {
                    out.add(w);
                }
            }
            Collections.reverse(out);
            return Backend.ok(Backend.list(page(out, req.num("pageNo"), req.num("pageSize") > 0 ? req.num("pageSize") : 10)));
        });
        integral(b);
    }

    static void integral(Backend b) {
        b.route("v3/edou/getEdouInfo", req -> Backend.ok(edouInfo(b, b.needUser(req))));
        // consecutive days earn 5, 10, 15, then 20 points a day
        b.route("v3/edou/signIn", req -> {
            JsonObject u = b.needUser(req);
            String today = time("yyyy-MM-dd", System.currentTimeMillis());
            if (today.equals(str(u, "signDate"))) {
                throw new Backend.Fail(13001, "今天已经签到过了");
            }
            int days = streak(u) + 1;
            int earned = Math.min(days, 4) * 5;
            u.addProperty("signDate", today);
            u.addProperty("signInDays", days);
            record(b, u, 1, "每日签到", "连续签到" + days + "天", earned);
            JsonObject data = edouInfo(b, u);
            data.addProperty("edou", earned);
            return Backend.ok(data);
        });
        b.route("v3/edou/getEdouRecordList", req -> {
            long type = req.num("recordType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : b.where("edouRecords", "guid", b.needUser(req).get("guid").getAsInt())) {
                int score = r.get("score").getAsInt();
                if (type <= 1 || type == 2 && score > 0 || type == 3 && score < 0) {
                    out.add(r);
                }
            }
            Collections.reverse(out);
            return Backend.ok(Backend.list(page(out, req.num("pageNum"), req.num("pageSize") > 0 ? req.num("pageSize") : 10)));
        });
        // status 1 while the user holds an unused packet bought from that coupon
        b.route("red/v/getEdouExchangeRedPaperList", req -> {
            JsonObject u = b.user(req);
            JsonArray out = new JsonArray();
            for (JsonElement e : b.table("edouCoupons")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("status", u != null && holds(b, u, c) ? 1 : 0);
                out.add(c);
            }
            return Backend.ok(out);
        });
        b.route("red/v/exchangeRedPaperByEdou", req -> {
            JsonObject u = b.needUser(req);
            JsonObject c = b.find("edouCoupons", "redid", req.num("redid"));
            if (c == null) {
                throw new Backend.Fail(70002, "该红包已下架");
            }
            if (holds(b, u, c)) {
                throw new Backend.Fail(70002, "您已兑换过该红包");
            }
            int cost = c.get("edou").getAsInt();
            if ((int) num(u, "edou") < cost) {
                throw new Backend.Fail(70003, "易豆不足");
            }
            record(b, u, 3, "兑换红包", c.get("rpName").getAsString(), -cost);
            give(b, u, c).addProperty("redid", c.get("redid").getAsLong());
            return Backend.ok();
        });
    }

    static JsonObject edouInfo(Backend b, JsonObject u) {
        JsonObject d = new JsonObject();
        int edou = (int) num(u, "edou");
        int coupons = 0;
        for (JsonObject p : b.where("redPackets", "guid", u.get("guid").getAsInt())) {
            coupons += p.has("redid") ? 1 : 0;
        }
        d.addProperty("edou", edou);
        d.addProperty("deduction", edou * 0.01);
        d.addProperty("couponsNum", coupons);
        d.addProperty("redemptionNum", (int) num(u, "redemptionNum"));
        d.addProperty("saveMoney", u.has("edouSaveMoney") ? u.get("edouSaveMoney").getAsDouble() : 0);
        d.addProperty("signInDays", streak(u));
        d.addProperty("todaySignInFlag", time("yyyy-MM-dd", System.currentTimeMillis()).equals(str(u, "signDate")));
        return d;
    }

    /** The days signed in a row up to today or yesterday; 0 once a day is missed. */
    static int streak(JsonObject u) {
        String last = str(u, "signDate");
        long now = System.currentTimeMillis();
        boolean kept = last.equals(time("yyyy-MM-dd", now)) || last.equals(time("yyyy-MM-dd", now - DAY));
        return kept ? (int) num(u, "signInDays") : 0;
    }

    /** Adds a points record (type 1 earned, 3 spent, 4 order) and changes the user's points. */
    static void record(Backend b, JsonObject u, int type, String title, String des, int score) {
        u.addProperty("edou", (int) num(u, "edou") + score);
        JsonObject r = new JsonObject();
        r.addProperty("guid", u.get("guid").getAsInt());
        r.addProperty("type", type);
        r.addProperty("title", title);
        r.addProperty("des", des);
        r.addProperty("icon", title.substring(0, 1));
        r.addProperty("score", score);
        r.addProperty("createTime", time("yyyy.MM.dd HH:mm", System.currentTimeMillis()));
        b.table("edouRecords").add(r);
    }

    static boolean holds(Backend b, JsonObject u, JsonObject coupon) {
        for (JsonObject p : packets(b, u)) {
            if (p.has("redid") && p.get("redid").equals(coupon.get("redid")) && p.get("status").getAsInt() == 0) {
                return true;
            }
        }
        return false;
    }

    /** A new usable red packet of the user, made from a redeem code or a points coupon. */
    static JsonObject give(Backend b, JsonObject u, JsonObject from) {
        JsonObject p = new JsonObject();
        p.addProperty("urpid", b.newId());
        p.addProperty("guid", u.get("guid").getAsInt());
        p.addProperty("rpType", 1);
        p.add("rpName", from.get("rpName"));
        p.add("urpPrice", from.get("urpPrice"));
        p.add("realUrpPrice", from.get("urpPrice"));
        p.add("limitPrice", from.get("limitPrice"));
        p.addProperty("outOrIn", 3);
        p.addProperty("status", 0);
        p.addProperty("createTime", now());
        p.addProperty("expireTime", time(FULL, System.currentTimeMillis() + from.get("effectDays").getAsInt() * DAY));
        b.table("redPackets").add(p);
        return p;
    }

    /** The user's red packets, newest first; an unused one past its time becomes status 2. */
    static List<JsonObject> packets(Backend b, JsonObject u) {
        List<JsonObject> mine = b.where("redPackets", "guid", u.get("guid").getAsInt());
        for (JsonObject p : mine) {
            if (p.get("status").getAsInt() == 0 && p.get("expireTime").getAsString().compareTo(now()) < 0) {
                p.addProperty("status", 2);
                p.addProperty("unUseableReason", "红包已过期");
            }
        }
        Collections.reverse(mine);
        return mine;
    }

    /** The goods total of the cart's part for store smiid (all parts when none matches). */
    static double cartTotal(Backend b, Backend.Req req) {
        double all = 0, store = 0;
        JsonArray subs = req.json.has("subOrderRequests") ? req.json.getAsJsonArray("subOrderRequests") : new JsonArray();
        for (JsonElement s : subs) {
            JsonObject sub = s.getAsJsonObject();
            double sum = 0;
            if (sub.has("goodsInfoRequests")) {
                for (JsonElement e : sub.getAsJsonArray("goodsInfoRequests")) {
                    JsonObject g = e.getAsJsonObject();
                    double price = g.has("totalPrice") ? g.get("totalPrice").getAsDouble() : 0;
                    if (price == 0) {
                        JsonObject known = b.find("goods", "sgiid", g.get("sgiid").getAsLong());
                        price = (known == null ? 0 : known.get("smgPrice").getAsDouble()) * (g.has("buyCount") ? g.get("buyCount").getAsInt() : 1);
                    }
                    sum += price;
                }
            }
            all += sum;
            if (sub.has("smiid") && sub.get("smiid").getAsString().equals(req.str("smiid", ""))) {
                store += sum;
            }
        }
        return store > 0 ? store : all;
    }

    static BigDecimal balance(JsonObject u) {
        return u.has("balance") ? u.get("balance").getAsBigDecimal() : BigDecimal.ZERO;
    }
}
