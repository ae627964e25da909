// Stand-in for the parking platform's server: aisles (entrance and exit channels), the car at each barrier, cars in the park, spaces.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.Routes.fail;
import static server.Routes.obj;
import static server.Routes.ok;

/**
 * A car waiting at a barrier is a row of "passing" (one per aisle). Letting it in moves it to "inPark";
 * letting it out at an exit removes it from both. Cash paid at the exit clears what the car owes there.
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
            }
            return ok();
        });
        r.post("manager/allowExit", q -> {
            JsonObject p = s.findBy("passing", "aisleCode", q.str("aisleCode"));
            String plate = q.first("plateNumber", "plateNum");
            synchronized (s) {
                if (p != null) s.rows("passing").remove(p);
                s.rows("inPark").removeIf(c -> plate.equals(Store.text(c, "plateNum")) || (!q.str("orderNum").isEmpty()
                        && q.str("orderNum").equals(Store.text(c, "orderNum"))));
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
            JsonObject p = s.findBy("passing", "aisleCode", q.str("aisleCode"));
            if (p != null) {
                p.add("paidPrice", p.get("totalPrice"));
                p.addProperty("needPayPrice", 0);
            }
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
        // the fee of the car at the exit
        r.post("manager/findFree", q -> {
            JsonObject p = s.findBy("passing", "aisleCode", q.str("aisleCode"));
            if (p == null) return ok(obj("totalPrice", 0, "paidPrice", 0, "discountPrice", 0, "needPayPrice", 0));
            return ok(obj("totalPrice", p.get("totalPrice"), "paidPrice", p.get("paidPrice"), "discountPrice", p.get("discountPrice"),
                    "needPayPrice", p.get("needPayPrice"), "orderNum", p.get("orderNum")));
        });
        r.post("manager/findFee", q -> {
            JsonObject car = s.findBy("inPark", "plateNum", q.first("plateNum", "plateNumber"));
            if (car == null) return fail("404", "未查询到在场车辆");
            return ok(obj("totalPrice", "10.00", "paidPrice", "0.00", "discountPrice", "0.00", "needPayPrice", "10.00",
                    "unPayPrice", "10.00", "orderNum", car.get("orderNum"), "enterTime", car.get("enterTime"), "parkTime", "60",
                    "plateNum", car.get("plateNum"), "tradeNo", "T" + Store.text(car, "orderNum")));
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
            d.addProperty("parkTime", 3600);
            d.addProperty("parkTimeStr", "1小时");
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
            if (car == null) return ok(null);
            JsonObject d = Routes.texts(car.deepCopy(), "carType", "type");
            long enter = Clock.toMillis(Store.text(car, "enterTime")) / 1000, now = Clock.millis() / 1000;
            d.addProperty("enterTime", String.valueOf(enter));
            d.addProperty("currTime", String.valueOf(now));
            d.addProperty("parkTime", String.valueOf(now - enter));
            d.add("enterImage", car.get("enterImgUrl"));
            d.add("enterNo", car.get("enterAisleName"));
            return ok(d);
        });

        // spaces: the park's counts and regions; edits change what the next read shows
        Routes.Handler space = q -> {
            JsonObject p = s.find("parks", q.str("parkCode"));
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
