package com.prirera.retrofit2service.bean;

public class UcDataBean<T> {
    private T data;

    public T getData() {
        return data;
    }
}
