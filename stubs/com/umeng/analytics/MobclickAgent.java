// Stand-in for the Umeng analytics SDK: each event is written to the log (tag "MobclickAgent")
// and kept in EVENTS as "eventId|map-or-label"; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record(eventId, String.valueOf(map));
    }

    public static void onEvent(Context context, String eventId, String label) {
        record(eventId, label);
    }

    private static void record(String eventId, String value) {
        Log.d("MobclickAgent", "onEvent " + eventId + " " + value);
        EVENTS.add(eventId + "|" + value);
    }
}
