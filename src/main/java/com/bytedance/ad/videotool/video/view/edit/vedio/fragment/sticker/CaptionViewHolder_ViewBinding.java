/*
 * Assigns the holder's textView from the caption_text view and clears it again in unbind.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.sticker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;

public class CaptionViewHolder_ViewBinding<T extends CaptionViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public CaptionViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Fails with an exception naming the field if caption_text is missing or is not a
        // TextView.
        target.textView = Utils.findRequiredViewAsType(source, R.id.caption_text, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView = null;

        this.target = null;
    }
}
