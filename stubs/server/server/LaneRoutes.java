// Stand-in for the parking platform's server: aisles (entrance and exit channels), the car at each barrier, cars in the park, spaces.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.Routes.fail;
import static server.Routes.obj;
import static server.Routes.ok;

/**
 * A car waiting at a barrier is a row of "passing" (one per aisle). Letting it in moves it to "inPark"
 * and takes one of the park's free spaces; letting it out at an exit removes it from both and gives the
 * space back. A temporary car owes the park's hourly rate for each hour begun since its entry; cash paid
 * at the exit clears what it owes there.
 */
final class LaneRoutes implements Routes.Group {

    @Override
    public void addTo(Routes r, Store s) {
        // aisles of a park (named by code, or by id as the unlicensed-car screen does); type 1 entrance,
        // 2 exit; none: the platform's "no aisle added" (404)
        Routes.Handler aisles = q -> {
            JsonArray a = Store.array(r.list("aisles").ignore("type").map("parkCode", "parkCode|parkId").matches(q));
            JsonArray out = new JsonArray();
            String type = q.str("type");
            for (int i = 0; i < a.size(); i++) {
                JsonObject x = a.get(i).getAsJsonObject();
                if (type.isEmpty() || "0".equals(type) || type.equals(Store.text(x, "type"))) out.add(x);
            }
            return out.size() == 0 ? fail("404", "当前车场未添加通道") : ok(out);
        };
        r.get("manager/getAisleList", aisles);
        // the all-parks screen names the park by its id in parkCode
        r.get("app/vip/channelList", r.list("aisles").in("rows", "total").countAsText().ignore("pageNo").map("parkCode", "parkCode|parkId"));
        r.get("manager/fleet/mode/status", q -> {
            JsonObject a = aisle(s, q.str("parkCode"), q.str("channelCode"));
            return a == null ? fail("500", "通道不存在")
                    : ok(obj("enable", a.get("enable"), "dataCollection", a.get("dataCollection"), "versionFlag", a.get("versionFlag")));
        });
        r.post("manager/fleet/mode/enable", q -> {
            JsonObject a = aisle(s, q.str("parkCode"), q.str("channelCode"));
            if (a == null) return fail("500", "通道不存在");
            a.add("enable", q.get("enable"));
            return ok();
        });
        r.get("manager/inout/yuneasy/info", q -> {
            JsonObject a = s.findBy("aisles", "aisleCode", q.str("aisleCode"));
            return a == null ? fail("500", "通道不存在") : ok(obj("serialNumber", a.get("serialNumber"), "yuneasyNumber", a.get("yuneasyNumber")));
        });
        r.get("app/vip/getPicture", q -> ok(obj("imgUrl", StandIn.url("img/" + q.str("aisleCode") + ".png"))));
        r.get("manager/takePicture", q -> ok(obj("imageUrl", StandIn.url("img/capture-" + q.str("aisleCode") + ".png"),
                "imagePath", "capture/" + q.str("aisleCode") + ".png", "imgUrl", StandIn.url("img/capture-" + q.str("aisleCode") + ".png"))));
        // each lane has one GB camera, "<its serial number>_gb"; the H5 page names it in deviceId.
        // Whether the lane's video is played live (H5) is the lane's setting isSupportH5Live (else 0).
        Routes.Handler video = q -> {
            JsonObject a = s.findBy("aisles", "aisleCode", q.first("channelCode", "sn"));
            String camera = (a == null ? q.first("channelCode", "sn") : Store.text(a, "serialNumber")) + "_gb";
            int live = a == null || !a.has("isSupportH5Live") ? 0 : a.get("isSupportH5Live").getAsInt();
            return ok(obj("isSupportH5Live", live, "h5PlayUrl", StandIn.url("h5/live/" + q.first("channelCode", "sn") + "?deviceId=" + camera),
                    "isSupportYsLive", 0, "ysPlayUrl", "", "deviceId", camera, "peerid", "", "urlId", "", "isFirstCon", "0"));
        };
        r.get("manager/video/url", video);
        r.get("manager/video/h5url", video);
        r.get("manager/getBrakeReason", r.fixed("brakeReasons"));
        r.post("manager/closeBrakePrivilege", q -> ok());

        // the car at the barrier
        Routes.Handler atBarrier = q -> {
            JsonObject p = s.findBy("passing", "aisleCode", q.str("aisleCode"));
            return ok(p == null ? null : p.deepCopy());
        };
        r.get("manager/getEnterInfo", atBarrier);
        r.get("manager/getCurrEnterInfo", atBarrier);
        r.get("manager/getExitInfo", atBarrier);
        r.get("manager/getCurrExitInfo", atBarrier);
        r.get("manager/getPassageWayExitInfo", atBarrier);
        r.post("manager/allowEnter", q -> {
            JsonObject p = s.findBy("passing", "aisleCode", q.str("aisleCode"));
            String plate = q.first("plateNumber", "plateNum");
            JsonObject car = obj("id", s.newId(), "parkCode", q.str("parkCode"), "plateNum", plate, "plateNumber", plate,
                    "orderNum", q.str("orderNum").isEmpty() ? "ORD" + s.newId() : q.str("orderNum"), "carType", q.get("carType"),
                    "type", q.get("type"), "enterTime", q.str("enterTime").isEmpty() ? Clock.now() : q.str("enterTime"),
                    "imgUrl", p == null ? StandIn.url("img/car.png") : p.get("imgUrl"), "enterImgUrl", p == null ? StandIn.url("img/car.png") : p.get("imgUrl"),
                    "aisleCode", q.str("aisleCode"), "enterAisleName", p == null ? "" : Store.text(p, "aisleName"), "remark", q.str("remark"),
                    "specialCar", q.str("specialCar"));
            synchronized (s) {
                if (p != null) s.rows("passing").remove(p);
                s.rows("inPark").add(0, car);
                spaces(s, q.str("parkCode"), -1);
            }
            return ok();
        });
        r.post("manager/allowExit", q -> {
            JsonObject p = s.findBy("passing", "aisleCode", q.str("aisleCode"));
            String plate = q.first("plateNumber", "plateNum");
            synchronized (s) {
                if (p != null) s.rows("passing").remove(p);
                if (s.rows("inPark").removeIf(c -> plate.equals(Store.text(c, "plateNum")) || (!q.str("orderNum").isEmpty()
                        && q.str("orderNum").equals(Store.text(c, "orderNum"))))) spaces(s, q.str("parkCode"), 1);
            }
            return ok();
        });
        r.post("manager/openBrake", q -> {
            brakeLog(s, q, "1");
            return ok();
        });
        r.post("manager/closeBrake", q -> {
            brakeLog(s, q, "2");
            return ok();
        });
        r.post("manager/voiceCall", q -> ok());
        // cash taken at the exit: the car owes nothing more there (not an electronic trade)
        r.post("manager/payCash", q -> {
            JsonObject car = car(s, q);
            if (car != null) car.addProperty("paidPrice", fee(s, car));
            for (String order : q.list("orderNums")) {
                JsonObject o = s.findBy("notPay", "orderNum", order);
                if (o != null) {
                    o.addProperty("status", "2");
                    o.add("paidPrice", o.get("totalPrice"));
                    o.addProperty("mendPayType", "0");
                    o.addProperty("operTime", Clock.millis());
                }
            }
            return ok();
        });
        // the fee of the car the app names (at the exit lane: numbers; at the manual exit: texts of two
        // decimals); a car not in the park is the platform's 3002
        r.post("manager/findFree", q -> {
            JsonObject car = car(s, q);
            if (car == null) return fail("3002", "未查询到在场车辆");
            double total = fee(s, car), paid = paid(car, total);
            return ok(obj("totalPrice", total, "paidPrice", paid, "discountPrice", 0, "needPayPrice", total - paid, "orderNum", car.get("orderNum")));
        });
        r.post("manager/findFee", q -> {
            JsonObject car = car(s, q);
            if (car == null) return fail("3002", "未查询到在场车辆");
            double total = fee(s, car), paid = paid(car, total);
            String need = BusinessRoutes.money(total - paid);
            return ok(obj("totalPrice", BusinessRoutes.money(total), "paidPrice", BusinessRoutes.money(paid), "discountPrice", "0.00",
                    "needPayPrice", need, "unPayPrice", need, "orderNum", car.get("orderNum"), "enterTime", car.get("enterTime"),
                    "parkTime", String.valueOf(stay(car)), "plateNum", car.get("plateNum"), "tradeNo", "T" + Store.text(car, "orderNum")));
        });
        // a car of the park, searched at an aisle
        r.get("manager/getCarDetail", q -> {
            String plate = q.str("plateNumber");
            JsonObject car = s.findBy("inPark", "plateNum", plate);
            if (car == null) {
                JsonObject p = s.findBy("passing", "aisleCode", q.str("aisleCode"));
                if (p != null && plate.equals(Store.text(p, "plateNumber"))) return ok(p.deepCopy());
                return fail("404", "未查询到车辆信息");
            }
            JsonObject d = car.deepCopy();
            // the car's entry record: it came in under this plate; its order has no sub-orders
            d.addProperty("hasEnter", 1);
            d.addProperty("enterNum", plate);
            d.addProperty("hasSon", "0");
            d.addProperty("exitNum", plate);
            d.addProperty("exitTime", Clock.now());
            long stay = stay(car);
            d.addProperty("parkTime", stay);
            d.addProperty("parkTimeStr", (stay >= 3600 ? stay / 3600 + "小时" : "") + stay % 3600 / 60 + "分钟");
            d.addProperty("parkName", Store.text(s.find("parks", Store.text(car, "parkCode")), "parkName"));
            return ok(d);
        });
        // the match list's readers take the car's kind and type as texts
        r.post("manager/enterMatch", r.list("inPark").bare().time("enterTime")
                .map("plateNumber", "plateNum").ignore("noPalte").texts("carType", "type"));
        r.get("manager/getCarType", q -> {
            JsonObject car = s.findBy("monthCards", "plateNum", q.str("plateNum"));
            return ok(obj("carType", car == null ? 1 : 2, "type", car == null ? "1" : "2"));
        });
        // times here are epoch seconds, the stay in seconds; enterNo names the entrance lane; kind and type as texts
        r.get("manager/carinfo/inpark", q -> {
            JsonObject car = s.findBy("inPark", "plateNum", q.str("plateNum"));
            if (car == null) return fail("404", "未查询到在场车辆");
            JsonObject d = Routes.texts(car.deepCopy(), "carType", "type");
            long enter = Clock.toMillis(Store.text(car, "enterTime")) / 1000, now = Clock.millis() / 1000;
            d.addProperty("enterTime", String.valueOf(enter));
            d.addProperty("currTime", String.valueOf(now));
            d.addProperty("parkTime", String.valueOf(now - enter));
            d.add("enterImage", car.get("enterImgUrl"));
            d.add("enterNo", car.get("enterAisleName"));
            return ok(d);
        });

        // spaces: the park's counts and regions (the manual release screens name the park by its id);
        // edits change what the next read shows
        Routes.Handler space = q -> {
            JsonObject p = park(s, q.str("parkCode"));
            if (p == null) return fail("500", "车场不存在");
            int in = r.list("inPark").matches(q).size();
            JsonObject d = obj("parkCode", p.get("parkCode"), "totalPark", p.get("totalSpace"), "totalSpace", p.get("totalSpace"),
                    "inparkNum", String.valueOf(in), "freeSpace", p.get("freeSpace"), "regionSpace", p.get("regionSpace"),
                    "calcSpaceMethod", p.get("calcSpaceMethod"), "autoDelete", p.get("autoDelete"),
                    "delOrderCalcSpaceFlag", p.get("delOrderCalcSpaceFlag"), "isCardcount", p.get("cardcount"));
            return ok(d);
        };
        r.get("manager/freespace", space);
        r.post("Parkmanage/freeSpaceData", space);
        r.post("Parkmanage/editFreeSpace", q -> {
            JsonObject p = s.find("parks", q.str("parkCode"));
            if (p == null) return fail("500", "车场不存在");
            String region = q.str("regionId");
            if (region.isEmpty()) {
                p.add("freeSpace", q.get("freeSpace"));
            } else if (p.has("regionSpace")) {
                for (com.google.gson.JsonElement e : p.getAsJsonArray("regionSpace")) {
                    if (region.equals(Store.text(e.getAsJsonObject(), "regionId"))) e.getAsJsonObject().add("freeSpace", q.get("freeSpace"));
                }
            }
            return ok();
        });
        r.post("Parkmanage/editSpaceConfig", q -> {
            JsonObject p = s.find("parks", q.str("parkCode"));
            if (p == null) return fail("500", "车场不存在");
            Routes.merge(p, q, "parkCode");
            return ok();
        });
    }

