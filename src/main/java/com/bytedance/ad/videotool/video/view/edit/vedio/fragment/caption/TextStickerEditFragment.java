/*
 * Builds a palette panel for the caption that the sticker layout is editing. onCreateView takes
 * the StickerModel tagged on that sticker and keeps its textColor as originalColor. Each swatch
 * and the cancel button go through applyColor, which writes the colour into the model, has the
 * host's editor redraw that caption and re-seeks to the playhead. setStickerLayout must be called
 * before the view is built, otherwise no model is found and every colour click does nothing.
 * Confirm only notifies the listener.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.caption;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bytedance.ad.videotool.editjni.VideoEditor;
import com.bytedance.ad.videotool.editjni.model.StickerModel;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity;
import com.bytedance.ad.videotool.video.widget.sticker.YPStickerLayout;
import com.bytedance.ad.videotool.video.widget.sticker.drawable.ColorListDrawable;

/**
 * Colour panel for the caption being edited in the sticker layout. A colour applies at once;
 * cancel puts the caption's colour back, confirm keeps it.
 */
public class TextStickerEditFragment extends Fragment {
    private YPStickerLayout stickerLayout;
    private OnTextStickerEditListener onTextStickerEditListener;
    private StickerModel model;
    /**
     * Colour of the caption when the panel opened; cancel writes it back.
     */
    private String originalColor;

    public void setStickerLayout(YPStickerLayout stickerLayout) {
        this.stickerLayout = stickerLayout;
    }

    public void setOnTextStickerEditListener(OnTextStickerEditListener onTextStickerEditListener) {
        this.onTextStickerEditListener = onTextStickerEditListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The model is taken only when the edited sticker carries a StickerModel tag. Otherwise it
        // stays null and applyColor returns at once.
        if (stickerLayout != null && stickerLayout.getCurrentEditSticker() != null
                && stickerLayout.getCurrentEditSticker().getTag() instanceof StickerModel) {
            model = (StickerModel) stickerLayout.getCurrentEditSticker().getTag();
            originalColor = model.textColor;
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);

        LinearLayout colorRow = new LinearLayout(inflater.getContext());
        // Swatch height of 32 dp in pixels; a density of 2.0 gives 64 px.
        int size = (int) (32 * inflater.getContext().getResources().getDisplayMetrics().density);
        for (final String color : ColorListDrawable.presetColors) {
            View swatch = new View(inflater.getContext());
            // Color.parseColor throws IllegalArgumentException on a string it can't parse, so
            // every preset must be a valid colour string.
            swatch.setBackgroundColor(Color.parseColor(color));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyColor(color);
                }
            });
            colorRow.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
        }
        root.addView(colorRow);

        LinearLayout actionRow = new LinearLayout(inflater.getContext());
        Button cancel = new Button(inflater.getContext());
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When originalColor is null, applyColor returns and only onCancel runs.
                applyColor(originalColor);
                if (onTextStickerEditListener != null) {
                    onTextStickerEditListener.onCancel();
                }
            }
        });
        Button confirm = new Button(inflater.getContext());
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTextStickerEditListener != null) {
                    onTextStickerEditListener.onConfirm();
                }
            }
        });
        actionRow.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actionRow.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(actionRow);
        return root;
    }

    private void applyColor(String color) {
        // The editor is reached only through a VideoEditActivity host, so any other host makes
        // colour changes a no-op.
        if (model == null || color == null || !(getActivity() instanceof VideoEditActivity)) {
            return;
        }
        // The model keeps the new colour even when the host has no editor to redraw it.
        model.textColor = color;
        VideoEditor editor = ((VideoEditActivity) getActivity()).getVideoEditor();
        if (editor != null) {
            editor.updateCaptionTextColor(model);
            // Seeks to the position playback is already at, which leaves the playhead in place and
            // refreshes the preview frame.
            editor.seekWithFlag(editor.getCurrentPosition(), 2);
        }
    }

    public interface OnTextStickerEditListener {
        void onConfirm();

        void onCancel();
    }
}
