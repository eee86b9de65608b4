/*
 * Shows a one-time tip bubble next to the favorite sticker control, telling the user that stickers
 * can be collected. A single shared instance holds two flags that callers set. showBubble builds a
 * PopupWindow only when both flags are true and the persisted BubbleFavoriteStickerShown setting
 * is still false, and it then sets that setting so the bubble is not built again. dismissBubble
 * runs either from a tap on the bubble or from the task handed to Worker.a, and it hands that task
 * to Worker.c and drops the window.
 */
package com.bytedance.ad.videotool.video.view.record.sticker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.port.AVEnv;
import com.bytedance.ad.videotool.base.property.AVSettings;
import com.bytedance.ad.videotool.base.ui.BubbleLayout;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.cloudcontrol.library.utils.Worker;

public class FavoriteBubbleManager {

    /**
     * Created on the first call to getInstance and then kept in a static field, so the flags below
     * carry over to every caller that reaches it later.
     */
    private static FavoriteBubbleManager sInstance;

    /**
     * Non-null only between showBubble and dismissBubble; dismissBubble treats null as already
     * dismissed.
     */
    private PopupWindow popupWindow;
    private boolean isStickerVisible = false;
    private boolean isFavoriteEnabled = false;
    private int arrowOffset;

    /**
     * One instance is kept so that the reference given to Worker.a in showBubble is the same one
     * later given to Worker.c in dismissBubble.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismissBubble();
        }
    };

    public static FavoriteBubbleManager getInstance() {
        if (sInstance == null) {
            sInstance = new FavoriteBubbleManager();
        }
        return sInstance;
    }

    private FavoriteBubbleManager() {
    }

    public void showBubble(@NonNull View anchor) {
        // The persisted setting is checked first and wins over the flags: once it is true, no
        // later call builds a bubble.
        if (AVEnv.settings.getBoolean(AVSettings.Property.BubbleFavoriteStickerShown)) return;
        if (!isStickerVisible || !isFavoriteEnabled) {
            return;
        }
        Context context = anchor.getContext();

        // Set before createBubbleView is called, because that method reads this field to place the
        // arrow.
        arrowOffset = (int) UIUtils.b(context, 18);
        View contentView = createBubbleView(anchor.getContext());
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight((int) UIUtils.b(context, 45));
        popupWindow.setBackgroundDrawable(contentView.getBackground());
        popupWindow.setOutsideTouchable(true);
        // The negative y offset lifts the popup from its drop-down position below the anchor by
        // the anchor's height plus a further margin, so the bubble sits above the anchor instead.
        popupWindow.showAsDropDown(anchor, (int) UIUtils.b(context, 8),
                                   (int) -(anchor.getHeight()
                                           + UIUtils.b(context, 40)));
        // Saved right after showing, so the bubble is not built again even if it is never tapped.
        AVEnv.settings.putBoolean(AVSettings.Property.BubbleFavoriteStickerShown, true);
        // 5秒后自动关闭气泡
        Worker.a(dismissTask, 5000);
    }

    public void setStickerVisible(boolean visible) {
        this.isStickerVisible = visible;
    }

    public void setFavoriteEnabled(boolean enabled) {
        this.isFavoriteEnabled = enabled;
    }

    public void dismissBubble() {
        if (popupWindow != null) {
            // A second call, from the timer after a tap or the reverse, finds popupWindow null and
            // does nothing.
            Worker.c(dismissTask);
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
            }
            popupWindow = null;
        }
    }

    private View createBubbleView(Context context) {
        BubbleLayout bubbleView = new BubbleLayout(context);
        // The arrow uses the offset computed in showBubble; the value 3 is passed to BubbleLayout
        // as it is.
        bubbleView.setArrow(3, arrowOffset);
        bubbleView.setGravity(Gravity.CENTER);
        // Tapping the bubble closes it before the scheduled task runs.
        bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBubble();
            }
        });

        TextView tip = new TextView(context);
        tip.setText(R.string.sticker_support_collect_favorite);
        tip.setTextColor(context.getResources().getColor(R.color.s1_bubble_text));
        tip.setTextSize(13);
        bubbleView.addView(tip);
        return bubbleView;
    }

}
