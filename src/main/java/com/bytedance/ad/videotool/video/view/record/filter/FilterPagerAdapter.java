/*
 * Feeds the filter strip: reloadFilters rebuilds a FilterData list (image uri, name, selected
 * flag) from FilterHelper.getFilters and refreshes the pager. Page views are inflated once and
 * reused through a ViewHolder tag, and only a tap on a page's image reaches the item click
 * listener.
 */
package com.bytedance.ad.videotool.video.view.record.filter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ad.videotool.video.R;
import com.bytedance.ies.uikit.viewpager.AbsPagerAdapter;
import com.ss.android.ugc.aweme.base.FrescoHelper;
import com.ss.android.ugc.aweme.base.ui.CircleImageView;
import com.ss.android.ugc.aweme.filter.FilterBean;

import java.util.ArrayList;
import java.util.List;

public class FilterPagerAdapter extends AbsPagerAdapter {

    private final Context context;
    private List<FilterData> filterDataList;
    private FilterBean currentFilter = null;
    private OnItemClickListener itemClickListener;
    private boolean usephotoLayout = false;

    public FilterPagerAdapter(Context context) {
        super(context, LayoutInflater.from(context));
        this.context = context;
        // Starts with the first filter selected so reloadFilters can compare against it before any
        // update.
        this.currentFilter = FilterHelper.getFilters().get(0);
    }

    public void updateSelectedFilter(FilterBean curFilter) {
        // Only a non-null filter with a different e() replaces the selection, but the list is
        // always rebuilt afterwards.
        if (null != curFilter && currentFilter.e() != curFilter.e()) {
            currentFilter = curFilter;
        }
        reloadFilters();
    }

    public void reloadFilters() {
        // Reuses the list object, so getCount stays 0 until the first reload and then matches
        // FilterHelper.getFilters.
        if (null == filterDataList) {
            filterDataList = new ArrayList<FilterData>();
        } else {
            filterDataList.clear();
        }
        for (FilterBean filter : FilterHelper.getFilters()) {
            int index = filter.e();
            Uri imgUri = filter.g();
            String name = filter.b();
            FilterData data = new FilterData(imgUri, name);
            // Marks each entry whose e() equals the selected filter's e().
            if (index == currentFilter.e()) {
                data.selected = true;
            }
            filterDataList.add(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(final OnItemClickListener itemListener) {
        itemClickListener = itemListener;
    }

    @Override
    public int getCount() {
        // Returns 0 until reloadFilters has run, so a pager given this adapter earlier shows no
        // pages.
        return null == filterDataList ? 0 : filterDataList.size();
    }

    @Override
    protected View a(int position, View view, ViewGroup container) {
        ViewHolder viewHolder;
        if (view == null) {
            // usephotoLayout picks the photo variant of the item layout; it starts false.
            int layoutId = (usephotoLayout) ? R.layout.filter_pager_item_for_photo : R.layout.filter_pager_item;
            view = b.inflate(layoutId, null, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (CircleImageView) view.findViewById(R.id.filter_image);
            viewHolder.name = (TextView) view.findViewById(R.id.filter_name);
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(v);
                    }
                }
            });
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Position 0 always shows the fixed record icon and beautify label in place of its list
        // data; other positions use the entry's image uri and name.
        if (position == 0) {
            FrescoHelper.a(viewHolder.image, R.drawable.ic_filter_record);
            viewHolder.name.setText(R.string.video_record_beautify);
        } else {
            FrescoHelper.a(viewHolder.image, filterDataList.get(position).imageUri.toString());
            Log.d("Robin"," FilterPagerAdapter : position = "+position+", imgUri = "+filterDataList.get(position).imageUri.toString());
            viewHolder.name.setText(filterDataList.get(position).name);
        }

        return view;
    }

    private static class ViewHolder {
        CircleImageView image;
        TextView name;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }
}
