package com.yunos.tv.idc.sdk;

public final class R$drawable {
        /**
         * Resource id of the launcher icon, assigned as a static non-final int.
         */
        public static int ic_launcher = 0x7f020000;
    }
