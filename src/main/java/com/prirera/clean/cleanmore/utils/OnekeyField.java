/*
 * Shared string constants that name analytics events, page labels and preference keys. Most of
 * them join the app-name prefix to a suffix. Every value is a compile-time constant, so changing
 * one changes the text that analytics records.
 */
package com.prirera.clean.cleanmore.utils;

public class OnekeyField {

    /**
     * Also used as the map key of the shortcut analytics event in StatisticUseTimeTotal, so
     * changing it also renames that event's parameter.
     */
    public static final String appNamePrefix = "清理大师手机卫士";

    public static final String toolbarAdShowKey = appNamePrefix + "toolbar广告展示"; //toolbar广告展示key

    public static final String xunfeiAdShowKey = appNamePrefix + "讯飞广告展示"; //讯飞广告展示key

    public static final String xunfeiAdClickKey = appNamePrefix + "讯飞广告点击"; //讯飞广告点击key

    public static final String guangdianAdShowKey = appNamePrefix + "广点通广告展示"; //广点通广告展示key

    public static final String guangdianAdClickKey = appNamePrefix + "广点通广告点击"; //广点通广告点击key

    public static final String guangdianAdCloseKey = appNamePrefix + "广点通广告关闭"; //广点通广告关闭key

    /**
     * Unlike the labels around it, this one carries no prefix.
     */
    public static final String fileCleanLabel = "文件清理"; //文件清理label

    public static final String statisticsKey = "statistics_key"; //统计key

    public static final String newsLabel = appNamePrefix + "新闻"; //new 页面label

    public static final String homePageLabel = appNamePrefix + "主页面"; //主页面label

    public static final String keyName = "key"; //key

    public static final String flashlightLabel = appNamePrefix + "flashlight"; //flashlight label

    public static final String settingsLabel = appNamePrefix + "settings"; //settings label

    public static final String killBackgroundLabel = appNamePrefix + "killbackground"; //杀后台label

    public static final String scanResultKey = "scan_result";  //清理结果 key


}
