/*
 * Base page for one sticker category. setup stores the manager, a shared recycled pool and the
 * page index. onCreateView finds the sticker_list RecyclerView, and onActivityCreated gives it a
 * five-column vertical grid and the shared pool. setup must be called before onActivityCreated so
 * the shared pool is present. Fields are protected so subclasses can fill and drive the list.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.record.sticker.EffectStickerManager;

public class StickerFragment extends Fragment {

    protected RecyclerView recyclerView;
    protected GridLayoutManager layoutManager;
    protected RecyclerView.RecycledViewPool viewPool;
    protected int position;
    protected EffectStickerManager stickerManager;

    public void setup(EffectStickerManager stickerManager, RecyclerView.RecycledViewPool viewPool, int position) {
        this.position = position;
        this.viewPool = viewPool;
        this.stickerManager = stickerManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_layout_sticker_category, container, false);

        recyclerView = view.findViewById(R.id.sticker_list);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // StickerAdapter installs its span lookup only if this grid is already set when the
        // adapter is attached.
        layoutManager = new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to five off-screen rows cached before they go to the shared pool.
        recyclerView.setItemViewCacheSize(5);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any scroll listeners added to the list so they do not outlive the destroyed
        // view.
        recyclerView.clearOnScrollListeners();
    }
}
