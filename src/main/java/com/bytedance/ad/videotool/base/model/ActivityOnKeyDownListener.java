/*
 * Single-method callback for key-down events, taking an Android key code and its KeyEvent.
 */
package com.bytedance.ad.videotool.base.model;

import android.view.KeyEvent;

public interface ActivityOnKeyDownListener {
    /**
     * 按键按下监听器
     * @return 是否拦截（true表示拦截）
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
