package com.bytedance.ad.videotool.video.widget.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Touch area of one sticker inside YPStickerLayout. The sticker itself is drawn by the video
 * engine; this view carries its StickerModel as tag, and its size, offset, scale and rotation
 * follow the sticker so the layout can hit-test it and frame it. On a small preview a caption's
 * box (its text at its font size, scaled to the video) can be a few pixels tall, so the view is
 * never measured smaller than MIN_SIZE_DP: the handles at its corners, 24dp wide and answering
 * within 18dp of their centre, then stand apart.
 */
public class StickerEditView extends View {
    private static final int MIN_SIZE_DP = 36;

    public StickerEditView(Context context) {
        this(context, null);
    }

    public StickerEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int min = (int) (MIN_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(Math.max(getMeasuredWidth(), min), Math.max(getMeasuredHeight(), min));
    }
}
