package com.yunos.tv.idc.sdk;

/**
 * Resource class with no attribute entries; the resource values elsewhere are plain ints, not
 * final.
 */
public final class R$attr {
}
