/*
 * Hosts the app's bottom tab bar, which switches four content fragments, plus a slide-up shoot
 * panel that the centre button toggles over them. onCreate sends a first start to the guide;
 * otherwise it binds the views, builds the tab backgrounds, selects the starting tab from the
 * "tabindex" extra, starts the install service and upgrade check, reports launch logs and asks
 * MainPresenter for advertiser data. Tab fragments are found by each tab view's tag, created once,
 * then hidden and shown rather than replaced, with currentFragment tracking the visible one.
 * Industry info reaches onEvent through the EventBus post in MainPresenter and is used to create
 * MineFragment and to gate shouldShowSubscriptTip. The first back press shows a toast and consumes
 * the key; a second one within 2 seconds goes to the default key handling.
 */
package com.bytedance.ad.videotool.view.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.app.AdVideoApplication;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.language.RegionHelper;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.response.SetIndustryInfoResModel;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.create.view.fragment.CreateFirstFragment;
import com.bytedance.ad.videotool.service.InstallService;
import com.bytedance.ad.videotool.upgrade.international.UpgradeFileManager;
import com.bytedance.ad.videotool.upgrade.international.UpgradeManager;
import com.bytedance.ad.videotool.user.view.MineFragment;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.bytedance.ad.videotool.view.home.HomeFragment;
import com.bytedance.ad.videotool.view.inspiration.InspirationFragment;
import com.bytedance.ad.videotool.view.login.PrivacyAgreementFragment;
import com.bytedance.ad.videotool.view.shoot.ShootFragment;
import com.bytedance.ad.videotool.view.weight.BottomTabBgDrawable;
import com.bytedance.ad.videotool.view.weight.HomeTabView;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/view/activity/MainActivity")
public class MainActivity extends BaseActivity implements MainContract.View {

    @BindView(R.id.activity_main_tabLayout)
    View tabLayout;
    @BindView(R.id.activity_main_shootIV)
    ImageView shootIV;
    @BindView(R.id.activity_main_shootContainerLayout)
    FrameLayout shootContainerLayout;
    @BindView(R.id.jobContainerLayout)
    FrameLayout jobContainerLayout;
    @BindView(R.id.processBar)
    ProgressBar processBar;
    @BindView(R.id.successIV)
    ImageView successIV;
    @BindView(R.id.reminderTV)
    TextView reminderTV;
    @BindView(R.id.closeReminderIV)
    ImageView closeReminderIV;
    @BindView(R.id.microFilmReminderLayout)
    LinearLayout microFilmReminderLayout;
    @BindView(R.id.activity_main_articleTab)
    HomeTabView createTab;
    @BindView(R.id.activity_main_mineTab)
    HomeTabView mineTab;

    /**
     * Order sets what the "tabindex" extra means: 0 is createTab and 1 is mineTab; the first and
     * case tabs follow as 2 and 3. selectTab deselects every tab in this list.
     */
    private List<View> tabs = new ArrayList<>();
    /**
     * Fragment now shown in activity_main_containerLayout; selectTab hides it before showing
     * another, and onKeyDown and onNewIntent forward calls to it after checking its type.
     */
    private BaseFragment currentFragment = null;
    /**
     * Built once in onCreate and shared: selectTab puts the white one behind the first, create and
     * mine tabs, and the dark or translucent one behind the case tab, depending on isNarrowScreen.
     */
    private BottomTabBgDrawable whiteTabBg;
    private BottomTabBgDrawable darkTabBg;
    private BottomTabBgDrawable translucentTabBg;
    private boolean isNarrowScreen; // 是否是瘦屏

    /**
     * -1 means no press yet, so the first back press always clears the 2000 ms check in onKeyDown.
     */
    private long lastBackPressTime = -1;
    /**
     * Null until the EventBus delivers a value. MineFragment gets whatever this holds when its
     * fragment is first created; later values are not passed to a MineFragment that already
     * exists.
     */
    private SetIndustryInfoResModel industryInfo;
    private MainContract.Presenter presenter;

