package com.bytedance.ad.videotool.base.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

/**
 * The record screen's "upload" button: it shows the thumbnail of the newest picture in the
 * gallery, looked up again by refresh(). Without one (or without storage permission) it keeps a
 * plain rounded frame.
 */
public class UploadButton extends AppCompatImageView {

    public UploadButton(Context context) {
        this(context, null);
    }

    public UploadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        if (getBackground() == null) {
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(4 * getResources().getDisplayMetrics().density);
            frame.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.WHITE);
            frame.setColor(Color.parseColor("#33FFFFFF"));
            setBackground(frame);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a thumbnail-sized button whether or not a thumbnail is shown yet
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * Loads the newest gallery thumbnail off the main thread and shows it.
     */
    public void refresh() {
        final ContentResolver resolver = getContext().getApplicationContext().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap thumbnail = loadNewestThumbnail(resolver);
                if (thumbnail != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(thumbnail);
                        }
                    });
                }
            }
        }, "UploadButton").start();
    }

    private static Bitmap loadNewestThumbnail(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                return MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
            }
        } catch (Exception e) {
            // no permission or no media store: the frame stays empty
            Log.w("UploadButton", "refresh: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
