package com.prirera.retrofit2service.bean;

import java.util.List;
import java.util.Map;

/**
 * UC 接口 data 字段里的 JSON：items 给出顺序，articles 按 id 存放条目
 */
public class UcNewsArticles {
    private List<ItemBean> items;
    private Map<String, UcNewsItem> articles;

    public List<ItemBean> getItems() {
        return items;
    }

    public Map<String, UcNewsItem> getArticles() {
        return articles;
    }

    public static class ItemBean {
        private String map;
        private String id;

        public String getMap() {
            return map;
        }

        public String getId() {
            return id;
        }
    }
}
