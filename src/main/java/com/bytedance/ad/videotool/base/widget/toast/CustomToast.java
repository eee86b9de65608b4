/*
 * Wraps an inflated layout in a Toast that is centred on screen and shown for the short duration;
 * create builds a new Toast on every call, and show displays it.
 */
package com.bytedance.ad.videotool.base.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class CustomToast {
    private Toast toast;

    private CustomToast(Context context, int layoutId) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        if (toast == null) {
            toast = new Toast(context);
        }

        // Zero x and y offsets keep the view exactly at the centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);

        toast.setView(view);
    }

    public void show() {
        toast.show();
    }

    public static CustomToast create(Context context, int layoutId) {
        return new CustomToast(context, layoutId);
    }
}
