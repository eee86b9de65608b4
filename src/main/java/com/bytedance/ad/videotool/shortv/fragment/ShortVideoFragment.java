/*
 * Hosts the short-video browser: a drawer of categories, a tab bar of the selected category's
 * points, and a ViewPager with one ProblemFeedListFragment per point. A category comes either from
 * the JSON argument in onActivityCreated or from the presenter's category list, and selectCategory
 * marks it, refreshes the drawer and rebuilds the pager and tabs. Child pages call
 * getSelectedCategory to decide what to fetch. A pending point id and video id steer which
 * category, tab and video show after a reload, and pendingReload stops onResume from starting a
 * second fetch while one is outstanding.
 */
package com.bytedance.ad.videotool.shortv.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.creatvie.entity.FeedItem;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.shortv.R;
import com.bytedance.ad.videotool.shortv.R2;
import com.bytedance.ad.videotool.shortv.feed.ProblemFeedListFragment;
import com.bytedance.ad.videotool.shortv.model.ProblemPointModel;
import com.bytedance.ad.videotool.shortv.model.ShortVideoCategoryModel;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import java.util.List;

public class ShortVideoFragment extends BaseFragment implements YPTabLayout.BaseOnTabSelectedListener, ShortVideoContract.View {

    @BindView(R2.id.fragment_short_video_tabLayout)
    YPTabLayout tabLayout;

    @BindView(R2.id.fragment_short_video_chosenLayout)
    FrameLayout chosenLayout;

    @BindView(R2.id.fragment_short_video_choose_viewpager)
    ViewPager viewPager;

    @BindView(R2.id.fragment_short_video_chosenName)
    TextView chosenNameTV;

    @BindView(R2.id.fragment_short_video_contentLayout)
    FrameLayout contentLayout;

    @BindView(R2.id.fragment_short_video_drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R2.id.left_layout)
    FrameLayout leftLayout;

    @BindView(R2.id.left_recycle_view)
    RecyclerView recycleView;

    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Last non-empty category list from the presenter; while it is null or empty, onHiddenChanged
     * refetches.
     */
    private List<ShortVideoCategoryModel> categories;

    private ShortVideoContract.Presenter presenter = null;
    private CategoryListAdapter categoryAdapter = null;
    /**
     * Category shown in the tabs; selectCategory clears the previous one's selected flag before
     * switching.
     */
    private ShortVideoCategoryModel selectedCategory = null;
    /**
     * Point of the current tab, set in onTabSelected; onResume compares it with pendingPointId.
     */
    private ProblemPointModel selectedPoint = null;

    /**
     * Handed to each page the pager adapter builds and, in onResume, to the current page.
     */
    private String pendingVideoId;
    /**
     * 0 means no pending point. setupViewPager consumes it: it selects the matching tab if there
     * is one and resets the id to 0 either way.
     */
    private long pendingPointId;
    /**
     * True from a category fetch started in onResume until a non-empty result arrives, so later
     * resumes do not fetch again.
     */
    private boolean pendingReload = false;

