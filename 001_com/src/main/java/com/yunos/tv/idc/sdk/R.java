package com.yunos.tv.idc.sdk;

public final class R {
}
