// Stand-in for the parking platform's server: login, password reset, the current user, the user's parks, app and version info.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.Routes.fail;
import static server.Routes.obj;
import static server.Routes.ok;

/** Accounts come from seed.json "users"; each user sees the parks its "parks" list names. */
final class AccountRoutes implements Routes.Group {

    /** The SMS code the stand-in "sends": no message leaves this machine, the reset checks this code. */
    static final String SMS_CODE = "123456";

    @Override
    public void addTo(Routes r, Store s) {
        // Every handler below shares this one session table, so the token that login hands out is
        // what exit, currentUser, updatePwd and the park lists look up later.
        Sessions sessions = r.sessions;

        r.post("manager/login", q -> {
            JsonObject u = s.user(q.first("loginName", "username", "userName"));
            // An unknown user and a wrong password get the same 1001 answer, so the reply does not
            // show which of the two failed.
            if (u == null || !Sessions.passwordMatches(u, q.str("password"))) return fail("1001", "用户名或密码错误");
            // The session is opened under the account's username, and the token goes back twice,
            // as accessToken and as token.
            String token = sessions.login(Store.text(u, "username"));
            return ok(obj("accessToken", token, "token", token, "updateFlag", Store.text(u, "updateFlag"),
                    "roleType", u.get("roleType"), "isCS", u.get("isCS"), "seatType", u.get("seatType"),
                    "seatNumber", u.get("seatNumber"), "seatPassword", u.get("seatPassword"),
                    "passwordState", u.get("passwordState"), "userId", u.get("id"), "username", u.get("username")));
        });
        r.get("manager/exit", q -> {
            // The answer is ok whatever token is sent.
            sessions.logout(q.token);
            return ok();
        });
        r.get("manager/currentUser", q -> ok(publicUser(sessions.user(q.token))));
        r.post("manager/updatePwd", q -> {
            JsonObject u = sessions.user(q.token);
            if (!Sessions.passwordMatches(u, q.first("oldPwd", "oldPassword", "password"))) return fail("1002", "原密码错误");
            // The new password is stored under passwordSent while the seed's password field stays,
            // and passwordState becomes "0"; publicUser strips both password fields.
            u.addProperty("passwordSent", q.first("newPwd", "newPassword"));
            u.addProperty("passwordState", "0");
            return ok();
        });
        // password reset: the phone of the account, an SMS code, the new password
        r.post("boss/getUserPhone", q -> {
            JsonObject u = s.user(q.first("loginName", "username"));
            if (u == null) return fail("1003", "用户不存在");
            // Only the phone and the two name fields are returned for the reset screen.
            return ok(obj("phone", u.get("phone"), "username", u.get("username"), "loginName", u.get("loginName")));
        });
        // No message is sent: the mobile number is echoed back, and boss/updatePwd accepts only
        // SMS_CODE.
        r.get("mp/my/send", q -> ok(obj("mobile", q.str("mobile"))));
        r.post("boss/updatePwd", q -> {
            JsonObject u = s.user(q.first("loginName", "username"));
            if (u == null) return fail("1003", "用户不存在");
            // The checks run in order (user, code, matching passwords), so an unknown user with a
            // wrong code gets 1003, not 1004.
            if (!SMS_CODE.equals(q.str("verCode"))) return fail("1004", "验证码错误");
            if (!q.str("newPwd").equals(q.str("updateNewPwd"))) return fail("1005", "两次输入的密码不一致");
            // Unlike manager/updatePwd, passwordState is left as it was.
            u.addProperty("passwordSent", q.str("newPwd"));
            return ok();
        });

        // If sessions.user gives null, parksOf returns an empty array rather than an error.
        r.get("manager/getParkList", q -> ok(parksOf(s, sessions.user(q.token))));
        r.post("boss/getParkByname", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : parksOf(s, sessions.user(q.token))) {
                // A plain substring test that is case-sensitive: with parkName "East Gate", the
                // query "Gate" matches and "gate" does not.
                if (Store.text(p.getAsJsonObject(), "parkName").contains(q.first("parkName", "name"))) out.add(p);
            }
            return ok(out);
        });
        r.get("park/by/name", q -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : parksOf(s, sessions.user(q.token))) {
                // The same filter as boss/getParkByname, but the query is read only from parkName.
                if (Store.text(p.getAsJsonObject(), "parkName").contains(q.str("parkName"))) out.add(p);
            }
            return ok(out);
        });
        r.get("app/vip/parkNum", q -> {
            JsonArray ps = parksOf(s, sessions.user(q.token));
            int vip = 0;
            // Any vipStatus other than the text "0" counts as VIP: parks with "0", "1" and "2"
            // give total 3, general 1, vip 2, all sent as strings.
            for (JsonElement p : ps) if (!"0".equals(Store.text(p.getAsJsonObject(), "vipStatus"))) vip++;
            return ok(obj("totalParkNUm", String.valueOf(ps.size()), "generalParkNum", String.valueOf(ps.size() - vip),
                    "vipParkNum", String.valueOf(vip)));
        });

        r.get("boss/appInfo", r.fixed("appInfo"));
        r.get("boss/getVersion", r.fixed("version"));
        r.get("boss/notice", r.fixed("notice"));
        r.post("analysis/user/report", q -> ok());
        r.post("login/applogin", q -> ok(obj("saasUrl", StandIn.url("h5/saas/index.html"))));
        r.get("remote/login", q -> ok(new com.google.gson.JsonPrimitive(StandIn.url("h5/remote/" + q.str("sn")))));
    }

    /** The user as the platform shows it: no password, no token. */
    static JsonObject publicUser(JsonObject u) {
        // The copy keeps the removals below from stripping fields off the stored user.
        JsonObject o = u.deepCopy();
        o.remove("password");
        o.remove("passwordSent");
        o.remove("token");
        o.remove("parks");
        return o;
    }

    /** The parks the user may see, in the order its seed entry lists them. */
    static JsonArray parksOf(Store s, JsonObject u) {
        JsonArray out = new JsonArray();
        if (u == null) return out;
        for (JsonElement code : u.getAsJsonArray("parks")) {
            // Codes with no park row are skipped: parks ["P1","P9"] with only P1 stored give one
            // entry, deep-copied so callers cannot change the store.
            JsonObject p = s.find("parks", code.getAsString());
            if (p != null) out.add(p.deepCopy());
        }
        return out;
    }
}