    /**
     * Package-private so the ARouter injector in this package can write it; it is an index into
     * tabs.
     */
    int selectedTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first start opens the onboarding guide instead; its last page opens this screen again.
        if (UserSp.getInstance().getShowGuideState()) {
            UserSp.getInstance().setShowGuideState(false);
            ARouter.getInstance().build("/app/view/activity/GuideActivity").navigation();
            finish();
            return;
        }
        // Layout and binding happen only on the non-guide path, so the bound view fields are
        // usable only from here on.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The three backgrounds share the same second colour argument and differ only in the
        // first.
        whiteTabBg = new BottomTabBgDrawable(Color.parseColor("#ffffffff"), Color.parseColor("#24818DD6"));
        darkTabBg = new BottomTabBgDrawable(Color.parseColor("#FF1A1B1F"), Color.parseColor("#24818DD6"));
        translucentTabBg = new BottomTabBgDrawable(Color.parseColor("#19FFFFFF"), Color.parseColor("#24818DD6"));

        // Width over height, in float so that it isn't truncated. For example, 1080x2340 gives
        // about 0.46, below 9/16 = 0.5625, so the screen counts as narrow; 1080x1920 gives exactly
        // 0.5625 and does not.
        float aspectRatio = 1.f * ScreenUtils.getScreenWidth(BaseConfig.getApplication())
                            / ScreenUtils.getScreenHeight(BaseConfig.getApplication());
        isNarrowScreen = aspectRatio < 9.f / 16;

        // Must follow ButterKnife.bind and the background setup, because setupTabBar uses the
        // bound tab views and whiteTabBg, and its selectTab call uses the other backgrounds and
        // isNarrowScreen.
        setupTabBar();

        presenter = new MainPresenter(this);

        InstallService.startInstallService(this);

