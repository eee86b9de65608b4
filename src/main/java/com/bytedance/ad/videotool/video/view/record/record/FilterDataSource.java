/*
 * Immutable value naming a filter by number. equals and hashCode use only that number, so
 * instances with the same number match as map keys and in comparisons.
 */
package com.bytedance.ad.videotool.video.view.record.record;

import com.bytedance.ad.videotool.video.view.record.filter.MedialibConfig;

/**
 * The recorder's filter, by its index in the filter list; index 0 is the beautify filter.
 */
public class FilterDataSource {
    public static final FilterDataSource DEFAULT = new FilterDataSource(0);

    private final int index;

    public FilterDataSource(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getFilterPath() {
        // Reads MedialibConfig on each call, so the path follows init. For example, index 3 gives
        // FILTER_DIR + "filter_3" plus the separator.
        return index == 0 ? MedialibConfig.FILTER_DIR + "beautify_filter/" : MedialibConfig.getFilterDir(index);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterDataSource && ((FilterDataSource) o).index == index;
    }

    @Override
    public int hashCode() {
        return index;
    }
}