    /** The park of this code, or of this id. */
    static JsonObject park(Store s, String codeOrId) {
        JsonObject p = s.find("parks", codeOrId);
        return p != null ? p : s.findBy("parks", "parkId", codeOrId);
    }

    /** A car let in takes one of the park's free spaces (n -1), a car let out gives n back; the park's free spaces then. */
    static String spaces(Store s, String parkCode, int n) {
        JsonObject p = park(s, parkCode);
        if (p != null) p.addProperty("freeSpace", String.valueOf(Integer.parseInt(Store.text(p, "freeSpace")) + n));
        return Store.text(p, "freeSpace");
    }

    /** The car in the park the app names: by its order number, else by its plate. */
    static JsonObject car(Store s, Req q) {
        JsonObject car = q.str("orderNum").isEmpty() ? null : s.findBy("inPark", "orderNum", q.str("orderNum"));
        return car != null ? car : s.findBy("inPark", "plateNum", q.first("plateNumber", "plateNum"));
    }

    /** The car's stay in seconds, from its entry to now. */
    static long stay(JsonObject car) {
        return Math.max(0, (Clock.millis() - Clock.toMillis(Store.text(car, "enterTime"))) / 1000);
    }

    /** What the car has paid of its fee (cash at the exit), at most the fee. */
    static double paid(JsonObject car, double fee) {
        return Math.min(fee, BusinessRoutes.num(car, "paidPrice"));
    }

