/*
 * Builds and drives the sticker selection panel. The first call to initView inflates the layout,
 * creates EffectPlatform and EffectStickerManager, seeds the manager with the default tabs, and
 * wires a ViewPager of category pages to a custom TabLayout. It also starts observers for network
 * changes, category loading and the first favorite. Later shows skip that setup and only replay
 * the show transition. Loaded categories replace the manager's list, with the existing first
 * category sometimes kept in front; tabs are then rebuilt and the first is selected. On the
 * activity's ON_DESTROY it drops rootView and unregisters its network and favorite listeners.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.impl;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ad.videotool.base.port.AVEnv;
import com.bytedance.ad.videotool.base.property.AVSettings;
import com.bytedance.ad.videotool.base.shortvideo.AlphaOnTouchListener;
import com.bytedance.ad.videotool.base.shortvideo.mvp.model.LiveDataWrapper;
import com.bytedance.ad.videotool.base.shortvideo.net.NetChangeObserver;
import com.bytedance.ad.videotool.base.shortvideo.net.NetStateReceiver;
import com.bytedance.ad.videotool.base.shortvideo.sticker.widget.TabLayout;
import com.bytedance.ad.videotool.base.ui.StateImageView;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.edit.effect.EffectPlatform;
import com.bytedance.ad.videotool.video.view.record.sticker.EffectStickerManager;
import com.bytedance.ad.videotool.video.view.record.sticker.FavoriteBubbleManager;
import com.bytedance.ad.videotool.video.view.record.sticker.IStickerView;
import com.bytedance.ad.videotool.video.view.record.sticker.StickerConfig;
import com.bytedance.ad.videotool.video.view.record.sticker.transition.ChooseStickerTransition;
import com.bytedance.ad.videotool.video.view.record.sticker.transition.EmptyTransition;
import com.bytedance.ad.videotool.video.view.record.sticker.transition.TransitionListener;
import com.bytedance.ad.videotool.video.view.record.sticker.viewmodel.EffectStickerViewModel;
import com.bytedance.ad.videotool.video.view.record.sticker.viewmodel.FavoriteStickerViewModel;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.ugc.effectmanager.effect.listener.IUpdateTagListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse;

import java.util.List;

/**
 * 贴纸选择類
 */

public class EffectStickerViewImpl implements LifecycleObserver, IStickerView {

  /**
   * Created in initView, where it is bound to the activity lifecycle and shared with the manager.
   */
  private EffectPlatform effectPlatform;
  private View rootView;
  private FragmentActivity activity;
  private int normalTabColor, selectedTabColor;
  private NetChangeObserver netChangeObserver;
  //视图创建后需要选中的贴纸
  private Effect pendingEffect;
  /**
   * Stays null until the first initView, which is why the transition callbacks check it.
   */
  private EffectStickerManager stickerManager;
  /**
   * Created in initView; showStickerView and the outside-tap handler both use it to show and hide
   * the panel.
   */
  private ChooseStickerTransition transition;

  @Override
  public void init(@NonNull FragmentActivity activity, @NonNull String scene, @NonNull FrameLayout container,
                   @NonNull final OnStickerViewListener listener) {
    showStickerView(activity, activity.getSupportFragmentManager(), scene, container, listener);
  }

  public void showStickerView(@NonNull FragmentActivity activity, @NonNull FragmentManager fragmentManager,
                              @NonNull String scene, @NonNull FrameLayout container, @NonNull final OnStickerViewListener listener) {
    // Clears the container before initView so the panel is not stacked on top of older views.
    container.removeAllViews();
    initView(activity, fragmentManager, scene, container, listener);
    // initView must run first because it creates transition on the first call; otherwise this line
    // would dereference null.
    transition.show(new EmptyTransition());
  }

  //动画后隐藏View
  @Override
  public void dismiss() {
    // Before the panel has ever been shown, transition is null and dismiss does nothing.
    if (transition != null) {
      transition.hide(new EmptyTransition());
    }
  }

  @Override
  public boolean isShowing() {
    // The panel counts as showing only while rootView exists and is attached to a parent.
    return rootView != null && rootView.getParent() != null;
  }

