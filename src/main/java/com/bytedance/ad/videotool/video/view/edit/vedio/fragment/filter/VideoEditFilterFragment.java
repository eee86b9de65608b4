/*
 * Keeps one whole-video filter in the shared videoModel and mirrors it to the preview track, the
 * button row and the intensity slider. onActivityCreated takes the model and track from the
 * editing activity, draws the row with only the "none" entry, then asks the presenter for the
 * package list; showLicList redraws the row when the list arrives. Picking a package shows the
 * activity's waiting view and hands the item to the presenter, and showInstalledLic turns the
 * installed result into a WholeFilterModel. Every change, from a button, the slider or an install,
 * goes through applyFilter, which pushes a snapshot onto history that onUndoClick later pops.
 */
package com.bytedance.ad.videotool.video.view.edit.vedio.fragment.filter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.base.presenter.FetchLicContract;
import com.bytedance.ad.videotool.base.presenter.FetchLicPresenter;
import com.bytedance.ad.videotool.editjni.model.LicModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.model.WholeFilterModel;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.VideoEditBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter tab of the editor: the whole video gets one filter. The first entry takes the filter
 * off; the others are filter packages of the resource service (type 1), installed when first
 * picked. The slider sets the filter's intensity. Every change can be undone.
 */
public class VideoEditFilterFragment extends VideoEditBaseFragment implements FetchLicContract.View {
    /**
     * Resource type passed to loadLicList when the filter list is requested.
     */
    private static final int FILTER_TYPE = 1;
    /**
     * WholeFilterModel.type of a filter package (0 is a built-in filter).
     */
    private static final float PACKAGED_FILTER = 2f;

