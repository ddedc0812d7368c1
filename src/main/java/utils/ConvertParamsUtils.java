/*
 * Builds a request-parameter map from parallel key and value arrays through one shared instance;
 * with() must run before toParams() to set the context.
 */
package utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 把键数组和值数组拼成请求参数，附上应用包名
 */
public class ConvertParamsUtils {
    private static final ConvertParamsUtils instance = new ConvertParamsUtils();
    private Context context;

    public static ConvertParamsUtils getInstance() {
        return instance;
    }

    public ConvertParamsUtils with(Context context) {
        // Stores the application context, so the shared instance holds no activity.
        this.context = context.getApplicationContext();
        return this;
    }

    public Map<String, String> toParams(String[] keys, String[] values) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }
        // Put last, so it replaces any caller pair keyed app.
        params.put("app", context.getPackageName());
        return params;
    }
}
