/*
 * Fragment showing one sticker category. onActivityCreated looks up the category at position in
 * the shared manager and makes sure a tag set exists under its name. It then creates or reuses the
 * CategoryStickerAdapter, and either shows the loading state or feeds it the wrapped effects. It
 * subscribes to CurUseStickerViewModel's sticker pair so that only the rows of the newly used and
 * previously used effects are refreshed. Ids of stickers that come into view are added once each
 * to the manager's per-category tag set. This happens when scrolling stops, when the fragment
 * becomes visible, and for the first fifteen items on the category at index 1.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.impl;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.bytedance.ad.videotool.video.view.record.sticker.StickerWrapper;
import com.bytedance.ad.videotool.video.view.record.sticker.viewmodel.CurUseStickerViewModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse;

import java.util.HashSet;
import java.util.List;

/**
 * 单个贴纸分类的fragment
 */
public class CategoryStickerFragment extends StickerFragment {

  private CategoryStickerAdapter adapter;
  private String categoryName;
  /**
   * Kept so a repeated onActivityCreated can remove the previous observer before registering a new
   * one.
   */
  private Observer stickerObserver;

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Without a manager nothing is built and adapter stays null, which makes both record methods
    // return early.
    if (stickerManager == null) {
      return;
    }

    final EffectCategoryResponse response = stickerManager.getCategoryResponses().get(position);
    categoryName = response.getName();
    // The set is created before anything is recorded. recordInitialStickers reads it without a
    // null check.
    if (!stickerManager.getTagSets().containsKey(categoryName)) {
      stickerManager.getTagSets().put(categoryName, new HashSet<String>());
    }
    // An adapter already attached to the RecyclerView is reused, so repeated calls keep the same
    // list adapter.
    if (recyclerView.getAdapter() == null) {
      adapter = new CategoryStickerAdapter(stickerManager, position);
      recyclerView.setAdapter(adapter);
      adapter.setHeaderVisible(false);
    } else {
      adapter = (CategoryStickerAdapter) recyclerView.getAdapter();
    }

    // A null or empty effect list leaves the page in the loading state until data arrives.
    if (response.getTotalEffects() == null || response.getTotalEffects().size() == 0) {
      adapter.setLoading(true);
    } else {
      adapter.setLoading(false);
      adapter.setItems(StickerWrapper.wrapEffects(response.getTotalEffects(), categoryName));
      //初始化展示贴纸记录
      if (stickerManager.getCategoryResponses().indexOf(response) == 1) {
        recordInitialStickers();
      }
    }

    if (stickerObserver != null) {
      ViewModelProviders.of(getActivity())
          .get(CurUseStickerViewModel.class)
              .getStickerPair().removeObserver(stickerObserver);
    }
    // The pair's first is the effect now in use and its second is the one it replaced.
    stickerObserver = new Observer() {
              @Override
              public void onChanged(@Nullable Object o) {
                onCurUseChanged((Pair<Effect, Effect>) o);
              }

      //监听current贴纸变化，局部刷新
      public void onCurUseChanged(@Nullable Pair<Effect, Effect> pair) {
        if (pair != null) {
          Effect newUse = pair.first;
          Effect oldUse = pair.second;
          int newIndex = adapter.findEffectPosition(newUse);
          int oldIndex = adapter.findEffectPosition(oldUse);
          if (newIndex >= 0) {
            // Adapter positions are data indices shifted by one, so an effect at index 3 refreshes
            // position 4. Passing a wrapper as payload makes the adapter take its fade-only path
            // instead of a full rebind.
            adapter.notifyItemChanged(newIndex + 1, StickerWrapper.wrapEffect(newUse, categoryName));
          }
          if (oldIndex >= 0) {
            adapter.notifyItemChanged(oldIndex + 1, StickerWrapper.wrapEffect(oldUse, categoryName));
          }
        }
      }
    };
    // The fragment is the lifecycle owner, so updates stop when the fragment is destroyed.
    ViewModelProviders.of(getActivity())
        .get(CurUseStickerViewModel.class)
            .getStickerPair().observe(this, stickerObserver);

    //监听滑动，统计展示贴纸
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Recording only when scrolling comes to rest avoids logging every item that passes by
        // during a fling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          recordVisibleStickers();
        }
      }
    });
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    //监听fragment，统计展示的贴纸
    if (isVisibleToUser) {
      recordVisibleStickers();
    }
  }

  //统计可见展示的贴纸
  private void recordVisibleStickers() {
    if (layoutManager == null || adapter == null || stickerManager == null) {
      return;
    }
    int first = layoutManager.findFirstVisibleItemPosition();
    int last = layoutManager.findLastVisibleItemPosition();
    // The set can be missing here because the panel clears all tag sets when it hides, so it is
    // recreated on demand.
    HashSet<String> set = stickerManager.getTagSets().get(categoryName);
    if (set == null) {
      set = new HashSet<>();
      stickerManager.getTagSets().put(categoryName, set);
    }
    // The loop covers positions first+1 through last, skipping the first visible position: with
    // first=0 and last=5 it reads positions 1 to 5.
    for (int n = first + 1; n < last + 1; n += 1) {
      StickerWrapper wrapper = adapter.getItemAt(n);
      // The contains check means each effect id is logged and added only the first time it is
      // seen.
      if (wrapper != null && !set.contains(wrapper.getEffect().getEffectId())) {
        Log.d("sticker show", "position = " + n + " name = " + wrapper.getEffect().getName());
        set.add(wrapper.getEffect().getEffectId());
      }
    }
  }

  //进入页面时，首先展示的贴纸统计
  private void recordInitialStickers() {
    if (layoutManager == null || adapter == null || stickerManager == null) {
      return;
    }
    List<StickerWrapper> wrappers = adapter.getItems();
    HashSet<String> set = stickerManager.getTagSets().get(categoryName);
    for (int i = 0; i < wrappers.size(); i += 1) {
      // Stops after index 14, so at most 15 stickers (indices 0–14) are recorded on entry.
      if (i > 14) {
        return;
      }
      StickerWrapper wrapper = wrappers.get(i);
      if (wrapper != null && !set.contains(wrapper.getEffect().getEffectId())) {
        Log.d("sticker show", "position = " + i + " name = " + wrappers.get(i).getEffect().getName());
        set.add(wrapper.getEffect().getEffectId());
      }
    }
  }
}
