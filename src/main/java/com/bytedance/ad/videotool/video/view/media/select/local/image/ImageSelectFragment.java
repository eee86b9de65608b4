/*
 * Fragment that shows an album's photos in a three-column grid of square cells, or a no-data
 * message when there are none. The list may arrive before the view exists; setDataList then only
 * stores it. onResume and onHiddenChanged re-apply the stored list once onActivityCreated has
 * built the adapter. The host activity is cast to MediaSelectBaseActivity for the adapter, so it
 * must be one. onSelectionReset redraws visible cells so their badges follow the current
 * selection.
 */
package com.bytedance.ad.videotool.video.view.media.select.local.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.model.media.AlbumMediaModel;
import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.base.ui.AmeDecoration;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.video.view.media.select.BaseSelectFragment;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelect1Activity;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelectBaseActivity;

import java.util.List;

public class ImageSelectFragment extends BaseSelectFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.fragment_image_select_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_image_select_noDataTV)
    TextView noDataTV;
    private ImageGridAdapter adapter;
    private AlbumMediaModel album;
    private List<YPMediaModel> dataList;

    /**
     * Attaches the click listener before any view exists; setupRecyclerView later passes listener
     * to the adapter.
     */
    public static ImageSelectFragment newInstance(MediaSelect1Activity.SelectMediaOnItemClickListener listener) {
        ImageSelectFragment fragment = new ImageSelectFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_select, container, false);
        unbinder = ButterKnife.bind(this, view);
        L.logInfo("ImageSelectFragment", "onCreateView: ");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.logInfo("ImageSelectFragment", "onActivityCreated: ");
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = new ImageGridAdapter((MediaSelectBaseActivity) getActivity(), listener);

        // Cell size: the two gaps between three columns are taken off the screen width and the
        // rest is split three ways. For example, on a 1080 px screen where 3dp is 9 px, (1080 -
        // 18) / 3 gives 354 px per cell.
        int horizontalPadding = 3;
        final int spanCount = 3;
        int horizontalSpacing = DimenUtils.dpToPx(horizontalPadding);
        int screenWidth = ScreenUtils.getScreenWidth(BaseConfig.getApplication()) - horizontalSpacing * (spanCount - 1);
        final int itemSize = screenWidth / spanCount;
        // Each child gets an itemSize by itemSize layout, so cells are square whatever size the
        // cell layout itself asks for.
        GridLayoutManager layoutManager = new GridLayoutManager(getHostContext(), spanCount) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemSize, itemSize);
                return (RecyclerView.LayoutParams) super.generateLayoutParams(params);
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    // ignored: adapter data may change while a layout pass is running
                }
            }
        };
        // The decoration gets the same horizontalSpacing value that was subtracted from the screen
        // width.
        AmeDecoration decoration = new AmeDecoration(horizontalSpacing);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        L.logInfo("ImageSelectFragment", "onResume: ");
        // Re-applies the stored list, which covers a list that arrived before the adapter existed.
        // It also rebinds every cell, so selection badges are refreshed.
        if (adapter != null && dataList != null) {
            setDataList(dataList);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Same refresh when the fragment is shown again after being hidden.
        if (!hidden && adapter != null && dataList != null) {
            setDataList(dataList);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if the bindings were already cleared, so it must run once per created
        // view.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The list is stored before the readiness check so an early call is not lost. onResume or
     * onHiddenChanged applies it later.
     */
    public void setDataList(List<YPMediaModel> dataList) {
        this.dataList = dataList;
        if (!isViewReady() || adapter == null) {
            return;
        }
        // A null or empty list hides the grid and shows the no-data text instead.
        if (dataList == null || dataList.isEmpty()) {
            noDataTV.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataTV.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.setItems(dataList);
        L.logInfo("ImageSelectFragment", "setDataList: ");
    }

    @Override
    public void onSelectionReset() {
        // Redraws only while the grid is showing. A gone grid means an empty list with nothing to
        // redraw, and setDataList rebinds the cells when they come back.
        if (adapter != null && recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            adapter.notifyDataSetChanged();
        }
    }

    public AlbumMediaModel getAlbum() {
        return album;
    }

    /**
     * The album's photo list is applied before the field is updated. A null album is stored, but
     * the previous list stays on screen.
     */
    public void setAlbum(AlbumMediaModel album) {
        if (album != null) {
            setDataList(album.getPhotoList());
        }
        this.album = album;
    }
}
