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

import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.model.response.LicResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.base.presenter.DownloadInstallLicPresenter;
import com.bytedance.ad.videotool.base.presenter.InstalledLicSp;
import com.bytedance.ad.videotool.editjni.model.LicModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.editjni.model.WholeFilterModel;
import com.bytedance.ad.videotool.editjni.track.YPNvsVideoTrack;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.view.edit.vedio.VideoEditActivity;
import com.bytedance.ad.videotool.video.view.edit.vedio.fragment.VideoEditBaseFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Filter tab of the editor: the whole video gets one filter. The first entry takes the filter
 * off; the others are filter packages of the resource service (type 1), installed when first
 * picked. The slider sets the filter's intensity. Every change can be undone.
 */
public class VideoEditFilterFragment extends VideoEditBaseFragment {
    private static final int FILTER_TYPE = 1;
    /**
     * WholeFilterModel.type of a filter package (0 is a built-in filter).
     */
    private static final float PACKAGED_FILTER = 2f;

    private final List<LicResModel> filters = new ArrayList<>();
    private final List<VideoModel> history = new ArrayList<>();
    private VideoEditActivity editActivity;
    private YPNvsVideoTrack videoTrack;
    private LinearLayout filterRow;
    private SeekBar intensityBar;
    private Disposable loadDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        intensityBar = new SeekBar(inflater.getContext());
        intensityBar.setMax(100);
        intensityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoModel == null || TextUtils.isEmpty(videoModel.wholeFilterModel.leftFilterName)) {
                    return;
                }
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
        editActivity = (VideoEditActivity) getEditActivity();
        if (editActivity == null) {
            return;
        }
        videoModel = editActivity.getVideoModel();
        videoTrack = editActivity.getVideoTrack();
        showFilters();
        loadDisposable = YPNetUtils.getRetrofit().create(BaseApi.class).licListService(FILTER_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResModel<List<LicResModel>>>() {
                    @Override
                    public void accept(BaseResModel<List<LicResModel>> response) {
                        if (response.code == 0 && response.data != null) {
                            filters.clear();
                            filters.addAll(response.data);
                            showFilters();
                        } else if (isViewValid()) {
                            SystemUtils.showToast(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewValid()) {
                            SystemUtils.showToast(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    private void showFilters() {
        if (!isViewValid() || videoModel == null) {
            return;
        }
        filterRow.removeAllViews();
        addFilterButton(new WholeFilterModel().name, null);
        for (LicResModel filter : filters) {
            addFilterButton(filter.name, filter);
        }
        refreshSelection();
    }

    private void addFilterButton(String name, final LicResModel filter) {
        Button button = new Button(filterRow.getContext());
        button.setText(name);
        button.setTag(filter == null ? "" : filter.uuid);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFilter(filter);
            }
        });
        filterRow.addView(button);
    }

    private void pickFilter(final LicResModel filter) {
        if (filter == null) {
            applyFilter(new WholeFilterModel());
            return;
        }
        if (InstalledLicSp.getInstance().getLicByUuid(filter.uuid) != null) {
            applyFilter(toWholeFilter(filter));
            return;
        }
        editActivity.showWaitingView();
        new DownloadInstallLicPresenter(new DownloadInstallLicPresenter.DownloadInstallLicPresenterListener() {
            @Override
            public void onInstalled(LicModel licModel) {
                editActivity.hideWaitingView();
                if (isViewValid()) {
                    applyFilter(toWholeFilter(filter));
                }
            }

            @Override
            public void onFailed(String msg) {
                editActivity.hideWaitingView();
                if (isViewValid()) {
                    SystemUtils.showToast(msg);
                }
            }
        }).install(filter);
    }

    private static WholeFilterModel toWholeFilter(LicResModel filter) {
        WholeFilterModel model = new WholeFilterModel();
        model.name = filter.name;
        model.leftFilterName = filter.uuid;
        model.type = PACKAGED_FILTER;
        model.intensity = 1f;
        return model;
    }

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

    private void showModelFilter() {
        WholeFilterModel filter = videoModel.wholeFilterModel;
        if (videoTrack != null) {
            videoTrack.applyFilter((int) filter.type, filter.leftFilterName, filter.intensity);
        }
        VideoEditActivity activity = editActivity;
        if (activity.getVideoEditor() != null) {
            activity.getVideoEditor().seekWithFlag(activity.getVideoEditor().getCurrentPosition(), 2);
        }
        refreshSelection();
    }

    private void refreshSelection() {
        if (filterRow == null || videoModel == null) {
            return;
        }
        String current = videoModel.wholeFilterModel.leftFilterName == null ? "" : videoModel.wholeFilterModel.leftFilterName;
        for (int i = 0; i < filterRow.getChildCount(); i++) {
            boolean selected = current.equals(filterRow.getChildAt(i).getTag());
            ((Button) filterRow.getChildAt(i)).setTextColor(selected ? Color.parseColor("#FFFE2A55") : Color.BLACK);
        }
        intensityBar.setEnabled(!current.isEmpty());
        intensityBar.setProgress(Math.round(videoModel.wholeFilterModel.intensity * 100));
    }

    @Override
    public void onUndoClick(View view) {
        if (history.isEmpty()) {
            return;
        }
        videoModel = history.remove(history.size() - 1);
        showModelFilter();
        editActivity.saveVideoModel(videoModel);
        view.setSelected(!history.isEmpty());
    }
}
