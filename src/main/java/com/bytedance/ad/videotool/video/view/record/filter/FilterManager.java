/*
 * Keeps one process-wide list, guarded by the instance lock, whose first entry is built once in
 * the constructor. updateFilters rebuilds the rest from fetched beans, and getFilters returns a
 * new list each time, so callers cannot change the shared one, though the beans themselves are
 * shared.
 */
package com.bytedance.ad.videotool.video.view.record.filter;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.video.R;
import com.ss.android.ugc.aweme.filter.FilterBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The camera filters. The beautify filter (index 0) is always first; the filters fetched from the
 * "colorfilter" channel follow in index order.
 */
public class FilterManager {
    private static final FilterManager INSTANCE = new FilterManager();

    private final List<FilterBean> filters = new ArrayList<>();

    private FilterManager() {
        filters.add(createBeautifyFilter());
    }

    public static FilterManager getInstance() {
        return INSTANCE;
    }

    private static FilterBean createBeautifyFilter() {
        FilterBean bean = new FilterBean();
        bean.a(0);
        // Without an application yet, the name falls back to an empty string.
        bean.a(BaseConfig.getApplication() != null
                ? BaseConfig.getApplication().getString(R.string.video_record_beautify) : "");
        return bean;
    }

    public synchronized List<FilterBean> getFilters() {
        return new ArrayList<>(filters);
    }

    /**
     * Replaces the fetched filters; one with index 0 or below is ignored.
     */
    public synchronized void updateFilters(List<FilterBean> fetched) {
        // The constructor-built bean survives every update. Nulls are also dropped, so the list
        // never holds a null entry.
        FilterBean beautify = filters.get(0);
        filters.clear();
        filters.add(beautify);
        if (fetched != null) {
            for (FilterBean bean : fetched) {
                if (bean != null && bean.e() > 0) {
                    filters.add(bean);
                }
            }
        }
        // Sorts ascending by e(), and Collections.sort is stable, so fetched beans with the same
        // e() keep their fetched order. For example, fetched e() values 3, 1, 2 end up as 1, 2, 3
        // after any lower first entry.
        Collections.sort(filters, new Comparator<FilterBean>() {
            @Override
            public int compare(FilterBean o1, FilterBean o2) {
                return o1.e() - o2.e();
            }
        });
    }
}
