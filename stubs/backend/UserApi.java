/*
 * Replacement backend (see Backend): login by SMS code or password, and the user's own data.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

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
                    b.table("users").add(user);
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
    }
}
