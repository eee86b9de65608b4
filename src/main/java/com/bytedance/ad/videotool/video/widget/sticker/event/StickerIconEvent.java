package com.bytedance.ad.videotool.video.widget.sticker.event;

import android.view.MotionEvent;

import com.bytedance.ad.videotool.video.widget.sticker.YPStickerLayout;

/**
 * Touch callbacks of a sticker handle icon; the layout passes every event of a gesture that began
 * on the icon.
 */
public interface StickerIconEvent {
    void onTouchDown(YPStickerLayout stickerLayout, MotionEvent event);

    void onTouchMove(YPStickerLayout stickerLayout, MotionEvent event);

    void onTouchUp(YPStickerLayout stickerLayout, MotionEvent event);
}
