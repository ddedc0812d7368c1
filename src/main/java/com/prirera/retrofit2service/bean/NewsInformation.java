package com.prirera.retrofit2service.bean;

import java.util.List;

public class NewsInformation {
    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "NewsInformation{code=" + code + ", data=" + (data == null ? 0 : data.size()) + "}";
    }

    public static class DataBean {
        private String title;
        private String source;
        private String publish_time;
        private String news_url;
        private String image;
        private String type;
        private String load_type;

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getNews_url() {
            return news_url;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getLoad_type() {
            return load_type;
        }
    }
}
