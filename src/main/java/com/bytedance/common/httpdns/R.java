package com.bytedance.common.httpdns;

public final class R
{
    public static final class string
    {
        public static final int hours_ago = 0x7f0f00f0;
        public static final int just_now = 0x7f0f00fe;
        public static final int minutes_ago = 0x7f0f0143;
    }
}
