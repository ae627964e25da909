/*
 * Converts JSON text to and from model objects through one shared Gson instance, and turns a flat
 * JSON object into a string map. The static block builds that Gson instance once, registering a
 * custom deserializer for TimelineClipResult so that every conversion through this class parses
 * that type by hand. The parse helpers log a JsonSyntaxException and return null instead of
 * throwing it.
 */
package com.v2.clhttpclient.utils;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.v2.clhttpclient.api.model.TimelineClipResult;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {

    /**
     * Builds a TimelineClipResult field by field so that missing keys get defaults and a "fileId"
     * given as either one number or an array becomes a list.
     */
    public static JsonDeserializer<TimelineClipResult> mTimelineClipResultJsonDeserializer = new JsonDeserializer<TimelineClipResult>() {

        @Override
        public TimelineClipResult deserialize(JsonElement json,
                Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {

            JsonObject manifestDocument = json.getAsJsonObject();
            List<Long> fileIdList = new ArrayList<>();

            // A missing "code" key yields 0 rather than an exception.
            int code = manifestDocument.get("code") == null ? 0 : manifestDocument.get("code").getAsInt();

            String error = null;
            String message = null;
            // A missing "error" gives "", a JSON null gives null, and otherwise its string. A
            // missing "description" gives "". If either getAsString hits a non-primitive value,
            // the UnsupportedOperationException is logged and the fields not yet assigned stay
            // null; for example, a failure on "error" leaves message null as well.
            try {
                error = manifestDocument.get("error") == null ? "" : manifestDocument.get("error").isJsonNull() ? null : manifestDocument.get("error").getAsString();
                message = manifestDocument.get("description") == null ? "" : manifestDocument.get("description").getAsString();
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }

            // For example, "fileId": [3,5] gives [3,5], "fileId": 7 gives [7], and an absent key
            // or an object value leaves the list empty.
            if (manifestDocument.get("fileId") != null) {
                JsonElement element = manifestDocument.get("fileId");
                if (element.isJsonArray()) {
                    JsonArray asJsonArray = element.getAsJsonArray();
                    for (int idx = 0; idx < asJsonArray.size(); idx++) {
                        fileIdList.add(asJsonArray.get(idx).getAsLong());
                    }
                } else if (element.isJsonPrimitive()) {
                    fileIdList.add(element.getAsLong());
                }
            }

            return new TimelineClipResult(code, error, message, fileIdList);
        }

    };

    /**
     * Static initializers run in textual order, so the deserializer field above is already set
     * when the block registers it. gson is still null here, so the block always builds it.
     */
    public static Gson gson;
    static {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(TimelineClipResult.class, mTimelineClipResultJsonDeserializer);
            gson = gsonBuilder.create();
        }
    }

    /**
     * Parses into an array type such as Foo[].class. For null JSON input Gson returns null, which
     * is passed back as null rather than as an empty list.
     */
    public static <T> List<T> gsonToList(String json, Class<T[]> cls) {
        List<T> list = null;
        if (gson != null) {
            try {
                T[] ts = gson.fromJson(json, cls);
                // Arrays.asList wraps the array in a fixed-size list, so callers cannot add to or
                // remove from the result.
                list = ts == null ? null : Arrays.asList(ts);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 将json转换成bean对象
     */
    public static <T> T gsonToModel(String json, Class<T> cls) {
        T model = null;
        if (gson != null) {
            try {
                model = gson.fromJson(json, cls);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * 将json转换成bean对象
     */
    public static <T> T gsonToModel(String json, Type type) {
        T model = null;
        if (gson != null) {
            try {
                model = gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * 将JavaBean转换成JSON字符串
     */
    public static String toJson(Object object) {
        if (gson != null) {
            try {
                return gson.toJson(object);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null for null or empty input and for any JSONException. It never returns a partly
     * filled map.
     */
    public static HashMap<String, String> convertToHashMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        HashMap<String, String> valueMap = new HashMap<String, String>();
        try {
            JSONObject m = new JSONObject(json);
            Iterator<?> it = m.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                // org.json getString coerces non-string values to text, so numbers and nested
                // objects come back as their string forms.
                String value = m.getString(key);
                // The regex matches one literal backslash, and every occurrence is stripped from
                // both key and value. For example, a\b becomes ab.
                key = key.replaceAll("\\\\", "");
                value = value.replaceAll("\\\\", "");
                valueMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return valueMap;
    }
}
