/*
 * Replacement backend (see Backend): life services (menus serviceMenus, service goods in goods
 * under those menus), the parcel station (parcels, owned by the user whose phone is the
 * receiverPhone) and the legacy order histories (freshOrders, helps, toolLeases, owned by phone).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.slice;

class ServiceApi {

    static void register(Backend b) {
        b.route("service/getServiceMenu", req -> Backend.ok(Backend.list(b.where("serviceMenus", "smiid", req.num("smiid")))));
        b.route("service/getServiceGoodsList", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : b.where("goods", "smiid", req.num("smiid"))) {
                if (OrderApi.i(g, "sgmfid") == req.num("sgmfid") && (req.num("sgmsid") == 0 || OrderApi.i(g, "sgmsid") == req.num("sgmsid"))) {
                    found.add(g);
                }
            }
            return Backend.ok(Backend.list(Backend.page(found, req.num("pageNum"), 10)));
        });
        // expressStatus 0: stores holding parcels for me (no data when there are none); 1: stores I picked parcels up from
        b.route("v3/getMerchantAndExpressInfo", req -> {
            int status = (int) req.num("expressStatus");
            Map<String, JsonArray> byStore = new LinkedHashMap<>();
            for (JsonObject p : parcels(b, req)) {
                if (OrderApi.i(p, "expressStatus") == status) {
                    byStore.computeIfAbsent(p.get("smiid").getAsString(), k -> new JsonArray()).add(p);
                }
            }
            if (byStore.isEmpty() && status == 0) {
                return Backend.ok();
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byStore.entrySet()) {
                JsonObject s = b.find("stores", "smiid", e.getKey());
                JsonObject out = new JsonObject();
                for (String k : new String[]{"smiid", "smiName", "smiAvatar", "smiAddress", "smiPhone", "smiStatus"}) {
                    out.add(k, s.get(k));
                }
                out.add("storeShopHours", s.get("storeShopHoursResponses"));
                out.addProperty("expressCount", String.valueOf(e.getValue().size()));
                out.add("storeExpress", e.getValue());
                data.add(out);
            }
            return Backend.ok(data);
        });
        b.route("v3/getExpressInfoBySmiid", req -> {
            List<JsonObject> taken = new ArrayList<>();
            for (JsonObject p : parcels(b, req)) {
                if (OrderApi.i(p, "expressStatus") == 1 && OrderApi.i(p, "smiid") == req.num("smiid")) {
                    taken.add(0, p);
                }
            }
            int pageNum = (int) Math.max(1, req.num("pageNum")), size = (int) Math.max(1, req.num("pageSize"));
            JsonObject r = Backend.ok(Backend.list(slice(taken, (pageNum - 1) * size, size)));
            r.addProperty("pageNum", pageNum);
            return r;
        });
        b.route("v/getMyFreshOrderList.do", req -> legacy(b, req, "freshOrders", "foid", "freshOrders"));
        b.route("v/getMyHelpList.do", req -> legacy(b, req, "helps", "hsid", "helps"));
        b.route("v/getMyToolLeaseList.do", req -> legacy(b, req, "toolLeases", "tlid", "toolLeases"));
        b.route("v/getOrderDetails.do", req -> {
            JsonObject o = b.find("freshOrders", "foid", req.num("foid"));
            if (o == null || !o.get("phone").getAsString().equals(b.needUser(req).get("phone").getAsString())) {
                throw new Backend.Fail(31001, "订单不存在");
            }
            JsonObject r = Backend.ok();
            r.add("freshOrder", o);
            r.add("goods", o.get("goods"));
            return r;
        });
    }

    static List<JsonObject> parcels(Backend b, Backend.Req req) {
        return b.where("parcels", "receiverPhone", b.needUser(req).get("phone").getAsString());
    }

    /** A legacy history of the user's rows, newest first, the page after the last id shown (0 = first page). */
    static JsonObject legacy(Backend b, Backend.Req req, String table, String id, String key) {
        String phone = b.needUser(req).get("phone").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("phone").getAsString().equals(phone) && (req.num(id) == 0 || o.get(id).getAsLong() < req.num(id))) {
                rows.add(0, o);
            }
        }
        JsonObject r = Backend.ok();
        r.add(key, Backend.list(slice(rows, 0, (int) Math.max(1, req.num("count")))));
        return r;
    }
}
