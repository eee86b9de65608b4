/*
 * Shows paged lists of hot videos. The tabs come from the first filter type loaded by the
 * presenter, and the remaining types sit in a horizontal filter bar. Tapping a type opens a bottom
 * sheet; the picked filter replaces any selected filter with the same key in selectedFilters. That
 * list is pushed to the page on screen, and again to each page as it becomes selected. The loading
 * flag stays true from a load request until showFilters or showError, so retries are ignored in
 * between.
 */
package com.bytedance.ad.videotool.view.hotvideo;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.fragment.layoutmanager.WrapContentLinearLayoutManager;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.FilterModel;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.model.FilterTypeModel;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.bytedance.ad.videotool.view.hotvideo.presenter.HotConstract;
import com.bytedance.ad.videotool.view.hotvideo.presenter.HotFilrterPresenter;
import com.bytedance.ad.videotool.view.search.adapter.FilterAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/app/view/activity/DouYinHotListActivity")
public class DouYinHotListActivity extends BaseActivity implements HotConstract.FilterView {
    @BindView(R.id.activity_douyin_hot_list_reminderlayout)
    ReminderLayout reminderLayout;
    @BindView(R.id.activity_douyin_hot_list_tablayout)
    YPTabLayout tablayout;
    @BindView(R.id.activity_douyin_hot_list_viewpager)
    ViewPager viewpager;
    @BindView(R.id.activity_douyin_hot_list_loading_layout)
    FrameLayout loadingstateLayout;
    @BindView(R.id.filter_recyclerview)
    RecyclerView filterRecyclerView;
    private FilterAdapter filterAdapter;
    /**
     * Current filter choices, with at most one per non-empty key; this list is handed to the
     * filter bar adapter and to the pages.
     */
    private List<FilterModel> selectedFilters = new ArrayList<>();
    private DouYinHotListPagerAdapter pagerAdapter;
    private HotConstract.FilterPresenter filterPresenter;
    /**
     * Pages by position, filled in getItem and instantiateItem. It is used to push filter changes to the current page.
     */
    private SparseArray<HotVideoListFragment> fragments = new SparseArray<>();
    private boolean loading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_douyin_hotlist);
        ButterKnife.bind(this);
        YPStatusBarUtil.setStatusBar(this, Color.WHITE, false, true);
        reminderLayout.setOnNetRetryListener(retryListener);
        viewpager.addOnPageChangeListener(pageChangeListener);
        pagerAdapter = new DouYinHotListPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one attached.
        viewpager.setOffscreenPageLimit(4);

        tablayout.setIndictorWidth(18);
        tablayout.setTabTextSize(DimenUtils.dpToPx(14));
        tablayout.setupWithViewPager(viewpager);
        tablayout.addOnTabSelectedListener(tabSelectedListener);

        filterRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Adds 5dp on both sides of each filter bar item.
        filterRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(DimenUtils.dpToPx(5), 0, DimenUtils.dpToPx(5), 0);
            }
        });
        // Tapping a filter type in the bar opens FilterSelectFragment for that type, and its picks
        // come back to filterClickListener.
        filterAdapter = new FilterAdapter(filterTypeClickListener);
        filterAdapter.setSelectedFilters(selectedFilters);
        filterRecyclerView.setAdapter(filterAdapter);

        filterPresenter = new HotFilrterPresenter(this);
        // The loading state is shown right after the request; showFilters or showError later hides
        // or replaces it.
        filterPresenter.loadFilters();
        if (reminderLayout != null && loadingstateLayout != null) {
            reminderLayout.showLoading();
            loadingstateLayout.setVisibility(View.VISIBLE);
        }
        loading = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page-show event on every resume, including returns from other screens.
        UILog.create("ad_dylist_page_show").report().send();
    }

    @OnClick({R.id.activity_douyin_hot_list_back, R.id.activity_douyin_hot_list_more_info})
    public void onClick(View v) {
        // Only the back button acts here, and it closes the activity.
        if (v.getId() == R.id.activity_douyin_hot_list_back) {
            finish();
        }
    }

    private ReminderLayout.OnNetRetryListener retryListener = new ReminderLayout.OnNetRetryListener() {
        @Override
        public void onRetry() {
            // A retry while a request is pending is ignored, which prevents duplicate loads.
            if (filterPresenter != null && !loading) {
                filterPresenter.loadFilters();
                if (reminderLayout != null) {
                    reminderLayout.showLoading();
                }
                loading = true;
            }
        }
    };
    private OnItemClickListener<FilterTypeModel> filterTypeClickListener = new OnItemClickListener<FilterTypeModel>() {
        @Override
        public void onItemClick(int position, FilterTypeModel item) {
            if (item != null) {
                FilterSelectFragment.showFilterSelect(DouYinHotListActivity.this, item, filterClickListener);
            }
        }
    };
    private OnItemClickListener<FilterModel> filterClickListener = new OnItemClickListener<FilterModel>() {
        @Override
        public void onItemClick(int position, FilterModel item) {
            if (item != null && selectedFilters != null) {
                UILog.create("ad_dylist_filter_click").putString("filter_name", item.name).report().send();
                // Drops every selected filter that shares the picked filter's key, so each key
                // keeps one choice. A picked filter with an empty key removes nothing and is
                // simply appended.
                for (Iterator<FilterModel> it = selectedFilters.iterator(); it.hasNext(); ) {
                    FilterModel existFilter = it.next();
                    if (existFilter != null) {
                        if (!TextUtils.isEmpty(item.key)) {
                            if (item.key.equals(existFilter.key)) {
                                it.remove();
                            }
                        }
                    }
                }
                // An id of "0" clears the key instead of adding a filter. With [{key region, id
                // 3}] selected, picking {region, 0} leaves the list empty.
                if (!"0".equals(item.id)) {
                    selectedFilters.add(item);
                }
                if (filterAdapter != null) {
                    filterAdapter.setSelectedFilters(selectedFilters);
                    filterAdapter.notifyDataSetChanged();
                }
                // Only the page on screen is updated now; other pages receive the list when
                // onPageSelected fires for them.
                if (fragments != null && viewpager != null) {
                    HotVideoListFragment fragment = fragments.get(viewpager.getCurrentItem());
                    if (fragment != null) {
                        fragment.updateFilters(selectedFilters);
                    }
                }
            }
        }
    };

    @Override
    public void showFilters(List<FilterTypeModel> filters) {
        // Returns without touching any views when isContentViewSet reports false.
        if (!isContentViewSet()) {
            return;
        }
        if (filters != null && !filters.isEmpty()) {
            if (loadingstateLayout != null) {
                loadingstateLayout.setVisibility(View.GONE);
            }
            if (pagerAdapter != null) {
                // The first filter type supplies the tabs, one page per FilterModel. A null type
                // or a null list leaves the pages unchanged.
                FilterTypeModel typeModel = filters.get(0);
                if (typeModel != null && typeModel.filterModelList != null) {
                    pagerAdapter.setFilterModels(typeModel.filterModelList);
                    pagerAdapter.notifyDataSetChanged();
                }
            }
            if (filters.size() > 1) {
                // The remaining types go to the filter bar. subList is a view backed by filters,
                // not a copy.
                filterAdapter.setFilterTypes(filters.subList(1, filters.size()));
                filterAdapter.notifyDataSetChanged();
            }
        } else {
            // A null or empty result shows the empty-result reminder over the content.
            if (reminderLayout != null && loadingstateLayout != null) {
                reminderLayout.showEmpty(BaseConfig.getApplication().getString(R.string.search_result_empty));
                loadingstateLayout.setVisibility(View.VISIBLE);
            }
        }
        // Cleared on both outcomes so that a later retry can reload.
        loading = false;
    }

    @Override
    public void showError(String message) {
        if (!isContentViewSet()) {
            return;
        }
        // The message itself is not displayed; the reminder shows its network-error state, from
        // which retryListener can reload.
        if (reminderLayout != null && loadingstateLayout != null) {
            reminderLayout.showNetError();
            loadingstateLayout.setVisibility(View.VISIBLE);
        }
        loading = false;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Pushes the current selection to the page being shown, because a page only hears of
        // filter changes made while it was on screen through this call.
        @Override
        public void onPageSelected(int position) {
            if (fragments != null) {
                HotVideoListFragment fragment = fragments.get(position);
                if (fragment != null) {
                    fragment.updateFilters(selectedFilters);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private YPTabLayout.OnTabSelectedListener tabSelectedListener = new YPTabLayout.OnTabSelectedListener() {
        // Moves the pager to the tab's position and logs that page's title.
        @Override
        public void onTabSelected(YPTabLayout.Tab tab) {
            if (viewpager != null) {
                viewpager.setCurrentItem(tab.getPosition());
            }
            if (pagerAdapter != null) {
                CharSequence title = pagerAdapter.getPageTitle(tab.getPosition());
                String category_name = title != null ? title.toString() : "";
                UILog.create("ad_dylist_tab_click").putString("tab_name", category_name).report().send();
            }
        }

        @Override
        public void onTabUnselected(YPTabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(YPTabLayout.Tab tab) {

        }
    };

    /**
     * Builds one HotVideoListFragment per FilterModel of the first filter type and records each
     * one in fragments by position. The count is 0 until setFilterModels is called, so no page
     * exists before filters load.
     */
    class DouYinHotListPagerAdapter extends FragmentPagerAdapter {
        private List<FilterModel> filterModels;

        public DouYinHotListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFilterModels(List<FilterModel> filterModels) {
            this.filterModels = filterModels;
        }

        @Override
        public int getCount() {
            return filterModels != null ? filterModels.size() : 0;
        }

        /**
         * Reuses the page cached for this position; otherwise it creates one from the FilterModel
         * at that position and caches it.
         */
        @Override
        public Fragment getItem(int position) {
            HotVideoListFragment fragment = null;
            if (fragments != null) {
                fragment = fragments.get(position);
            }
            if (fragment == null) {
                fragment = HotVideoListFragment.newInstance(filterModels.get(position));
                if (fragments == null) {
                    fragments = new SparseArray<>();
                }
                fragments.put(position, fragment);
            }
            return fragment;
        }

        /**
         * FragmentPagerAdapter can hand back a fragment the FragmentManager already holds, for
         * instance after a restore, without calling getItem. Storing the result keeps fragments
         * pointing at the instance that is actually attached.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (fragments != null && item instanceof HotVideoListFragment) {
                fragments.put(position, (HotVideoListFragment) item);
            }
            return item;
        }

        /**
         * Falls back to a fixed default title for a position out of range, a null model or an
         * empty name.
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            if (position >= 0 && filterModels != null && position < filterModels.size()) {
                FilterModel model = filterModels.get(position);
                if (model != null) {
                    title = model.name;
                }
            }
            return TextUtils.isEmpty(title) ? "热度榜" : title;
        }
    }
}
