package com.bytedance.ad.videotool.video.view.record.filter;

import java.util.ArrayList;

/**
 * Texts waiting to be shown over the filter pager.
 */
public class StrArray extends ArrayList<String> {
}
