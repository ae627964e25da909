// Stand-in for the parking platform's server: devices and their alarms, vehicle inventory, manual entry and exit, SMS service, stuck vehicles.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import static server.Routes.fail;
import static server.Routes.obj;
import static server.Routes.ok;

/** Devices are rows of "devices"; a reboot or a cut/open command is kept as a row of "deviceRecords". */
final class BasisRoutes implements Routes.Group {

    @Override
    public void addTo(Routes r, Store s) {
        // ---- devices (the disaster URL's park/... paths and the platform's) ----
        // the device lists' readers (disaster plan, simulator) take the state as a number
        r.post("park/user/device/list", r.list("devices").bare().numbers("status")
                .map("protocolTypes", "protocolType").map("deviceTypes", "type").map("deviceType", "type")
                .ignore("offlineDuration", "nonSn", "handlerType"));
        r.get("park/device/info", q -> {
            JsonObject d = s.findBy("devices", "serialNumber", q.str("serialNumber"));
            return d == null ? fail("404", "设备不存在") : ok(Routes.numbers(d.deepCopy(), "protocolType"));
        });
        r.get("manager/device/info/vo", q -> {
            JsonObject d = s.findBy("devices", "serialNumber", q.str("serialNumber"));
            // a lane's intercom calls from the aisle's YunEasy number (the intercom call service asks by it): the aisle's camera
            JsonObject aisle = d == null ? s.findBy("aisles", "yuneasyNumber", q.str("serialNumber")) : null;
            if (aisle != null) d = s.findBy("devices", "serialNumber", Store.text(aisle, "serialNumber"));
            return d == null ? fail("404", "设备不存在") : ok(d.deepCopy());
        });
        r.get("hxzx/api/device", q -> {
            JsonObject d = s.findBy("devices", "serialNumber", q.str("sn"));
            return d == null ? fail("404", "设备不存在") : ok(new JsonPrimitive(Store.text(d, "deviceNo")));
        });
        r.get("park/device/offline/record", r.list("offlineRecords").bare().map("deviceNo", "deviceNo|serialNumber"));
        // a command to devices (reboot, open the barrier, cut/restore a protocol): kept as a record, the device answers at once
        Routes.Handler command = q -> {
            List<String> sns = q.list("serialNumbers");
            if (sns.isEmpty()) sns = q.list("serialNumber");
            for (String sn : sns) {
                JsonObject d = s.findBy("devices", "serialNumber", sn);
                JsonObject rec = obj("id", s.newId(), "serialNumber", sn, "deviceNo", d == null ? "" : d.get("deviceNo"),
                        "parkId", d == null ? "" : d.get("parkId"), "parkName", d == null ? "" : d.get("parkName"),
                        "inandoutName", d == null ? "" : d.get("inandoutName"), "handlerType", q.get("handlerType"),
                        "status", "1", "createTime", Clock.now(), "endTime", Clock.now(), "startTime", Clock.now(),
                        "operAccount", "admin01", "type", d == null ? "" : d.get("type"));
                if (d != null && q.params.has("wsOpening")) d.add("wsOpening", q.get("wsOpening"));
                if (d != null && q.params.has("wsProtocol")) d.add("wsProtocol", q.get("wsProtocol"));
                synchronized (s) {
                    s.rows("deviceRecords").add(0, rec);
                }
            }
            return ok();
        };
        r.post("park/ws/handler/device", command);
        r.post("park/p2p/handler/device", command);
        // the reboot records' tabs ask by status: 0 rebooting, 1 back to normal, 2 still offline
        r.post("park/handler/device/record", r.list("deviceRecords").bare().time("createTime")
                .map("handlerType", "handlerType"));
        // devices rebooting now: the records still in status 0
        r.get("park/handler/device/now/count", q -> {
            int n = 0;
            for (JsonObject rec : s.rows("deviceRecords")) if ("0".equals(Store.text(rec, "status"))) n++;
            return ok(new JsonPrimitive(String.valueOf(n)));
        });
        r.get("park/user/fault/device/count", q -> {
            int n = 0;
            for (JsonObject d : s.rows("devices")) if (!"1".equals(Store.text(d, "status"))) n++;
            return ok(new JsonPrimitive(String.valueOf(n)));
        });

        // ---- device alarms ----
        r.post("manager/deviceAlarmList", r.list("deviceAlarms").bare().time("alarmTime").map("deviceType", "deviceType"));
        r.post("manager/countDeviceAlarm", count(r.list("deviceAlarms").time("alarmTime")));

        // ---- vehicle inventory: registrations of the cars found in the park, then clearing the rest ----
        r.get("manager/car/registers/live/count", q -> ok(new JsonPrimitive(r.list("inPark").matches(q).size())));
        // the app names the car found in the park by its order (orderNum), with the picture taken (imageUrl);
        // a scan that found no car in the park sends no order, and nothing is registered
        r.post("manager/car/registers/create", q -> {
            JsonObject car = s.findBy("inPark", "orderNum", q.str("orderNum"));
            if (car == null) return fail("500", "未找到该车在场记录，无法登记");
            JsonObject u = r.sessions.user(q.token);
            JsonObject park = s.findBy("parks", "parkCode", q.str("parkCode"));
            r.insert("registers", q, obj("createTime", String.valueOf(Clock.millis()), "userName", Store.text(u, "username"),
                    "plateNum", car.get("plateNum"), "plateNumber", car.get("plateNum"),
                    "enterTime", String.valueOf(Clock.toMillis(Store.text(car, "enterTime"))),
                    "type", "1", "parkName", car.get("parkName"), "parkId", park == null ? "" : park.get("parkId")));
            return ok();
        });
        r.get("manager/car/registers/check", q -> ok(new JsonPrimitive(
                s.findBy("registers", "plateNum", q.str("plateNum")) != null)));
        r.get("manager/car/registers/enter/list", q -> ok(Store.array(r.list("inPark").matches(q))));
        r.get("manager/car/registers/enter/list/like", q -> ok(Store.array(r.list("inPark").matches(q))));
        // the registration and clear lists send the park's id under the name parkCode
        r.get("manager/car/registers/page", r.list("registers").in("rows", "total").countAsText().time("createTime")
                .ignore("parkCode").map("parkCode", "parkCode|parkId"));
        r.get("manager/car/registers/detail", r.detail("registers", "id"));
        // before clearing: the cars in the park, those registered in this inventory, those a clear would remove
        r.get("manager/car/registers/before/clean", q -> {
            int in = r.list("inPark").matches(q).size();
            int gone = unregistered(r, s, q).size();
            return ok(obj("registerInNum", String.valueOf(in), "carRegisterNum", String.valueOf(in - gone),
                    "cleanCarNum", String.valueOf(gone)));
        });
        // type 1 clears the cars no one registered and ends the inventory, type 2 only ends it
        r.post("manager/car/registers/clean", q -> {
            List<JsonObject> gone = "2".equals(q.str("type")) ? new java.util.ArrayList<>() : unregistered(r, s, q);
            JsonObject u = r.sessions.user(q.token);
            String free;
            synchronized (s) {
                for (JsonObject car : gone) {
                    s.rows("inPark").remove(car);
                    JsonObject c = car.deepCopy();
                    c.addProperty("id", s.newId());
                    // clear records carry epoch seconds (the inventory's readers multiply by 1000; order/cleancar answers milliseconds)
                    c.addProperty("createTime", String.valueOf(Clock.millis() / 1000));
                    c.addProperty("enterTime", String.valueOf(Clock.toMillis(Store.text(car, "enterTime")) / 1000));
                    c.addProperty("userName", Store.text(u, "username"));
                    c.addProperty("cleanType", "2");
                    JsonObject park = s.findBy("parks", "parkCode", Store.text(car, "parkCode"));
                    if (park != null) c.add("parkId", park.get("parkId"));
                    c.add("enterImage", car.get("enterImgUrl"));
                    s.rows("cleaned").add(0, c);
                }
                for (JsonObject reg : s.rows("registers")) reg.addProperty("type", "2");
                // each cleared car gives its space back; the answer carries the park's free spaces
                free = LaneRoutes.spaces(s, q.str("parkCode"), gone.size());
            }
            return ok(obj("cleanCarNum", String.valueOf(gone.size()), "parkSpace", free));
        });
        r.get("manager/car/registers/clean/page", r.list("cleaned").in("rows", "total").countAsText().time("createTime")
                .ignore("parkCode").map("parkCode", "parkCode|parkId"));
        r.get("manager/car/registers/clean/detail", r.detail("cleaned", "id"));

        // ---- manual entry and exit from a plate scan ----
        r.post("manager/checkInEnter", q -> {
            String plate = q.first("plateNum", "plateNumber");
            JsonObject a = s.findBy("aisles", "aisleCode", q.str("aisleCode"));
            JsonObject car = obj("id", s.newId(), "parkCode", q.str("parkCode"), "parkName", a == null ? "" : a.get("parkName"),
                    "plateNum", plate, "plateNumber", plate, "orderNum", "ORD" + s.newId(), "carType", 1, "type", 1,
                    "enterTime", Clock.now(), "imgUrl", StandIn.url("img/car.png"), "enterImgUrl", StandIn.url("img/car.png"),
                    "aisleCode", q.str("aisleCode"), "enterAisleName", a == null ? "" : a.get("aisleName"), "specialCar", "");
            synchronized (s) {
                s.rows("inPark").add(0, car);
                LaneRoutes.spaces(s, q.str("parkCode"), -1);
            }
            return ok(obj("type", "1", "orderNum", car.get("orderNum")));
        });
        r.post("manager/checkInExit", q -> {
            String plate = q.first("plateNum", "plateNumber");
            synchronized (s) {
                if (s.rows("inPark").removeIf(c -> plate.equals(Store.text(c, "plateNum")))) LaneRoutes.spaces(s, q.str("parkCode"), 1);
            }
            return ok(obj("type", "1"));
        });
        // an electronic payment of the exit fee: the QR code is made, the trade is never paid
        r.post("manager/bindOrder", q -> ok(obj("qrCodeUrl", StandIn.url("h5/pay/order/" + q.str("orderNum")),
                "tradeNo", "TR" + s.newId())));
        r.get("manager/queryPayResult", q -> ok(Routes.unpaid()));
        r.get("boss/{parkCode}/pay/way", r.fixed("payWays"));

        // ---- SMS service ----
        r.get("manager/sms_alarm/config/info/{parkId}", q -> ok(smsConfig(s, q.str("parkId")).deepCopy()));
        r.post("manager/sms_alarm/config/update", q -> {
            Routes.merge(smsConfig(s, q.str("parkId")), q, "parkId");
            return ok(new JsonPrimitive(true));
        });
        for (String rule : new String[]{"rule_device", "rule_month", "rule_vip", "rule_pnc_center", "rule_pnc_charge"}) {
            r.get("manager/sms_alarm/" + rule + "/info/{parkId}", q -> ok(smsRule(s, q.str("parkId"), rule).deepCopy()));
            r.post("manager/sms_alarm/" + rule + "/update", q -> {
                // the forms send the counts as texts; the rule's readers take them as numbers
                Routes.merge(smsRule(s, "", rule), q, "parkId");
                Routes.numbers(smsRule(s, "", rule), "firstInterval", "holdInterval", "maxCount");
                return ok(new JsonPrimitive(true));
            });
        }
        r.get("manager/sms_alarm/template/list/{parkId}", r.fixed("smsTemplates"));
        r.post("manager/sms_alarm/product/list", q -> ok(Store.array(s.rows("smsProducts"))));
        r.post("manager/sms_alarm/order/page", r.list("smsOrders").in("dataList", "total").time("createTime")
                .map("createUserPart", "createUser"));
        r.post("manager/sms_alarm/order/sum", q -> {
            int n = 0;
            double amount = 0;
            for (JsonObject o : r.list("smsOrders").map("createUserPart", "createUser").matches(q)) {
                if (!"1".equals(Store.text(o, "payStatus"))) continue;
                n += (int) BusinessRoutes.num(o, "smsCount");
                amount += BusinessRoutes.num(o, "payAmount");
            }
            return ok(obj("smsCount", String.valueOf(n), "totalAmount", String.valueOf(amount)));
        });
        // buying SMS: the order is made and stays unpaid; its pay state is the platform's "not paid" (404)
        r.post("manager/sms_alarm/order/payment", q -> {
            JsonObject p = s.find("smsProducts", q.str("productId"));
            if (p == null) return fail("500", "套餐不存在");
            JsonObject u = r.sessions.user(q.token);
            JsonObject o = obj("orderNum", "SMS" + s.newId(), "parkId", q.get("parkId"), "productId", p.get("id"),
                    "smsCount", p.get("smsCount"), "payAmount", p.get("smsPrice"), "payMethod", q.get("payMethod"),
                    "payStatus", "0", "createUser", Store.text(u, "username"), "createTime", Clock.now());
            synchronized (s) {
                s.rows("smsOrders").add(0, o);
            }
            return ok(obj("orderNum", o.get("orderNum"), "payAmount", p.get("smsPrice"), "payData", ""));
        });
        r.get("manager/sms_alarm/order/info/{orderNum}", q -> fail("404", "订单未支付"));
        r.post("manager/sms_alarm/send_record/page", r.list("smsSendRecords").in("dataList", "total").time("sendTime")
                .map("smsTypes", "smsType").map("deviceTypes", "deviceType").map("channelIds", "channelId")
                .map("plateNumPart", "plateNum").map("recvPhonePart", "recvPhone"));
        r.post("manager/sms_alarm/oper_record/page", r.list("smsOperRecords").in("dataList", "total").time("operTime"));

        // ---- stuck vehicles: channel alarms ----
        r.post("manager/getEnexAlarm", r.list("channelAlarms").bare());
        r.get("manager/retention/count", count(r.list("channelAlarms")));
        r.get("manager/channel/alarm/handler", q -> {
            JsonObject u = r.sessions.user(q.token);
            synchronized (s) {
                for (JsonObject a : new java.util.ArrayList<>(s.rows("channelAlarms"))) {
                    if (!q.str("channelCode").equals(Store.text(a, "aisleCode"))) continue;
                    s.rows("channelAlarms").remove(a);
                    JsonObject h = a.deepCopy();
                    h.addProperty("id", s.newId());
                    h.addProperty("handlerTime", Clock.now());
                    h.addProperty("handler", Store.text(u, "username"));
                    h.addProperty("leaveTime", Clock.now());
                    s.rows("alarmHandlers").add(0, h);
                }
            }
            return ok();
        });
        r.post("manager/channel/alarm/handler/list", r.list("alarmHandlers").bare().time("handlerTime")
                .map("inandoutType", "aisleType"));
    }

