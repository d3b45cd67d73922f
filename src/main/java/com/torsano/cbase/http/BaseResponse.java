/*
 * Models the server's reply envelope with the payload typed by T; callers test isSuccess before
 * reading data, and toJson turns the whole envelope back into JSON through Gson.
 */
package com.torsano.cbase.http;

import com.google.gson.Gson;

/**
 * The backend's reply envelope: {code, desc, data}. Code "0" means the request succeeded.
 */
public class BaseResponse<T> {
    public static final String CODE_SUCCESS = "0";

    private String code;
    private String desc;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * A null or missing code counts as failure, because the constant is the receiver of equals.
     */
    public boolean isSuccess() {
        return CODE_SUCCESS.equals(code);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
