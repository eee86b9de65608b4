/*
 * Adapter for one sticker category page. At construction it takes the category at categoryIndex
 * from the manager, wraps that category's effects with the category name, and builds an
 * effect-id-to-index map. Full binds delegate to EffectStickerViewHolder. A bind that carries a
 * StickerWrapper payload only fades the row's backImage in or out, depending on whether that
 * effect is the manager's current one. findEffectPosition lets callers turn an Effect back into a
 * list index.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.record.sticker.EffectStickerManager;
import com.bytedance.ad.videotool.video.view.record.sticker.EffectStickerViewHolder;
import com.bytedance.ad.videotool.video.view.record.sticker.StickerConfig;
import com.bytedance.ad.videotool.video.view.record.sticker.StickerWrapper;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 贴纸adapter
 */

public class CategoryStickerAdapter extends StickerAdapter<StickerWrapper> {

  /**
   * Built once in the constructor; it is returned by getItems and handed to every holder on bind.
   */
  private List<StickerWrapper> wrappers;
  private int categoryIndex;
  private EffectStickerManager stickerManager;
  /**
   * Maps each effect id to its index in wrappers. It is built only in the constructor, so it
   * reflects the effects present at that time.
   */
  private HashMap<String, Integer> effectIndexMap;

  public CategoryStickerAdapter(@NonNull EffectStickerManager stickerManager, int categoryIndex) {
    // List.get fails if categoryIndex is outside the manager's response list.
    EffectCategoryResponse response = stickerManager.getCategoryResponses().get(categoryIndex);
    wrappers = StickerWrapper.wrapEffects(response.getTotalEffects(), response.getName());
    this.stickerManager = stickerManager;
    this.categoryIndex = categoryIndex;
    effectIndexMap = StickerConfig.buildIndexMap(wrappers);
  }

  @Override
  RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_effect_sticker, parent, false);
    return new EffectStickerViewHolder(view, stickerManager, this);
  }

  @Override
  void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
    EffectStickerViewHolder viewHolder = (EffectStickerViewHolder) holder;
    // The last flag is true only for the category at index 1.
    viewHolder.bindSticker(getItemAt(position), wrappers, position, categoryIndex == 1);
  }

  //find the position of a sticker
  public int findEffectPosition(@Nullable Effect effect) {
    // A null effect and an unknown id both give -1, which callers treat as "not in this page" by
    // testing for >= 0.
    if (effect == null) {
      return -1;
    }
    // An absent id yields a null Integer, and unboxing it would throw, hence the check below.
    Integer index = effectIndexMap.get(effect.getEffectId());
    if (index == null) {
      return -1;
    }
    return index;
  }

  @Override
  public List<StickerWrapper> getItems() {
    return wrappers;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    //伪装成全量刷新，使用payload局部刷新
    if (!CollectionUtils.a(payloads)) {
      // Only the first payload is read; it must be a StickerWrapper.
      StickerWrapper wrapper = (StickerWrapper) payloads.get(0);
      EffectStickerViewHolder viewHolder = (EffectStickerViewHolder) holder;
      // The current effect's row fades backImage to alpha 1 over 150 ms, and every other row fades
      // it to 0.
      if (stickerManager.isCurrentEffect(wrapper.getEffect())) {
        viewHolder.backImage.animate().alpha(1.0f)
                .setDuration(150).start();
        stickerManager.setCurrentEffect(wrapper.getEffect());
      } else {
        viewHolder.backImage.animate().alpha(0.0f).setDuration(150).start();
      }
    } else {
      // With no payload, the superclass performs the full bind.
      super.onBindViewHolder(holder, position, payloads);
    }
  }

  @Override
  int getDataViewType(int position) {
    // Every data row shares one view type, so all rows come from the EffectStickerViewHolder made
    // in onCreateDataViewHolder.
    return 1001;
  }
}
