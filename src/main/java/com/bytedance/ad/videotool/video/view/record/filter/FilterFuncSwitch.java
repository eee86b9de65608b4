package com.bytedance.ad.videotool.video.view.record.filter;

/**
 * Turns the beauty effects on and off as stickers require. isEnabled says whether the effect may
 * be used; with switchOn the change is applied to the recorder at once.
 */
public interface FilterFuncSwitch {
    void enableAll(boolean switchOn);

    void switchBigEyes(boolean isEnabled, boolean switchOn);

    void switchReshape(boolean isEnabled, boolean switchOn);

    void switchSmooth(boolean isEnabled, boolean switchOn);

    /**
     * The beautify filter is the recorder's beauty mode.
     */
    void setBeautifyFilterEnabled(boolean isEnabled, boolean switchOn);
}