        // The upgrade dialog appears only after a successful download. It needs the fragment
        // manager, so it is posted to the decor view and runs on the UI thread.
        UpgradeManager.getInstance().checkUpgrade(new UpgradeFileManager.DownloadApkCallback() {
            @Override
            public void onSuccess() {
                // Skips the dialog when the activity is no longer active by the time the download
                // succeeds.
                if (!isActive()) {
                    return;
                }
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        UpgradeManager.getInstance().showUpgradeDialog(getApplicationContext(), getSupportFragmentManager());
                    }
                });
            }

            @Override
            public void onError() {

            }
        });
        // 启动耗时
        UILog.builder("app_launch_time")
                .addParam("launch_time", System.currentTimeMillis() - AdVideoApplication.startTime)
                .build().report();
        // onCreate sends this event name twice: setupTabBar already sent it with TeaAgent.c() as
        // device_id, and this copy uses AppLog.i() and adds the login email and phone.
        UILog.builder("ad_user_info")
                .addParam("user_id", UserSp.getInstance().getAccountId())
                .addParam("advertiser_name", UserSp.getInstance().getAdName())
                .addParam("agent_name", UserSp.getInstance().getAdDisplayName())
                .addParam("email_name", UserSp.getInstance().getAdEmail())
                .addParam("phone_number", UserSp.getInstance().getAdPhoneNumber())
                .addParam("device_id", AppLog.i())
                .addParam("aid_id", UserSp.getInstance().getAdId() + "")
                .addParam("login_email", UserSp.getInstance().getEmail())
                .addParam("login_phone", UserSp.getInstance().getPhone())
                .build().report();
        // Registered only on the non-guide path; onDestroy unregisters. This subscription is how
        // industry info from MainPresenter reaches onEvent.
        EventBus.getDefault().register(this);

        if (UserSp.getInstance().isLoggedIn()) {
            // The presenter returns at once on an empty name, and then loads neither advertiser
            // nor industry info.
            presenter.loadAdvertiserInfo(UserSp.getInstance().getAccountName());
        }
    }

    /**
     * Handed to each new ShootFragment so the panel can close itself through the same path as the
     * shoot button.
     */
    private ShootFragment.CloseShootFragmentListener closeShootListener = new ShootFragment.CloseShootFragmentListener() {
        @Override
        public void onClose() {
            hideShootContainer();
        }
    };

    /**
     * A single shared instance, so showShootContainer can cancel a pending hide with
     * removeCallbacks. It runs 300 ms after being posted, so it checks the views first.
     */
    private final Runnable hideContainerRunnable = new Runnable() {
        @Override
        public void run() {
            if (isViewValid()) {
                shootContainerLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // In test mode every resume installs the interceptor. Its cookie override returns one
        // string ending with language and region pairs taken from RegionHelper, with the URL's
        // cookie in front in one branch of the StringUtils check.
        if (BaseConfig.testMode) {
            NetworkUtils.setApiRequestInterceptor(new NetworkUtils.ApiRequestInterceptor() {
                @Override
                public List<String> a(CookieManager cookieManager, String url) {
                    String cookie = cookieManager.getCookie(url);
                    if (!StringUtils.a(cookie)) {
                        return Collections.singletonList(cookie + ";" + "language=" + RegionHelper.getLanguage() + ";region=" + RegionHelper.getRegion());
                    } else {
                        return Collections.singletonList("language=" + RegionHelper.getLanguage() + ";region=" + RegionHelper.getRegion());
                    }
                }

                @Override
                public String a(String str) {
                    return str;
                }

                @Override
                public List<String> b(String str) {
                    return null;
                }

                @Override
                public String a(String str, String[] strArr) {
                    return null;
                }
            });
        }
        // Cleared on every resume, so a value stored there never outlasts a return to this screen.
        UserSp.getInstance().setMicroFilmInputValue(null);
        // Only when the device locale's country is Japan. The key defaults to true, so a missing
        // preference counts as the first show.
        if (Locale.JAPAN.getCountry().equals(Locale.getDefault().getCountry())) {
            SharedPreferences sharedPreferences = BaseConfig.getApplication().getSharedPreferences("privacy", MODE_PRIVATE);
            boolean firstShow = sharedPreferences.getBoolean("privacy_first_show", true);
            if (firstShow) {
                PrivacyAgreementFragment privacyAgreementFragment = new PrivacyAgreementFragment();
                privacyAgreementFragment.show(getSupportFragmentManager(), "privacyAgreementFragment");
                // The flag is written as soon as the dialog is shown, not when the user responds,
                // so the dialog appears at most once while the preference persists.
                sharedPreferences.edit().putBoolean("privacy_first_show", false).apply();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.hasExtra("tabindex")) {
                selectedTabIndex = intent.getIntExtra("tabindex", 0);
                // The same clamp as in setupTabBar: for example, tabindex 7 or -1 becomes 0, which
                // is createTab.
                if (selectedTabIndex < 0 || selectedTabIndex >= tabs.size()) {
                    selectedTabIndex = 0;
                }
                selectTab(tabs.get(selectedTabIndex));
            }
            // Handled after the tab switch, so an intent with tabindex 1 and select_top_tab first
            // makes MineFragment current and then forwards the works index to it. Otherwise the
            // index is forwarded only if MineFragment is already showing.
            if (intent.hasExtra("select_top_tab")) {
                int worksTabIndex = intent.getIntExtra("select_top_tab", 0);
                if (currentFragment instanceof MineFragment)
                {
                    ((MineFragment) currentFragment).openMineWorks(worksTabIndex);
                }
            }
        }
    }

    // 不保存状态
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Sets up the tab bar: background, tab list, initial selection and the shoot button toggle.
     */
    private void setupTabBar() {
        //  关闭硬件加速
        tabLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Sent before the tab list is filled; the same event is sent again at the end of onCreate
        // with a different device_id source.
        UILog.builder("ad_user_info")
                .addParam("user_id", UserSp.getInstance().getAccountId())
                .addParam("advertiser_name", UserSp.getInstance().getAdName())
                .addParam("agent_name", UserSp.getInstance().getAdDisplayName())
                .addParam("email_name", UserSp.getInstance().getAdEmail())
                .addParam("phone_number", UserSp.getInstance().getAdPhoneNumber())
                .addParam("device_id", TeaAgent.c())
                .addParam("aid_id", UserSp.getInstance().getAdId() + "")
                .build().report();
        // 设置bar背景
        tabLayout.setBackground(whiteTabBg);

        tabs.add(createTab);
        tabs.add(mineTab);
        // These two tabs have no bound fields, so they are looked up by id. They are never null
        // here, because MainActivity_ViewBinding has already required both ids.
        tabs.add(findViewById(R.id.activity_main_firstTab));
        tabs.add(findViewById(R.id.activity_main_caseTab));
        // selectedTabIndex may already hold an intent value, so it is clamped to the list's entries.
        selectedTabIndex = getIntent().getIntExtra("tabindex", selectedTabIndex);
        if (selectedTabIndex < 0 || selectedTabIndex >= tabs.size()) {
            selectedTabIndex = 0;
        }
        // With no extra, index 0 selects createTab, so CreateFirstFragment is the default first
        // screen.
        selectTab(tabs.get(selectedTabIndex));

        shootIV.setOnClickListener(view -> {
            UILog.builder("ad_plus_tab_click").build().report();
            // The container stays VISIBLE during the 300 ms hide delay, so a second tap in that
            // window calls hideShootContainer again rather than reopening the panel.
            if (shootContainerLayout.getVisibility() == View.VISIBLE) {
                hideShootContainer();
            } else {
                showShootContainer();
            }
        });
    }

    /**
     * Also runs on every tab selection, even with the panel closed. In that case it only resets
     * the rotation and posts the hide, because no "shoot_tag" fragment exists.
     */
    private void hideShootContainer() {
        if (!isViewValid()) {
            return;
        }
        shootIV.animate().rotation(0).setDuration(300).start();
        // Hiding the container is delayed by 300 ms to match the button rotation and the
        // fragment's exit animation; showShootContainer cancels it if the panel reopens first.
        shootContainerLayout.postDelayed(hideContainerRunnable, 300);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment shoot = fragmentManager.findFragmentByTag("shoot_tag");
        if (shoot != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Enter animation 0, exit album_bottom_out, so only the removal animates.
            // commitAllowingStateLoss avoids an exception when the state is already saved.
            transaction.setCustomAnimations(0, R.anim.album_bottom_out);
            transaction.remove(shoot);
            transaction.commitAllowingStateLoss();
        }
    }

    private void showShootContainer() {
        // Without this, a hide posted less than 300 ms earlier would set the newly opened
        // container to GONE.
        shootContainerLayout.removeCallbacks(hideContainerRunnable);
        shootContainerLayout.setVisibility(View.VISIBLE);
        shootIV.animate().rotation(45).setDuration(300).start();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fresh fragment is created on each open and added under "shoot_tag", the tag
        // hideShootContainer looks up to remove it.
        ShootFragment fragment = ShootFragment.newInstance(closeShootListener);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.album_bottom_in, 0);
        transaction.add(R.id.activity_main_shootContainerLayout, fragment, "shoot_tag");
        transaction.commitAllowingStateLoss();
    }

    /**
     * The binding class calls this through DebouncingOnClickListener for all four tab ids.
     */
    @OnClick({R.id.activity_main_firstTab, R.id.activity_main_caseTab, R.id.activity_main_articleTab, R.id.activity_main_mineTab})
    void onClick(View view) {
        selectTab(view);
    }

    private void selectTab(View view) {
        // Any tab change closes the shoot panel first. Tapping the already selected tab therefore
        // only closes the panel and returns before any fragment, background or log work.
        hideShootContainer();
        if (view.isSelected()) {
            return;
        }
        for (View v : tabs) {
            v.setSelected(false);
        }
        view.setSelected(true);

        // The tab view's tag doubles as the fragment tag, so each tab's fragment is created once
        // and found again on later selections.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag((String) view.getTag());
        if (fragment == null) {
            switch (view.getId()) {
                case R.id.activity_main_firstTab:
                    fragment = HomeFragment.newInstance();
                    break;
                case R.id.activity_main_caseTab:
                    fragment = InspirationFragment.newInstance();
                    break;
                case R.id.activity_main_articleTab:
                    fragment = CreateFirstFragment.newInstance();
                    break;
                case R.id.activity_main_mineTab:
                    fragment = MineFragment.newInstance(industryInfo);
                    break;
            }
        }
        // Null only when the view id matches none of the four cases.
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Hiding the old fragment and showing or adding the new one in one transaction keeps
            // earlier tabs alive with their state instead of recreating them.
            if (currentFragment != null && currentFragment != fragment) {
                transaction.hide(currentFragment);
            }
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.activity_main_containerLayout, fragment, (String) view.getTag());
            }
            transaction.commitAllowingStateLoss();
            // Set right away, although the commit runs later. The cast requires each tab fragment
            // to be a BaseFragment.
            currentFragment = (BaseFragment) fragment;
        }
        // Tab bar background and status bar style are set on every real tab change, together with
        // a click report per tab.
        switch (view.getId()) {
            case R.id.activity_main_firstTab:
                tabLayout.setBackground(whiteTabBg);
                YPStatusBarUtil.setStatusBarStyle(this, Color.TRANSPARENT, true, false);
                UILog.builder("ad_homepage_tab_click").build().report();
                break;
            case R.id.activity_main_caseTab:
                // On narrow screens the case tab gets the opaque dark background and on others the
                // translucent one, as decided by the aspect check in onCreate.
                if (isNarrowScreen) {
                    tabLayout.setBackground(darkTabBg);
                } else {
                    tabLayout.setBackground(translucentTabBg);
                }
                YPStatusBarUtil.setStatusBarStyle(this, Color.TRANSPARENT, true, false);
                UILog.builder("ad_inspiration_tab_click").build().report();
                break;
            case R.id.activity_main_articleTab:
                tabLayout.setBackground(whiteTabBg);
                YPStatusBarUtil.setStatusBarStyle(this, Color.WHITE, false, false);
                UILog.builder("ad_create_tab_click").build().report();
                break;
            case R.id.activity_main_mineTab:
                tabLayout.setBackground(whiteTabBg);
                YPStatusBarUtil.setStatusBarStyle(this, Color.WHITE, false, false);
                UILog.builder("ad_me_tab_click").build().report();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //inspiration fragment
        if (currentFragment instanceof InspirationFragment) {
            // InspirationFragment gets the first chance at every key; returning true consumes the
            // key before the back handling below.
            if (currentFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        // 退出
        if (keyCode == KeyEvent.KEYCODE_BACK && System.currentTimeMillis() - lastBackPressTime > 2000) {
            // Trace: last = -1 and a press at t = 10000 gives a toast, and last becomes 10000; a
            // press at 11500 is only 1500 ms later and falls through to super; a press at 12500 is
            // 2500 ms later and shows the toast again.
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.app_out, Toast.LENGTH_SHORT).show();
            return true;
        }
        // Non-back keys, and a back press within 2000 ms of the last one, get the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
        TeaAgent.b();
    }

    /**
     * Returns true at most once per interval and records the time when it does, so each call that
     * returns true starts a new 7-day wait.
     */
    public boolean shouldShowSubscriptTip() {
        if (industryInfo == null) {
            return false;
        }
        // No tip when no industry info has arrived yet or when has_subscript is set.
        if (industryInfo.has_subscript) {
            return false;
        }
        // 弹窗有间隔，7天内不能再次弹窗
        if (System.currentTimeMillis() - UserSp.getInstance().getLastShowTopIndustryTime() < 604800000L) {
            // 604800000 ms = 7 × 24 × 60 × 60 × 1000, that is 7 days.
            return false;
        }
        UserSp.getInstance().setLastShowTopIndustryTime(System.currentTimeMillis());
        return true;
    }

    /**
     * Runs on the main thread even though MainPresenter posts from an IO thread, so industryInfo
     * is written only on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetIndustryInfoResModel industryInfo) {
        this.industryInfo = industryInfo;
    }
}