    public static ShortVideoFragment newInstance(ShortVideoCategoryModel selectedCategory) {

        Bundle args = new Bundle();
        ShortVideoFragment fragment = new ShortVideoFragment();
        // The category is stored as JSON in the arguments; onActivityCreated parses it back and
        // selects it.
        args.putString("data_json", YPJsonUtils.toJson(selectedCategory));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_short_video, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The drawer adapter must exist first because selectCategory calls notifyDataSetChanged on
        // it.
        initCategoryList();

        presenter = new ShortVideoPresenter(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String json = bundle.getString("data_json");
            selectedCategory = YPJsonUtils.fromJson(json, ShortVideoCategoryModel.class);
            if (selectedCategory != null) {
                selectCategory(selectedCategory);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.logInfo("ShortVideoFragment", "onHiddenChanged: " + pendingPointId);
        // Refetches only when no categories are loaded and the presenter exists, which is after
        // onActivityCreated.
        if(!hidden && (categories == null || categories.isEmpty()) && presenter != null) {
            presenter.fetchCategoryList();
        }
    }

    @Override
    public void onResume() {
        L.logInfo("ShortVideoFragment", "onResume: ");
        // Does nothing while a reload is outstanding or no point is pending. If the pending point
        // is the current tab, the video id is set on the fragment that getItem returns for the
        // current page; otherwise categories are refetched so onCategoryListLoaded can pick the
        // category and tab holding that point.
        if(!pendingReload && pendingPointId != 0) {
            if(selectedPoint != null && selectedPoint.point_id == pendingPointId && pagerAdapter != null) {
                ((ProblemFeedListFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).setPendingVideoId(pendingVideoId);
            } else {
                presenter.fetchCategoryList();
                pendingReload = true;
            }
        }
        super.onResume();
    }

    @OnClick({R2.id.fragment_short_video_chosenLayout, R2.id.fragment_short_video_drawer_layout})
    void onClick(View view) {
        int viewId = view.getId();
        // Tapping the chosen-name bar finishes the host activity; tapping the drawer layout closes
        // the left panel.
        if (viewId == R.id.fragment_short_video_chosenLayout) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (viewId == R.id.fragment_short_video_drawer_layout) {
            drawerLayout.closeDrawer(leftLayout);
        }
    }

    private void initCategoryList() {
        tabLayout.setTabTextSize(DimenUtils.dpToPx(14));
        // Locked closed, so a swipe cannot open the drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        categoryAdapter = new CategoryListAdapter(getContext(), new OnItemClickListener<ShortVideoCategoryModel>() {
            @Override
            public void onItemClick(int position, ShortVideoCategoryModel category) {
                UILog.builder("ad_shot_video_classify")
                        .putString("shot_classify_name", category.industry_name)
                        .build()
                        .report();

                drawerLayout.closeDrawer(leftLayout);

                // Tapping the current category (by the model's equals) only logs and closes the
                // drawer; the pager is not rebuilt.
                if (category.equals(selectedCategory)) {
                    return;
                }

                selectCategory(category);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manager);
        recycleView.setAdapter(categoryAdapter);
    }

    @Override
    public void onTabSelected(YPTabLayout.Tab tab) {
        L.logInfo("ShortVideoFragment", "onTabSelected: " + tab.getText().toString());
        viewPager.setCurrentItem(tab.getPosition());

        UILog.builder("ad_shot_video_subclassification")
                .putString("subclassification_name", tab.getText().toString())
                .build()
                .report();

        // Keeps selectedPoint in step with the tab so onResume can tell whether the pending point
        // is already on screen; children must be non-null and hold the tab's position.
        if(selectedCategory != null && tab.getPosition() != -1) {
            selectedPoint = selectedCategory.children.get(tab.getPosition());
        } else {
            selectedPoint = null;
        }
    }

    @Override
    public void onTabUnselected(YPTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(YPTabLayout.Tab tab) {

    }

    @Override
    public void onCategoryListLoaded(List<ShortVideoCategoryModel> categoryModels) {

        // A null or empty result, or one arriving after the view is gone, leaves every field as it
        // was, including pendingReload.
        if (categoryModels == null || categoryModels.isEmpty() || !this.isViewValid()) {
            return;
        }

        pendingReload = false;

        // Cleared so the check below can tell whether selectCategoryByPoint found a match.
        selectedCategory = null;
        categories = categoryModels;

        // A category whose children contain pendingPointId wins; otherwise the first is used, e.g.
        // pending point 42 found only in the third category selects the third.
        selectCategoryByPoint(categoryModels);

        if (selectedCategory == null) {
            selectedCategory = categoryModels.get(0);
        }

        if (selectedCategory != null) {
            selectedCategory.selected = true;
            UILog.builder("ad_shot_video_classify")
                    .putString("shot_classify_name", selectedCategory.industry_name)
                    .build()
                    .report();
        }

        categoryAdapter.setItems(categoryModels);

        // Rebuilds the drawer highlight and the pager for the chosen category, which also consumes
        // pendingPointId.
        selectCategory(selectedCategory);
    }

    @Override
    public void onFeedListLoaded(List<FeedItem> feedList, long pointId) {

    }

    /**
     * Scans categories in order and stops at the first whose children include pendingPointId. The
     * inner break only ends the children loop, so the outer check is what stops the scan. Each
     * category's children must be non-null.
     */
    private void selectCategoryByPoint(List<ShortVideoCategoryModel> categoryModels) {
        for (ShortVideoCategoryModel model : categoryModels) {
            for(int i = 0; i < model.children.size(); i++) {
                if(model.children.get(i).point_id == pendingPointId) {
                    selectedCategory = model;
                    break;
                }
            }

            if (selectedCategory != null) {
                break;
            }
        }
    }

    private void selectCategory(ShortVideoCategoryModel category) {

        if (category == null) {
            return;
        }

        // Clears the previous category's flag so its drawer row loses the highlight.
        if (selectedCategory != null) {
            selectedCategory.selected = false;
        }
        selectedCategory = category;
        selectedCategory.selected = true;
        categoryAdapter.notifyDataSetChanged();

        // A new pager adapter means the pages are created again through getItem, each fetching its
        // feed for the new category.
        setupViewPager();
        chosenNameTV.setText(category.industry_name);
    }

    @Override
    public void onLoadFailed(String message) {
        SystemUtils.showToast(message);
    }

    public ShortVideoCategoryModel getSelectedCategory() {
        return selectedCategory;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setupViewPager() {

        tabLayout.setTabMode(0);
        tabLayout.addOnTabSelectedListener(this);

        // A new adapter on each call; getItem gives each page its position and the current
        // pendingVideoId, and the guards give no page, a count of 0 or no title when there is no
        // selection or the position is past the children.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (selectedCategory == null || selectedCategory.children == null ||
                        position >= selectedCategory.children.size()) {
                    return null;
                }

                ProblemFeedListFragment feedListFragment = ProblemFeedListFragment.newInstance(ShortVideoFragment.this, position);
                feedListFragment.setPendingVideoId(pendingVideoId);
                return feedListFragment;
            }

            @Override
            public int getCount() {
                if (selectedCategory == null || selectedCategory.children == null) {
                    return 0;
                }

                return selectedCategory.children.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (selectedCategory == null || selectedCategory.children == null ||
                        position >= selectedCategory.children.size()) {
                    return null;
                }

                return selectedCategory.children.get(position).point_name;
            }
        };

        viewPager.setAdapter(pagerAdapter);

        tabLayout.setIndictorWidth(13);
        // Tabs are built from getPageTitle, so tab order follows children order.
        tabLayout.setupWithViewPager(viewPager);

        // Jumps to the pending point's tab if this category has it, e.g. pendingPointId 7 at
        // children index 2 opens page 2; the id is cleared even without a match so later switches
        // are not steered.
        if (pendingPointId != 0) {
            int index = findTabIndex(pendingPointId);
            if (index != -1) {
                viewPager.setCurrentItem(index);
            }
            pendingPointId = 0;
        }
    }

    /**
     * Returns the first child index whose point_id matches, or -1 when no category is selected or
     * no child matches.
     */
    private int findTabIndex(long pendingProblemId) {
        if(selectedCategory != null) {
            for(int i = 0; i < selectedCategory.children.size(); i++) {
                if(selectedCategory.children.get(i).point_id == pendingProblemId) {
                    return i;
                }
            }
        }
        return -1;
    }
}
