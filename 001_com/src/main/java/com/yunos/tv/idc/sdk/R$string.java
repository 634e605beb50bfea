package com.yunos.tv.idc.sdk;

public final class R$string {
        /**
         * Resource id of the application name string.
         */
        public static int app_name = 0x7f030000;
    }