    /**
     * Packages from the last showLicList, in the order their buttons follow the "none" button;
     * replaced as a whole each time.
     */
    private final List<LicResModel> filters = new ArrayList<>();
    /**
     * Snapshots of the model taken before each change; the last entry is the one undo restores.
     */
    private final List<VideoModel> history = new ArrayList<>();
    private VideoEditActivity editActivity;
    /**
     * Can be null, in which case showModelFilter updates only the editor and the buttons.
     */
    private YPNvsVideoTrack videoTrack;
    private LinearLayout filterRow;
    private SeekBar intensityBar;
    /**
     * Created only in onActivityCreated once the activity is found, so it stays null otherwise and
     * onDestroyView checks for that.
     */
    private FetchLicContract.Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        intensityBar = new SeekBar(inflater.getContext());
        // Progress 0..100 maps to intensity 0..1; for example, progress 75 gives 0.75.
        intensityBar.setMax(100);
        intensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only the release applies the change, so one drag adds one history entry rather than
            // one per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // With no filter set (empty leftFilterName) there is nothing to scale;
                // refreshSelection also disables the bar in that case.
                if (videoModel == null || TextUtils.isEmpty(videoModel.wholeFilterModel.leftFilterName)) {
                    return;
                }
                // The model's current filter object is left untouched; the edited copy replaces it
                // in applyFilter after the snapshot is taken.
                WholeFilterModel filter = (WholeFilterModel) videoModel.wholeFilterModel.clone();
                filter.intensity = seekBar.getProgress() / 100f;
                applyFilter(filter);
            }
        });
        root.addView(intensityBar);
        HorizontalScrollView scrollView = new HorizontalScrollView(inflater.getContext());
        filterRow = new LinearLayout(inflater.getContext());
        scrollView.addView(filterRow);
        root.addView(scrollView);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without the editing activity nothing is set up: no model, no list request, and presenter
        // stays null.
        editActivity = (VideoEditActivity) getEditActivity();
        if (editActivity == null) {
            return;
        }
        videoModel = editActivity.getVideoModel();
        videoTrack = editActivity.getVideoTrack();
        // Draws the "none" button at once, before the list request answers.
        showFilters();
        presenter = new FetchLicPresenter(this);
        // The list comes back through showLicList.
        presenter.loadLicList(FILTER_TYPE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
            // A detached presenter drops the install result, so the waiting view is taken down here.
            hideLoading();
        }
    }

    @Override
    public void showLicList(List<LicResModel> list) {
        // A null list keeps the current buttons; an empty list leaves only "none".
        if (list != null) {
            filters.clear();
            filters.addAll(list);
            // The list is stored even when showFilters returns early because the view or the model
            // is missing.
            showFilters();
        }
    }

    @Override
    public void showMessage(String message) {
        if (isViewValid()) {
            SystemUtils.showToast(message);
        }
    }

    @Override
    public void showInstalledLic(LicModel licModel) {
        // Hidden before the view check so the waiting view goes away even when the view no longer
        // exists.
        editActivity.hideWaitingView();
        if (isViewValid()) {
            // The installed package becomes the filter at full intensity.
            applyFilter(toWholeFilter(licModel));
        }
    }

    @Override
    public void showDownloadError(String message) {
        // Same order as showInstalledLic: the waiting view is taken down whether or not the view
        // still exists.
        editActivity.hideWaitingView();
        if (isViewValid()) {
            SystemUtils.showToast(message);
        }
    }

    /**
     * Rebuilds the whole row each time: the "none" button with an empty tag, one button per
     * package tagged with its uuid, then the selection marks.
     */
    private void showFilters() {
        if (!isViewValid() || videoModel == null) {
            return;
        }
        filterRow.removeAllViews();
        // The label comes from a default WholeFilterModel, so the "none" entry shows that model's
        // own name.
        addFilterButton(new WholeFilterModel().name, null);
        for (LicResModel filter : filters) {
            addFilterButton(filter.name, filter);
        }
        refreshSelection();
    }

    private void addFilterButton(String name, final LicResModel filter) {
        Button button = new Button(filterRow.getContext());
        button.setText(name);
        // The tag is what refreshSelection compares with leftFilterName; "" marks the "none"
        // button, because refreshSelection also turns a null name into "".
        button.setTag(filter == null ? "" : filter.uuid);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFilter(filter);
            }
        });
        filterRow.addView(button);
    }

    /**
     * The "none" entry applies at once; a package waits for the presenter, and the waiting view
     * stays up until showInstalledLic or showDownloadError.
     */
    private void pickFilter(final LicResModel filter) {
        if (filter == null) {
            applyFilter(new WholeFilterModel());
            return;
        }
        editActivity.showWaitingView();
        presenter.select(filter);
    }

    /**
     * The package uuid goes into leftFilterName, the name the track receives and the one the
     * button tags are matched against.
     */
    private static WholeFilterModel toWholeFilter(LicModel filter) {
        WholeFilterModel model = new WholeFilterModel();
        model.name = filter.name;
        model.leftFilterName = filter.uuid;
        model.type = PACKAGED_FILTER;
        model.intensity = 1f;
        return model;
    }

    /**
     * The snapshot must come before the swap so that undo brings back the filter in place before
     * this change.
     */
    private void applyFilter(WholeFilterModel filter) {
        if (videoModel == null) {
            return;
        }
        history.add((VideoModel) videoModel.clone());
        editActivity.getUndoIV().setSelected(true);
        videoModel.wholeFilterModel = filter;
        showModelFilter();
        editActivity.saveVideoModel(videoModel);
    }

    /**
     * type is a float in the model and is cast for the track; for example, 2f becomes 2.
     */
    private void showModelFilter() {
        WholeFilterModel filter = videoModel.wholeFilterModel;
        if (videoTrack != null) {
            videoTrack.applyFilter((int) filter.type, filter.leftFilterName, filter.intensity);
        }
        VideoEditActivity activity = editActivity;
        if (activity.getVideoEditor() != null) {
            // Seeks to the position the preview already shows, so that frame is shown again with
            // the filter just set.
            activity.getVideoEditor().seekWithFlag(activity.getVideoEditor().getCurrentPosition(), 2);
        }
        refreshSelection();
    }

    /**
     * filterRow is null until onCreateView has run.
     */
    private void refreshSelection() {
        if (filterRow == null || videoModel == null) {
            return;
        }
        // A null name counts as "", so it matches the "none" button.
        String current = videoModel.wholeFilterModel.leftFilterName == null ? "" : videoModel.wholeFilterModel.leftFilterName;
        for (int i = 0; i < filterRow.getChildCount(); i++) {
            boolean selected = current.equals(filterRow.getChildAt(i).getTag());
            ((Button) filterRow.getChildAt(i)).setTextColor(selected ? Color.parseColor("#FFFE2A55") : Color.BLACK);
        }
        // The slider is usable only while a filter is set.
        intensityBar.setEnabled(!current.isEmpty());
        // For example, intensity 0.75 shows as 75; this setProgress applies nothing, because only
        // onStopTrackingTouch calls applyFilter.
        intensityBar.setProgress(Math.round(videoModel.wholeFilterModel.intensity * 100));
    }

    @Override
    public void onUndoClick(View view) {
        if (history.isEmpty()) {
            return;
        }
        // The popped snapshot becomes this fragment's model, is pushed to the preview and is
        // saved.
        videoModel = history.remove(history.size() - 1);
        showModelFilter();
        editActivity.saveVideoModel(videoModel);
        // The undo button stays lit while snapshots remain.
        view.setSelected(!history.isEmpty());
    }
}
