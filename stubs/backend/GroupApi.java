/*
 * Replacement backend (see Backend): groupons (邀团, posts of postType 3) on the BBS host: labels,
 * fee categories, publishing, enrolment, leaving, closing and the participant list. Tables:
 * groupLabels, groupFees, posts, groupUsers.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import static backend.Backend.now;
import static backend.Backend.num;
import static backend.Backend.str;

class GroupApi {

    static void register(Backend b) {
        b.route("group/labels", req -> Backend.ok(ForumApi.labels(b.table("groupLabels"), req.num("isDefault") == 1)));
        b.route("group/fees", req -> Backend.ok(b.table("groupFees")));
        b.route("group", req -> {
            JsonObject p = ForumApi.newPost(b, req, 3);
            JsonObject in = req.json.getAsJsonObject("post");
            JsonObject fee = b.find("groupFees", "feeId", (int) num(in, "feeId"));
            if (fee == null) {
                throw new Backend.Fail(1001, "请选择费用方式");
            }
            long due = 0;
            if (!str(in, "dueTime").isEmpty()) {
                try {
                    due = new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(in.get("dueTime").getAsString()).getTime();
                } catch (ParseException e) {
                    throw new Backend.Fail(1001, "截止时间格式不正确");
                }
                if (due < System.currentTimeMillis()) {
                    throw new Backend.Fail(1001, "截止时间已过");
                }
            }
            p.addProperty("groupId", b.newId());
            p.addProperty("groupStatus", 0);
            p.addProperty("dueTime", due);
            p.addProperty("needPeople", (int) num(in, "needPeople"));
            p.addProperty("groupType", (int) num(in, "groupType"));
            p.addProperty("groupPlace", num(in, "groupType") == 1 ? str(in, "groupPlace") : "");
            p.addProperty("groupLatitude", num(in, "groupLatitude"));
            p.addProperty("groupLongitude", num(in, "groupLongitude"));
            p.add("feeId", fee.get("feeId"));
            p.add("feeName", fee.get("feeName"));
            p.add("fee", fee.get("fee"));
            JsonObject label = ForumApi.label(b.table("groupLabels"), (int) num(in, "groupLabelId"));
            JsonArray labels = new JsonArray();
            if (label != null) {
                labels.add(label);
            }
            p.add("labels", labels);
            b.table("posts").add(p);
            JsonObject data = new JsonObject();
            data.addProperty("edou", 0);
            data.add("post", ForumApi.view(b, p, b.user(req), null));
            return Backend.ok(data);
        });
        b.route("group/users", req -> Backend.ok(members(b, group(b, req).get("groupId").getAsInt(), b.user(req))));
        b.route("group/enroll", req -> {
            JsonObject g = group(b, req);
            JsonObject u = actor(b, req);
            int groupId = g.get("groupId").getAsInt();
            if (g.get("userId").equals(u.get("guid"))) {
                throw new Backend.Fail(1001, "不能参加自己发起的邀团");
            }
            if (closed(g)) {
                throw new Backend.Fail(1001, "邀团已结束");
            }
            if (member(b, groupId, u) != null) {
                throw new Backend.Fail(1001, "您已参加该邀团");
            }
            int need = g.get("needPeople").getAsInt();
            if (need > 0 && b.where("groupUsers", "groupId", groupId).size() >= need) {
                throw new Backend.Fail(1001, "邀团人数已满");
            }
            JsonObject m = new JsonObject();
            m.addProperty("groupId", groupId);
            m.add("userId", u.get("guid"));
            m.addProperty("createTime", now());
            b.table("groupUsers").add(m);
            JsonObject info = new JsonObject();
            info.add("postId", g.get("postId"));
            long due = g.get("dueTime").getAsLong();
            info.addProperty("dueTime", due == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(due));
            info.add("groupPlace", g.get("groupPlace"));
            info.add("groupType", g.get("groupType"));
            info.add("latitude", g.get("groupLatitude"));
            info.add("longitude", g.get("groupLongitude"));
            for (String k : new String[]{"feeId", "needPeople", "createTime", "feeName", "fee"}) {
                info.add(k, g.get(k));
            }
            JsonObject data = new JsonObject();
            data.add("groupInfo", info);
            data.add("enrollUsers", members(b, groupId, u));
            return Backend.ok(data);
        });
        b.route("group/unEnroll", req -> {
            JsonObject g = group(b, req);
            JsonObject m = member(b, g.get("groupId").getAsInt(), b.needUser(req));
            if (m == null) {
                throw new Backend.Fail(1001, "您未参加该邀团");
            }
            if (closed(g)) {
                throw new Backend.Fail(1001, "邀团已结束");
            }
            b.table("groupUsers").remove(m);
            return Backend.ok();
        });
        b.route("group/shut", req -> {
            JsonObject g = group(b, req);
            if (!g.get("userId").equals(actor(b, req).get("guid"))) {
                throw new Backend.Fail(1001, "只有发起人可以关闭邀团");
            }
            g.addProperty("groupStatus", 1);
            return Backend.ok();
        });
    }

    /** The enrolled users of a groupon as BBSUser with their enrol time. */
    static JsonArray members(Backend b, int groupId, JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonObject m : b.where("groupUsers", "groupId", groupId)) {
            JsonObject u = b.find("users", "guid", m.get("userId").getAsInt());
            if (u != null) {
                JsonObject o = ForumApi.bbsUser(b, u, me);
                o.add("createTime", m.get("createTime"));
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject member(Backend b, int groupId, JsonObject u) {
        for (JsonObject m : b.where("groupUsers", "groupId", groupId)) {
            if (m.get("userId").equals(u.get("guid"))) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject group(Backend b, Backend.Req req) {
        JsonObject g = b.find("posts", "groupId", req.num("groupId"));
        if (g == null || req.num("groupId") == 0) {
            throw new Backend.Fail(1002, "邀团不存在");
        }
        return g;
    }

    // leave and close are sent by some screens with userId only, no token
    private static JsonObject actor(Backend b, Backend.Req req) {
        JsonObject u = b.user(req);
        u = u != null ? u : b.find("users", "guid", req.num("userId"));
        if (u == null) {
            throw new Backend.Fail(400, "亲，您还没有登录哟");
        }
        return u;
    }

    private static boolean closed(JsonObject g) {
        long due = g.get("dueTime").getAsLong();
        return g.get("groupStatus").getAsInt() == 1 || due > 0 && due < System.currentTimeMillis();
    }
}
