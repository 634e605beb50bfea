package com.yunos.tv.idc.sdk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
