package com.bytedance.ad.videotool.video.view.record.filter;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.ss.android.ugc.aweme.filter.FilterBean;

import java.util.List;

/**
 * Access to the camera filters of FilterManager, and the filter dialog of the recorder.
 */
public class FilterHelper {
    private static FilterDialog dialog;

    public static List<FilterBean> getFilters() {
        return FilterManager.getInstance().getFilters();
    }

    /**
     * The filter at a pager position; past either end the nearest one.
     */
    public static FilterBean getFilter(int position) {
        List<FilterBean> filters = getFilters();
        return filters.get(Math.max(0, Math.min(filters.size() - 1, position)));
    }

    /**
     * The filter with this index, or the beautify filter when there is none.
     */
    public static FilterBean getFilterById(int id) {
        List<FilterBean> filters = getFilters();
        for (FilterBean filter : filters) {
            if (filter.e() == id) {
                return filter;
            }
        }
        return filters.get(0);
    }

    public static FilterDialog createFilterDialog(FragmentActivity activity, FilterBean current,
                                                  FilterDialog.OnFilterChangeListener listener,
                                                  DialogInterface.OnDismissListener dismissListener) {
        release();
        dialog = new FilterDialog(activity, getFilters(), current, listener);
        dialog.setOnDismissListener(dismissListener);
        return dialog;
    }

    /**
     * Closes the dialog and lets go of it; the recorder calls this when it is destroyed.
     */
    public static void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
