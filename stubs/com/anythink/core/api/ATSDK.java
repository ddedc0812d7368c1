// Stand-in for the TopOn (AnyThink) ad SDK's entry point ATSDK: init only logs (tag ATSDK).
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
        Log.d("ATSDK", "init " + appId);
    }
}
