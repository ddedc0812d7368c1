package com.prirera.retrofit2service.bean;

public class NewsDataVO {
    private String title;
    private String source;
    private String date;
    private String url;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
