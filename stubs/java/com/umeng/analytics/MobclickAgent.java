// Stand-in for the UMeng analytics SDK (not served by the registries): events are counted on this device only, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static final Map<String, Integer> EVENTS = new HashMap<>();
    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /** Records one event of this id; its attributes are not kept. */
    public static synchronized void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Integer count = EVENTS.get(eventId);
        EVENTS.put(eventId, count == null ? 1 : count + 1);
    }
}
