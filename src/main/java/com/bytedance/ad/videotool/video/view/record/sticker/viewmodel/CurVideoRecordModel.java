/*
 * Holds a recording-screen selected index, starting at 0, in a ViewModel that survives
 * configuration changes.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.viewmodel;

import android.arch.lifecycle.ViewModel;

public class CurVideoRecordModel extends ViewModel {

    private int selectedIndex = 0;

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
