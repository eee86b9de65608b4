/*
 * Declares a sticker picker view that is set up once with an activity, a channel tag, a container
 * to draw into and a listener, that can be dismissed and asked whether it is showing, and that
 * reports selection, removal, failed removal and the resulting local path through
 * OnStickerViewListener.
 */
package com.bytedance.ad.videotool.video.view.record.sticker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public interface IStickerView {

    void init(
            @NonNull FragmentActivity activity,
            @NonNull String channelTag,
            @NonNull FrameLayout container,
            @NonNull OnStickerViewListener listener);

    void dismiss();

    boolean isShowing();

    interface OnStickerViewListener {

        void onStickerRemoved(@NonNull FaceStickerBean stickerId);

        void onStickerRemoveFailed(@Nullable FaceStickerBean stickerId,
                                   @Nullable String msg);

        void onStickerSelected(@NonNull FaceStickerBean sticker);

        void onStickerResult(@Nullable FaceStickerBean stickerBean,
                             @Nullable String localPath);

    }
}
