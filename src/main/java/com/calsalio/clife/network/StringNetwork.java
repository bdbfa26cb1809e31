/*
 * Parser that skips JSON and returns the raw body text whatever type was requested; such results
 * are not RetModel, so they carry no request id.
 */
package com.calsalio.clife.network;

import java.lang.reflect.Type;

/**
 * 应答正文原样交给监听器
 */
public class StringNetwork extends BaseNetwork<String> {
    @Override
    protected Object parse(String body, Type type) {
        return body;
    }
}
