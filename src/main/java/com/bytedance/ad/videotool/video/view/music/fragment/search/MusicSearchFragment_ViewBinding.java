/*
 * Connects a search fragment to its layout: the constructor finds the back button, keyword field
 * and result list in the source view and stores them on the target. It also sends back-button
 * clicks to the target's onClick. unbind undoes this and may run only once.
 */
package com.bytedance.ad.videotool.video.view.music.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.video.R;

public class MusicSearchFragment_ViewBinding<T extends MusicSearchFragment> implements Unbinder {
    protected T target;

    private View backBtnView;

    @UiThread
    public MusicSearchFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id; the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.fragment_music_search_backBtn, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.fragment_music_search_backBtn, "field 'backBtn'", Button.class);
        backBtnView = view;
        // The debouncing listener ignores further clicks until a posted reset has run on the main
        // thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.editText = Utils.findRequiredViewAsType(source, R.id.fragment_music_search_keyEditText, "field 'editText'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_music_search_recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.backBtn = null;
        target.editText = null;
        target.recyclerView = null;

        // Removing the listener ends the anonymous listener's hold on the target.
        backBtnView.setOnClickListener(null);
        backBtnView = null;

        this.target = null;
    }
}
