/*
 * Ad show and click key strings, written as literals that repeat the OnekeyField.appNamePrefix
 * text instead of joining it.
 */
package com.prirera.clean.cleanmore.utils;

public class MainOneKeyField {

    public static final String ucAdShowKey = "清理大师手机卫士UC广告展示"; //uc广告展示key

    public static final String ucAdClickKey = "清理大师手机卫士UC广告点击"; //uc广告点击key

    public static final String jsAdShowKey = "清理大师手机卫士JS广告展示"; //js广告展示key

    public static final String jsAdClickKey = "清理大师手机卫士JS广告点击"; //js广告点击key

}
