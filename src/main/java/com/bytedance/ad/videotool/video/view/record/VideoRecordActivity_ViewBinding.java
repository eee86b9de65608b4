/*
 * Binds a VideoRecordActivity to its layout. The constructor looks up fifteen required views under
 * the source view and stores each in a field of the target. For the six clickable views it
 * installs a debouncing listener that forwards to target.onClick, and keeps its own reference to
 * each so unbind can detach it. unbind clears every target field and listener and can succeed only
 * once, because a second call finds target null and throws.
 */
package com.bytedance.ad.videotool.video.view.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.shortvideo.ui.ScreenSizeAspectFrameLayout;
import com.bytedance.ad.videotool.base.shortvideo.ui.VideoRecordGestureLayout;
import com.bytedance.ad.videotool.base.shortvideo.widget.ProgressSegmentView;
import com.bytedance.ad.videotool.base.ui.UploadButton;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.widget.RecordLayout;

public class VideoRecordActivity_ViewBinding<T extends VideoRecordActivity> implements Unbinder {
    /**
     * Set to null at the end of unbind; the null check at the top of unbind relies on that.
     */
    protected T target;

    /**
     * These six views are kept only so unbind can remove their click listeners.
     */
    private View countdownView;
    private View stopRecordView;
    private View closeRecordView;
    private View nextView;
    private View deleteLastView;
    private View uploadView;

    @UiThread
    public VideoRecordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing under source, and the description string
        // names the field and method in that error. castView then checks that the view really is a
        // TextView.
        View countdown = Utils.findRequiredView(source, R.id.tv_countdown,
                "field 'txtCountdown' and method 'onClick'");
        target.txtCountdown = Utils.castView(countdown, R.id.tv_countdown,
                "field 'txtCountdown'", TextView.class);
        countdownView = countdown;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // main thread, so a fast double tap reaches onClick once.
        countdown.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handlers are looked up and type-checked in a single call.
        target.mBtnsContainer = Utils.findRequiredViewAsType(source, R.id.buttonsContainer,
                "field 'mBtnsContainer'", RelativeLayout.class);
        target.mRecordRoot = Utils.findRequiredViewAsType(source, R.id.root,
                "field 'mRecordRoot'", VideoRecordGestureLayout.class);
        // Stop, close, next, delete-last, upload and countdown all share target.onClick, which
        // receives the clicked view and so can tell them apart by its id.
        View stopRecord = Utils.findRequiredView(source, R.id.iv_stop_record,
                "field 'mStopRecord' and method 'onClick'");
        target.mStopRecord = Utils.castView(stopRecord, R.id.iv_stop_record,
                "field 'mStopRecord'", ImageView.class);
        stopRecordView = stopRecord;
        stopRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View closeRecord = Utils.findRequiredView(source, R.id.img_close_record,
                "field 'mCloseRecord' and method 'onClick'");
        target.mCloseRecord = Utils.castView(closeRecord, R.id.img_close_record,
                "field 'mCloseRecord'", ImageView.class);
        closeRecordView = closeRecord;
        closeRecord.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecord = Utils.findRequiredViewAsType(source, R.id.rdl_record,
                "field 'mRecord'", RecordLayout.class);
        View next = Utils.findRequiredView(source, R.id.tv_next,
                "field 'mNext' and method 'onClick'");
        target.mNext = Utils.castView(next, R.id.tv_next,
                "field 'mNext'", TextView.class);
        nextView = next;
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mProgressSegmentView = Utils.findRequiredViewAsType(source, R.id.progress_segment_view,
                "field 'mProgressSegmentView'", ProgressSegmentView.class);
        target.mMiscContainer = Utils.findRequiredViewAsType(source, R.id.misc_container,
                "field 'mMiscContainer'", FrameLayout.class);
        View deleteLast = Utils.findRequiredView(source, R.id.iv_deleteLast,
                "field 'mDeleteLast' and method 'onClick'");
        target.mDeleteLast = Utils.castView(deleteLast, R.id.iv_deleteLast,
                "field 'mDeleteLast'", ImageView.class);
        deleteLastView = deleteLast;
        deleteLast.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View upload = Utils.findRequiredView(source, R.id.btn_upload,
                "field 'mUploadButton' and method 'onClick'");
        target.mUploadButton = Utils.castView(upload, R.id.btn_upload,
                "field 'mUploadButton'", UploadButton.class);
        uploadView = upload;
        upload.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView,
                "field 'mSurfaceView'", SurfaceView.class);
        target.mExtraLayout = Utils.findRequiredViewAsType(source, R.id.layout_record_extra,
                "field 'mExtraLayout'", FrameLayout.class);
        target.mSurfaceSizeLayout = Utils.findRequiredViewAsType(source, R.id.layout_surface_size,
                "field 'mSurfaceSizeLayout'", ScreenSizeAspectFrameLayout.class);
        target.progressRecordTimeV = Utils.findRequiredViewAsType(source, R.id.progress_record_time,
                "field 'progressRecordTimeV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every bound field is nulled so the activity drops its references to these views.
        target.txtCountdown = null;
        target.mBtnsContainer = null;
        target.mRecordRoot = null;
        target.mStopRecord = null;
        target.mCloseRecord = null;
        target.mRecord = null;
        target.mNext = null;
        target.mProgressSegmentView = null;
        target.mMiscContainer = null;
        target.mDeleteLast = null;
        target.mUploadButton = null;
        target.mSurfaceView = null;
        target.mExtraLayout = null;
        target.mSurfaceSizeLayout = null;
        target.progressRecordTimeV = null;

        // Each stored view loses its listener before its reference is dropped, which ends the
        // forwarding to the target.
        countdownView.setOnClickListener(null);
        countdownView = null;
        stopRecordView.setOnClickListener(null);
        stopRecordView = null;
        closeRecordView.setOnClickListener(null);
        closeRecordView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        deleteLastView.setOnClickListener(null);
        deleteLastView = null;
        uploadView.setOnClickListener(null);
        uploadView = null;

        // Clearing target last marks the binding as spent for the check at the top of unbind.
        this.target = null;
    }
}
