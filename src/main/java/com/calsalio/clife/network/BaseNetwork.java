/*
 * Turns a response body into an object of the type the request supplies, using one shared Gson;
 * subclasses override parse to handle the body another way. Gson returns null for an empty body,
 * and NetworkBuilder turns that null into a ParseError.
 */
package com.calsalio.clife.network;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 应答正文按请求给定的类型（一般是 RetModel<T>）用 Gson 解析
 */
public class BaseNetwork<T> {
    private static final Gson GSON = new Gson();

    protected Object parse(String body, Type type) {
        return GSON.fromJson(body, type);
    }
}
