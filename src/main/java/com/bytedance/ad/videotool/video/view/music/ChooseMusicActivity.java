/*
 * Shows a screen for picking music: a horizontal row of category covers above three tabbed pages
 * of music lists, built for the selected category. On creation it injects the "pageFrom" extra,
 * binds views, builds both adapters and then asks the presenter for categories. showCategories
 * marks the first category selected and fills the row, and from then on the pager reports its
 * three pages. Tapping another category moves the selected flag, redraws the row and posts the
 * category on EventBus. The search button opens a search screen for a result, and an OK result
 * from it is handed back to this activity's caller before it finishes.
 */
package com.bytedance.ad.videotool.video.view.music;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.adapter.YPFragmentPagerAdapter;
import com.bytedance.ad.videotool.base.fragment.layoutmanager.WrapContentLinearLayoutManager;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.MusicCategoryResModel;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.widget.decoration.LinearLayoutManagerItemDecoration;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.model.event.PausePlayEventModel;
import com.bytedance.ad.videotool.video.model.net.MusicListResModel;
import com.bytedance.ad.videotool.video.view.music.fragment.collect.CollectMusicListFragment;
import com.bytedance.ad.videotool.video.view.music.fragment.fee.FeeMusicListFragment;
import com.bytedance.ad.videotool.video.view.music.fragment.free.FreeMusicListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ARouter resolves this path to the activity, so a caller navigating here must use exactly this
 * string.
 */
@Route(path = "/video/view/activity/ChooseMusicActivity")
public class ChooseMusicActivity extends BaseActivity implements ChooseMusicContract.View {

    @BindView(R2.id.activity_choose_music_closeIV)
    ImageView cancelBtn;

    @BindView(R2.id.activity_choose_music_categoryRecyclerView)
    RecyclerView recyclerView;

    @BindView(R2.id.activity_choose_music_tabLayout)
    YPTabLayout tabLayout;

    @BindView(R2.id.activity_choose_music_viewPager)
    ViewPager viewPager;

    /**
     * Filled from the launching Intent by the ARouter injector in onCreate, and passed on
     * unchanged to each list fragment and to the search screen.
     */
    String pageFrom = "";

    private MusicCategoryAdapter categoryAdapter;
    private YPFragmentPagerAdapter pagerAdapter;
    /**
     * The category whose selected flag is set; it stays null until showCategories gets a non-empty
     * list, and while it is null the pager shows no pages.
     */
    private MusicCategoryResModel selectedCategory;
    private ChooseMusicContract.Presenter presenter;

    OnItemClickListener<MusicCategoryResModel> categoryClickListener = new OnItemClickListener<MusicCategoryResModel>() {

        @Override
        public void onItemClick(int position, MusicCategoryResModel category) {
            if (category != null) {
                // Compared by reference, so tapping the item that is already selected does
                // nothing: no log, no redraw and no event.
                if (selectedCategory != category) {
                    UILog.builder("ad_music_classify_button")
                            .put("classify_name", category.tab_name)
                            .put("classify_id", category.tab_id)
                            .build()
                            .report();
                    // Clearing the old flag first means that, after the full redraw below, the
                    // previous item goes back to its normal cover.
                    if (selectedCategory != null) {
                        selectedCategory.selected = false;
                    }
                    selectedCategory = category;
                    category.selected = true;
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyDataSetChanged();
                    }
                    // The category object itself is the event, so each EventBus subscriber for
                    // MusicCategoryResModel receives it.
                    EventBus.getDefault().post(category);
                    L.logInfo("ChooseMusicActivity", "onItemClick: modify category");
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_music);
        YPStatusBarUtil.setStatusBarColor(ChooseMusicActivity.this, Color.BLACK);
        // Injection runs after setContentView and before initViews, so pageFrom is already set
        // when the pager and the search button read it.
        ARouter.getInstance().inject(ChooseMusicActivity.this);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R2.id.activity_choose_music_closeIV, R2.id.activity_choose_music_searchIV})
    void onClick(View view) {
        int id = view.getId();
        // Both ids reach this method through the binding class; any other view id is ignored.
        if (id == R.id.activity_choose_music_closeIV) {
            this.onBackPressed();
        } else if (id == R.id.activity_choose_music_searchIV) {
            UILog.builder("ad_music_search_button").build().report();
            // Request code 100 must match the check in onActivityResult, because that check is how
            // a pick made on the search screen also closes this screen.
            ARouter.getInstance().build("/video/view/activity/MusicSearchActivity")
                    .withString("pageFrom", pageFrom)
                    .navigation(this, 100);
        }
    }

    private void initViews() {
        // Four category items fit across the screen
        int itemSize = (ScreenUtils.getScreenWidth() - DimenUtils.dpToPx(75)) / 4;
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this, LinearLayout.HORIZONTAL, false) {

            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Items that have no layout params get a fixed itemSize by itemSize square instead
                // of the manager's wrap-content default.
                return super.generateLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        LinearLayoutManagerItemDecoration decoration = LinearLayoutManagerItemDecoration.create(this, Color.WHITE, DimenUtils.dpToPx(8));
        recyclerView.addItemDecoration(decoration);
        categoryAdapter = new MusicCategoryAdapter(categoryClickListener);
        recyclerView.setAdapter(categoryAdapter);

        pagerAdapter = new YPFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each fragment receives selectedCategory as it is at the moment the pager creates
                // the page; a later tap on a category does not pass through here.
                switch (position) {
                    case 0:
                        return FreeMusicListFragment.newInstance(selectedCategory, pageFrom);
                    case 1:
                        return CollectMusicListFragment.newInstance(selectedCategory, pageFrom);
                    case 2:
                        return FeeMusicListFragment.newInstance(selectedCategory, pageFrom);
                }
                return null;
            }

            @Override
            public int getCount() {
                // The count is zero while no category is selected, so the pager requests no
                // fragment while selectedCategory is null.
                return selectedCategory == null ? 0 : 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return SystemUtils.getString(R.string.music_free);
                    case 1:
                        return SystemUtils.getString(R.string.music_collect);
                    case 2:
                        return SystemUtils.getString(R.string.music_buyed);
                }
                return null;
            }
        };

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setIndictorWidth(71);
        // The presenter is created and asked for categories only after both adapters exist,
        // because showCategories writes to them.
        presenter = new ChooseMusicPresenter(this);
        presenter.loadCategories();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page switch posts a new PausePlayEventModel on EventBus for its
                // subscribers.
                EventBus.getDefault().post(new PausePlayEventModel());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void showMusicList(MusicListResModel model) {

    }

    @Override
    public void showMoreMusicList(MusicListResModel model) {

    }

    @Override
    public void showError(String errorMsg) {
        SystemUtils.showToast(errorMsg);
    }

    @Override
    public void showCategories(List<MusicCategoryResModel> categories) {
        // A null list is treated as empty, and an empty list changes nothing: the row stays blank
        // and the pager keeps zero pages.
        List<MusicCategoryResModel> list = categories == null ? new ArrayList<MusicCategoryResModel>() : categories;
        if (!list.isEmpty()) {
            // The first category becomes the default selection; if that element is null,
            // selectedCategory stays null and the pager still reports zero pages.
            selectedCategory = list.get(0);
            if (selectedCategory != null) {
                selectedCategory.selected = true;
            }
            categoryAdapter.setCategories(list);
            // This is called after selectedCategory is set, because getCount reads that field and
            // now returns 3 instead of 0.
            pagerAdapter.setForceRefresh(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 100 from the search screen is passed on, with
        // its data, to whoever started this activity; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 100) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
