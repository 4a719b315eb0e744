/*
 * Replacement backend (see Backend): communities and location, the home page, stores, goods menus
 * and goods, from the seeded tables communities, stores, menus, goods, ads, homeIcons, bottomBtns,
 * homeBlocks.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ShopApi {

    static final int PAGE = 10;

    static void register(Backend b) {
        b.route("home/getHomeStartInfo", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("appIconNum", b.table("homeIcons").size());
            data.add("homeIconResponses", b.table("homeIcons"));
            data.add("bottomBtnResponses", b.table("bottomBtns"));
            return Backend.ok(data);
        });
        b.route("address/getCommunityList", req -> {
            List<JsonObject> all = nearest(b, req.param("longitude"), req.param("latitude"));
            int from = (int) Math.max(0, req.num("pageId"));
            JsonObject data = new JsonObject();
            data.add("communitys", Backend.list(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))));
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
            int from = (int) Math.max(0, req.num("pageNum") - 1) * PAGE;
            return Backend.ok(Backend.list(found.subList(Math.min(from, found.size()), Math.min(from + PAGE, found.size()))));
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
            data.add("homeAdResponses", new JsonArray());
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
        b.route("getGoodsByMultiFirstMenu", req -> Backend.ok(menusWithGoods(b, req.num("smiid"), 0)));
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
