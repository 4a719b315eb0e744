/*
 * Replacement backend (see Backend): login by SMS code or password, the user's own data (password,
 * nickname, avatar, feedback, addresses), chat user info, image upload, device info and the express
 * company of a tracking number (seeded table expressCompanies).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static backend.Backend.time;

class UserApi {

    static void register(Backend b) {
        Random random = new Random();
        // type 1 login, 2 change password, 3 register
        b.route("getSMSCode.do", req -> {
            String phone = req.str("phone", "");
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.Fail(10001, "手机号格式不正确");
            }
            if ("3".equals(req.param("type")) && b.find("users", "phone", phone) != null) {
                throw new Backend.Fail(10041, "该用户已注册");
            }
            b.smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
            return Backend.ok();
        });
        b.route("login2", req -> {
            String phone = req.str("phone", "");
            JsonObject user = b.find("users", "phone", phone);
            if (req.param("password") != null) {
                if (user == null) {
                    throw new Backend.Fail(10009, "该账号未注册");
                }
                if (!user.has("password") || !user.get("password").getAsString().equalsIgnoreCase(req.param("password"))) {
                    throw new Backend.Fail(1008, "密码错误");
                }
            } else {
                String code = b.smsCodes.get(phone);
                if (code == null || !code.equals(req.param("code"))) {
                    throw new Backend.Fail(10011, "验证码错误");
                }
                b.smsCodes.remove(phone);
                String invite = req.param("inviteCode");
                if (invite != null && !invite.isEmpty() && !invite.matches("\\w{4}")) {
                    throw new Backend.Fail(10040, "邀请码格式错误");
                }
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("guid", b.newId());
                    user.addProperty("phone", Long.parseLong(phone));
                    user.addProperty("nickName", "邻居" + phone.substring(7));
                    user.addProperty("isNewUser", 1);
                    user.addProperty("isSetPwd", 0);
                    user.addProperty("inviteCode", invite);
                    user.addProperty("chatUserName", "ehu" + user.get("guid").getAsInt());
                    user.addProperty("chatPassword", UUID.randomUUID().toString().substring(0, 8));
                    user.addProperty("balance", 0);
                    user.addProperty("edou", 0);
                    b.table("users").add(user);
                    AccountApi.record(b, user, 1, "注册奖励", "新用户注册赠送易豆", 50);
                }
            }
            user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            JsonObject data = new JsonObject();
            JsonObject shown = user.deepCopy();
            shown.remove("password");
            data.add("user", shown);
            JsonObject permanent = null;
            for (JsonObject a : b.where("addresses", "guid", user.get("guid").getAsInt())) {
                if (a.has("permanent") && a.get("permanent").getAsBoolean()) {
                    permanent = a;
                }
            }
            data.add("permanentAddressResponse", permanent);
            return Backend.ok(data);
        });
        b.route("v3/changeUserPwd", req -> {
            JsonObject u = b.needUser(req);
            String phone = u.get("phone").getAsString();
            if ("1".equals(req.param("type"))) {
                String code = b.smsCodes.get(phone);
                if (code == null || !code.equals(req.param("code"))) {
                    throw new Backend.Fail(10020, "验证码错误");
                }
                b.smsCodes.remove(phone);
            } else if (u.has("password") && !u.get("password").getAsString().equalsIgnoreCase(req.str("oldPassword", ""))) {
                throw new Backend.Fail(1008, "原密码错误");
            }
            String pwd = req.str("newPassword", "");
            if (!pwd.matches("[0-9A-Fa-f]{32}")) {
                throw new Backend.Fail(10005, "密码格式不正确");
            }
            u.addProperty("password", pwd);
            u.addProperty("isSetPwd", 1);
            return Backend.ok();
        });
        b.route("v3/setNickName", req -> {
            JsonObject u = b.needUser(req);
            String name = req.str("nickName", "").trim();
            if (name.isEmpty()) {
                throw new Backend.Fail(10029, "昵称不能为空");
            }
            if (name.length() > 16) {
                throw new Backend.Fail(10030, "昵称格式不正确");
            }
            u.addProperty("nickName", name);
            return Backend.ok();
        });
        b.route("v3/setAvatar", req -> {
            JsonObject u = b.needUser(req);
            if (req.str("avatar", "").isEmpty()) {
                throw new Backend.Fail(10027, "头像为空");
            }
            u.addProperty("avatar", req.param("avatar"));
            return Backend.ok();
        });
        b.route("v/logOut.do", req -> {
            b.needUser(req).remove("token");
            return Backend.ok();
        });
        b.route("v3/feedback", req -> {
            JsonObject u = b.needUser(req);
            String content = req.str("content", "").trim();
            if (content.isEmpty()) {
                throw new Backend.Fail(12001, "反馈内容不能为空");
            }
            if (content.length() > 500) {
                throw new Backend.Fail(12002, "反馈内容过长");
            }
            JsonObject f = new JsonObject();
            f.addProperty("guid", u.get("guid").getAsInt());
            f.addProperty("content", content);
            f.addProperty("createTime", time("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
            f.addProperty("phone", u.get("phone").getAsString());
            f.addProperty("userName", u.get("nickName").getAsString());
            b.table("feedbacks").add(f);
            return Backend.ok();
        });
        b.route("v3/feedbackList", req -> {
            List<JsonObject> mine = b.where("feedbacks", "guid", b.needUser(req).get("guid").getAsInt());
            Collections.reverse(mine);
            JsonObject o = Backend.ok();
            o.add("feedBacks", Backend.list(mine));
            return o;
        });
        addresses(b);
        b.route("getChatInfo", req -> {
            JsonArray out = new JsonArray();
            String name = req.str("chatUserName", "");
            String userId = req.param("userId") != null ? req.param("userId") : name.startsWith("ehu") ? name.substring(3) : null;
            String smiid = req.param("smiid") != null ? req.param("smiid") : name.matches("eh[mc]\\d+") ? name.substring(3) : null;
            JsonObject u = userId == null ? null : b.find("users", "guid", userId);
            JsonObject s = smiid == null ? null : b.find("stores", "smiid", smiid);
            if (u != null) {
                JsonObject c = new JsonObject();
                c.addProperty("guid", u.get("guid").getAsInt());
                for (String k : new String[]{"chatUserName", "chatPassword", "nickName", "avatar"}) {
                    c.add(k, u.get(k));
                }
                if (Backend.str(u, "chatUserName").isEmpty()) {
                    // the chat name every user is given at registration
                    c.addProperty("chatUserName", "ehu" + u.get("guid").getAsInt());
                }
                c.addProperty("phone", u.get("phone").getAsString());
                out.add(c);
            }
            if (s != null) {
                JsonObject c = new JsonObject();
                c.addProperty("guid", s.get("smiid").getAsInt());
                c.addProperty("smiid", s.get("smiid").getAsString());
                c.addProperty("chatUserName", (s.get("mctType").getAsInt() == 2 ? "ehc" : "ehm") + s.get("smiid").getAsInt());
                c.addProperty("nickName", s.get("smiName").getAsString());
                c.addProperty("avatar", s.get("smiAvatar").getAsString());
                c.addProperty("phone", s.get("smiPhone").getAsString());
                out.add(c);
            }
            return Backend.ok(out);
        });
        b.route("upload/image", req -> {
            byte[] bytes = req.fileParts.get("file");
            if (bytes == null || bytes.length == 0) {
                throw new Backend.Fail(810017, "图片上传失败");
            }
            String name = b.newId() + ".jpg";
            b.files.put(name, bytes);
            JsonObject o = Backend.ok();
            o.addProperty("picUrl", b.baseUrl() + "files/" + name);
            return o;
        });
        b.route("uploadDeviceInfo", req -> {
            JsonObject d = Backend.GSON.toJsonTree(req.params).getAsJsonObject();
            d.remove("token");
            b.table("deviceInfos").add(d);
            return Backend.ok();
        });
        // the company is known by the tracking number's prefix
        b.route("v3/getExpressCompany", req -> {
            String no = req.str("expressNo", "").trim().toUpperCase();
            for (JsonElement e : b.table("expressCompanies")) {
                JsonObject c = e.getAsJsonObject();
                if (!no.isEmpty() && no.startsWith(c.get("prefix").getAsString())) {
                    JsonObject o = Backend.ok();
                    o.addProperty("expCommName", c.get("name").getAsString());
                    return o;
                }
            }
            throw new Backend.Fail(82010, "未识别的快递单号");
        });
    }

    static void addresses(Backend b) {
        b.route("v/addUserAddress.do", req -> {
            JsonObject u = b.needUser(req);
            JsonObject a = new JsonObject();
            a.addProperty("uaid", b.newId());
            a.addProperty("guid", u.get("guid").getAsInt());
            a.addProperty("permanent", false);
            a.addProperty("flag", 1);
            fill(b, a, req);
            for (JsonObject o : b.where("addresses", "guid", u.get("guid").getAsInt())) {
                if (o.get("ciid").equals(a.get("ciid")) && o.get("roomAddress").equals(a.get("roomAddress")) && o.get("linkman").equals(a.get("linkman"))) {
                    throw new Backend.Fail(11011, "用户地址已存在");
                }
            }
            b.table("addresses").add(a);
            JsonObject o = Backend.ok();
            o.addProperty("uaid", a.get("uaid").getAsInt());
            return o;
        });
        // one path, two meanings: mark as the permanent address, or edit
        b.route("v3/updateUserAddress", req -> {
            JsonObject a = own(b, req);
            if (req.param("permanent") != null) {
                for (JsonObject o : b.where("addresses", "guid", a.get("guid").getAsInt())) {
                    o.addProperty("permanent", o == a && Boolean.parseBoolean(req.param("permanent")));
                }
            } else {
                fill(b, a, req);
            }
            return Backend.ok();
        });
        b.route("v/deleteUserAddress.do", req -> {
            b.table("addresses").remove(own(b, req));
            return Backend.ok();
        });
        b.route("v/getUserAddress.do", req -> {
            JsonObject o = Backend.ok();
            o.add("communityBean", own(b, req));
            return o;
        });
        b.route("v/getUserAddressList.do", req -> {
            JsonObject o = Backend.ok();
            o.add("communitys", Backend.list(b.where("addresses", "guid", b.needUser(req).get("guid").getAsInt())));
            return o;
        });
        // the user's addresses in the communities the store delivers to (all of them when no store)
        b.route("v/getUserAvailableAddressList.do", req -> {
            JsonObject store = b.find("stores", "smiid", req.str("smiid", ""));
            String text = req.str("searchContent", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : b.where("addresses", "guid", b.needUser(req).get("guid").getAsInt())) {
                if ((store == null || store.getAsJsonArray("ciids").contains(a.get("ciid")))
                        && (a.get("cellName").getAsString() + a.get("roomAddress").getAsString() + a.get("linkman").getAsString()).contains(text)) {
                    out.add(a);
                }
            }
            JsonObject o = Backend.ok();
            o.add("communitys", Backend.list(out));
            return o;
        });
        b.route("v/getCommunityListBySmiid.do", req -> {
            JsonObject store = b.find("stores", "smiid", req.str("smiid", ""));
            JsonArray out = new JsonArray();
            if (store != null) {
                for (JsonElement id : store.getAsJsonArray("ciids")) {
                    out.add(b.find("communities", "ciid", id.getAsInt()));
                }
            }
            JsonObject o = Backend.ok();
            o.add("communitys", out);
            return o;
        });
    }

    static JsonObject own(Backend b, Backend.Req req) {
        JsonObject u = b.needUser(req);
        JsonObject a = b.find("addresses", "uaid", req.num("uaid"));
        if (a == null || !a.get("guid").equals(u.get("guid"))) {
            throw new Backend.Fail(11015, "用户地址不存在");
        }
        return a;
    }

    /** Sets an address's community, room, link man and phone from the request. */
    static void fill(Backend b, JsonObject a, Backend.Req req) {
        JsonObject cell = b.find("communities", "ciid", req.num("ciid"));
        String room = req.str("roomAddress", "").trim(), man = req.str("linkman", "").trim(), phone = req.str("phone", "");
        if (req.num("ciid") == 0) {
            throw new Backend.Fail(11005, "小区id为空");
        }
        if (cell == null) {
            throw new Backend.Fail(11010, "小区不存在");
        }
        if (room.isEmpty()) {
            throw new Backend.Fail(11006, "房间地址为空");
        }
        if (room.length() > 50) {
            throw new Backend.Fail(11007, "房间地址长度过长");
        }
        if (man.isEmpty()) {
            throw new Backend.Fail(11008, "联系人姓名为空");
        }
        if (!phone.matches("\\d{5,15}")) {
            throw new Backend.Fail(10002, "手机号格式不正确");
        }
        a.addProperty("ciid", cell.get("ciid").getAsInt());
        a.addProperty("cellName", cell.get("cellName").getAsString());
        a.addProperty("longitude", cell.get("longitude").getAsDouble());
        a.addProperty("latitude", cell.get("latitude").getAsDouble());
        a.addProperty("roomAddress", room);
        a.addProperty("address", room);
        a.addProperty("linkman", man);
        a.addProperty("telephone", Long.parseLong(phone));
        a.addProperty("updateTime", System.currentTimeMillis());
    }
}
