/*
 * Binds the dubbing screen's views onto the target activity's fields and sends clicks on six of
 * them to the target's single onClick method. The constructor looks up each view by id in the
 * source view and checks it against the field type. For each clickable view it also keeps its own
 * reference so the listener can be detached later. unbind nulls every bound field on the target,
 * removes the six listeners and clears target, so a second unbind call throws. The constructor
 * runs on the UI thread and must finish before the activity touches any bound field.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.music.dubbing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.widget.HorizontalListView;
import com.bytedance.ad.videotool.base.widget.ObservableHorizontalScrollView;
import com.bytedance.ad.videotool.base.widget.SelectedImageView;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.widget.TimeScaleView;
import com.meicam.sdk.NvsLiveWindow;

public class VideoEditDubbingActivity_ViewBinding<T extends VideoEditDubbingActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; a null value is how unbind detects
     * that the bindings were already cleared.
     */
    protected T target;

    /**
     * These six references exist only so unbind can remove the click listeners after the target's
     * own fields have been nulled.
     */
    private View nvsLiveWindowView;
    private View recordView;
    private View closeView;
    private View finishView;
    private View undoView;
    private View playView;

    @UiThread
    public VideoEditDubbingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup fails with an exception carrying the quoted description when the id
        // is absent from source or the view has another type, so a layout change shows up at bind
        // time rather than as a null later.
        target.rootConstraintlayout = Utils.findRequiredViewAsType(source, R.id.root_constraintlayout, "field 'rootConstraintlayout'", ConstraintLayout.class);
        target.dubbingTitleTextView = Utils.findRequiredViewAsType(source, R.id.video_edit_dubbing_title, "field 'dubbingTitleTextView'", TextView.class);
        View view;
        // The view is looked up once, stored for unbind, then cast into the field; the description
        // names both the field and the method because the same view serves both.
        nvsLiveWindowView = view = Utils.findRequiredView(source, R.id.video_edit_dubbing_surfaceView, "field 'nvsLiveWindow' and method 'onClick'");
        target.nvsLiveWindow = Utils.castView(view, R.id.video_edit_dubbing_surfaceView, "field 'nvsLiveWindow'", NvsLiveWindow.class);
        // Every listener here forwards to the same target.onClick, so the activity must tell the
        // views apart by the view it receives; the debouncing base class drops taps that arrive
        // before the re-enable it posts after each click has run on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.videoEditDubbingCoverRecyclervew = Utils.findRequiredViewAsType(source, R.id.video_edit_dubbing_cover_recyclervew, "field 'videoEditDubbingCoverRecyclervew'", HorizontalListView.class);
        target.videoEditDubbingTimescale = Utils.findRequiredViewAsType(source, R.id.video_edit_dubbing_timescale, "field 'videoEditDubbingTimescale'", TimeScaleView.class);
        target.videoEditDubbingTimelayout = Utils.findRequiredViewAsType(source, R.id.video_edit_dubbing_timelayout, "field 'videoEditDubbingTimelayout'", FrameLayout.class);
        target.videoEditDubbingScrollContainer = Utils.findRequiredViewAsType(source, R.id.video_edit_dubbing_scroll_container, "field 'videoEditDubbingScrollContainer'", ObservableHorizontalScrollView.class);
        View view1;
        recordView = view1 = Utils.findRequiredView(source, R.id.video_edit_dubbing_record, "field 'videoEditDubbingRecord' and method 'onClick'");
        target.videoEditDubbingRecord = Utils.castView(view1, R.id.video_edit_dubbing_record, "field 'videoEditDubbingRecord'", ImageView.class);
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.videoEditDubbingHint = Utils.findRequiredViewAsType(source, R.id.video_edit_dubbing_hint, "field 'videoEditDubbingHint'", TextView.class);
        View view2;
        closeView = view2 = Utils.findRequiredView(source, R.id.video_edit_dubbing_close, "field 'videoEditDubbingClose' and method 'onClick'");
        target.videoEditDubbingClose = Utils.castView(view2, R.id.video_edit_dubbing_close, "field 'videoEditDubbingClose'", SelectedImageView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view3;
        finishView = view3 = Utils.findRequiredView(source, R.id.video_edit_dubbing_finish, "field 'videoEditDubbingFinish' and method 'onClick'");
        target.videoEditDubbingFinish = Utils.castView(view3, R.id.video_edit_dubbing_finish, "field 'videoEditDubbingFinish'", SelectedImageView.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view4;
        undoView = view4 = Utils.findRequiredView(source, R.id.video_edit_dubbing_undo, "field 'videoEditDubbingUndo' and method 'onClick'");
        target.videoEditDubbingUndo = Utils.castView(view4, R.id.video_edit_dubbing_undo, "field 'videoEditDubbingUndo'", SelectedImageView.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view5;
        playView = view5 = Utils.findRequiredView(source, R.id.video_edit_dubbing_play, "field 'videoEditDubbingPlay' and method 'onClick'");
        target.videoEditDubbingPlay = Utils.castView(view5, R.id.video_edit_dubbing_play, "field 'videoEditDubbingPlay'", SelectedImageView.class);
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.playTimeTv = Utils.findRequiredViewAsType(source, R.id.video_edit_dubbing_playtime, "field 'playTimeTv'", TextView.class);
        target.dubbingDeleteIv = Utils.findRequiredViewAsType(source, R.id.video_edit_dubbing_delete, "field 'dubbingDeleteIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rootConstraintlayout = null;
        target.dubbingTitleTextView = null;
        target.nvsLiveWindow = null;
        target.videoEditDubbingCoverRecyclervew = null;
        target.videoEditDubbingTimescale = null;
        target.videoEditDubbingTimelayout = null;
        target.videoEditDubbingScrollContainer = null;
        target.videoEditDubbingRecord = null;
        target.videoEditDubbingHint = null;
        target.videoEditDubbingClose = null;
        target.videoEditDubbingFinish = null;
        target.videoEditDubbingUndo = null;
        target.videoEditDubbingPlay = null;
        target.playTimeTv = null;
        target.dubbingDeleteIv = null;

        // Removing each listener drops the anonymous class that holds target, so the views no
        // longer keep the activity reachable after unbind.
        nvsLiveWindowView.setOnClickListener(null);
        nvsLiveWindowView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        undoView.setOnClickListener(null);
        undoView = null;
        playView.setOnClickListener(null);
        playView = null;

        // Cleared last, which arms the guard above for any further unbind call.
        this.target = null;
    }
}
