/*
 * Wraps a reply's code, message and typed data. id is set only through setId and, being transient,
 * is lost on any serialization.
 */
package com.calsalio.dlplug.sdk.model;

/**
 * 云端应答：code 为 0 表示成功，data 为结果；id 是请求识别号，不在 JSON 里
 */
public class RetModel<T> {
    private int code;
    private String msg;
    private T data;
    private transient int id;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
