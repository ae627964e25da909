// Stand-in for the parking platform's server: blacklist, visitors, VIP cars and types, month cards and products, coupons, value cards.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static server.Routes.fail;
import static server.Routes.obj;
import static server.Routes.ok;

/** Lists honour the request's filters and paging; adds, edits and deletes change what later lists return. */
final class BusinessRoutes implements Routes.Group {

    @Override
    public void addTo(Routes r, Store s) {
        // ---- blacklist ----
        // the list's readers take carType as a number (the edit form sends it as text)
        r.post("Parkmanage/blackList", r.list("blacklist").in("dataList", "total").time("createTime").ignore("operateType")
                .numbers("carType"));
        // exitTime: the entry's end in epoch seconds, as the list's readers take it
        Routes.Handler saveBlack = r.save("blacklist", "blackId", obj("sendStatus", "1", "createTime", Clock.now(), "operateType", "1"));
        r.post("Parkmanage/editBlackplate", q -> {
            Object a = saveBlack.handle(q);
            for (JsonObject b : s.rows("blacklist")) {
                if (!Store.text(b, "endTime").isEmpty()) b.addProperty("exitTime", String.valueOf(Clock.toMillis(Store.text(b, "endTime")) / 1000));
            }
            return a;
        });
        r.post("Parkmanage/deleteBlackplate", r.delete("blacklist", "blackId"));
        r.post("manager/business/blacklist/delete", r.delete("blacklist", "blacklistIds"));

        // ---- visitors ----
        r.post("Parkmanage/visitList", r.list("visitors").in("dataList", "total").time("startTime"));
        r.post("Parkmanage/visitInfo", r.detail("visitors", "visitId"));
        Routes.Handler saveVisit = r.save("visitors", "visitId",
                obj("checkStatus", "1", "visitStatus", "1", "sendStatus", "1", "createTime", Clock.now(), "enterTime", ""));
        r.post("Parkmanage/editVisit", q -> {
            Object a = saveVisit.handle(q);
            nameParks(s, "visitors");
            return a;
        });
        r.post("Parkmanage/checkVisit", r.edit("visitors", "visitId"));
        r.post("Parkmanage/deleteVisit", r.delete("visitors", "visitId"));
        r.post("manager/business/visit/delete", r.delete("visitors", "visitIds"));

        // ---- send state of what the platform pushes to the cameras, and a resend ----
        Routes.Handler sendState = q -> ok(sendInfo(s, q.first("serviceId", "cardRecordId", "vipRecordId", "blackId", "visitId", "id")));
        r.post("sendinfo/sendStatus", sendState);
        r.get("manager/sendInfo", sendState);
        r.post("month/monthSendStatus", sendState);
        r.post("vipcard/vipSendStatus", sendState);
        Routes.Handler resend = q -> {
            JsonObject row = s.findBy("sendInfos", "serviceId", q.first("serviceId", "id"));
            if (row != null) {
                row.addProperty("sendStatus", "0");
                row.addProperty("sendTime", Clock.now());
            }
            return ok();
        };
        r.post("sendinfo/sendData", resend);
        r.post("month/sendData", Routes.numericCode(resend));
        r.post("manager/repeatSend", resend);

        // ---- VIP cars, types, records ----
        r.post("vipcard/vipList", r.list("vipCars").in("dataList", "total").time("createTime")
                .map("ownerOrphone", "owner|phone").map("vipStatus", "status"));
        r.post("vipcard/vipAdd", q -> {
            if ("1".equals(q.str("vipCheck"))) return ok();
            JsonObject type = s.find("vipTypes", q.first("typeId", "vipTypeId"));
            JsonObject extra = obj("status", "1", "createTime", Clock.now(), "operTime", Clock.now(), "operAccount", "admin01",
                    "parkName", parkName(s, q.str("parkCode")));
            if (type != null) {
                for (String f : new String[]{"typeName", "discountType", "discountAmount", "regionCharge"}) extra.add(f, type.get(f));
                extra.add("vipTypeId", type.get("vipTypeId"));
            }
            // The list row shows the owner and phone of the first plate the form sends.
            JsonElement plates = q.get("plateNumData");
            if (plates != null && plates.isJsonArray() && plates.getAsJsonArray().size() > 0
                    && plates.getAsJsonArray().get(0).isJsonObject()) {
                JsonObject first = plates.getAsJsonArray().get(0).getAsJsonObject();
                for (String f : new String[]{"owner", "phone", "plateNum"}) {
                    if (first.has(f)) q.params.add(f, first.get(f));
                }
            }
            return r.save("vipCars", "vipId", extra).handle(q);
        });
        r.post("vipcard/vipDelete", q -> "1".equals(q.str("deleteCheck")) ? ok() : r.delete("vipCars", "vipId").handle(q));
        r.post("vipcard/viptypeList", r.list("vipTypes").in("dataList", "total").time("createTime"));
        r.post("vipcard/viptypeName", q -> ok(Store.array(r.list("vipTypes").ignore("viptypeName").matches(q))));
        // each region's charge names its rule as billName, as the type's readers take it
        Routes.Handler saveType = r.save("vipTypes", "vipTypeId", obj("createTime", Clock.now(), "operTime", Clock.now(), "billName", ""));
        r.post("vipcard/viptypeAdd", q -> {
            Object a = saveType.handle(q);
            nameParks(s, "vipTypes");
            for (JsonObject t : s.rows("vipTypes")) {
                JsonElement charges = t.get("regionCharge");
                if (charges == null || !charges.isJsonArray()) continue;
                for (JsonElement c : charges.getAsJsonArray()) {
                    JsonObject o = c.getAsJsonObject();
                    if (!o.has("billName") && o.has("billtypeName")) o.add("billName", o.get("billtypeName"));
                }
            }
            return a;
        });
        r.post("vipcard/viptypeDelete", q -> "1".equals(q.str("deleteCheck")) ? ok() : r.delete("vipTypes", "vipTypeId").handle(q));
        r.post("vipcard/vipRecord", r.list("vipRecords").in("dataList", "total").time("operTime")
                .map("ownerOrphone", "owner|phone").map("vipOpertype", "vipOpertype"));
        r.post("chargeapi/dataList", r.fixed("billings"));
        r.get("boss/{parkCode}/park/region", r.fixed("parkRegion"));

        // ---- month cards ----
        r.post("month/cardList", r.list("monthCards").in("dataList", "total").time("createTime")
                .ignore("xDay", "cardIdArr", "parkName"));
        r.post("month/deletecard", q -> {
            List<String> ids = q.list("cardId");
            if ("1".equals(q.str("deleteCheck"))) {
                JsonArray parking = new JsonArray();
                for (String id : ids) {
                    JsonObject c = s.find("monthCards", id);
                    if (c != null && s.findBy("inPark", "plateNum", Store.text(c, "plateNum")) != null) parking.add(id);
                }
                return ok(obj("isParking", parking.size() > 0 ? "1" : "0", "inCardId", parking));
            }
            // The app sends the ids to delete: every selected card (deleteAll 1, cars in the lot
            // too) or only those whose cars are out (deleteAll 2); deleteType 1 marks a selection
            // of the whole list, whose ids it sends as well.
            if (ids.isEmpty() && "1".equals(q.str("deleteType"))) {
                String park = q.str("parkCode");
                synchronized (s) {
                    s.rows("monthCards").removeIf(c -> park.isEmpty() || park.equals(Store.text(c, "parkCode")));
                }
            } else {
                r.remove("monthCards", ids);
            }
            record(s, ids, "9");
            return ok();
        });
        // cardStatus names the operation (MonthCardCompileTypeScreenEnum: 5 freeze, 6 thaw, 7 pause, 8 resume),
        // as the pause dialog sends it; the card takes the state the operation leaves (5 frozen, 6 paused, else 1 in use)
        r.post("month/monthStatus", Routes.numericCode(q -> {
            String op = q.str("cardStatus");
            String state = "5".equals(op) ? "5" : "7".equals(op) ? "6" : "1";
            for (String id : q.list("cardId")) {
                JsonObject c = s.find("monthCards", id);
                if (c == null) return fail("500", "月卡不存在");
                c.addProperty("cardStatus", state);
                if (!q.str("startTime").isEmpty()) c.addProperty("cardstopStart", q.str("startTime"));
                if (!q.str("endTime").isEmpty()) c.addProperty("cardstopEnd", q.str("endTime"));
            }
            record(s, q.list("cardId"), op);
            return ok();
        }));
        r.post("month/monthReturn", Routes.numericCode(q -> setStatus(s, q.list("cardId"), "3", "4")));
        // opens a card, or edits the card the request names (cardId)
        r.post("month/monthAdd", q -> {
            JsonObject c = q.str("cardId").isEmpty() ? null : s.find("monthCards", q.str("cardId"));
            if (c != null) {
                Routes.merge(c, q, "cardId");
                if (c.has("plateNumData") && c.get("plateNumData").isJsonArray()) {
                    List<String> plates = new java.util.ArrayList<>();
                    for (JsonElement e : c.getAsJsonArray("plateNumData")) plates.add(Store.text(e.getAsJsonObject(), "plateNum"));
                    c.addProperty("plateNum", String.join(",", plates));
                }
                record(s, java.util.Collections.singletonList(q.str("cardId")), "3");
                return ok(obj("cardId", c.get("cardId")));
            }
            c = r.insert("monthCards", q, obj("cardStatus", "1", "sendStatus", "0", "createTime", Clock.now(), "plotCount", "1",
                    "parkName", parkName(s, q.str("parkCode"))));
            c.addProperty("id", Store.text(c, "cardId"));
            record(s, java.util.Collections.singletonList(Store.text(c, "cardId")), "1");
            // a card paid by scanning a code gets an order for the payment screen
            return ok(obj("cardId", c.get("cardId"), "payTradeNo", "0".equals(q.str("payMethod")) ? null : "MC" + s.newId()));
        });
        r.post("month/monthRenew", q -> {
            JsonObject c = s.find("monthCards", q.first("cardId", "id"));
            if (c == null) return fail("500", "月卡不存在");
            // the renewal extends the card: it keeps its start and takes the new end
            JsonElement start = c.get("startDate");
            Routes.merge(c, q, "cardId");
            c.add("startDate", start);
            if ("4".equals(Store.text(c, "cardStatus"))) c.addProperty("cardStatus", "1");
            record(s, q.list("cardId"), "2");
            return ok();
        });
        // the period a product bought buyNum times gives from startTime (today when none is sent)
        r.post("month/getCardTime", q -> {
            java.time.LocalDate start = q.str("startTime").length() >= 10
                    ? java.time.LocalDate.parse(q.str("startTime").substring(0, 10)) : java.time.LocalDate.now();
            JsonObject p = s.find("monthProducts", q.str("productId"));
            int months = (int) (p == null ? 1 : Math.max(1, num(p, "duration"))) * Math.max(1, q.integer("buyNum", 1));
            String end = start.plusMonths(months).minusDays(1).toString();
            return ok(obj("startTime", start.toString(), "endTime", end, "startDate", start.toString(), "endDate", end));
        });
        r.post("month/cardRecord", r.list("monthRecords").in("dataList", "total").time("operTime")
                .ignore("id").map("payChannel", "payChannel").map("payMethod", "payMethod"));
        r.post("month/cardRecordCount", q -> {
            double card = 0, renew = 0, refund = 0;
            int cardNum = 0, renewNum = 0;
            for (JsonObject rec : r.list("monthRecords").matches(q)) {
                double m = num(rec, "payMoney");
                switch (Store.text(rec, "cardOpertype")) {
                    case "1": card += m; cardNum++; break;
                    case "2": renew += m; renewNum++; break;
                    case "4": refund += num(rec, "refund"); break;
                    default: break;
                }
            }
            return ok(obj("cardNum", String.valueOf(cardNum), "cardAmount", card, "renewNum", String.valueOf(renewNum), "renewAmount", renew,
                    "refundAmount", refund));
        });
        r.post("month/productList", r.list("monthProducts").in("dataList", "total").time("createTime"));
        r.post("month/productName", q -> ok(Store.array(r.list("monthProducts").ignore("productName").matches(q))));
        r.post("month/productAdd", r.save("monthProducts", "productId", obj("productStatus", "1", "createTime", Clock.now())));
        // the product calls' readers take the envelope's code as a number
        r.post("month/productCheck", Routes.numericCode(q -> ok()));
        r.post("month/productDelete", Routes.numericCode(r.delete("monthProducts", "productId")));
        r.post("month/productStatus", Routes.numericCode(q -> {
            JsonObject p = s.find("monthProducts", q.first("productId", "id"));
            if (p == null) return fail("500", "套餐不存在");
            Routes.merge(p, q, "productId");
            return ok();
        }));
        r.post("month/productRecord", r.list("productRecords").in("dataList", "total").time("operTime"));
        // the month card's QR payment: the order is made, it is never paid
        r.post("month/preOrder", q -> ok(obj("payTradeNo", "MC" + s.newId(), "qrCodeUrl", StandIn.url("h5/pay/month"),
                "payUrl", StandIn.url("h5/pay/month"), "price", "0.00")));
        r.post("month/payResult", q -> ok(Routes.unpaid()));

        // ---- batch renew ----
        r.post("manager/batchRenew/countCardStatus", q -> {
            JsonArray refund = new JsonArray(), frozen = new JsonArray(), pause = new JsonArray();
            for (String id : q.list("monthIds")) {
                JsonObject c = s.find("monthCards", id);
                String st = Store.text(c, "cardStatus");
                if ("3".equals(st)) refund.add(id);
                if ("5".equals(st)) frozen.add(id);
                if ("6".equals(st)) pause.add(id);
            }
            return ok(obj("totalCardCount", refund.size() + frozen.size() + pause.size(), "refundCardCount", String.valueOf(refund.size()),
                    "frozenCardCount", String.valueOf(frozen.size()), "pauseCardCount", String.valueOf(pause.size()), "refundCardIds", refund,
                    "frozenCardIds", frozen, "pauseCardIds", pause));
        });
        // the chosen cards that share a plate, one group per plate
        r.post("manager/batchRenew/repeatList", q -> {
            java.util.Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
            for (String id : q.list("monthIds")) {
                JsonObject c = s.find("monthCards", id);
                if (c == null) continue;
                for (String plate : plates(c)) {
                    groups.computeIfAbsent(plate, k -> new JsonArray()).add(obj("groupId", plate, "monthId", id, "plateNum", plate,
                            "cardOwner", c.get("cardOwner"), "cardStatus", c.get("cardStatus"), "startTimeStr", c.get("startDate"),
                            "endTimeStr", c.get("endDate"), "originalProductName", c.get("productName"), "regionNames", c.get("regionName")));
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonArray g : groups.values()) if (g.size() > 1) rows.add(obj("groupRecords", g));
            return ok(obj("total", rows.size(), "rows", rows));
        });
        r.post("manager/batchRenew/checkedMonthId", q -> {
            JsonArray ids = new JsonArray();
            for (JsonObject c : r.list("monthCards").ignore("cardIdArr", "xDay").matches(q)) ids.add(c.get("cardId"));
            return ok(ids);
        });
        // A task holds the chosen cards and the way they are renewed (renewMethod 1: each card's own
        // product, 2: the product chosen, 3: up to endTime at dayPrice a day); the preview lists each
        // card's period after the renewal, the submit gives the cards those periods.
        java.util.Map<String, JsonObject> tasks = new java.util.concurrent.ConcurrentHashMap<>();
        r.post("manager/batchRenew/create/task", q -> {
            String id = "T" + s.newId();
            JsonArray ids = new JsonArray();
            q.list("monthIds").forEach(ids::add);
            tasks.put(id, obj("monthIds", ids, "renewMethod", "1"));
            return ok(obj("taskId", id, "total", ids.size()));
        });
        r.post("manager/batchRenew/calculatePrice", q -> {
            JsonObject t = tasks.get(q.str("taskId"));
            if (t == null) return fail("500", "任务不存在");
            for (String f : new String[]{"renewMethod", "productId", "endTime", "dayPrice"}) t.addProperty(f, q.str(f));
            return ok(obj("sumPrice", renewals(s, t).get("sumRenewPrice")));
        });
        r.post("manager/batchRenew/preview", q -> {
            JsonObject t = tasks.get(q.str("taskId"));
            return t == null ? fail("500", "任务不存在") : ok(renewals(s, t));
        });
        r.post("manager/batchRenew/submit", q -> {
            JsonObject t = tasks.remove(q.str("taskId"));
            if (t == null) return fail("500", "任务不存在");
            List<String> ids = new java.util.ArrayList<>();
            for (JsonElement e : renewals(s, t).getAsJsonArray("rows")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject c = s.find("monthCards", Store.text(row, "cardId"));
                c.addProperty("endDate", Store.text(row, "afterEndTime"));
                if ("4".equals(Store.text(c, "cardStatus"))) c.addProperty("cardStatus", "1");
                ids.add(Store.text(row, "cardId"));
            }
            record(s, ids, "2");
            return ok();
        });
        r.get("manager/batchRenew/conflictList", q -> ok(obj("total", "0", "rows", new JsonArray())));
        r.get("manager/batchRenew/conflictRemove", q -> ok());

        // ---- month card refund ----
        r.get("manager/refund/cardInfo", q -> {
            JsonObject c = s.find("monthCards", q.str("cardId"));
            if (c == null) return fail("500", "月卡不存在");
            return ok(obj("cardOwner", c.get("cardOwner"), "productName", c.get("productName"), "startTime", c.get("startDate"),
                    "endTime", c.get("endDate"), "remainDays", "30", "refundableAmount", "100.00", "originalRouteRefund", "0"));
        });
        r.post("manager/refund/calculateRefundAmount", q -> ok(obj("refundAmount", "100.00")));
        r.post("manager/refund/submit", Routes.numericCode(q -> setStatus(s, q.list("cardId"), "3", "4")));

        // ---- coupons and value cards ----
        r.post("manager/discount/sendList", r.list("coupons").bare().time("sendTime")
                .map("typeList", "type").map("statusList", "status").map("fromList", "from").map("carStatusList", "carStatus"));
        r.post("manager/discount/usedList", r.list("couponUses").bare().time("useTime")
                .map("typeList", "type").map("fromList", "from"));
        r.get("manager/discount/sendDetail", r.detail("coupons", "id"));
        r.get("manager/discount/usedDetail", r.detail("couponUses", "id"));
        r.get("manager/discount/refundDetail", q -> {
            JsonObject c = s.findBy("coupons", "discountNo", q.str("discountNo"));
            return c == null ? fail("500", "记录不存在") : ok(c.deepCopy());
        });
        r.post("manager/storedcard/record/list", r.list("valueCards").bare().time("updateTime")
                .map("nameOrTelNo", "cardOwner|phone").map("cardOpertypeList", "cardOperType"));
        r.get("manager/storedcard/record/detail", r.detail("valueCards", "id"));
    }

    /** The name of the park with this code ("" when there is none). */
    static String parkName(Store s, String parkCode) {
        JsonObject p = s.findBy("parks", "parkCode", parkCode);
        return p == null ? "" : Store.text(p, "parkName");
    }

    /** Rows added with only their park's code take the park's name from it, as the seed's rows carry it. */
    private static void nameParks(Store s, String table) {
        for (JsonObject row : s.rows(table)) {
            if (!row.has("parkName")) row.addProperty("parkName", parkName(s, Store.text(row, "parkCode")));
        }
    }

    /** The send state of one pushed record; records never pushed read as issued. */
    static JsonElement sendInfo(Store s, String serviceId) {
        JsonObject row = s.findBy("sendInfos", "serviceId", serviceId);
        if (row != null) return row.deepCopy();
        return obj("serviceId", serviceId, "sendStatus", "1", "sendTime", Clock.now(), "operaTime", Clock.now(),
                "operationTime", Clock.now(), "terminalType", "1", "reason", "");
    }

    private static JsonObject setStatus(Store s, List<String> ids, String cardStatus, String opertype) {
        for (String id : ids) {
            JsonObject c = s.find("monthCards", id);
            if (c == null) return fail("500", "月卡不存在");
            c.addProperty("cardStatus", cardStatus);
        }
        record(s, ids, opertype);
        return ok();
    }

    /** An operation record of the month card (cardOpertype: MonthCardCompileTypeScreenEnum codes). */
    private static void record(Store s, List<String> ids, String opertype) {
        for (String id : ids) {
            JsonObject c = s.find("monthCards", id);
            if (c == null) continue;
            JsonObject product = s.find("monthProducts", Store.text(c, "productId"));
            JsonObject rec = obj("cardRecordId", s.newId(), "cardId", id, "parkCode", c.get("parkCode"), "parkName", c.get("parkName"),
                    "plateNum", c.get("plateNum"), "cardOwner", c.get("cardOwner"), "phone", c.get("phone"), "cardOpertype", opertype,
                    "startDate", c.get("startDate"), "endDate", c.get("endDate"), "payMoney", "0", "refund", "0", "plotCount", c.get("plotCount"),
                    "productName", c.get("productName"), "proPayMoney", product == null ? "" : product.get("payMoney"), "sendStatus", "0", "operAccount", "admin01", "operTime", Clock.now(),
                    "payChannel", "2", "payMethod", "0");
            synchronized (s) {
                s.rows("monthRecords").add(0, rec);
            }
        }
    }

    /** The plates of a card: those of its plateNumData, else its plateNum ("a,b"). */
    private static java.util.Set<String> plates(JsonObject c) {
        java.util.Set<String> out = new java.util.LinkedHashSet<>();
        JsonElement data = c.get("plateNumData");
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) if (e.isJsonObject()) out.add(Store.text(e.getAsJsonObject(), "plateNum"));
        }
        if (out.isEmpty()) out.addAll(Arrays.asList(Store.text(c, "plateNum").split(",")));
        out.remove("");
        return out;
    }

    /** The renewal of each card of a batch task: the period after it and its price. */
    private static JsonObject renewals(Store s, JsonObject task) {
        JsonArray rows = new JsonArray();
        double sum = 0;
        java.time.LocalDate today = java.time.LocalDate.now();
        for (JsonElement id : task.getAsJsonArray("monthIds")) {
            JsonObject c = s.find("monthCards", id.getAsString());
            if (c == null) continue;
            java.time.LocalDate end = java.time.LocalDate.parse(Store.text(c, "endDate").substring(0, 10));
            java.time.LocalDate start = end.isBefore(today) ? today : end.plusDays(1);
            java.time.LocalDate after;
            double price;
            String method = Store.text(task, "renewMethod");
            if ("3".equals(method)) {
                after = java.time.LocalDate.parse(Store.text(task, "endTime").substring(0, 10));
                price = num(task, "dayPrice") * Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(start, after) + 1);
            } else {
                JsonObject p = s.find("monthProducts", "2".equals(method) ? Store.text(task, "productId") : Store.text(c, "productId"));
                if (p == null) continue;
                after = start.plusMonths((long) Math.max(1, num(p, "duration"))).minusDays(1);
                price = num(p, "payMoney");
            }
            sum += price;
            rows.add(obj("cardId", c.get("cardId"), "plateNum", c.get("plateNum"), "cardOwner", c.get("cardOwner"),
                    "productName", c.get("productName"), "originalStartTime", c.get("startDate"), "originalEndTime", c.get("endDate"),
                    "afterStartTime", start.toString(), "afterEndTime", after.toString(), "renewPrice", money(price)));
        }
        return obj("total", rows.size(), "rows", rows, "sumRenewPrice", money(sum));
    }

    /** An amount as the platform's texts give it, with two decimals. */
    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static double num(JsonObject o, String f) {
        try {
            return Double.parseDouble(Store.text(o, f));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
