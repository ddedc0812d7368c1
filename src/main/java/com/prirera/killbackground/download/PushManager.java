package com.prirera.killbackground.download;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送的应用：推送消息把应用列表（JSON）存在偏好文件 "push_data" 的 "apps" 下。
 */
public class PushManager {
    public static final String PREFS = "push_data";
    public static final String KEY_APPS = "apps";

    public static class PushApp {
        public String name;
        public String packageName;
        public String url;
    }

    public static List<PushApp> getPushData(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_APPS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<PushApp>>() {
        }.getType());
    }
}
