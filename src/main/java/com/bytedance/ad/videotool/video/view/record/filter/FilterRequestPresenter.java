package com.bytedance.ad.videotool.video.view.record.filter;

import android.util.Log;

import com.ss.android.ugc.aweme.common.BasePresenter;

/**
 * Attaches a new FilterRequestModel on construction. Both result callbacks only log.
 */
public class FilterRequestPresenter extends BasePresenter<FilterRequestModel, Object> {

    private static final String TAG = "FilterRequestPresenter";

    public FilterRequestPresenter() {
        super();
        a(new FilterRequestModel());
    }

    @Override
    public void a() {
        Log.d("Robin", TAG + " : request filter success");
    }

    @Override
    public void a(Exception e) {
        Log.e("Robin", TAG + " : request filter failed");
    }
}
