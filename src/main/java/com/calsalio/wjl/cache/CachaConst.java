/*
 * Holds a single public constant whose value is the string key.
 */
package com.calsalio.wjl.cache;

public class CachaConst {

    public static final String KEY = "key";
}
