package com.prirera.retrofit2service.bean;

import java.util.List;

public class NewsVO {
    private List<NewsDataVO> data;

    public List<NewsDataVO> getData() {
        return data;
    }
}
