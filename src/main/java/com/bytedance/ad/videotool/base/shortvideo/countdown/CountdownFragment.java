/*
 * Shows a bottom-sheet dialog where the user picks where a recording should stop on a waveform
 * strip of the music track. newInstance packs the track path, waveform image, times and maximum
 * duration into arguments, and onCreateView reads them back to set up the VolumeTapsView and its
 * labels. Drag and tap events from that view update the triangle indicator and are forwarded to
 * the OnClickRecordListener, as is the initial position after the first layout. All positions are
 * milliseconds on the track timeline, shifted by startTime, and the indicator maps (position -
 * startTime) over maxDuration onto the strip's measured width.
 */
package com.bytedance.ad.videotool.base.shortvideo.countdown;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.shortvideo.widget.CompatBottomSheetDialogFragment;
import com.bytedance.ad.videotool.base.shortvideo.widget.TriangleIndicatorTextView;
import com.bytedance.ad.videotool.base.shortvideo.widget.VolumeTapsView;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.utils.SafeHandler;
import com.bytedance.ad.videotool.base.utils.ViewUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.ss.android.ugc.aweme.base.FrescoHelper;
import com.ss.android.ugc.aweme.base.model.UrlModel;

/**
 * Only the start button closes the dialog with a result; dismissal in any other way reports just
 * onDialogDismissed.
 */
public class CountdownFragment extends CompatBottomSheetDialogFragment {

    VolumeTapsView volumeTapsView;

    TriangleIndicatorTextView progressIcon;
    TextView progressText;
    TextView startText;
    TextView endText;
    /**
     * Created in onCreate and used only by updateIndicator to run indicator updates as posted
     * tasks.
     */
    SafeHandler handler;

    // max record time
    long maxDuration;

    /**
     * Track path read from the arguments and passed back unchanged with every progress callback.
     */
    String path;

    /**
     * May stay null, and every use is null-checked, but then the start button neither reports a
     * result nor dismisses.
     */
    OnClickRecordListener recordListener;

