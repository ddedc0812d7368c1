package com.prirera.retrofit2service.bean;

import android.content.Context;

import com.prirera.clean.MarketApplication;

import java.util.HashMap;
import java.util.Map;

public class ViawebNewsCommonParam {

    public static Map<String, String> build(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("app", context.getPackageName());
        params.put("device_id", String.valueOf(MarketApplication.verify));
        params.put("os", "android");
        return params;
    }
}
