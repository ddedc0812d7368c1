package com.prirera.retrofit2service.bean;

import java.util.List;

public class ViawebListItem {
    private String title;
    private String source;
    private String image;
    private String offset;
    private String clk_url;
    private List<String> imp_tracking;
    private List<String> clk_tracking;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getImage() {
        return image;
    }

    public String getOffset() {
        return offset;
    }

    public String getClk_url() {
        return clk_url;
    }

    public List<String> getImp_tracking() {
        return imp_tracking;
    }

    public List<String> getClk_tracking() {
        return clk_tracking;
    }
}
