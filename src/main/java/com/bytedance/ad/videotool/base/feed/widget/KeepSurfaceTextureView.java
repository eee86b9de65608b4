package com.bytedance.ad.videotool.base.feed.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A TextureView whose SurfaceTexture can outlive its window: when the listener keeps it (returns
 * false from onSurfaceTextureDestroyed), it is put back on the next attach, so a player keeps
 * drawing into the same Surface. release() frees the kept Surface and texture.
 */
public class KeepSurfaceTextureView extends TextureView {

    private SurfaceTextureListener outerListener;
    private SurfaceTexture keptTexture;
    private Surface surface;
    private SurfaceTexture surfaceOwner;

    public KeepSurfaceTextureView(Context context) {
        this(context, null);
    }

    public KeepSurfaceTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeepSurfaceTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                keptTexture = null;
                if (outerListener != null) {
                    outerListener.onSurfaceTextureAvailable(texture, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                if (outerListener != null) {
                    outerListener.onSurfaceTextureSizeChanged(texture, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                boolean release = outerListener == null || outerListener.onSurfaceTextureDestroyed(texture);
                if (release) {
                    releaseSurface();
                    keptTexture = null;
                } else {
                    keptTexture = texture;
                }
                return release;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                if (outerListener != null) {
                    outerListener.onSurfaceTextureUpdated(texture);
                }
            }
        });
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        outerListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (keptTexture != null && getSurfaceTexture() != keptTexture) {
            // the view draws from the kept texture again; it is no longer only kept
            setSurfaceTexture(keptTexture);
            keptTexture = null;
        }
    }

    /**
     * The Surface over the current texture (or the kept one), created once per texture; null
     * while there is none.
     */
    public Surface getSurface() {
        SurfaceTexture texture = getSurfaceTexture();
        if (texture == null) {
            texture = keptTexture;
        }
        if (texture == null) {
            return null;
        }
        if (surface == null || surfaceOwner != texture) {
            releaseSurface();
            surface = new Surface(texture);
            surfaceOwner = texture;
        }
        return surface;
    }

    private void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
            surfaceOwner = null;
        }
    }

    /**
     * Frees the Surface and a texture kept after its window went away.
     */
    public void release() {
        releaseSurface();
        if (keptTexture != null) {
            keptTexture.release();
            keptTexture = null;
        }
    }
}
