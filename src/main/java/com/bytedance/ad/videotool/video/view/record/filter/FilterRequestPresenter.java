package com.bytedance.ad.videotool.video.view.record.filter;

import android.util.Log;

import com.ss.android.ugc.aweme.common.BasePresenter;

/**
 * Attaches a new FilterRequestModel on construction. A success runs onFiltersUpdated (the model
 * also reports when its request starts, before the filters arrive); a failure only logs.
 */
public class FilterRequestPresenter extends BasePresenter<FilterRequestModel, Object> {

    private static final String TAG = "FilterRequestPresenter";

    private final Runnable onFiltersUpdated;

    public FilterRequestPresenter(Runnable onFiltersUpdated) {
        super();
        this.onFiltersUpdated = onFiltersUpdated;
        a(new FilterRequestModel());
    }

    /**
     * Fetches the "colorfilter" channel into FilterManager.
     */
    public void requestFilters() {
        model.b();
    }

    @Override
    public void a() {
        Log.d("Robin", TAG + " : request filter success");
        if (onFiltersUpdated != null) {
            onFiltersUpdated.run();
        }
    }

    @Override
    public void a(Exception e) {
        Log.e("Robin", TAG + " : request filter failed");
    }
}
