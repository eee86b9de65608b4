/*
 * Runs the record screen's filter strip and beauty controls: a CircleViewPager of FilterHelper
 * filters, a FilterDialog opened by tapping a page, and smooth-skin and big-eyes levels sent to
 * VERecorderModule and saved in AVEnv.settings. The constructor restores the saved levels and
 * copies the face-reshape files. setupFilterView must run before anything that uses pagerAdapter.
 * A swipe either reaches onPageSelected directly or goes through animateFilterSwitch, which
 * chooses pendingFilter first and applies it when its animation ends. The FilterFuncSwitch methods
 * decide which beauty options the dialog accepts and whether the recorder changes at once.
 */
package com.bytedance.ad.videotool.video.view.record.filter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.ad.videotool.base.port.AVEnv;
import com.bytedance.ad.videotool.base.property.AVSettings;
import com.bytedance.ad.videotool.base.utils.AllScreenConfig;
import com.bytedance.ad.videotool.base.utils.Utils;
import com.bytedance.ad.videotool.base.utils.ViewUtils;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.record.VERecorderModule;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.ugc.aweme.base.fp.compat.SupplierC;
import com.ss.android.ugc.aweme.filter.FilterBean;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class FilterModule implements FilterFuncSwitch {
    private final FragmentActivity activity;
    private final VERecorderModule recorder;
    private final FrameLayout container;
    /**
     * Supplies getResourceDir, the folder copyConfigFiles writes into and setBigEyesLevel passes
     * to the recorder.
     */
    private final FilterConfig config;
    private final OnFilterChange changeListener;
    private final OnVisibilityListener visibilityListener;
    private final FilterAnimationListener animationListener;
    private final SupplierC<JSONObject> infoSupplier;

    private ViewGroup buttonsContainer;
    private CircleViewPager pager;
    /**
     * The filter committed to the strip; getCurrentFilter falls back to FilterHelper.getFilter(0)
     * while this is null.
     */
    private FilterBean currentFilter;
    private FilterPagerAdapter pagerAdapter;
    private FilterDialog filterDialog;
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * Makes the "last filter" toast in onScrollToEnd show once per visit to the end;
     * onPageSelected clears it on any page before the last.
     */
    boolean lastFilterTipShown = false;

    private StrArray pendingTexts = new StrArray();
    /**
     * The filter to commit when a switch animation ends; animateFilterSwitch, onPageSelected, the
     * dialog and setCurrentFilter all overwrite it.
     */
    private FilterBean pendingFilter = null;
    private ImageView newTagView;
    private boolean smoothSwitchEnabled = false;

    /**
     * Starting values only; the constructor replaces both with the levels stored in
     * AVEnv.settings.
     */
    private float smoothSkinLevel = 0.48F;
    private float bigEyesLevel = 0.36F;
    private boolean smoothSupported = false;

    /**
     * Written by the FilterFuncSwitch methods; itemInterceptor reads bigEyesEnabled and
     * smoothEnabled to block dialog items.
     */
    private boolean reshapeEnabled = true;
    private boolean bigEyesEnabled = true;
    private boolean smoothEnabled = true;

    public interface OnFilterChange {
        void onScrolled(float positionOffset);

        void onFilterSelected(FilterBean filter);

        void onFilterChanged(FilterBean filter);
    }

    public interface OnVisibilityListener {
        void onVisible();

        void onHidden();
    }

    public interface FilterAnimationListener {
        void onFilterAnimationStart();

        void onFilterAnimationEnd();
    }

    public FilterModule(FragmentActivity activity, VERecorderModule recorder, FrameLayout container,
                        OnFilterChange changeListener, OnVisibilityListener visibilityListener,
                        FilterAnimationListener animationListener, SupplierC<JSONObject> infoSupplier) {
        this.activity = activity;
        this.recorder = recorder;
        this.container = container;
        this.changeListener = changeListener;
        this.visibilityListener = visibilityListener;
        this.animationListener = animationListener;
        this.infoSupplier = infoSupplier;
        // The following lookups need the container to be inflated already, because the pager and
        // buttons container are taken from it.
        config = FilterConfig.getInstance(activity);

        //绑定View
        pager = (CircleViewPager) container.findViewById(R.id.filter_viewpager);
        buttonsContainer = (ViewGroup) container.findViewById(R.id.buttonsContainer);

        // Stored settings hold indexes, not levels, so each is mapped through Consts into the
        // float the recorder takes.
        smoothSkinLevel = Consts.smoothLevelFromIndex(AVEnv.settings.getIntProperty(AVSettings.Property.SmoothSkinIndex));
        bigEyesLevel = Consts.bigEyesLevelFromIndex(AVEnv.settings.getIntProperty(AVSettings.Property.BigEyesIndex));
        currentFilter = FilterHelper.getFilters().get(0);

        //复制config文件
        copyConfigFiles();
    }

    /**
     * Also gates the item click in initPagerAdapter; when false, the child view at
     * getCurrentFilter().e() is dimmed to half alpha.
     */
    public void setPagerEnabled(boolean enabled) {
        this.enabled = enabled;
        if (pager.getChildAt(getCurrentFilter().e()) != null) {
            pager.getChildAt(getCurrentFilter().e()).setAlpha(enabled ? 1f : 0.5f);

        }
    }

    public void setSmoothSwitchable(boolean smoothSwitchEnabled) {
        this.smoothSwitchEnabled = smoothSwitchEnabled;
    }

    /**
     * The new tag follows the pager: it is posted for display only while the pager is VISIBLE, and
     * removed for any other value.
     */
    public void setViewVisibility(int visibility) {
        pager.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            showNewTag();
        } else {
            hideNewTag();
        }
    }

    public static void releaseFilterHelper() {
        FilterHelper.release();
    }

    /**
     * A tap on a page opens the filter dialog; nothing happens while setPagerEnabled(false) is in
     * force.
     */
    private void initPagerAdapter() {
        pagerAdapter = new FilterPagerAdapter(activity);
        pagerAdapter.setOnItemClickListener(new FilterPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                if (!enabled) {
                    return;
                }
                hideNewTag();
                // Saving false here makes every later showNewTag return early, so the tag never
                // comes back after the first tap.
                AVEnv.settings.setBooleanProperty(AVSettings.Property.ShowFilterNewTag, false);
                //实例化Dialog
                FilterDialog.OnFilterChangeListener filterChangeListener = new FilterDialog.OnFilterChangeListener() {
                    @Override
                    public void onFilterPicked(FilterBean newFilter) {
                        currentFilter = newFilter;
                        pendingFilter = currentFilter;
                        // Jumps without smooth scrolling; if the item changes,
                        // pageListener.onPageSelected then notifies changeListener.
                        pager.setCurrentItem(currentFilter.e(), false);
                    }
                };

                DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Pairs with the onVisible call at the end of the click handler, so
                        // listeners see one visible/hidden cycle per dialog.
                        visibilityListener.onHidden();
                    }
                };

                filterDialog = FilterHelper.createFilterDialog(activity, getCurrentFilter(), filterChangeListener, dismissListener);

                //根据开关信息确定磨皮，美颜是否能选中
                filterDialog.setItemInterceptor(itemInterceptor);

                filterDialog.setSmoothSwitchEnabled(smoothSwitchEnabled);

                ViewUtils.showDialog(filterDialog);
                filterDialog.setOnExtItemSelectedListener(itemSelectedListener);
                filterDialog.setOnExtTabClickListener(tabClickListener);
                // Passes the saved indexes, not the float levels, so the dialog opens on the
                // stored choice.
                filterDialog.setBeautyLevels(AVEnv.settings.getIntProperty(AVSettings.Property.SmoothSkinIndex), AVEnv.settings.getIntProperty(AVSettings.Property.BigEyesIndex));
                visibilityListener.onVisible();
            }
        });
    }

    /**
     * Order matters: the adapter must exist before setCurrentFilter, because that call reloads the
     * adapter's list, and the list must be filled before setAdapter so the start item can be
     * checked against getCount.
     */
    public void setupFilterView() {
        hideNewTag();
        initPagerAdapter();
        setCurrentFilter(FilterHelper.getFilters().get(0));
        pager.setAdapter(pagerAdapter);
        pendingFilter = getCurrentFilter();
        // Only a start item strictly between 0 and getCount() is used; e() equal to 0, negative or
        // past the end falls back to item 0.
        if (getCurrentFilter().e() > 0 && getCurrentFilter().e() < pagerAdapter.getCount()) {
            pager.setStartItem(getCurrentFilter().e());
        } else {
            pager.setStartItem(0);
        }
        attachPagerListeners();
        // Sends the restored levels to the recorder and writes them back to the settings.
        setSmoothSkinLevel(smoothSkinLevel);
        setBigEyesLevel(bigEyesLevel);

        showNewTag();
    }

    /**
     * Builds the listener once; later calls keep the same instance, so attachPagerListeners can
     * remove and re-add it.
     */
    private void initPageListener() {
        if (pageListener != null) {
            return;
        }
        pageListener = new ViewPager.OnPageChangeListener() {
            // Starts with the filter current when the listener is built, and then follows each
            // selected page.
            private FilterBean lastFilter = currentFilter;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                notifyScroll(positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Re-reads the filter for the landed page, so currentFilter matches the strip
                // whatever moved it.
                currentFilter = FilterHelper.getFilter(position);
                pendingFilter = currentFilter;
                // changeListener first gets onFilterChanged through notifyFilterSelected, then
                // onFilterSelected.
                notifyFilterSelected(currentFilter);
                changeListener.onFilterSelected(currentFilter);
                if (position < pagerAdapter.getCount() - 1) {
                    lastFilterTipShown = false;
                }
                lastFilter = currentFilter;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
    }

    private void attachPagerListeners() {
        initPageListener();
        // Removing first means repeated setupFilterView calls never register the listener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);

        // 当胶片已达无效掣肘时触发的事件
        pager.setOnScrolledListener(new CircleViewPager.OnScrolledListener() {
            @Override
            public void onScrollOffsetChanged(float offset) {
                notifyScroll(offset);
            }

            @Override
            public void onScrollToStart() {

            }

            @Override
            public void onScrollToEnd() {
                if (!lastFilterTipShown) {
                    // On the first scroll past the final page, shows the last_filter string
                    // through UIUtils.a, then stays silent until onPageSelected resets the flag.
                    UIUtils.a(activity, activity.getString(R.string.last_filter));
                    lastFilterTipShown = true;
                }
            }
        });

        pager.setOnViewPagerTouchEventListener(new CircleViewPager.OnViewPagerTouchEvent() {
            @Override
            public void onTouchDown() {
                // Touching the strip grows it to 1.2x, and lifting the finger returns it to 1.0x;
                // each animation starts from the current scale, so a quick tap reverses cleanly.
                animateScale(pager, false);
            }

            @Override
            public void onTouchUp() {
                animateScale(pager, true);
            }
        });
    }

    private void animateScale(View v, boolean cancel) {
        ObjectAnimator aX = ObjectAnimator.ofFloat(v, "scaleX", v.getScaleX(), cancel ? 1.0f : 1.2f);
        aX.setDuration(150);
        ObjectAnimator aY = ObjectAnimator.ofFloat(v, "scaleY", v.getScaleY(), cancel ? 1.0f : 1.2f);
        aY.setDuration(150);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(aX, aY);
        set.start();
    }

    public void notifyScroll(float offset) {
        changeListener.onScrolled(offset);
    }

    public void notifyFilterSelected(FilterBean curFilter) {
        changeListener.onFilterChanged(curFilter);
    }

    /**
     * When curFilter.e() is 0, pendingFilter is reset to the first filter. The adapter is then
     * told of the choice, so pagerAdapter must already exist.
     */
    public void setCurrentFilter(FilterBean curFilter) {
        // check current Filter
        if (curFilter != null && curFilter.e() == 0) {
            pendingFilter = FilterHelper.getFilters().get(0);
        }
        currentFilter = curFilter;
        pagerAdapter.updateSelectedFilter(currentFilter);
    }

    /**
     * Jumps the pager to the current filter and clears any partial scroll offset.
     */
    public void resetToCurrent() {
        pager.setCurrentItem(getCurrentFilter().e());
        pager.resetScrollOffset();
    }

    public void refreshCurrentFilter() {
        // Uses the current filter's c() value as the visibility passed to setViewVisibility.
        setViewVisibility(getCurrentFilter().c());
    }


    public void setPagerProgress(float positionOffset) {
        pager.setScrollOffset(positionOffset);
    }

    /**
     * Animates the strip offset from positionOffsetPixels to 0 (stay), -1 (previous) or 1 (next),
     * and stores that target in pendingFilter for animatorListener to apply.
     */
    public void animateFilterSwitch(float positionOffset, float positionOffsetPixels) {
        final int width = container.getWidth();
        ValueAnimator animator;
        long duration;

        //当 positionOffset 和 positionOffsetPixels 同号时
        if (Math.abs(Math.signum(positionOffsetPixels) - Math.signum(positionOffset)) < 0.01f) {
            pendingFilter = currentFilter;
            animator = ValueAnimator.ofFloat(positionOffsetPixels, 0f);
            // Example: width 1080, pixels 0.2, offset 0.5 gives (long)216 / 0.00025 = 864000 ms,
            // which the cap below cuts to 400.
            duration = (long) ((long) (width * Math.abs(positionOffsetPixels)) / (Math.abs(positionOffset) / 1000 / 2));
        } else {
            // A positive positionOffset with an opposite-signed pixel value means going back one
            // filter; anything else goes forward. Both are clamped to 0..getCount()-1.
            if (positionOffset >= 1e-5f) {
                pendingFilter = FilterHelper.getFilter(Math.max(0, getCurrentFilter().e() - 1));
                animator = ValueAnimator.ofFloat(positionOffsetPixels, -1f);
            } else {
                pendingFilter = FilterHelper.getFilter(Math.min(pagerAdapter.getCount() - 1, getCurrentFilter().e() + 1));
                animator = ValueAnimator.ofFloat(positionOffsetPixels, 1f);
            }
            duration = (long) ((long) (width * (1 - Math.abs(positionOffsetPixels))) / (Math.abs(positionOffset) / 1000 / 2));
        }
        // Every switch animation lasts at most 400 ms.
        duration = Math.min(duration, 400);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(animatorUpdateListener);
        animator.addListener(animatorListener);
        animator.start();
    }

    private Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            animationListener.onFilterAnimationStart();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Applies the switch chosen in animateFilterSwitch. The smooth setCurrentItem makes
            // onPageSelected fire if the item changes, which notifies changeListener.
            if (pendingFilter != null) {
                currentFilter = pendingFilter;
                pager.setCurrentItem(currentFilter.e(), true);
            }
            animationListener.onFilterAnimationEnd();
        }
    };

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Values run from the starting pixel offset toward 0, -1 or 1, and are fed straight
            // into the pager's scroll offset.
            float fraction = (float) animation.getAnimatedValue();
            pager.setScrollOffset(fraction);
        }
    };

    public FilterBean getCurrentFilter() {
        return currentFilter == null ? FilterHelper.getFilter(0) : currentFilter;
    }

    /**
     * Null text is dropped, so pendingTexts holds only non-null strings.
     */
    public void addPendingText(@Nullable String text) {
        if (text != null) {
            pendingTexts.add(text);
        }
    }

    public void clearPendingTexts() {
        pendingTexts.clear();
    }

    private OnFilterExtTabClickListener tabClickListener = new OnFilterExtTabClickListener() {
        @Override
        public void onTabClick(int position) {

        }
    };

    private OnFilterExtTabClickListener.OnFilterExtItemSelectedListener itemSelectedListener = new OnFilterExtTabClickListener.OnFilterExtItemSelectedListener() {
        @Override
        public void onItemSelected(int idx, int level) {
            // idx 0 is smooth skin and idx 1 is big eyes; level is the dialog index, mapped
            // through Consts. Any other idx throws.
            switch (idx) {
                case 0:
                    // Set through setSmoothSupported; while it is false the pick is refused with a
                    // toast and the level is not changed.
                    if (!smoothSupported) {
                        //磨皮未启动时点击不处理
                        UIUtils.a(activity, R.string.smooth_not_supported);
                        return;
                    }
                    setSmoothSkinLevel(Consts.smoothLevelFromIndex(level));
                    break;
                case 1:
                    setBigEyesLevel(Consts.bigEyesLevelFromIndex(level));
                    break;
                default:
                    throw new IllegalArgumentException("unknown level");
            }
        }
    };

    private FilterItemInterceptor itemInterceptor = new FilterItemInterceptor() {
        @Override
        public boolean intercept(int position, boolean showMessage) {
            switch (position) {
                case 0:
                    if (!smoothEnabled) {
                        if (showMessage) {
                            UIUtils.a(activity, R.string.cannot_use_smooth_effect_with_this_filter);
                        }
                        return true;
                    }
                    return false;
                case 1:
                    if (!bigEyesEnabled) {
                        if (showMessage) {
                            UIUtils.a(activity, R.string.cannot_use_beauty_effect_with_this_filter);
                        }
                        return true;
                    }
                    return false;
            }
            return false;
        }
    };

    public float getSmoothSkinLevel() {
        return smoothSkinLevel;
    }

    /**
     * Sends the same level as both setBeautyLevel arguments and stores it as an index from
     * Consts.smoothIndexFromLevel, which the constructor later reads back through
     * smoothLevelFromIndex.
     */
    public void setSmoothSkinLevel(float level) {
        smoothSkinLevel = level;
        recorder.setBeautyLevel(level, level);
        AVEnv.settings.setIntProperty(AVSettings.Property.SmoothSkinIndex, Consts.smoothIndexFromLevel(level));
    }

    public float getBigEyesLevel() {
        return bigEyesLevel;
    }

    /**
     * Uses config's resource directory, where copyConfigFiles put the reshape files, and passes
     * the level twice as intensity.
     */
    public void setBigEyesLevel(float level) {
        bigEyesLevel = level;
        recorder.setFilterWithIntensity(config.getResourceDir(), level, level);
        AVEnv.settings.setIntProperty(AVSettings.Property.BigEyesIndex, Consts.bigEyesIndexFromLevel(level));
    }

    public void setSmoothSupported(boolean isSupported) {
        smoothSupported = isSupported;
    }

    private static final String TAG = "FilterModule";

    /**
     * Replaces config.json, then distortion.json, in the resource directory with the
     * FaceReshape_V2 assets. It returns false and stops at the first failed copy, and also returns
     * false after printing the stack trace of any exception.
     */
    private boolean copyConfigFiles() {
        AssetManager assetManager = activity.getAssets();
        try {
            File configFile = new File(config.getResourceDir(), "config.json");
            if (configFile.exists()) {
                configFile.delete();
            }
            configFile.createNewFile();
            boolean bRet = FileUtils.copyStream(assetManager.open("FaceReshape_V2/config.json"), new FileOutputStream(configFile));
            if (!bRet) {
                Log.e(TAG, "failed to copy config.json file");
                return false;
            }

            File distortionFile = new File(config.getResourceDir(), "distortion.json");
            if (distortionFile.exists()) {
                distortionFile.delete();
            }
            distortionFile.createNewFile();
            bRet = FileUtils.copyStream(assetManager.open("FaceReshape_V2/distortion.json"), new FileOutputStream(distortionFile));
            if (!bRet) {
                Log.e(TAG, "failed to copy distortion.json file");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void showNewTag() {
        if (!AVEnv.settings.getBooleanProperty(AVSettings.Property.ShowFilterNewTag)) {
            return;
        }
        // Posted so the pager has a window position by the time it is measured below.
        pager.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params;
                if (newTagView == null) {
                    newTagView = new ImageView(activity);
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    newTagView.setLayoutParams(params);
                    newTagView.setImageResource(R.drawable.filter_new_tag);
                } else {
                    params = (RelativeLayout.LayoutParams) newTagView.getLayoutParams();
                }
                int[] location = new int[2];
                pager.getLocationInWindow(location);
                // Sits right of the pager's window x by UIUtils.b(activity, 15). In RTL layouts
                // that offset moves to rightMargin, measured from UIUtils.a(activity), and a
                // mirrored image is used.
                params.leftMargin = location[0] + (int) UIUtils.b(activity, 15);
                if (Utils.isRtlLayout(newTagView.getContext())) {
                    params.rightMargin = (int) (UIUtils.a(activity) - params.leftMargin);
                    params.leftMargin = 0;
                    newTagView.setImageResource(R.drawable.filter_new_tag_rtl);
                }
                // Raised by UIUtils.b(activity, 7) above the pager's window y; on all-screen
                // devices UIUtils.e(activity) is also subtracted.
                if (AllScreenConfig.isAllScreen(activity)) {
                    params.topMargin = location[1] - UIUtils.e(activity) - (int) UIUtils.b(activity, 7);
                } else {
                    params.topMargin = location[1] - (int) UIUtils.b(activity, 7);
                }
                newTagView.setLayoutParams(params);
                // Removing before adding lets the same ImageView be placed again on each call
                // without already having a parent.
                buttonsContainer.removeView(newTagView);
                buttonsContainer.addView(newTagView);
            }
        });
    }

    private void hideNewTag() {
        // Posted onto the UI queue like showNewTag, and does nothing if the tag was never created.
        buttonsContainer.post(new Runnable() {
            @Override
            public void run() {
                if (newTagView != null) {
                    buttonsContainer.removeView(newTagView);
                }
            }
        });
    }

    @Override
    public void switchReshape(boolean isEnabled, boolean switchOn) {
        reshapeEnabled = isEnabled;
    }

    /**
     * isEnabled is always stored. switchOn decides whether the recorder is updated now: enabling
     * reapplies the kept level, disabling sends 0 but leaves bigEyesLevel, so a later enable
     * restores it.
     */
    @Override
    public void switchBigEyes(boolean isEnabled, boolean switchOn) {
        bigEyesEnabled = isEnabled;
        if (switchOn) {
            if (bigEyesEnabled) {
                setBigEyesLevel(bigEyesLevel);
            } else {
                recorder.setFilterWithIntensity(config.getResourceDir(), 0, 0);
            }
        }
    }

    /**
     * Same pattern as switchBigEyes: disabling sends 0 through setBeautyLevel but keeps
     * smoothSkinLevel for a later re-enable.
     */
    @Override
    public void switchSmooth(boolean isEnabled, boolean switchOn) {
        smoothEnabled = isEnabled;
        if (switchOn) {
            if (smoothEnabled) {
                setSmoothSkinLevel(smoothSkinLevel);
            } else {
                recorder.setBeautyLevel(0, 0);
            }
        }
    }

    /**
     * Only touches the recorder when switchOn is true; no flag is stored here.
     */
    @Override
    public void setBeautifyFilterEnabled(boolean isEnabled, boolean switchOn) {
        if (switchOn) {
            recorder.updateBeautyMode(isEnabled);
        }
    }

    @Override
    public void enableAll(boolean switchOn) {
        switchBigEyes(true, switchOn);
        switchSmooth(true, switchOn);
        switchReshape(true, switchOn);
    }

    /**
     * Starts true; setPagerEnabled changes it, and the page click handler reads it.
     */
    private boolean enabled = true;
}
