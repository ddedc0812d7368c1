package com.prirera.retrofit2service.bean;

import android.content.Context;

import com.prirera.clean.MarketApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * UC 新闻请求参数：频道与设备号，服务端按设备记下已下发的位置
 */
public class UcNewsArticleParam {

    public static Map<String, String> build(Context context, String newsType) {
        Map<String, String> params = new HashMap<>();
        params.put("app", context.getPackageName());
        params.put("dn", String.valueOf(MarketApplication.verify));
        params.put("cid", newsType);
        return params;
    }
}
