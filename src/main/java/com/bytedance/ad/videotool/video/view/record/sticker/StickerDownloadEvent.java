package com.bytedance.ad.videotool.video.view.record.sticker;

/**
 * EventBus event: the files of a sticker have been downloaded; the bean carries the local path.
 */
public class StickerDownloadEvent {
    private final FaceStickerBean sticker;

    public StickerDownloadEvent(FaceStickerBean sticker) {
        this.sticker = sticker;
    }

    public FaceStickerBean getSticker() {
        return sticker;
    }
}
