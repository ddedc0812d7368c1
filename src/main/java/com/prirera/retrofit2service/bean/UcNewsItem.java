package com.prirera.retrofit2service.bean;

/**
 * item_type：0 新闻，8 广告；style_type：0 纯文字，1 单图，2 三图
 */
public class UcNewsItem {
    private String id;
    private String title;
    private String url;
    private String origin_src_name;
    private String thumbnail;
    private int item_type;
    private int style_type;
    private String show_impression_url;
    private AdContentBean ad_content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getOrigin_src_name() {
        return origin_src_name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getItem_type() {
        return item_type;
    }

    public int getStyle_type() {
        return style_type;
    }

    public String getShow_impression_url() {
        return show_impression_url;
    }

    public AdContentBean getAd_content() {
        return ad_content;
    }

    // 列表能画的样式
    public boolean styleTypeShouldShow() {
        return style_type >= 0 && style_type <= 2;
    }

    // 不是普通新闻
    public boolean notAddItemType() {
        return item_type != 0;
    }

    public static class AdContentBean {
        private String click_ad_url_array;

        public String getClick_ad_url_array() {
            return click_ad_url_array;
        }
    }
}
