/*
 * Keeps one boolean push-bind flag in the private preferences file pre_tuisong under key
 * bind_flag. isBind reads it, returning false if it was never written, and bind or unbind
 * overwrite it.
 */
package com.calsalio.wjl.app;

import android.content.Context;
import android.content.SharedPreferences;

public class PreUtils {

    private static final String BIND__FLAG = "bind_flag";

    public static boolean isBind(Context context) {

        SharedPreferences p = context.getSharedPreferences("pre_tuisong",
                Context.MODE_PRIVATE);
        return p.getBoolean(BIND__FLAG, false);
    }

    public static void bind(Context context) {

        SharedPreferences p = context.getSharedPreferences("pre_tuisong",
                Context.MODE_PRIVATE);
        // commit writes synchronously and returns success, which is ignored here.
        p.edit().putBoolean(BIND__FLAG, true).commit();
    }


    public static void unbind(Context context) {

        SharedPreferences p = context.getSharedPreferences("pre_tuisong",
                Context.MODE_PRIVATE);
        p.edit().putBoolean(BIND__FLAG, false).commit();
    }

}