    /** A temporary car (type 1) owes its park's hourly rate for each hour begun; other kinds owe nothing. */
    static double fee(Store s, JsonObject car) {
        if (!"1".equals(Store.text(car, "type"))) return 0;
        return Math.ceil(stay(car) / 3600.0) * BusinessRoutes.num(s.find("parks", Store.text(car, "parkCode")), "hourlyRate");
    }

    static JsonObject aisle(Store s, String parkCode, String code) {
        for (JsonObject a : s.rows("aisles")) {
            if (code.equals(Store.text(a, "aisleCode")) && (parkCode.isEmpty() || parkCode.equals(Store.text(a, "parkCode")))) return a;
        }
        return null;
    }

    /** Each barrier opened or closed by hand is kept (the open-brake records). */
    private static void brakeLog(Store s, Req q, String kind) {
        JsonObject a = s.findBy("aisles", "aisleCode", q.str("aisleCode"));
        JsonObject row = obj("id", s.newId(), "parkCode", q.str("parkCode"), "aisleCode", q.str("aisleCode"),
                "aisleName", a == null ? "" : Store.text(a, "aisleName"), "operType", kind, "reason", q.first("reason", "remark"),
                "operTime", Clock.now(), "operAccount", "admin01", "plateNum", q.first("plateNumber", "plateNum"));
        synchronized (s) {
            s.rows("brakeLogs").add(0, row);
        }
    }
}
