/*
 * Replacement backend (see Backend): the forum (邻里) on the BBS host: forums, games, the post feed
 * shared by topics (postType 0/1), idle goods (2) and groupons (3), post detail, replies, likes,
 * shares, collections, labels, report reasons and reports, user pages and follows. Tables: forums,
 * games, labels, groupLabels, reportReasons, posts, replies, likes, collections, follows, reports.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static backend.Backend.now;
import static backend.Backend.str;

class ForumApi {

    static void register(Backend b) {
        b.route("forums", req -> {
            List<JsonObject> forums = b.where("forums", "forumStatus", 1);
            forums.sort(Comparator.comparingInt(f -> f.get("forumSort").getAsInt()));
            return Backend.ok(Backend.list(forums));
        });
        b.route("games", req -> Backend.ok(Backend.list(b.where("games", "isActive", 1))));
        b.route("posts/v2", req -> feed(b, req));
        b.route("posts/info", req -> {
            JsonObject post = post(b, req.num("postId"));
            post.addProperty("viewCount", post.get("viewCount").getAsInt() + 1);
            JsonObject out = view(b, post, b.user(req), null);
            out.add("replys", replies(b, post.get("postId").getAsInt(), 0, 1, 10, b.user(req)));
            return Backend.ok(out);
        });
        b.route("posts/replys", req -> Backend.ok(replies(b, (int) req.num("postId"), (int) req.num("pReplyId"),
                (int) Math.max(1, req.num("pageNo")), req.num("pageSize") > 0 ? (int) req.num("pageSize") : 10, b.user(req))));
        b.route("posts/reply", req -> {
            JsonObject u = b.needUser(req);
            JsonObject post = post(b, req.num("postId"));
            String text = req.str("replyContent", "").trim();
            if (text.isEmpty()) {
                throw new Backend.Fail(1001, "回复内容不能为空");
            }
            JsonObject r = new JsonObject();
            r.addProperty("replyId", b.newId());
            r.add("postId", post.get("postId"));
            r.addProperty("preplyId", req.num("preplyId"));
            r.add("fromUserId", u.get("guid"));
            long to = req.num("toUserId");
            if (req.num("preplyId") != 0) {
                JsonObject parent = b.find("replies", "replyId", req.num("preplyId"));
                if (parent == null) {
                    throw new Backend.Fail(1002, "该回复已删除");
                }
                to = to != 0 ? to : parent.get("fromUserId").getAsLong();
            }
            r.addProperty("toUserId", to);
            r.addProperty("replyContent", text);
            r.addProperty("updateTime", now());
            b.table("replies").add(r);
            return Backend.ok(0);
        });
        b.route("posts/like", req -> {
            JsonObject u = b.needUser(req);
            String key = req.num("replyId") != 0 ? "replyId" : "postId";
            if (key.equals("replyId") ? b.find("replies", "replyId", req.num("replyId")) == null : post(b, req.num("postId")) == null) {
                throw new Backend.Fail(1002, "内容不存在");
            }
            if (liked(b, key, req.num(key), u)) {
                throw new Backend.Fail(1003, "已经赞过了");
            }
            JsonObject like = new JsonObject();
            like.add("userId", u.get("guid"));
            like.addProperty(key, req.num(key));
            b.table("likes").add(like);
            return Backend.ok(0);
        });
        b.route("posts/share", req -> {
            JsonObject post = post(b, req.num("postId"));
            post.addProperty("shareCount", post.get("shareCount").getAsInt() + 1);
            return Backend.ok(0);
        });
        b.route("posts/collect", req -> {
            JsonObject u = b.needUser(req);
            if (req.method.equals("GET")) {
                List<JsonObject> posts = new ArrayList<>();
                List<JsonObject> rows = b.where("collections", "userId", u.get("guid").getAsInt());
                for (int i = rows.size() - 1; i >= 0; i--) {
                    JsonObject p = b.find("posts", "postId", rows.get(i).get("postId").getAsInt());
                    if (p != null) {
                        posts.add(p);
                    }
                }
                return Backend.ok(page(b, posts, req.num("pageNo"), req.num("pageSize"), u, null));
            }
            JsonObject post = post(b, req.num("postId"));
            JsonObject row = collection(b, post.get("postId").getAsInt(), u);
            boolean add = !req.method.equals("DELETE");
            if ((row != null) == add) {
                throw new Backend.Fail(1012, add ? "已经收藏过了" : "已经取消收藏了");
            }
            if (add) {
                row = new JsonObject();
                row.add("userId", u.get("guid"));
                row.add("postId", post.get("postId"));
                b.table("collections").add(row);
            } else {
                b.table("collections").remove(row);
            }
            return Backend.ok();
        });
        b.route("posts/save", req -> {
            JsonObject post = newPost(b, req, 0);
            b.table("posts").add(post);
            return Backend.ok(0);
        });
        b.route("posts/labels", req -> Backend.ok(labels(b.table("labels"), req.num("isDefault") == 2)));
        b.route("posts/defaultReasons", req -> Backend.ok(b.table("reportReasons")));
        b.route("posts/report", req -> {
            b.needUser(req);
            JsonObject post = post(b, req.num("reportPostId"));
            String reason = req.param("reportReason");
            JsonObject chosen = b.find("reportReasons", "reportId", req.num("reportReasonId"));
            if ((reason == null || reason.trim().isEmpty()) && chosen == null) {
                throw new Backend.Fail(1001, "请选择或填写举报原因");
            }
            JsonObject r = new JsonObject();
            r.addProperty("reportId", b.newId());
            r.addProperty("reportType", req.num("reportType"));
            r.add("reportPostId", post.get("postId"));
            r.addProperty("reportUserId", req.num("reportUserId"));
            r.add("reportedUserId", post.get("userId"));
            r.addProperty("reportReasonId", req.num("reportReasonId"));
            r.addProperty("reportReason", reason != null && !reason.trim().isEmpty() ? reason : chosen.get("reason").getAsString());
            r.addProperty("createTime", now());
            b.table("reports").add(r);
            return Backend.ok();
        });
        b.route("posts/userInfo", req -> {
            JsonObject target = b.find("users", "guid", req.num("userId"));
            if (target == null) {
                throw new Backend.Fail(1002, "用户不存在");
            }
            int guid = target.get("guid").getAsInt();
            JsonObject me = b.user(req);
            JsonObject data = new JsonObject();
            data.addProperty("fanCount", b.where("follows", "focusUserId", guid).size());
            data.addProperty("focusCount", b.where("follows", "userId", guid).size());
            data.addProperty("replyCount", b.where("replies", "fromUserId", guid).size());
            List<JsonObject> topics = new ArrayList<>();
            int goods = 0, groups = 0;
            for (JsonObject p : b.where("posts", "userId", guid)) {
                int type = p.get("postType").getAsInt();
                if (type < 2) {
                    topics.add(0, p);
                }
                goods += type == 2 ? 1 : 0;
                groups += type == 3 ? 1 : 0;
            }
            data.addProperty("postCount", topics.size());
            data.addProperty("goodsCount", goods);
            data.addProperty("groupCount", groups);
            data.addProperty("isFocused", focused(b, me, guid) ? 1 : 0);
            data.addProperty("label", place(b, target));
            data.add("user", bbsUser(b, target, me));
            data.add("posts", page(b, topics, 1, 10, me, null));
            return Backend.ok(data);
        });
        b.route("posts/users", req -> {
            int guid = (int) req.num("userId");
            boolean fans = req.num("type") == 1;
            List<JsonObject> rows = b.where("follows", fans ? "focusUserId" : "userId", guid);
            JsonArray out = new JsonArray();
            JsonObject me = b.user(req);
            for (JsonObject f : Backend.page(rows, req.num("pageNo"), req.num("pageSize") > 0 ? req.num("pageSize") : 20)) {
                JsonObject u = b.find("users", "guid", f.get(fans ? "userId" : "focusUserId").getAsInt());
                if (u != null) {
                    out.add(bbsUser(b, u, me));
                }
            }
            return Backend.ok(out);
        });
        Backend.Handler follow = req -> {
            JsonObject u = b.needUser(req);
            int target = (int) req.num("userId");
            if (b.find("users", "guid", target) == null) {
                throw new Backend.Fail(1002, "用户不存在");
            }
            if (target == u.get("guid").getAsInt()) {
                throw new Backend.Fail(1001, "不能关注自己");
            }
            JsonObject row = null;
            for (JsonObject f : b.where("follows", "userId", u.get("guid").getAsInt())) {
                row = f.get("focusUserId").getAsInt() == target ? f : row;
            }
            if (req.method.equals("DELETE")) {
                b.table("follows").remove(row);
            } else if (row == null) {
                row = new JsonObject();
                row.add("userId", u.get("guid"));
                row.addProperty("focusUserId", target);
                b.table("follows").add(row);
            }
            return Backend.ok();
        };
        b.route("posts/focus", follow);
        b.route("posts/cancelFocus", follow);
    }

    private static JsonObject feed(Backend b, Backend.Req req) {
        JsonObject me = b.user(req);
        long forumId = req.num("forumId");
        String type = req.param("postType");
        long userId = req.num("userId");
        String search = req.str("searchContent", "");
        double[] at = req.param("latitude") != null ? new double[]{req.num("nearbyKm"), Double.parseDouble(req.param("latitude")),
                Double.parseDouble(req.param("longitude"))} : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.table("posts")) {
            JsonObject p = e.getAsJsonObject();
            int postType = p.get("postType").getAsInt();
            if (forumId > 0 && p.get("forumId").getAsLong() != forumId
                    || type != null && !type.isEmpty() && (type.equals("0") ? postType > 1 : postType != Integer.parseInt(type))) {
                continue;
            }
            if (userId > 0 && (req.num("isUserReplied") == 1 ? !replied(b, p, userId) : p.get("userId").getAsLong() != userId)) {
                continue;
            }
            // taken-down goods show only on their owner's page
            if (postType == 2 && p.get("goodsStatus").getAsInt() == 1 && userId <= 0) {
                continue;
            }
            if (!search.isEmpty() && !p.get("title").getAsString().contains(search) && !text(p).contains(search)) {
                continue;
            }
            Double d = distance(b, p, at);
            if (at != null && at[0] > 0 && d != null && d > at[0]) {
                continue;
            }
            found.add(p);
        }
        long tag = req.num("postTag");
        Comparator<JsonObject> newest = Comparator.comparingInt(p -> -p.get("postId").getAsInt());
        if (tag == 1) {
            found.sort(Comparator.comparingDouble((JsonObject p) -> {
                Double d = distance(b, p, at);
                return d == null ? Double.MAX_VALUE : d;
            }).thenComparing(newest));
        } else if (tag == 2) {
            found.sort(Comparator.comparingInt((JsonObject p) -> -p.get("isTop").getAsInt())
                    .thenComparingInt(p -> -heat(b, p)).thenComparing(newest));
        } else {
            found.sort(newest);
        }
        return Backend.ok(page(b, found, req.num("pageNo"), req.num("pageSize"), me, at));
    }

    private static int heat(Backend b, JsonObject p) {
        int id = p.get("postId").getAsInt();
        return p.get("viewCount").getAsInt() + p.get("shareCount").getAsInt() * 3 + p.get("isEssence").getAsInt() * 50
                + (b.where("likes", "postId", id).size() + b.where("replies", "postId", id).size()) * 5;
    }

    private static boolean replied(Backend b, JsonObject p, long userId) {
        for (JsonObject r : b.where("replies", "postId", p.get("postId").getAsInt())) {
            if (r.get("fromUserId").getAsLong() == userId) {
                return true;
            }
        }
        return false;
    }

    static JsonArray page(Backend b, List<JsonObject> rows, long pageNo, long pageSize, JsonObject me, double[] at) {
        JsonArray out = new JsonArray();
        for (JsonObject p : Backend.page(rows, pageNo, pageSize > 0 ? pageSize : 10)) {
            out.add(view(b, p, me, at));
        }
        return out;
    }

    static JsonObject post(Backend b, long postId) {
        JsonObject p = b.find("posts", "postId", postId);
        if (p == null) {
            throw new Backend.Fail(1002, "内容已删除");
        }
        return p;
    }

    /** A post as ForumData for the viewer me (may be null); at = {km, latitude, longitude} or null. */
    static JsonObject view(Backend b, JsonObject p, JsonObject me, double[] at) {
        JsonObject o = p.deepCopy();
        int id = p.get("postId").getAsInt();
        JsonObject author = b.find("users", "guid", p.get("userId").getAsInt());
        o.addProperty("nickName", author == null ? "" : str(author, "nickName"));
        o.addProperty("avatar", author == null ? "" : str(author, "avatar"));
        o.addProperty("likeCount", b.where("likes", "postId", id).size());
        o.addProperty("replyCount", b.where("replies", "postId", id).size());
        o.addProperty("collectCount", b.where("collections", "postId", id).size());
        o.addProperty("isLiked", me != null && liked(b, "postId", id, me));
        o.addProperty("isCollected", me != null && collection(b, id, me) != null);
        Double d = distance(b, p, at);
        if (d != null) {
            o.addProperty("distance", Math.round(d * 100) / 100.0);
        }
        if (p.get("postType").getAsInt() == 3) {
            o.add("enrollUsers", GroupApi.members(b, p.get("groupId").getAsInt(), me));
        }
        return o;
    }

    static JsonArray replies(Backend b, int postId, int parent, int pageNo, int size, JsonObject me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : b.where("replies", "postId", postId)) {
            if (r.get("preplyId").getAsInt() == parent) {
                rows.add(r);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject r : Backend.page(rows, pageNo, size)) {
            JsonObject o = r.deepCopy();
            int id = r.get("replyId").getAsInt();
            JsonObject from1 = b.find("users", "guid", r.get("fromUserId").getAsInt());
            JsonObject to = b.find("users", "guid", r.get("toUserId").getAsInt());
            o.addProperty("fromUser", from1 == null ? "" : str(from1, "nickName"));
            o.addProperty("fromUserAvatar", from1 == null ? "" : str(from1, "avatar"));
            o.addProperty("toUser", to == null ? "" : str(to, "nickName"));
            o.addProperty("likeCount", b.where("likes", "replyId", id).size());
            o.addProperty("like", me != null && liked(b, "replyId", id, me));
            if (parent == 0) {
                o.addProperty("replyCount", b.where("replies", "preplyId", id).size());
                o.add("replys", replies(b, postId, id, 1, 3, me));
            }
            out.add(o);
        }
        return out;
    }

    static boolean liked(Backend b, String key, long id, JsonObject u) {
        for (JsonObject l : b.where("likes", key, id)) {
            if (l.get("userId").getAsInt() == u.get("guid").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    static JsonObject collection(Backend b, int postId, JsonObject u) {
        for (JsonObject c : b.where("collections", "postId", postId)) {
            if (c.get("userId").getAsInt() == u.get("guid").getAsInt()) {
                return c;
            }
        }
        return null;
    }

    static boolean focused(Backend b, JsonObject me, int guid) {
        if (me == null) {
            return false;
        }
        for (JsonObject f : b.where("follows", "userId", me.get("guid").getAsInt())) {
            if (f.get("focusUserId").getAsInt() == guid) {
                return true;
            }
        }
        return false;
    }

    /** A user as BBSUser, isFocused as seen by me. */
    static JsonObject bbsUser(Backend b, JsonObject u, JsonObject me) {
        JsonObject o = new JsonObject();
        o.add("guid", u.get("guid"));
        o.add("userId", u.get("guid"));
        o.addProperty("nickName", str(u, "nickName"));
        o.addProperty("avatar", str(u, "avatar"));
        o.addProperty("labelName", place(b, u));
        o.addProperty("isFocused", focused(b, me, u.get("guid").getAsInt()));
        return o;
    }

    /** The cell of the user's permanent address ("" when none). */
    static String place(Backend b, JsonObject u) {
        for (JsonObject a : b.where("addresses", "guid", u.get("guid").getAsInt())) {
            if (a.has("permanent") && a.get("permanent").getAsBoolean() && a.has("cellName")) {
                return a.get("cellName").getAsString();
            }
        }
        return "";
    }

    /** A new post row from a ForumPost body ({post, attachments}) by the logged-in user. */
    static JsonObject newPost(Backend b, Backend.Req req, int postType) {
        JsonObject u = b.needUser(req);
        JsonObject in = req.json.has("post") ? req.json.getAsJsonObject("post") : new JsonObject();
        String title = str(in, "title").trim();
        if (title.isEmpty()) {
            throw new Backend.Fail(1001, "标题不能为空");
        }
        JsonObject p = new JsonObject();
        p.addProperty("postId", b.newId());
        p.addProperty("postType", postType == 0 && in.has("postType") ? Math.min(1, in.get("postType").getAsInt()) : postType);
        JsonObject forum = b.find("forums", "forumId", in.has("forumId") ? in.get("forumId").getAsInt() : 0);
        p.addProperty("forumId", forum != null ? forum.get("forumId").getAsInt() : b.table("forums").get(0).getAsJsonObject().get("forumId").getAsInt());
        p.add("userId", u.get("guid"));
        p.addProperty("title", title);
        p.addProperty("content", str(in, "content"));
        JsonObject cell = b.find("communities", "ciid", in.has("ciid") ? in.get("ciid").getAsInt() : 0);
        p.addProperty("ciid", cell == null ? 0 : cell.get("ciid").getAsInt());
        p.addProperty("cellName", cell != null ? cell.get("cellName").getAsString() : str(in, "cellName"));
        p.addProperty("longitude", in.has("longitude") ? in.get("longitude").getAsDouble() : 0);
        p.addProperty("latitude", in.has("latitude") ? in.get("latitude").getAsDouble() : 0);
        p.addProperty("createTime", now());
        for (String k : new String[]{"viewCount", "shareCount", "isTop", "isEssence"}) {
            p.addProperty(k, 0);
        }
        JsonArray labels = new JsonArray();
        if (in.has("labelIds")) {
            for (JsonElement id : in.getAsJsonArray("labelIds")) {
                JsonObject l = label(b.table("labels"), id.getAsInt());
                if (l != null) {
                    labels.add(l);
                }
            }
        }
        p.add("labels", labels);
        JsonArray files = new JsonArray();
        if (req.json.has("attachments") && req.json.get("attachments").isJsonArray()) {
            for (JsonElement a : req.json.getAsJsonArray("attachments")) {
                JsonObject f = new JsonObject();
                f.addProperty("locationUrl", str(a.getAsJsonObject(), "locationUrl"));
                files.add(f);
            }
        }
        p.add("attachments", files);
        return p;
    }

    /** {labelId, labelName} of a label anywhere in the tree, or null. */
    static JsonObject label(JsonArray tree, int id) {
        for (JsonElement e : tree) {
            JsonObject t = e.getAsJsonObject();
            JsonObject found = t.get("labelId").getAsInt() == id ? t : label(t.getAsJsonArray("subLabels"), id);
            if (found != null) {
                JsonObject l = new JsonObject();
                l.add("labelId", found.get("labelId"));
                l.add("labelName", found.get("labelName"));
                return l;
            }
        }
        return null;
    }

    /** The label tree, or the flat list of its leaves when quick (the short list of the edit screens). */
    static JsonArray labels(JsonArray tree, boolean quick) {
        if (!quick) {
            return tree;
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : tree) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subLabels")) {
                out.add(s);
            }
        }
        return out;
    }

    /** Km between the post (its own place, else its community's) and at; null when either is unknown. */
    static Double distance(Backend b, JsonObject p, double[] at) {
        double lat = p.get("latitude").getAsDouble(), lon = p.get("longitude").getAsDouble();
        JsonObject cell = b.find("communities", "ciid", p.get("ciid").getAsInt());
        if (lat == 0 && lon == 0 && cell != null) {
            lat = cell.get("latitude").getAsDouble();
            lon = cell.get("longitude").getAsDouble();
        }
        if (at == null || lat == 0 && lon == 0) {
            return null;
        }
        double dLat = Math.toRadians(lat - at[1]), dLon = Math.toRadians(lon - at[2]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(at[1])) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static String text(JsonObject p) {
        try {
            return new String(Base64.getMimeDecoder().decode(p.get("content").getAsString()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