    /**
     * Times are in milliseconds; onCreateView clamps a negative startTime to 0 and a negative
     * sdkRecordTime to 0 for the already-recorded mark.
     */
    public static CountdownFragment newInstance(
            String path,
            UrlModel urlModel,
            long sdkRecordTime,
            long totalTime,
            long startTime,
            long maxDuration) {
        CountdownFragment fragment = new CountdownFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putSerializable("volume_taps", urlModel);
        bundle.putLong("sdk_record_time", sdkRecordTime);
        bundle.putLong("start_time", startTime);
        bundle.putLong("total_time", totalTime);
        bundle.putLong("max_duration", maxDuration);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set this before the dialog is laid out, because the first progress report is sent from the
     * initial layout pass.
     */
    public void setRecordListener(@NonNull OnClickRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_VideoComment);
        // Must exist before onCreateView, since the layout and progress callbacks call
        // updateIndicator, which posts to it.
        handler = new SafeHandler(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        ViewUtils.setupDialog(dialog);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_record_count_down, container, false);
        volumeTapsView = view.findViewById(R.id.volume_taps_view);
        startText = view.findViewById(R.id.text_start);
        endText = view.findViewById(R.id.text_end);
        progressIcon = view.findViewById(R.id.icon_progress);
        progressText = view.findViewById(R.id.text_progress);

        final Bundle arguments = getArguments();

        UrlModel volumeTaps = (UrlModel) arguments.getSerializable("volume_taps");

        final long sdkRecordTime = arguments.getLong("sdk_record_time");
        // A negative start_time would shift every position before the track start, so it is
        // clamped to 0.
        final long startTime = arguments.getLong("start_time") >= 0 ? arguments.getLong("start_time") : 0L;

        long totalTime = arguments.getLong("total_time");
        maxDuration = arguments.getLong("max_duration");
        path = arguments.getString("path");

        // Selectable range on the track timeline: with startTime 2000 and maxDuration 15000 it is
        // 3000..17000, so at least one second must be chosen.
        volumeTapsView.setRange((int) startTime + 1000, (int) (startTime + maxDuration));
        volumeTapsView.setTotalTime(totalTime);
        // Marks what has already been recorded; e.g. startTime 2000 and sdkRecordTime 4000 give
        // 6000.
        volumeTapsView.setPastPosition((int) (startTime + Math.max(0L, sdkRecordTime)));
        // The stop point starts at the far end of the range, i.e. the full maxDuration.
        volumeTapsView.setStopPosition((int) (startTime + Math.max(0, maxDuration)));
        volumeTapsView.setOnProgressChangeListener(new VolumeTapsView.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int position, int limit) {
                if (recordListener != null) {
                    recordListener.onProgressChanged(path, position, limit);
                }
                // Runs after the listener call, so the indicator follows the limit the view
                // reports.
                updateIndicator(limit, (int) startTime);
                if (!progressIcon.isTextShown()) {
                    // The label reappears once a drag ends; onProgressChanging hides it while the
                    // finger moves.
                    progressIcon.setText(R.string.pause);
                    progressIcon.showText();
                }
            }

            @Override
            public void onProgressChanging(int limit) {
                updateIndicator(limit, (int) startTime);
                if (progressIcon.isTextShown()) {
                    progressIcon.hideText();
                }
            }
        });
        if (volumeTaps != null) { // load the waveform image
            FrescoHelper.requestImage(volumeTaps, new FrescoHelper.Callback() {
                @Override
                public void onSuccess(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Only a finished data source has a result worth reading; anything earlier is
                    // ignored.
                    if (!dataSource.isFinished()) {
                        return;
                    }
                    final CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                    Bitmap bitmap;
                    try {
                        // Non-bitmap results, such as animated images, give null, so the view gets
                        // no waveform.
                        if (imageReference != null && imageReference.get() instanceof CloseableBitmap) {
                            final CloseableBitmap closeableImage = (CloseableBitmap) imageReference.get();
                            bitmap = closeableImage.getUnderlyingBitmap();
                        } else {
                            bitmap = null;
                        }

                        volumeTapsView.setWavForm(bitmap);
                    } finally {
                        // Runs even if setWavForm throws, so the image reference is always closed.
                        CloseableReference.closeSafely(imageReference);
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
        final View startRecordButton = view.findViewById(R.id.start_record);
        startRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UILog.builder("ad_shoot_time_start_button")
                        .put("user_id", UserSp.getInstance().getAccountId())
                        .put("advertiser_name",  UserSp.getInstance().getAdName())
                        .put("agent_name",  UserSp.getInstance().getAdDisplayName())
                        .build()
                        .send();
                if (recordListener != null) {
                    // Reports the chosen length relative to the start; e.g. a stop at 12000 with
                    // startTime 2000 gives 10000.
                    recordListener.onRecordFinished(volumeTapsView.getStopPosition() - (int) startTime);
                    dismissAllowingStateLoss();
                }
            }
        });

        // Integer division drops the fraction, so 15500 ms reads as "15s".
        endText.setText(String.format("%ss", String.valueOf(maxDuration / 1000)));
        startText.setText("0s");
        progressText.setText(String.format("%ss", String.valueOf(maxDuration / 1000)));
        // Measured widths are 0 until layout, so the first indicator placement waits for it.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateIndicator(volumeTapsView.getStopPosition(), (int) startTime);
                // Removed at once so the placement and initial progress report happen only once,
                // not on every later layout.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (recordListener != null) {
                    // Initial report: e.g. startTime 2000, sdkRecordTime 4000 and maxDuration
                    // 15000 give position 6000 and total 17000.
                    recordListener.onProgressChanged(path, (int) (startTime + sdkRecordTime), (int) (startTime + maxDuration));
                }
            }
        });
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // DialogFragment.show throws IllegalStateException when the host's state is already
            // saved; it is logged here so the caller does not crash.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (recordListener != null) {
            recordListener.onDialogDismissed();
        }
    }

    /**
     * Moves the triangle, the seconds label and the fading end labels to match a position, read
     * from measured view widths inside a posted task.
     */
    void updateIndicator(final int position, final int startTime) {
        final float offset = UIUtils.dip2Px(getContext(), 10);
        handler.post(new Runnable() {
            @Override
            public void run() {
                final float x = computeIndicatorX(position, startTime);
                // Centres the icon on x but lets it go at most 10dp past either edge of the strip;
                // computeIndicatorOffset below relies on this translation being set first.
                progressIcon.setTranslationX(Math.min(Math.max(x - progressIcon.getMeasuredWidth() / 2, -offset),
                        volumeTapsView.getMeasuredWidth() - progressIcon.getMeasuredWidth() + offset));
                final float offsetY = computeIndicatorOffset(x);
                progressIcon.setIndicatorOffset(offsetY);
                // Label shows elapsed seconds from the start; e.g. position 9500 with startTime
                // 2000 shows "7s".
                progressText.setText(String.format("%ss", String.valueOf((position - startTime) / 1000)));
                // Scales x into the space left beside the label so it stays inside the strip: with
                // width 1000, label 60 and x 500 it moves 470px.
                progressText.setTranslationX((x / volumeTapsView.getMeasuredWidth()) * (volumeTapsView.getMeasuredWidth() - progressText.getMeasuredWidth()));
                endText.setAlpha(computeTextAlpha(x));
                // Mirrored distance, so the start label fades as the indicator nears the left
                // edge.
                startText.setAlpha(computeTextAlpha(volumeTapsView.getMeasuredWidth() - x));
            }
        });
    }

    float computeIndicatorX(int position, int startTime) {
        // Maps a position to pixels on the strip; e.g. width 1000, position 9500, startTime 2000
        // and maxDuration 15000 give 500, and positions before the start give 0.
        return Math.max(0, (1f * (position - startTime) * volumeTapsView.getMeasuredWidth()) / maxDuration);
    }

    float computeTextAlpha(float x) {
        // Fades the end label over the last 100px before it: width 1000, label 50 and x 850 give
        // 1.0, x 900 gives 0.5, and past that the value is 0 or less.
        return Math.min(1f, (volumeTapsView.getMeasuredWidth() - x - endText.getMeasuredWidth()) / 100f);
    }

    /**
     * Where the triangle sits inside the icon: centred normally, but once the icon is pinned at an
     * edge (within 1px) it is moved by x - translationX so it still points at x.
     */
    float computeIndicatorOffset(float x) {
        float offset = UIUtils.dip2Px(getContext(), 10);

        final float translationX = progressIcon.getTranslationX();

        if (translationX < -offset + 1f) {
            return x - translationX;
        } else if (translationX > volumeTapsView.getMeasuredWidth() - progressIcon.getMeasuredWidth() + offset - 1) {
            return x - translationX;
        }
        return progressIcon.getMeasuredWidth() * 0.5f;
    }

    /**
     * Works only after onCreateView has set volumeTapsView.
     */
    public void setProgress(int position) {
        volumeTapsView.setProgress(position);
    }

    /**
     * Positions passed to these callbacks are absolute track times, while onRecordFinished gets a
     * length measured from startTime.
     */
    public interface OnClickRecordListener {

        void onDialogDismissed();

        void onRecordFinished(int stopPosition);

        void onProgressChanged(@Nullable String path, int position, int total);
    }
}
