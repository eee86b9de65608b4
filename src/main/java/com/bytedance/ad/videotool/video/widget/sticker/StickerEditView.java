package com.bytedance.ad.videotool.video.widget.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Touch area of one sticker inside YPStickerLayout. The sticker itself is drawn by the video
 * engine; this view carries its StickerModel as tag, and its size, offset, scale and rotation
 * follow the sticker so the layout can hit-test it and frame it.
 */
public class StickerEditView extends View {

    public StickerEditView(Context context) {
        this(context, null);
    }

    public StickerEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
