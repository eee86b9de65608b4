package com.bytedance.ad.videotool.base.net;

public  class ProxyOkhttpClientLancet {
    public static boolean upgradeEnabled = false;
    public static boolean upgradeFlag = false;

    public static String toHttps(String url) {
        return ((url != null) &&
                url.startsWith("http") &&
                (!url.startsWith("https"))) ? url.replaceFirst("http", "https") : url;
    }
}