  private void initView(FragmentActivity activity, FragmentManager fragmentManager, final String scene,
                        FrameLayout container, final OnStickerViewListener listener) {
    // All setup runs only while rootView is null, which is true on the first call or after
    // onDestroy has reset it.
    if (rootView == null) {
      this.activity = activity;
      // Registers this object so its ON_DESTROY handler runs when the activity is destroyed.
      activity.getLifecycle().addObserver(this);

      rootView = LayoutInflater.from(activity).inflate(R.layout.tool_layout_viewpager_choose_sticker, container, false);
      FrameLayout bottomSheet = rootView.findViewById(R.id.sticker_design_bottom_sheet);
      final TabLayout tabLayout = rootView.findViewById(R.id.tab_sticker_name);
      ViewPager viewPager = rootView.findViewById(R.id.viewpager_sticker);
      final FrameLayout likeLayout = rootView.findViewById(R.id.layout_sticker_like);
      StateImageView likeImage = rootView.findViewById(R.id.img_sticker_like);

      // The "livestreaming" scene swaps in live backgrounds for the tab bar and the sticker area.
      if (scene.equals("livestreaming")) {
        rootView.findViewById(R.id.layout_sticker_tab)
            .setBackground(activity.getResources().getDrawable(R.drawable.tool_sticker_tab_live_back));
        rootView.findViewById(R.id.layout_sticker_view)
            .setBackground(activity.getResources().getDrawable(R.drawable.bg_tool_sticker_back_live));
      }

      // tintTab applies the full color to tab text but only its alpha to tab icons.
      selectedTabColor = ContextCompat.getColor(activity, R.color.s1);
      normalTabColor = ContextCompat.getColor(activity, R.color.s11);

      transition = new ChooseStickerTransition(container, rootView, bottomSheet);
      rootView.findViewById(R.id.sticker_touch_outside).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          transition.hide(new EmptyTransition());
        }
      });
      effectPlatform = new EffectPlatform(activity);
      effectPlatform.observeLifecycle(activity);
      stickerManager = new EffectStickerManager(activity, effectPlatform, listener, likeLayout,
              likeImage, scene);
      // The pending sticker is selected as soon as the manager exists, before the default tabs are
      // loaded.
      if (pendingEffect != null) {
        stickerManager.selectSticker(pendingEffect, -1, null);
        pendingEffect = null;
      }
      // Default tabs fill the pager until observeStickerData delivers real categories.
      stickerManager.setCategoryResponses(StickerConfig.DefaultTabListData.loadDefaultTabs(activity));

      EffectStickerViewPagerAdapter adapter =
          new EffectStickerViewPagerAdapter(fragmentManager, viewPager, stickerManager);
      viewPager.setAdapter(adapter);
      // Keeps up to three pages on each side of the current page alive, so their fragments are not
      // recreated on each swipe.
      viewPager.setOffscreenPageLimit(3);
      // Page swipes move the tab indicator; the tab listener set below only handles tinting and
      // the dot.
      viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
      setTabSelectedListener(tabLayout);
      populateTabs(tabLayout, adapter);
      viewPager.setCurrentItem(0);

      rootView.findViewById(R.id.img_clear_sticker).setOnTouchListener(new AlphaOnTouchListener(0.5f, 200L, null));
      rootView.findViewById(R.id.img_clear_sticker).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The clear button deselects the current sticker.
          stickerManager.deselectSticker(null);
        }
      });

      // The panel's listener hears every show and hide; showStickerView then shows it with an
      // empty callback.
      transition.setListener(new TransitionListener.DefaultTransitionListener() {
        @Override
        public void onShowStart() {
          if (stickerManager != null) {
            // At the start of every show, the current effect is reported to the listener as a
            // FaceStickerBean.
            listener.onStickerResult(
                StickerConfig.toFaceStickerBean(stickerManager.getCurrentEffect()),
                null);
          }
          //禁用点击喜欢动画
          FavoriteBubbleManager.getInstance().setFavoriteEnabled(false);
        }

        @Override
        public void onShowEnd() {
          super.onShowEnd();
          //启用点击喜欢动画
          FavoriteBubbleManager.getInstance().setFavoriteEnabled(true);
          //显示最新喜欢的气泡
          FavoriteBubbleManager.getInstance().showBubble(likeLayout);
        }

        @Override
        public void onHideEnd() {
          // When hiding ends, the shown-sticker tag sets are cleared, so the next opening records
          // visible stickers from scratch. The current effect is then reported through
          // onStickerRemoveFailed.
          FavoriteBubbleManager.getInstance().setStickerVisible(false);
          stickerManager.getTagSets().clear();
          if (stickerManager != null) {
            listener.onStickerRemoveFailed(
                StickerConfig.toFaceStickerBean(stickerManager.getCurrentEffect()),
                null);
          }
        }
      });

      //首次收藏贴纸时，在收藏tab上显示红点
      showFavoriteHint(activity, tabLayout);
      //监听网络状态，有网重新拉取贴纸和收藏数据
      registerNetObserver(activity, effectPlatform, scene);
      //拉取贴纸列表数据，更新viewpager/Fragment
      observeStickerData(activity, scene, adapter, tabLayout);
    }
  }

  private void setTabSelectedListener(TabLayout tabLayout) {
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Selecting a tab hides its dot and syncs that category's tag update time. Reselecting
        // only re-tints the tab.
        updateTabState(tab, false);
        tintTab(tab, selectedTabColor);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        tintTab(tab, normalTabColor);
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        tintTab(tab, selectedTabColor);
      }
    });
  }

  //网络恢复后重新拉取贴纸和收藏数据
  private void registerNetObserver(final FragmentActivity activity,
                                   final EffectPlatform effectPlatform, final String extraLabel) {
    // Registers the broadcast receiver here; onDestroy unregisters it.
    NetStateReceiver.registerNetworkStateReceiver(activity);
    netChangeObserver = new NetChangeObserver() {
      // Starts true, so the first connected callback does not refetch anything. Only a connection
      // that follows onNetDisconnected retries the categories and reloads favorites, then sets the
      // flag back.
      private boolean connected = true;
      @Override
      public void onNetConnected(int type) {
        if(!connected) {
          Log.d("sticker", "net connect fetch data");
          ViewModelProviders.of(activity).get(EffectStickerViewModel.class).retry();
          ViewModelProviders.of(activity)
              .get(FavoriteStickerViewModel.class)
              .loadFavorites(effectPlatform, extraLabel);
          connected = true;
        }
      }

      @Override
      public void onNetDisconnected() {
        Log.d("sticker", "net not connect");
        connected = false;
      }
    };
    NetStateReceiver.registerObserver(netChangeObserver);
  }

  //拉取贴纸列表数据，更新viewpager/Fragment
  private void observeStickerData(final FragmentActivity activity, final String scene,
                                  final EffectStickerViewPagerAdapter adapter,
                                  final TabLayout tabLayout) {
    // Categories are loaded for the manager's platform and the current scene, and observed for as
    // long as the activity lives.
    LiveData<LiveDataWrapper<List<EffectCategoryResponse>>> data = ViewModelProviders.of(activity).
            get(EffectStickerViewModel.class).loadCategories(stickerManager.getEffectPlatform(), scene);
    data.observe(activity, new Observer() {
      @Override
      public void onChanged(@Nullable Object o) {
        onStickerDataChanged((LiveDataWrapper<List<EffectCategoryResponse>>) o);
      }

      public void onStickerDataChanged(@Nullable LiveDataWrapper<List<EffectCategoryResponse>> dataWrapper) {
        // Null wrappers and any status other than SUCCESS are ignored, so the default tabs stay in
        // place.
        if (dataWrapper == null) {
          return;
        }
        if (dataWrapper.status == LiveDataWrapper.STATUS.SUCCESS) {
          // When CollectionUtils.a is true for the current first category's effects, the loaded
          // list replaces everything. Otherwise that first response is saved and reinserted at
          // index 0, so loaded [A, B] with existing first F becomes [F, A, B].
          if (CollectionUtils.a(stickerManager.getCategoryResponses().get(0).getTotalEffects())) {
            stickerManager.setCategoryResponses(dataWrapper.response);
          } else {
            EffectCategoryResponse response = stickerManager.getCategoryResponses().get(0);
            stickerManager.setCategoryResponses(dataWrapper.response);
            stickerManager.getCategoryResponses().add(0, response);
          }
          // Tabs are rebuilt after the pager is notified, so the tab count matches the adapter's
          // new page count.
          adapter.notifyDataSetChanged();
          populateTabs(tabLayout, adapter);
          if (tabLayout.getTabAt(0) != null) {
            // Selecting tab 0 fires onTabSelected, which tints the tab, hides its dot and syncs
            // its tag time.
            tabLayout.getTabAt(0).select();
          }
        }
      }
    });
  }

  private void populateTabs(TabLayout tabLayout, EffectStickerViewPagerAdapter adapter) {
    // Removes the old tabs first, then adds one custom-view tab per pager page, keeping the tab
    // index equal to the page index.
    tabLayout.removeAllTabs();
    for (int tabIndex = 0; tabIndex < adapter.getCount(); tabIndex++) {
      View tabView = adapter.createTabView(tabIndex);
      tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
    }
  }

  private void tintTab(@Nullable TabLayout.Tab tab, @ColorInt int color) {
    if (tab == null || tab.getCustomView() == null) {
      return;
    }
    View customView = tab.getCustomView();
    ImageView itemImage = customView.findViewById(R.id.tab_item_img);
    TextView itemText = customView.findViewById(R.id.tab_item_text);
    itemText.setTextColor(color);
    // Only the alpha channel of the color reaches the icon, e.g. a fully opaque color leaves the
    // icon fully opaque.
    itemImage.setImageAlpha(Color.alpha(color));
  }

  //更新tab上红点的显示，并同步分类的tag更新时间
  private void updateTabState(@Nullable TabLayout.Tab tab, boolean showDot) {
    if (tab == null || tab.getCustomView() == null) {
      return;
    }
    // Visiting tab 0 clears the StickerCollectionFirstShown flag that showFavoriteHint set.
    if (tab.getPosition() == 0 && AVEnv.settings.getBoolean(AVSettings.Property.StickerCollectionFirstShown)) {
      AVEnv.settings.setBoolean(AVSettings.Property.StickerCollectionFirstShown, false);
    }
    ImageView dot = tab.getCustomView().findViewById(R.id.tab_item_dot);
    // The dot is shown with a 150 ms fade-in. Hiding only fades its alpha to 0 and leaves it
    // VISIBLE.
    if (showDot) {
      dot.setVisibility(View.VISIBLE);
      dot.animate().alpha(1).setDuration(150).start();
    } else {
      if (dot.getVisibility() == View.VISIBLE) {
        dot.animate().alpha(0).setDuration(150).start();
      }
    }
    // The tab position indexes categoryResponses directly, so tabs must stay in the same order as
    // that list, as populateTabs ensures.
    stickerManager.getEffectPlatform().updateTag(
            stickerManager.getCategoryResponses().get(tab.getPosition()).getId(),
            stickerManager.getCategoryResponses().get(tab.getPosition()).getTagsUpdateTime(),
            new IUpdateTagListener() {
              @Override
              public void a() {
              }
            });
  }

  //首次收藏贴纸时，在收藏tab上显示红点
  private void showFavoriteHint(final FragmentActivity activity, final TabLayout tabLayout) {
    // Armed only while StickerCollectionFirst is set. The listener removes itself on the first
    // favorite and clears that flag, so the dot on tab 0 is shown at most once.
    if (AVEnv.settings.getBoolean(AVSettings.Property.StickerCollectionFirst)) {
      final FavoriteStickerViewModel favoriteViewModel = ViewModelProviders.of(activity).get(FavoriteStickerViewModel.class);
      favoriteViewModel.setEffectListener(new FavoriteStickerViewModel.FavoriteEffectListener() {
        @Override
        public void onFavoriteAdded(@NonNull Effect effect) {
          favoriteViewModel.setEffectListener(null);
          updateTabState(tabLayout.getTabAt(0), true);
          AVEnv.settings.setBoolean(AVSettings.Property.StickerCollectionFirstShown, true);
          AVEnv.settings.setBoolean(AVSettings.Property.StickerCollectionFirst, false);
        }
      });
    }
  }

  //注销监听
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  void onDestroy() {
    // Nulling rootView makes a later initView rebuild the whole panel.
    rootView = null;
    if (netChangeObserver != null) {
      NetStateReceiver.removeObserver(netChangeObserver);
      netChangeObserver = null;
    }
    NetStateReceiver.unregisterNetworkStateReceiver(activity);
    // Drops the favorite listener so the shared view model no longer holds a reference to this
    // panel's tab layout.
    ViewModelProviders.of(activity).get(FavoriteStickerViewModel.class).setEffectListener(null);
  }
}
