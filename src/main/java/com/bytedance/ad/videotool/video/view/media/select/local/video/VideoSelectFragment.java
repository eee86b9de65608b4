/*
 * Shows the videos of one album in a three-column grid, or a no-data label when there are none.
 * Data arrives through setAlbum or setDataList and is kept in dataList. It is pushed into the
 * adapter once the view and adapter exist, and again on onResume and whenever the fragment becomes
 * visible. The adapter is built in onActivityCreated, after onCreateView has bound the grid and
 * label, and the bindings are released in onDestroyView.
 */
package com.bytedance.ad.videotool.video.view.media.select.local.video;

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

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.model.media.AlbumMediaModel;
import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.base.ui.AmeDecoration;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.ScreenUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.media.select.BaseSelectFragment;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelect1Activity;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelectBaseActivity;

import java.util.List;

public class VideoSelectFragment extends BaseSelectFragment {

  @BindView(R.id.fragment_video_select_recyclerView) RecyclerView recyclerView;
  @BindView(R.id.fragment_video_select_noDataTV) TextView noDataTV;

  private VideoGridAdapter gridAdapter;
  private List<YPMediaModel> dataList;
  private AlbumMediaModel album;
  Unbinder unbinder;

  /**
   * The listener is stored on the base fragment through setListener; setupRecyclerView later reads
   * it from the inherited listener field to build the adapter.
   */
  public static VideoSelectFragment newInstance(MediaSelect1Activity.SelectMediaOnItemClickListener listener) {
    VideoSelectFragment fragment = new VideoSelectFragment();
    fragment.setListener(listener);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_video_select, container, false);
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupRecyclerView();
    L.logInfo("VideoSelectFragment", "onActivityCreated: ");
  }

  private void setupRecyclerView() {
    // getActivity() is cast to MediaSelectBaseActivity, so hosting this fragment in any other
    // activity type throws ClassCastException here.
    gridAdapter = new VideoGridAdapter((MediaSelectBaseActivity) getActivity(), listener);
    final int spanCount = 3;
    final int leftRight = DimenUtils.dpToPx(3);
    // Three cells share the screen width minus the 3 dp spacing, and integer division drops the
    // remainder. Example: on a 1080 px screen where 3 dp is 9 px, (1080 - 9) / 3 = 357 px per
    // square cell.
    final int itemWidth = (ScreenUtils.getScreenWidth(BaseConfig.getApplication()) - leftRight) / spanCount;
    recyclerView.setLayoutManager(new GridLayoutManager(getHostContext(), spanCount) {
      @Override
      public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // These defaults apply to items created without their own params, which the adapter's
        // parentless inflation produces, so every cell becomes itemWidth by itemWidth.
        return super.generateLayoutParams(
            new RecyclerView.LayoutParams(itemWidth, itemWidth));
      }

      @Override
      public void onLayoutChildren(RecyclerView.Recycler recycler,
          RecyclerView.State state) {
        // An IndexOutOfBoundsException from the grid layout pass is caught here so it does not
        // propagate out of layout.
        try {
          super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
          // ignore this exception
        }
      }

    });
    // The decoration gets the same 3 dp spacing that was subtracted when computing itemWidth.
    AmeDecoration decoration = new AmeDecoration(leftRight);
    recyclerView.addItemDecoration(decoration);
    recyclerView.setAdapter(gridAdapter);
  }

  @Override public void onResume() {
    super.onResume();
    L.logInfo("VideoSelectFragment", "onResume: ");
    // Re-pushes the stored list, and rebinding also refreshes every cell's selection number. This
    // does nothing until setupRecyclerView has created the adapter and some list has arrived.
    if (gridAdapter != null && dataList != null) {
      setDataList(dataList);
    }
  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden && gridAdapter != null && dataList != null) {
      setDataList(dataList);
    }
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void setDataList(List<YPMediaModel> dataList) {
    L.logInfo("VideoSelectFragment", "setDataList: ");
    // The list is stored before the readiness check, so data given before the view exists is kept,
    // and onResume or onHiddenChanged pushes it later.
    this.dataList = dataList;
    if (!isViewReady() || gridAdapter == null) {
      return;
    }
    // A null or empty list shows noDataTV and hides the grid; the adapter still receives the list,
    // so its own list ends up empty.
    if (dataList == null || dataList.isEmpty()) {
      noDataTV.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    } else {
      noDataTV.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }
    gridAdapter.setDataList(dataList);
  }

  @Override
  public void onSelectionReset() {
    // The grid is rebound only while it is visible, so nothing is redrawn while the no-data label
    // is showing.
    if (gridAdapter != null && recyclerView != null
        && recyclerView.getVisibility() == View.VISIBLE) {
      gridAdapter.notifyDataSetChanged();
    }
  }

  public AlbumMediaModel getAlbum() {
    return album;
  }

  public void setAlbum(AlbumMediaModel album) {
    // A null album leaves the current list on screen but still replaces the stored album.
    if (album != null) {
      setDataList(album.getVideoList());
    }
    this.album = album;
  }

}
