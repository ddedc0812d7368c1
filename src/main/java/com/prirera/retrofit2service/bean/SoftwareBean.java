package com.prirera.retrofit2service.bean;

public class SoftwareBean {

    public static class DataBean {
    }
}
