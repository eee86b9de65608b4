package com.bytedance.ad.videotool.model;

import java.util.List;

/** The hot search keywords, in display order. */
public class HotSearchKeywordResponse {
    public List<String> key_words;
}
