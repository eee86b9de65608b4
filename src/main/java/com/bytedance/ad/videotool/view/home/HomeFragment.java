/*
 * Builds the home screen from one home-list request: a search bar, an auto-playing image banner, a
 * grid of entry icons and a tabbed pager of feed fragments. onActivityCreated wires every widget,
 * shows a loading overlay that blocks clicks, then creates a HomePagePresenter whose result comes
 * back through showHomeInfo or showError. The fields banners and tabs keep the latest response;
 * the banner page listener and the pager adapter read them later, so the pager has no pages until
 * showHomeInfo sets tabs. Pull-to-refresh and the overlay's retry button both call loadHomeList
 * again on the same presenter.
 */
package com.bytedance.ad.videotool.view.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.arouter.UserRouterUtils;
import com.bytedance.ad.videotool.base.config.FrescoUtils;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.BannerModel;
import com.bytedance.ad.videotool.base.ui.WrapGridLayoutManager;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.base.utils.YPOpenNativeHelper;
import com.bytedance.ad.videotool.base.widget.ReminderLayout;
import com.bytedance.ad.videotool.base.widget.banner.XBanner;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.model.HomeInfoModel;
import com.bytedance.ad.videotool.model.TabInfo;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeFragment extends BaseFragment implements HomePageContract.View {
    /**
     * When true, a failed load that is not a pull-to-refresh switches the overlay to its
     * network-error view.
     */
    private boolean showLoadingOnError = true;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @BindView(R.id.home_top_layout)
    LinearLayout homeTopLayout;

    @BindView(R.id.home_search_layout)
    ConstraintLayout searchLayout;

    @BindView(R.id.home_search_radar)
    ImageView radarSearchIv;

    @BindView(R.id.home_banner_layout)
    XBanner bannerView;

    @BindView(R.id.home_hot_entrance_layout)
    RecyclerView entranceRecyclerView;

    @BindView(R.id.home_loading_layout)
    FrameLayout loadingStateLayout;

    @BindView(R.id.home_reminderLayout)
    ReminderLayout loadingHintView;

    @BindView(R.id.home_tab_layout)
    YPTabLayout tabLayout;

    @BindView(R.id.home_viewpager)
    ViewPager viewPager;

    @BindView(R.id.home_swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private HomeHotEntranceAdapter entranceAdapter;
    private GridLayoutManager gridLayoutManager;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Page to select once tabs arrive. It starts at 1, so the first load opens the second tab;
     * ViewPager clamps it when only one tab exists. onPageSelected updates it, so a later refresh
     * returns to the tab the user was on.
     */
    private int currentTabIndex = 1;

    private List<BannerModel> banners;
    private List<TabInfo> tabs;
    private HomePageContract.Presenter presenter;

    /**
     * Holds at most three feed fragments keyed by page position, filled as the pager adapter's
     * getItem creates them.
     */
    private LruCache<Integer, HomeBaseFeedFragment> fragmentCache = new LruCache<>(3);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills the @BindView fields and click handlers through HomeFragment_ViewBinding, so every
        // view field below is non-null from here until unbind.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // presenter is only assigned further down in this method, so the null check covers a
        // refresh gesture that fires before then.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (presenter != null) {
                presenter.loadHomeList();
            }
        });

        bannerView.setBannerAdapter(bannerAdapter);
        bannerView.setOnItemClickListener(bannerClickListener);
        bannerView.setOnPageChangeListener(pageChangeListener);

        // The grid does not scroll on its own; showHomeInfo instead sets its height to fit every
        // row.
        entranceRecyclerView.setNestedScrollingEnabled(false);
        // Starts with four columns; showHomeInfo lowers the span count when fewer than four
        // entries arrive.
        gridLayoutManager = new WrapGridLayoutManager(getContext(), 4);
        entranceAdapter = new HomeHotEntranceAdapter(getContext(), entranceClickListener);
        entranceRecyclerView.setLayoutManager(gridLayoutManager);
        entranceRecyclerView.setAdapter(entranceAdapter);

        // One full turn in 500 ms. The listener reposts radarRunnable 10 s after each end, so the
        // icon spins about every 10.5 s while the fragment is alive.
        radarAnimator = ObjectAnimator.ofFloat(radarSearchIv, "rotation", 0, 360).setDuration(500);
        radarAnimator.addListener(radarAnimatorListener);
        radarAnimator.start();

        // 14 matches the unselected size set in onTabUnselected, so tabs that have never been
        // selected look like deselected ones.
        tabLayout.setTabTextSize(DimenUtils.dpToPx(14));
        tabLayout.setIndictorWidth(18);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new YPTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(YPTabLayout.Tab tab) {
                if (tab != null) {
                    // The selected tab grows to 16 and turns bold; onTabUnselected restores 14 and
                    // normal weight.
                    tab.setTextSize(16.0F);
                    tab.setTextStyle(Typeface.BOLD);
                }
            }

            @Override
            public void onTabUnselected(YPTabLayout.Tab tab) {
                if (tab != null) {
                    tab.setTextSize(14.0F);
                    tab.setTextStyle(Typeface.NORMAL);
                }
            }

            @Override
            public void onTabReselected(YPTabLayout.Tab tab) {
            }
        });
        // Created while tabs is still null, so getCount returns 0 until showHomeInfo sets tabs and
        // notifies the adapter.
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // The retry path calls loadHomeList without the refresh spinner, so a second failure
        // reaches the overlay error branch of showError again.
        loadingHintView.setOnNetRetryListener(() -> {
            if (presenter != null && loadingHintView != null) {
                presenter.loadHomeList();
                loadingHintView.showLoading();
            }
        });

        // The overlay starts visible, and its empty click listener consumes taps so the content
        // underneath cannot be used until showHomeInfo hides it.
        loadingHintView.showLoading();
        loadingStateLayout.setVisibility(View.VISIBLE);
        loadingStateLayout.setOnClickListener(view -> {
            /*
             * 遮罩层拦截点击
             * */
        });
        // Posted so it runs once the view is attached. It makes the search bar background fully
        // opaque while loading; showHomeInfo posts the opposite change to alpha 0.
        searchLayout.post(() -> {
            if (searchLayout != null) {
                Drawable background = searchLayout.getBackground();
                if (background != null) {
                    background.setAlpha(0XFF);
                }
            }
        });
        // Created only after every listener and adapter is set, so the first response finds the
        // screen fully wired.
        presenter = new HomePagePresenter(this);
        presenter.loadHomeList();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (viewPager != null && homeTopLayout != null) {
                    // Scrolls the newly selected page to its top only when the pager's translation
                    // plus the header height exceeds 120 dp. For example, a 100 dp header with a
                    // 30 dp translation gives 130 dp, which is over 120 dp, so the page is
                    // scrolled up.
                    if (viewPager.getTranslationY() + homeTopLayout.getHeight() > DimenUtils.dpToPx(120)) {
                        HomeBaseFeedFragment fragment = getFragmentAt(position);
                        if (fragment != null) {
                            fragment.scrollToTop();
                        }
                    }
                }
                // Saved so that a later showHomeInfo reselects this tab.
                currentTabIndex = position;
                // The tab event is logged only when the position maps to a loaded TabInfo; before
                // data arrives, tabs is null and nothing is logged.
                if(tabs != null && position < tabs.size()){
                    TabInfo tabInfo=tabs.get(position);
                    if(tabInfo!=null){
                        UILog.builder("ad_home_tab_click")
                                .addParam("tab_name",tabInfo.tab_name)
                                .addParam("tab_id",tabInfo.tab_id)
                                .report()
                                .report();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Listens to banner page changes and logs a show event with the banner's id, title and
     * position. The bounds check covers pages shown before banners is loaded.
     */
    private ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if(position>=0 && banners!=null && position<banners.size()){
                BannerModel bannerModel=banners.get(position);
                if(bannerModel!=null){
                    UILog.builder("ad_home_banner_show")
                            .addParam("banner_id",bannerModel.id)
                            .addParam("banner_name",bannerModel.banner_title)
                            .addParam("banner_order",position)
                            .report()
                            .report();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Finds the page fragment that FragmentPagerAdapter attached for this position. Returns null
     * when the view is gone or that page has not been created yet.
     */
    private HomeBaseFeedFragment getFragmentAt(int position) {
        final FragmentManager fm = getChildFragmentManager();
        if (viewPager != null && fm != null) {
            return (HomeBaseFeedFragment) fm.findFragmentByTag(makeFragmentTag(viewPager.getId(), position));
        }
        return null;
    }

    private static String makeFragmentTag(int viewId, long position) {
        // Matches the tag FragmentPagerAdapter gives its child fragments; its default item id is
        // the position, so position stands in for the id.
        return "android:switcher:" + viewId + ":" + position;
    }

    /**
     * FragmentPagerAdapter reuses a fragment already attached under a position's tag, so getItem
     * runs only the first time a position is shown. After a refresh, positions that already exist
     * keep their old fragment and arguments.
     */
    private FragmentPagerAdapter createPagerAdapter() {
        return new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                // Out-of-range positions get an empty plain Fragment and are not cached.
                if (tabs == null || position < 0 || position >= tabs.size()) {
                    fragment = new Fragment();
                } else {
                    TabInfo tabInfo = tabs.get(position);
                    // A tab whose tab_id is "1" gets HomeCreatorFragment; every other tab gets
                    // HomeFeedFragment. Writing "1".equals keeps a null tab_id from throwing.
                    if ("1".equals(tabInfo.tab_id)) {
                        fragment = new HomeCreatorFragment();
                    } else {
                        fragment = new HomeFeedFragment();
                    }
                    // The child fragment reads its tab identity from these "tabId" and "tabName"
                    // arguments.
                    Bundle bundle = new Bundle();
                    bundle.putString("tabId", tabInfo.tab_id);
                    bundle.putString("tabName", tabInfo.tab_name);
                    fragment.setArguments(bundle);
                    fragmentCache.put(position, (HomeBaseFeedFragment) fragment);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return tabs != null ? tabs.size() : 0;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (tabs != null && (position >= 0 && position < tabs.size())) {
                    TabInfo tabInfo = tabs.get(position);
                    if (tabInfo != null) {
                        return tabInfo.tab_name;
                    }
                }
                // An out-of-range position, or a null entry, gets an empty title.
                return "";
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-show event is logged on every resume, and also on un-hide in onHiddenChanged.
        UILog.builder("ad_home_page_show").report().report();
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (bannerView != null) {
            if (hidden) {
                bannerView.stopAutoPlay();
            } else {
                bannerView.startAutoPlay();
                UILog.builder("ad_home_page_show").report().report();
            }
        }
    }

    @OnClick({R.id.home_search_radar, R.id.home_search_normal})
    public void onClick(View v) {
        // Reached through the debounced listeners set up in HomeFragment_ViewBinding. The normal
        // search bar opens the keyword screen with enableArticle set to true; the radar icon opens
        // creative search with it set to false.
        switch (v.getId()) {
            //普通搜索
            case R.id.home_search_normal:
                Bundle articleBundle = new Bundle();
                articleBundle.putBoolean("enableArticle", true);
                UserRouterUtils.navigate("/app/view/activity/KeywordActivity", articleBundle);
                UILog.builder("ad_search_bar_click")
                        .report()
                        .report();
                break;
            //创意雷达
            case R.id.home_search_radar:
                Bundle radarBundle = new Bundle();
                radarBundle.putBoolean("enableArticle", false);
                UserRouterUtils.navigate("/app/view/activity/CreativeSearchActivity", radarBundle);
                UILog.builder("ad_creativeradar_icon_click").report().report();
                break;
        }
    }

    /**
     * Loads each banner image sized to the screen width with a height of two thirds of that width;
     * a 1080 px wide screen requests 1080×720. Views that are not SimpleDraweeView are left alone.
     */
    private XBanner.SimpleXBannerAdapter bannerAdapter = new XBanner.SimpleXBannerAdapter() {
        @Override
        public void loadBanner(XBanner banner, Object item, View view, int position) {
            if (view instanceof SimpleDraweeView) {
                FrescoUtils.loadImage((SimpleDraweeView) view, ((BannerModel) item).banner_image_url, ScreenUtils.getScreenWidth(BaseConfig.getApplication()), ScreenUtils.getScreenWidth(BaseConfig.getApplication()) * 2 / 3);
            }
        }
    };

    /**
     * Opens the banner's direct URL with a fixed source label, then logs the click with the
     * banner's id, title and position.
     */
    private XBanner.OnItemClickListener bannerClickListener = (banner, model, view, position) -> {
        //banner item 点击
        if (model instanceof BannerModel) {
            BannerModel bannerModel = (BannerModel) model;
            YPOpenNativeHelper.openUrl(bannerModel.banner_direct_url, "首页-banner");
            UILog.builder("ad_home_banner_click")
                    .addParam("banner_id",bannerModel.id)
                    .addParam("banner_name",bannerModel.banner_title)
                    .addParam("banner_order",position)
                    .report()
                    .report();
        }
    };

    /**
     * model is null for the placeholder cells that HomeHotEntranceAdapter shows before data
     * arrives, so taps on those cells do nothing.
     */
    private OnItemClickListener<BannerModel> entranceClickListener = (position, model) -> {
        if (model != null) {
            YPOpenNativeHelper.openUrl(model.banner_direct_url, model.banner_title);
            UILog.builder("ad_home_icon_click")
                    .addParam("icon_name",model.banner_title)
                    .report()
                    .report();

        }
    };

    @Override
    public void showHomeInfo(HomeInfoModel homeInfo) {
        //fragment已经被销毁
        if (!isAlive()) {
            // A response can arrive after the fragment is destroyed and its view fields are
            // cleared, so it is dropped then.
            return;
        }
        // A null homeInfo skips the content updates but still hides the overlay and stops the
        // spinner.
        if (homeInfo != null) {
            //1.refresh banner
            banners = homeInfo.bannerList;
            if (bannerView != null && banners != null) {
                bannerView.setBannerData(banners);
            }
            //2.refresh entrance
            if (homeInfo.entranceList != null && homeInfo.entranceList.isEmpty() == false) {
                if (gridLayoutManager != null && entranceRecyclerView != null) {
                    // Columns are capped at four, rows are rounded up, and each row gets 70 dp.
                    // For 6 entries that is 4 columns, ceil(6/4)=2 rows, 140 dp; for 3 entries it
                    // is 3 columns, 1 row, 70 dp. The cast assumes the grid's parent is a
                    // FrameLayout.
                    int spanNum = homeInfo.entranceList.size() > 4 ? 4 : homeInfo.entranceList.size();
                    gridLayoutManager.setSpanCount(spanNum);
                    int lineNum = (int) Math.ceil((float) homeInfo.entranceList.size() / spanNum);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) entranceRecyclerView.getLayoutParams();
                    params.height = DimenUtils.dpToPx(70) * lineNum;
                }
                if (entranceAdapter != null) {
                    entranceAdapter.setBanners(homeInfo.entranceList);
                    entranceAdapter.notifyDataSetChanged();
                }
            }

            // tabs is replaced only by a non-empty list; an empty or missing list keeps the
            // current pages.
            if (homeInfo.tabInfoList != null && !homeInfo.tabInfoList.isEmpty()) {
                tabs = homeInfo.tabInfoList;
                pagerAdapter.notifyDataSetChanged();
                if (viewPager != null) {
                    // Reselects the saved tab, so a pull-to-refresh does not jump back to the
                    // default page.
                    viewPager.setCurrentItem(currentTabIndex);
                }
            }
        }
        //hide loading
        if (loadingStateLayout != null) {
            loadingStateLayout.setVisibility(View.GONE);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (searchLayout != null) {
            searchLayout.post(() -> {
                if (searchLayout != null) {
                    Drawable background = searchLayout.getBackground();
                    if (background != null) {
                        // Clears the opaque loading background set in onActivityCreated, so the
                        // search bar becomes transparent once content is shown.
                        background.setAlpha(0X00);
                    }
                }
            });
        }
        showCreatorHint();
    }

    /**
     * Uses the application context, so it is available during field initialisation before the
     * fragment is attached. It stores only the has_show flag.
     */
    private SharedPreferences hintPrefs = BaseConfig.getApplication().getSharedPreferences("home_creator_hint", Context.MODE_PRIVATE);

    //泡泡提醒
    private void showCreatorHint() {
        // Shows the creator hint popup at most once per stored preference. The flag is written
        // right away, not when the posted popup actually appears.
        if (!hintPrefs.getBoolean("has_show", false) && tabLayout != null) {
            tabLayout.post(()->{
                // Posted so the tab layout is laid out before it is used as the anchor.
                View popView = getLayoutInflater().inflate(R.layout.home_creator_follow_hint_layout, null);
                PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                int xOff = DimenUtils.dpToPx(12);
                int yOff = DimenUtils.dpToPx(-60);
                // The popup is anchored below the tab layout, moved 12 dp right and then 60 dp up
                // so that it sits over the tabs.
                popupWindow.showAsDropDown(tabLayout, xOff, yOff, 0);
            });
           hintPrefs.edit().putBoolean("has_show", true).apply();
        }
    }

    /**
     * show error happen on load home page
     *
     * @param message error message
     */
    @Override
    public void showError(String message) {
        //fragment已经被销毁
        if (!isAlive()) {
            return;
        }

        //pull to refresh,just stop when error
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            // A failed pull-to-refresh only stops the spinner and keeps whatever content is on
            // screen. Only failures outside a refresh, such as the first load or a retry, reach
            // the overlay.
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (showLoadingOnError) {
            if (loadingHintView != null && loadingStateLayout != null) {
                // The error view's retry button calls the listener set in onActivityCreated, which
                // reloads and switches back to the loading view.
                loadingHintView.showNetError();
                loadingStateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private ObjectAnimator radarAnimator;
    /**
     * After each spin ends, the next spin is scheduled 10 s later, and only while the fragment is
     * alive.
     */
    private Animator.AnimatorListener radarAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (isAlive() && radarSearchIv != null) {
                radarSearchIv.postDelayed(radarRunnable, 10 * 1000);
            }
        }
    };

    /**
     * Checks isAlive again when it runs, so the repeating loop stops once the fragment is
     * destroyed, even though the posted callback is not removed.
     */
    private Runnable radarRunnable = () -> {
        if (isAlive() && radarSearchIv != null && radarAnimator != null) {
            radarAnimator.start();
        }
    };
}
