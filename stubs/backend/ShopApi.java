/*
 * Replacement backend (see Backend): communities and location, the home page, stores, goods menus
 * and goods, from the seeded tables communities, stores, menus, goods, ads, homeIcons, bottomBtns,
 * homeBlocks, the splash, popup and home ads (startAds, popupAds, homeAds); store lists (storeMenus, storeSorts, storeScreens), barcodes, often-bought goods and
 * promotions (promotions: a store's activity with its goods and their activity prices).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopApi {

    static final int PAGE = 10;

    static void register(Backend b) {
        b.route("home/getHomeStartInfo", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("appIconNum", b.table("homeIcons").size());
            data.add("homeIconResponses", b.table("homeIcons"));
            data.add("bottomBtnResponses", b.table("bottomBtns"));
            // the splash ad and the popup ad: the first of each configured
            data.add("startAdResponse", b.table("startAds").size() > 0 ? b.table("startAds").get(0) : null);
            data.add("popUpwindow", b.table("popupAds").size() > 0 ? b.table("popupAds").get(0) : null);
            return Backend.ok(data);
        });
        b.route("address/getCommunityList", req -> {
            List<JsonObject> all = nearest(b, req.param("longitude"), req.param("latitude"));
            int from = (int) Math.max(0, req.num("pageId"));
            JsonObject data = new JsonObject();
            data.add("communitys", Backend.list(Backend.slice(all, from, PAGE)));
            data.addProperty("pageId", from + PAGE);
            return Backend.ok(data);
        });
        b.route("searchCommunityList", req -> {
            String text = req.str("searchContent", "");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : b.table("communities")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("cellName").getAsString().contains(text) || c.get("address").getAsString().contains(text)) {
                    found.add(c);
                }
            }
            return Backend.ok(Backend.list(Backend.page(found, req.num("pageNum"), PAGE)));
        });
        b.route("home/checkLocation", req -> {
            JsonObject cell = req.num("ciid") != 0 ? b.find("communities", "ciid", req.num("ciid"))
                    : first(nearest(b, req.param("longitude"), req.param("latitude")));
            JsonObject data = new JsonObject();
            JsonArray stores = new JsonArray();
            if (cell != null) {
                data.addProperty("ciid", cell.get("ciid").getAsInt());
                data.addProperty("cellName", cell.get("cellName").getAsString());
                data.addProperty("address", cell.get("address").getAsString());
                for (JsonElement e : b.table("stores")) {
                    JsonObject s = e.getAsJsonObject();
                    if (s.getAsJsonArray("ciids").contains(cell.get("ciid"))) {
                        stores.add(store(s));
                    }
                }
            }
            data.add("merchantResponses", stores);
            data.add("crossSectorMerchantResponses", new JsonArray());
            return Backend.ok(data);
        });
        b.route("home/getHomeOne", req -> {
            JsonObject data = new JsonObject();
            data.add("ads", Backend.list(b.where("ads", "smiid", req.num("smiid"))));
            data.add("homeAdResponses", Backend.list(b.where("homeAds", "smiid", req.num("smiid"))));
            return Backend.ok(data);
        });
        b.route("home/getHomeTwo", req -> {
            JsonArray blocks = new JsonArray();
            for (JsonObject block : b.where("homeBlocks", "smiid", req.num("smiid"))) {
                JsonObject out = block.deepCopy();
                JsonArray goods = new JsonArray();
                for (JsonObject g : b.where("goods", "smiid", req.num("smiid"))) {
                    if (g.get("sgmfid").equals(block.get("sgmfid"))) {
                        goods.add(g);
                    }
                }
                out.add("goodsInfoResponses", goods);
                blocks.add(out);
            }
            return Backend.ok(blocks);
        });
        // discount goods in pages of three, after the last one shown (pageId = its sgiid)
        b.route("home/changeBatchDiscountGoods", req -> {
            JsonArray page = new JsonArray();
            for (JsonObject g : b.where("goods", "smiid", req.num("smiid"))) {
                if (g.has("smgSpecials") && g.get("sgiid").getAsLong() > req.num("pageId") && page.size() < 3) {
                    page.add(g);
                }
            }
            return Backend.ok(page);
        });
        b.route("getMultiStoreShopInfo", req -> {
            JsonObject s = b.find("stores", "smiid", req.num("smiid"));
            JsonObject data = new JsonObject();
            JsonArray stores = new JsonArray();
            if (s != null) {
                stores.add(store(s));
            }
            data.add("merchantResponses", stores);
            data.add("menuFirstResponses", Backend.list(b.where("menus", "smiid", req.num("smiid"))));
            return Backend.ok(data);
        });
        b.route("getStoreShopInfo3.do", req -> {
            JsonObject s = store(b.find("stores", "smiid", req.num("smiid")));
            s.add("menuFirstResponses", Backend.list(b.where("menus", "smiid", req.num("smiid"))));
            return Backend.ok(s);
        });
        // the first page: the store's first menus, until they hold a page of goods; the rest by menu
        b.route("getGoodsByMultiFirstMenu", req -> {
            JsonArray first = new JsonArray();
            int count = 0;
            for (JsonElement m : menusWithGoods(b, req.num("smiid"), 0)) {
                if (count >= PAGE) {
                    break;
                }
                first.add(m);
                for (JsonElement second : m.getAsJsonObject().getAsJsonArray("menuSecondResponses")) {
                    count += second.getAsJsonObject().getAsJsonArray("goodsInfoResponses").size();
                }
            }
            return Backend.ok(first);
        });
        b.route("getShopGoodsByNavigation3.do", req -> Backend.ok(menusWithGoods(b, req.num("smiid"), req.num("sgmfid"))));
        b.route("getShopGoodsDetails2.do", req -> {
            JsonObject g = b.find("goods", "sgiid", req.num("sgiid"));
            JsonObject s = store(b.find("stores", "smiid", g == null ? req.num("smiid") : g.get("smiid").getAsLong()));
            JsonArray goods = new JsonArray();
            if (g != null) {
                goods.add(g);
            }
            s.add("goodsInfoResponses", goods);
            s.addProperty("maxSmiDistribution", s.get("smiDistribution").getAsDouble());
            return Backend.ok(s);
        });
        b.route("searchShopGoodsList400", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject g : b.where("goods", "smiid", req.num("smiid"))) {
                if (g.get("sgiName").getAsString().contains(req.str("searchContent", ""))) {
                    found.add(g);
                }
            }
            return Backend.ok(found);
        });
        b.route("getStoreShopList3.do", req -> {
            List<JsonObject> found = serving(b, req.num("ciid"));
            JsonObject menu = b.find("storeMenus", "sgmfid", req.num("sgmfid"));
            if (menu != null) {
                found.removeIf(s -> !menu.getAsJsonArray("smiids").contains(s.get("smiid")));
            }
            List<String> screens = new ArrayList<>();
            for (String v : req.lists.getOrDefault("storeScreenTypes", List.of(req.str("storeScreenTypes", "")))) {
                screens.addAll(List.of(v.replaceAll("[\\[\\] ]", "").split(",")));
            }
            // screen 1: free delivery above an amount; 2: open around the clock
            found.removeIf(s -> screens.contains("1") && s.get("smiWithFree").getAsDouble() <= 0
                    || screens.contains("2") && !s.toString().contains("\"endTime\":\"24:00\""));
            Comparator<JsonObject> by = null;
            switch ((int) req.num("storeSortType")) {
                case 1: by = Comparator.comparingDouble(s -> -s.get("sgoSaleCount").getAsDouble()); break;
                case 2: by = Comparator.comparingDouble(s -> -s.get("storeScore").getAsDouble()); break;
                case 3: by = Comparator.comparingDouble(s -> s.get("smiDistribution").getAsDouble()); break;
                default: break;
            }
            if (by != null) {
                found.sort(by);
            }
            return stores(found, (int) req.num("totalCount"));
        });
        b.route("searchStoreShopList2.do", req -> {
            String text = req.str("searchContent", "");
            List<JsonObject> found = serving(b, req.num("ciid"));
            found.removeIf(s -> !s.get("smiName").getAsString().contains(text)
                    && b.where("goods", "smiid", s.get("smiid").getAsInt()).stream().noneMatch(g -> g.get("sgiName").getAsString().contains(text)));
            return stores(found, (int) req.num("totalCount"));
        });
        b.route("getGoodsInfoByBarCode3", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject g : b.where("goods", "barCode", req.str("barCode", ""))) {
                if (req.num("smiid") == 0 || g.get("smiid").getAsLong() == req.num("smiid")) {
                    found.add(g);
                }
            }
            return Backend.ok(found);
        });
        // the store-list menus, sorts and filters are at version 1; an app holding it gets no lists
        b.route("getStoreNavigation.do", req -> {
            JsonObject r = Backend.ok();
            String[][] parts = {{"menuVersion", "storeGoodsMenus", "storeMenus"}, {"sortVersion", "storeSorts", "storeSorts"},
                    {"screenVersion", "storeScreens", "storeScreens"}};
            for (String[] p : parts) {
                r.addProperty(p[0], 1);
                if (req.num(p[0]) < 1) {
                    r.add(p[1], b.table(p[2]));
                }
            }
            return r;
        });
        b.route("home/getBannerDetailsInfo", req -> {
            JsonObject ad = b.find("ads", "aiid", req.num("aiid"));
            JsonArray wanted = req.json.has("goodsInfoRequests") ? req.json.getAsJsonArray("goodsInfoRequests")
                    : ad != null ? ad.getAsJsonArray("goodsInfoResponses") : new JsonArray();
            JsonObject s = req.num("smiid") != 0 ? b.find("stores", "smiid", req.num("smiid")) : first(serving(b, req.num("ciid")));
            JsonObject data = new JsonObject();
            JsonArray goods = new JsonArray();
            for (JsonElement w : wanted) {
                JsonObject g = b.find("goods", "sgiid", w.getAsJsonObject().get("sgiid").getAsLong());
                if (s != null && g != null && g.get("smiid").equals(s.get("smiid")) && g.get("smgStatus").getAsInt() == 1) {
                    goods.add(g);
                }
            }
            if (goods.size() > 0) {
                JsonObject m = store(s);
                m.add("goodsInfoResponses", goods);
                data.add("merchantResponse", m);
            }
            data.add("adBean", ad);
            return Backend.ok(data);
        });
        b.route("market/getMyOftenBuy.do", req -> {
            Map<Long, JsonObject> often = new LinkedHashMap<>();
            for (JsonObject o : b.where("orders", "guid", b.needUser(req).get("guid").getAsString())) {
                for (JsonElement e : o.getAsJsonArray("goodsInfoResponses")) {
                    JsonObject g = e.getAsJsonObject();
                    JsonObject row = often.computeIfAbsent(g.get("sgiid").getAsLong(), k -> new JsonObject());
                    row.add("sgiid", g.get("sgiid"));
                    row.add("picUrl", g.get("sgiIcon"));
                    row.add("goodsName", g.get("sgiName"));
                    row.addProperty("buyTimes", (row.has("buyTimes") ? row.get("buyTimes").getAsInt() : 0) + 1);
                }
            }
            List<JsonObject> rows = new ArrayList<>(often.values());
            rows.sort(Comparator.comparingInt(r -> -r.get("buyTimes").getAsInt()));
            JsonObject r = Backend.ok();
            r.add("oftenBuys", Backend.list(rows));
            return r;
        });
        // stores near the user that sell the chosen goods (the same goods id or name)
        b.route("market/getOftenBuyInfo.do", req -> {
            List<String> names = new ArrayList<>();
            for (String id : req.lists.getOrDefault("sgiids", List.of())) {
                JsonObject g = b.find("goods", "sgiid", id);
                if (g != null) {
                    names.add(g.get("sgiName").getAsString());
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject s : serving(b, req.num("ciid"))) {
                JsonArray goods = new JsonArray();
                for (JsonObject g : b.where("goods", "smiid", s.get("smiid").getAsInt())) {
                    if (names.contains(g.get("sgiName").getAsString())) {
                        goods.add(g);
                    }
                }
                if (goods.size() > 0) {
                    JsonObject m = store(s);
                    m.add("merchantGoodsInfos", goods);
                    out.add(m);
                }
            }
            JsonObject r = Backend.ok();
            r.add("storeShopInfos", out);
            return r;
        });
        // promotion types as the home special slots open them: 1 special price, 2 store discounts, 3 second at half price
        b.route("getHomeHalfDiscountActivity", req -> Backend.ok(first(activities(b, req, "3"))));
        b.route("getHomeSpecialActivity", req -> Backend.ok(first(activities(b, req, "1"))));
        b.route("getHomeDiscountActivity.do", req -> {
            req.params.put("type", "1");
            return Backend.ok(Backend.list(activities(b, req, "2")));
        });
    }

    /** The stores that deliver to a community (all stores when it is unknown). */
    static List<JsonObject> serving(Backend b, long ciid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : b.table("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (ciid == 0 || s.getAsJsonArray("ciids").contains(new JsonPrimitive(ciid))) {
                out.add(s);
            }
        }
        return out;
    }

    static JsonObject stores(List<JsonObject> found, int from) {
        JsonArray page = new JsonArray();
        for (JsonObject s : Backend.slice(found, from, 20)) {
            page.add(store(s));
        }
        JsonObject data = new JsonObject();
        data.add("storeShopInfos", page);
        return Backend.ok(data);
    }

    /**
     * The promotions of the given types (digits) for stores near the user, running (type 1) or
     * coming (type 2), one store with its activity goods each; times are "yyyy.MM.dd HH:mm:ss".
     */
    static List<JsonObject> activities(Backend b, Backend.Req req, String types) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        long now = System.currentTimeMillis();
        boolean coming = "2".equals(req.param("type"));
        Map<Long, JsonObject> byStore = new LinkedHashMap<>();
        for (JsonObject s : serving(b, req.num("ciid"))) {
            for (JsonObject p : b.where("promotions", "smiid", s.get("smiid").getAsInt())) {
                long start = f.parse(p.get("startTime").getAsString()).getTime(), end = f.parse(p.get("endTime").getAsString()).getTime();
                if (!types.contains(p.get("type").getAsString()) || end < now || (start > now) != coming) {
                    continue;
                }
                long left = ((coming ? start : end) - now) / 1000;
                JsonObject act = byStore.get(s.get("smiid").getAsLong());
                if (act == null) {
                    act = store(s);
                    for (String k : new String[]{"activityId", "activityName", "startTime", "endTime", "type"}) {
                        act.add(k, p.get(k));
                    }
                    act.add("discountActivityName", p.get("activityName"));
                    act.addProperty("activityLeftTime", left);
                    act.addProperty("activityStatus", coming ? 0 : 1);
                    act.add("goodsOrderDetailsResponse", new JsonArray());
                    byStore.put(s.get("smiid").getAsLong(), act);
                }
                for (JsonElement e : p.getAsJsonArray("goods")) {
                    JsonObject g = b.find("goods", "sgiid", e.getAsJsonObject().get("sgiid").getAsLong()).deepCopy();
                    e.getAsJsonObject().entrySet().forEach(x -> g.add(x.getKey(), x.getValue()));
                    g.add("type", p.get("type"));
                    g.add("activityId", p.get("activityId"));
                    g.add("discountActivityName", p.get("activityName"));
                    g.addProperty("activityLeftTime", left);
                    g.addProperty("activityStatus", coming ? 0 : 1);
                    g.add("buyCount", g.get("smgSaleCount"));
                    act.getAsJsonArray("goodsOrderDetailsResponse").add(g);
                }
            }
        }
        return new ArrayList<>(byStore.values());
    }

    /** A store as the app reads it, without the seed's own keys. */
    static JsonObject store(JsonObject s) {
        JsonObject out = s.deepCopy();
        out.remove("ciids");
        return out;
    }

    static JsonObject first(List<JsonObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The communities nearest first; in their seeded order when the place is unknown. */
    static List<JsonObject> nearest(Backend b, String lon, String lat) {
        List<JsonObject> all = new ArrayList<>();
        b.table("communities").forEach(e -> all.add(e.getAsJsonObject()));
        double x = parse(lon), y = parse(lat);
        if (x != 0 || y != 0) {
            all.sort(Comparator.comparingDouble(c -> Math.hypot(c.get("longitude").getAsDouble() - x, c.get("latitude").getAsDouble() - y)));
        }
        return all;
    }

    static double parse(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The store's first-level menus (one, or all when sgmfid is 0) with their goods under the second level. */
    static JsonArray menusWithGoods(Backend b, long smiid, long sgmfid) {
        JsonArray out = new JsonArray();
        for (JsonObject menu : b.where("menus", "smiid", smiid)) {
            if (sgmfid != 0 && menu.get("sgmfid").getAsLong() != sgmfid) {
                continue;
            }
            JsonObject m = menu.deepCopy();
            for (JsonElement e : m.getAsJsonArray("menuSecondResponses")) {
                JsonObject second = e.getAsJsonObject();
                JsonArray goods = new JsonArray();
                for (JsonObject g : b.where("goods", "smiid", smiid)) {
                    if (g.get("sgmsid").equals(second.get("sgmsid"))) {
                        goods.add(g);
                    }
                }
                second.add("goodsInfoResponses", goods);
            }
            out.add(m);
        }
        return out;
    }
}
