package com.velnenor.swap.googleanalytics;

public final class R {

    public static final class raw {
        public static final int gtm_analytics = 2131165186;
        public static final int gtm_empty_container = 2131165187;
    }
}
