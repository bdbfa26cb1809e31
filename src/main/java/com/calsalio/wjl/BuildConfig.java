package com.calsalio.wjl;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
