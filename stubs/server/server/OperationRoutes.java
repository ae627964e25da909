// Stand-in for the parking platform's server: arrears orders, pull-backs, false plates, barrier errors, plate review, zombie-car clearing, refunds.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.Routes.fail;
import static server.Routes.obj;
import static server.Routes.ok;

/** Arrears orders ("notPay") carry status 1 unpaid, 2 paid (made up later), 3 deleted. */
final class OperationRoutes implements Routes.Group {

    @Override
    public void addTo(Routes r, Store s) {
        // ---- arrears ----
        r.post("manager/notpay/record", r.list("notPay").in("rows", "total").time("exitTime"));
        r.post("manager/notpay/count", q -> {
            int n = 0;
            double total = 0, paid = 0;
            for (JsonObject o : r.list("notPay").time("exitTime").matches(q)) {
                n++;
                total += BusinessRoutes.num(o, "totalPrice");
                paid += BusinessRoutes.num(o, "paidPrice");
            }
            return ok(obj("totalNum", String.valueOf(n), "totalPrice", String.valueOf(total), "paidPrice", String.valueOf(paid), "count", n));
        });
        r.post("manager/notpay/delete", q -> {
            for (String id : q.list("ids")) {
                JsonObject o = s.find("notPay", id);
                if (o == null) continue;
                o.addProperty("status", "3");
                o.addProperty("operReason", q.str("reason"));
                o.addProperty("operAccount", Store.text(r.sessions.user(q.token), "username"));
                o.addProperty("operTime", Clock.millis());
            }
            return ok();
        });
        r.get("manager/notpay/detail", r.detail("notPay", "id"));
        // the unpaid orders of one plate, shown when the car is let through (their readers take id and price as numbers)
        r.get("manager/notpay/list", q -> {
            JsonArray rows = new JsonArray();
            double total = 0;
            for (JsonObject o : s.rows("notPay")) {
                if (!"1".equals(Store.text(o, "status")) || !q.str("plateNum").equals(Store.text(o, "plateNum"))) continue;
                if (!q.str("parkCode").isEmpty() && !q.str("parkCode").equals(Store.text(o, "parkCode"))) continue;
                rows.add(Routes.numbers(o.deepCopy(), "id", "totalPrice"));
                total += BusinessRoutes.num(o, "totalPrice");
            }
            return ok(obj("totalNum", rows.size(), "totalPrice", total, "detailList", rows));
        });
        // the video is given only once the order's park has the recovery service
        r.get("manager/evidence/video", q -> {
            String recovery = recoveryOf(s, q.str("id"));
            return ok(obj("videoUrl", "1".equals(recovery) ? StandIn.url("h5/video/" + q.str("type") + "/" + q.str("id")) : "",
                    "plateNum", plateOf(s, q.str("id")), "channelName", "东门出口", "isOpenRecovery", recovery, "hasMorCamera", "1",
                    "videoExpire", "0"));
        });
        r.get("manager/public/video", q -> ok(obj("videoUrl", StandIn.url("h5/video/" + q.str("path")),
                "url", StandIn.url("h5/video/" + q.str("path")))));

        // ---- pull-back (orders sent back at entry/exit), false plates, barrier errors ----
        r.post("manager/orderBack/list", r.list("orderBacks").in("rows", "total").also("rowsList").time("alarmTime")
                .ignore("reviewType", "id"));
        r.post("manager/orderBack/count", count(r.list("orderBacks").time("alarmTime").ignore("reviewType", "id")));
        r.post("manager/orderBack/review", q -> {
            JsonObject o = s.find("orderBacks", q.str("id"));
            if (o == null) return fail("500", "记录不存在");
            o.add("reviewType", q.get("reviewType"));
            o.addProperty("reviewStatus", "1");
            return ok();
        });
        r.get("manager/orderBack/detail", r.detail("orderBacks", "id"));
        r.post("manager/shamplate/page", r.list("shamPlates").in("rows", "total").also("rowsList").time("alarmTime"));
        r.post("manager/shamplate/count", count(r.list("shamPlates").time("alarmTime")));
        r.get("manager/shamplate/detail", r.detail("shamPlates", "id"));
        r.post("manager/barrierException/list", r.list("barrierErrors").in("rows", "total").countAsText().also("rowsList").time("alarmTime"));

        // ---- plate review: plates the cameras may have read wrong ----
        r.post("manager/plate/recheck/list", r.list("plateReviews").bare().time("enterTime"));
        r.post("manager/plate/recheck/count", BasisRoutes.count(r.list("plateReviews").time("enterTime")));
        r.post("manager/plate/recheck/modify", q -> {
            JsonObject o = s.findBy("plateReviews", "orderNum", q.str("orderNum"));
            if (o == null) return fail("500", "订单不存在");
            JsonObject u = r.sessions.user(q.token);
            JsonObject rec = obj("id", s.newId(), "parkCode", o.get("parkCode"), "parkName", o.get("parkName"), "orderNum", o.get("orderNum"),
                    "oldPlateNum", o.get("plateNum"), "plateNum", q.get("newPlateNum"), "newPlateNum", q.get("newPlateNum"),
                    "image", o.get("image"), "operAccount", Store.text(u, "username"), "createTime", Clock.now(), "detailTime", Clock.now());
            synchronized (s) {
                s.rows("plateReviews").remove(o);
                s.rows("reviewRecords").add(0, rec);
            }
            return ok();
        });
        r.post("manager/made/plate/list", r.list("reviewRecords").bare().time("createTime"));

        // ---- zombie cars cleared, refunds ----
        r.post("order/cleancar", q -> {
            Routes.Lst l = r.list("cleaned").time("createTime");
            java.util.List<JsonObject> all = l.matches(q);
            JsonObject page = (JsonObject) ((JsonObject) l.in("dataList", "totalSize").handle(q)).get("data");
            page.addProperty("totalSize", String.valueOf(all.size()));
            // the cleared rows carry epoch seconds (as the inventory's readers take them); this reader takes milliseconds
            for (com.google.gson.JsonElement e : page.getAsJsonArray("dataList")) {
                JsonObject o = e.getAsJsonObject();
                for (String f : new String[]{"enterTime", "createTime"}) o.addProperty(f, String.valueOf(Long.parseLong(Store.text(o, f)) * 1000));
            }
            return ok(page);
        });
        r.post("boss/refund/list", q -> {
            Routes.Lst l = r.list("refunds").time("refundTime").map("parkIds", "parkId").map("types", "type")
                    .map("refundTypes", "refundType").map("refundTradeNo", "refundTradeNo").map("payTradeNo", "payTradeNo");
            double sum = 0;
            for (JsonObject o : l.matches(q)) sum += BusinessRoutes.num(o, "refundAmount");
            JsonObject page = (JsonObject) ((JsonObject) l.in("rows", "total").also("dataList").handle(q)).get("data");
            page.addProperty("totalRefundAmount", String.valueOf(sum));
            return ok(page);
        });
    }

    private static Routes.Handler count(Routes.Lst l) {
        return q -> {
            int n = l.matches(q).size();
            return ok(obj("totalNum", String.valueOf(n), "count", n, "total", n));
        };
    }

    /** The arrears recovery service of the order's park: "1" once the park has it. */
    private static String recoveryOf(Store s, String id) {
        for (String t : new String[]{"notPay", "orderBacks", "shamPlates"}) {
            JsonObject o = s.find(t, id);
            JsonObject p = o == null ? null : s.findBy("parks", "parkCode", Store.text(o, "parkCode"));
            if (p != null) return p.has("recoveryStatus") ? Store.text(p, "recoveryStatus") : "0";
        }
        return "0";
    }

    private static String plateOf(Store s, String id) {
        for (String t : new String[]{"notPay", "orderBacks", "shamPlates"}) {
            JsonObject o = s.find(t, id);
            if (o != null) return Store.text(o, "plateNum");
        }
        return "";
    }
}
