package com.bytedance.ad.videotool.video.view.record.filter;

/**
 * Asked before a beauty item of the filter dialog is used; true blocks it.
 */
public interface FilterItemInterceptor {
    boolean intercept(int position, boolean showMessage);
}
