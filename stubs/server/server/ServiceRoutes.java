// Stand-in for the parking platform's server: membership (VIP service), mine pages, work orders, the device simulator, the arrears recovery service.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static server.Routes.fail;
import static server.Routes.obj;
import static server.Routes.ok;

/**
 * Membership of a park is read from the park's row (vipStatus, expirationTime): buying it makes an order
 * that is never paid, and the trial is refused (the stand-in grants no licence).
 */
final class ServiceRoutes implements Routes.Group {

    @Override
    public void addTo(Routes r, Store s) {
        Sessions sessions = r.sessions;

        // ---- membership of a park ----
        r.get("app/vip/getSingleParkVipInfo", q -> {
            JsonObject p = s.find("parks", q.str("parkCode"));
            if (p == null) return fail("500", "车场不存在");
            return ok(obj("parkCode", p.get("parkCode"), "parkName", p.get("parkName"), "status", p.get("vipStatus"),
                    "expirationTime", p.get("expirationTime"), "expirationDayNum", p.get("expirationDayNum"), "channelNum", "0"));
        });
        r.get("app/vip/getAuthUser", q -> {
            JsonArray seats = new JsonArray();
            JsonObject p = s.find("parks", q.str("parkCode"));
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : s.users().entrySet()) {
                JsonObject u = e.getValue().getAsJsonObject();
                // the accounts set up for the park (authUserVip), else those the seed authorises
                boolean authorised = p != null && p.has("authAccounts") ? p.getAsJsonArray("authAccounts").contains(u.get("username"))
                        : "1".equals(Store.text(u, "authVip"));
                if (u.getAsJsonArray("parks").contains(new JsonPrimitive(q.str("parkCode"))) && authorised) {
                    seats.add(u.get("seatNumber"));
                }
            }
            return ok(seats);
        });
        r.get("app/vip/getEquities", q -> ok(obj("totalCount", "0", "alarmCount", "0", "distinguishCount", "0", "callCount", "0",
                "phoneCount", "0")));
        r.post("app/vip/countEquities", q -> ok());
        r.get("app/vip/getVipProduct", r.fixed("vipProducts"));
        // buying membership: an order whose payInfo (a JSON text of the pay request) is never paid
        r.post("app/vip/order", q -> ok(obj("orderNum", "VIP" + s.newId(), "payStatus", "0", "payInfo", obj("payParams",
                obj("appId", "", "partnerId", "", "prepayId", "", "packageValue", "Sign=WXPay", "nonceStr", "", "timeStamp", "",
                        "sign", "")).toString())));
        r.post("app/vip/openVip", q -> fail("500", "当前车场暂不支持试用"));
        r.get("app/vip/vipRecord", q -> ok(obj("rows", new JsonArray(), "total", 0)));
        r.get("app/vip/editAuthUser", q -> {
            JsonArray out = new JsonArray();
            JsonObject me = sessions.user(q.token);
            JsonObject p = s.find("parks", q.str("parkCode"));
            if (p != null && p.has("authAccounts")) {
                for (com.google.gson.JsonElement a : p.getAsJsonArray("authAccounts")) {
                    JsonObject u = s.user(a.getAsString());
                    out.add(obj("account", a, "status", "2", "seatNumber", u == null ? "" : u.get("seatNumber")));
                }
                return ok(obj("phoneNum", p.get("authPhone"), "items", out));
            }
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : s.users().entrySet()) {
                JsonObject u = e.getValue().getAsJsonObject();
                if (!u.getAsJsonArray("parks").contains(new JsonPrimitive(q.str("parkCode")))) continue;
                out.add(obj("account", u.get("username"), "status", "1".equals(Store.text(u, "authVip")) ? "2" : "1",
                        "seatNumber", u.get("seatNumber")));
            }
            return ok(obj("phoneNum", me == null ? "" : me.get("phone"), "items", out));
        });
        // the accounts that get the park's operation service, and the park's phone for it
        r.post("app/vip/authUserVip", q -> {
            JsonObject p = s.find("parks", q.str("parkCode"));
            if (p == null) return fail("500", "车场不存在");
            JsonArray accounts = new JsonArray();
            for (String a : q.list("accounts")) accounts.add(a);
            p.add("authAccounts", accounts);
            p.addProperty("authPhone", q.str("phoneNum"));
            return ok();
        });
        r.post("app/vip/parkList", q -> ok(parkPage(s, sessions.user(q.token), q)));
        r.post("app/vip/parkMoneyList", q -> {
            JsonObject page = parkPage(s, sessions.user(q.token), q);
            for (com.google.gson.JsonElement p : page.getAsJsonArray("rows")) p.getAsJsonObject().addProperty("reportMoney", 0.0);
            return ok(page);
        });

        // ---- mine: the operator's takings ----
        Routes.Handler money = q -> {
            JsonObject u = sessions.user(q.token);
            return ok(obj("totalPrice", 0.0, "units", "元", "userName", u == null ? "" : u.get("username"),
                    "workOnTime", Clock.toMillis(Clock.today() + " 08:00:00"), "endTime", Clock.now(), "reportMoney", 0.0));
        };
        r.get("manager/moneyReport", money);
        r.get("manager/reportAccounts", money);
        r.get("app/call/getByMobile", q -> ok(null));

        // ---- work orders ----
        // priorityTypes: [{priority, types}], an order fits one whose priority it has and whose types (if any) hold its type
        r.post("manager/work/order/page", q -> {
            return ok(page(byPriority(r.list("workOrders").time("createTime")
                    .ignore("view", "priorityTypes").map("status", "status").matches(q), q.get("priorityTypes")), q));
        });
        r.post("manager/work/order/count", q -> {
            JsonArray out = new JsonArray();
            java.util.List<JsonObject> all = byPriority(r.list("workOrders").time("createTime")
                    .ignore("view", "status", "priorityTypes").matches(q), q.get("priorityTypes"));
            out.add(obj("orderStatus", "-1", "orderCount", String.valueOf(all.size())));
            for (String st : new String[]{"0", "1", "2", "3", "4"}) {
                int n = 0;
                for (JsonObject o : all) if (st.equals(Store.text(o, "status"))) n++;
                out.add(obj("orderStatus", st, "orderCount", String.valueOf(n)));
            }
            return ok(out);
        });
        r.get("manager/work/order/detail", q -> {
            JsonObject o = s.find("workOrders", q.str("workOrderId"));
            return o == null ? fail("500", "工单不存在") : ok(o.deepCopy());
        });
        r.post("manager/work/order/create", q -> {
            JsonObject u = sessions.user(q.token);
            JsonObject p = s.findBy("parks", "parkId", q.str("parkId"));
            String now = String.valueOf(Clock.millis());
            // fields the app leaves unset (null) are kept empty, as the platform's orders hold them; the lane is named from its code
            q.params.entrySet().removeIf(e -> e.getValue().isJsonNull());
            JsonObject aisle = s.findBy("aisles", "aisleCode", q.str("channelCode"));
            JsonObject o = r.insert("workOrders", q, obj("status", "0", "createTime", now, "updateTime", now,
                    "userName", Store.text(u, "username"), "username", Store.text(u, "username"),
                    "parkName", p == null ? "" : p.get("parkName"), "parkCode", p == null ? "" : p.get("parkCode"),
                    "deviceType", "", "channelCode", "", "channelName", aisle == null ? "" : aisle.get("aisleName"), "productModel", "",
                    "deviceVersion", "", "serialNumber", "", "softwareOption", "", "textDesc", "", "cancelReason", "", "pictureDesc", ""));
            o.addProperty("code", "WO" + Store.text(o, "id"));
            o.addProperty("imageUrlStr", imageUrls(q.str("imageUrl")));
            transition(s, Store.text(o, "id"), "0", Store.text(u, "username"));
            return ok();
        });
        r.post("manager/work/order/edit", q -> {
            JsonObject o = s.find("workOrders", q.first("workOrderId", "id"));
            if (o == null) return fail("500", "工单不存在");
            // fields the app leaves unset (null) keep their values
            q.params.entrySet().removeIf(e -> e.getValue().isJsonNull());
            Routes.merge(o, q, "workOrderId");
            if (q.params.has("imageUrl")) o.addProperty("imageUrlStr", imageUrls(q.str("imageUrl")));
            o.addProperty("updateTime", String.valueOf(Clock.millis()));
            return ok();
        });
        // accept 1 -> processing, return 2 -> returned, finish 3 -> finished, dismiss 4 -> dismissed
        r.post("manager/work/order/operation", q -> {
            JsonObject o = s.find("workOrders", q.first("workOrderId", "id"));
            if (o == null) return fail("500", "工单不存在");
            String op = q.first("operationType", "operType", "type");
            String st = "1".equals(op) ? "1" : "2".equals(op) ? "4" : "3".equals(op) ? "2" : "3";
            o.addProperty("status", st);
            o.addProperty("updateTime", String.valueOf(Clock.millis()));
            if (!q.first("remark", "content", "textDesc").isEmpty()) o.addProperty("textDesc", q.first("remark", "content", "textDesc"));
            if (!q.first("reason", "cancelReason").isEmpty()) o.addProperty("cancelReason", q.first("reason", "cancelReason"));
            if (!q.first("imageUrl", "pictureDesc").isEmpty()) o.addProperty("pictureDesc", imageUrls(q.first("imageUrl", "pictureDesc")));
            transition(s, Store.text(o, "id"), st, Store.text(sessions.user(q.token), "username"));
            return ok();
        });
        r.get("manager/work/order/transition/record", q -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : s.rows("workOrderFlows")) if (q.str("workOrderId").equals(Store.text(t, "workOrderId"))) out.add(t.deepCopy());
            return ok(out);
        });
        r.get("manager/work/order/cs/user/park", r.fixed("csUsers"));
        r.post("manager/getUserDeviceList", r.list("devices").in("rows", "total"));

        // ---- device simulator (debug commands answered at once) ----
        r.get("manager/deviceStatus", r.list("devices").bare().map("aisleCode", "inandoutCode"));
        r.post("manager/barriergateOper", q -> ok());
        r.post("manager/enterDebug", q -> ok());
        r.post("manager/exitDebug", q -> ok());
        r.post("manager/showSayDebug", q -> ok());
        r.post("manager/payDebug", q -> ok());

        // ---- arrears recovery service ----
        r.get("manager/recovery/park/list", q -> {
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement e : AccountRoutes.parksOf(s, sessions.user(q.token))) {
                JsonObject p = e.getAsJsonObject();
                if (!Store.text(p, "parkName").contains(q.str("parkName"))) continue;
                out.add(obj("parkId", p.get("parkId"), "parkName", p.get("parkName"), "parkCode", p.get("parkCode"),
                        "recoveryStatus", p.has("recoveryStatus") ? p.get("recoveryStatus") : new JsonPrimitive("0")));
            }
            return ok(out);
        });
        r.get("manager/recovery/detail", r.fixed("recoveryContact"));
        // an application is kept for the staff to follow up; the park's service stays as it was
        r.post("manager/recovery/apply", r.add("recoveryApplies", obj("createTime", Clock.now()), null));
    }

    /** Page pageNo (pageSize rows, 10 unless sent) of the rows, with the count of all. */
    private static JsonObject page(java.util.List<JsonObject> all, Req q) {
        int n = Math.max(q.integer("pageSize", 10), 1);
        int from = Math.min((Math.max(q.integer("pageNo", 1), 1) - 1) * n, all.size());
        return obj("rows", Store.array(all.subList(from, Math.min(from + n, all.size()))), "total", all.size());
    }

    /**
     * The user's parks as My parks and the statements list them: the one park parkCode names, the
     * kinds parkTypes names ("2" VIP, "1" normal, "0" all; a park is VIP once its service is not
     * "0" not bought, drawn so by status "1"), a page of them.
     */
    private static JsonObject parkPage(Store s, JsonObject user, Req q) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        java.util.List<String> types = q.list("parkTypes");
        for (com.google.gson.JsonElement e : AccountRoutes.parksOf(s, user)) {
            JsonObject p = e.getAsJsonObject();
            boolean vip = !"0".equals(Store.text(p, "vipStatus"));
            p.addProperty("status", vip ? "1" : "0");
            if (!q.str("parkCode").isEmpty() && !q.str("parkCode").equals(Store.text(p, "parkCode"))) continue;
            if (!types.isEmpty() && !types.contains("0") && !types.contains(vip ? "2" : "1")) continue;
            out.add(p);
        }
        return page(out, q);
    }

    /** Orders whose priority and type fit one of the beans; no beans: all. */
    private static java.util.List<JsonObject> byPriority(java.util.List<JsonObject> orders, com.google.gson.JsonElement beans) {
        if (beans == null || !beans.isJsonArray() || beans.getAsJsonArray().size() == 0) return orders;
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject o : orders) {
            for (com.google.gson.JsonElement b : beans.getAsJsonArray()) {
                JsonObject bean = b.getAsJsonObject();
                JsonArray types = bean.has("types") && bean.get("types").isJsonArray() ? bean.getAsJsonArray("types") : new JsonArray();
                if (Store.text(bean, "priority").equals(Store.text(o, "priority"))
                        && (types.size() == 0 || types.contains(new JsonPrimitive(Store.text(o, "type"))))) {
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    /** Uploaded pictures' paths (comma-joined) as addresses on this server; addresses stay. */
    private static String imageUrls(String paths) {
        StringBuilder out = new StringBuilder();
        for (String p : paths.split(",")) {
            if (p.trim().isEmpty()) continue;
            if (out.length() > 0) out.append(',');
            out.append(p.trim().startsWith("http") ? p.trim() : StandIn.url("img/" + p.trim().replaceAll("^/+", "")));
        }
        return out.toString();
    }

    private static void transition(Store s, String id, String status, String user) {
        JsonObject t = obj("id", s.newId(), "workOrderId", id, "status", status, "currentStatus", status, "processState", status,
                "updateState", status, "createTime", Clock.now(), "userName", user, "operator", user, "csCode", "",
                "saasCsUserVo", obj("csCode", ""));
        synchronized (s) {
            s.rows("workOrderFlows").add(t);
        }
    }
}