    /** A count over a list: data carries count, total and totalNum alike. */
    static Routes.Handler count(Routes.Lst l) {
        return q -> {
            int n = l.matches(q).size();
            return ok(obj("count", n, "total", n, "totalNum", n));
        };
    }

    private static List<JsonObject> unregistered(Routes r, Store s, Req q) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject car : r.list("inPark").matches(q)) {
            if (s.findBy("registers", "plateNum", Store.text(car, "plateNum")) == null) out.add(car);
        }
        return out;
    }

    private static JsonObject smsConfig(Store s, String parkId) {
        JsonObject c = s.findBy("smsConfigs", "parkId", parkId);
        if (c == null) {
            c = obj("parkId", parkId, "totalCount", "0", "usedCount", "0", "currCount", "0", "monthEnableFlag", "0",
                    "deviceEnableFlag", "0", "vipEnableFlag", "0");
            synchronized (s) {
                s.rows("smsConfigs").add(c);
            }
        }
        return c;
    }

    /** The rule of one kind (the update requests name no park, so one rule per kind). */
    private static JsonObject smsRule(Store s, String parkId, String kind) {
        for (JsonObject rule : s.rows("smsRules")) {
            if (kind.equals(Store.text(rule, "kind"))) return rule;
        }
        JsonObject rule = obj("kind", kind, "recvPhones", "", "firstInterval", 10, "holdInterval", 30,
                "maxCount", 3, "beforeExpireDays", "7", "frequency", "1", "sendTime", "09:00", "ruleUpdateTime", "", "ruleUpdateUser", "");
        synchronized (s) {
            s.rows("smsRules").add(rule);
        }
        return rule;
    }
}
