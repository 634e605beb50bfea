package com.yunos.tv.idc.sdk;

public final class R$style {
        /**
         * Style resource ids; the two themes take consecutive values in the same range.
         */
        public static int AppBaseTheme = 0x7f040000;
        public static int AppTheme = 0x7f040001;
    }
