/*
 * Answers which news source the config names by comparing newsSource with four fixed strings.
 */
package com.prirera.clean.cleanmore.constants;

/**
 * 新闻源选择：由随应用发布的配置 newsSource 决定，同一时间只有一个源生效
 */
public class NewsTypeConstant {

    private static boolean is(String source) {
        // The constant is the receiver, so a null newsSource gives false instead of throwing.
        return source.equals(MasterCenter.getConfig().newsSource);
    }

    public static boolean isNewsInformation() {
        return is("newsInformation");
    }

    public static boolean isUc() {
        return is("uc");
    }

    public static boolean isViaweb() {
        return is("viaweb");
    }

    public static boolean isNewsVo() {
        return is("newsVo");
    }
}
