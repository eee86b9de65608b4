/*
 * Feeds a list of local video media models into a RecyclerView grid. setDataList copies the given
 * list into the adapter's own list and refreshes the grid. Each row is inflated from the video
 * item layout, and its holder shows the thumbnail, the selection number and the formatted
 * duration. The hosting activity is kept so the holder can look up selection numbers. The click
 * listener is handed to the base holder, whose clickListener is attached to both the preview icon
 * and the whole cell.
 */
package com.bytedance.ad.videotool.video.view.media.select.local.video;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelect1Activity;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelectBaseActivity;
import com.bytedance.ad.videotool.video.view.media.select.local.image.BaseImageItemViewHolder;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter {
  private List<YPMediaModel> dataList;

  private MediaSelectBaseActivity activity;

  private MediaSelect1Activity.SelectMediaOnItemClickListener itemClickListener;

  public VideoGridAdapter(MediaSelectBaseActivity activity, MediaSelect1Activity.SelectMediaOnItemClickListener itemClickListener) {
    this.activity = activity;
    this.itemClickListener = itemClickListener;
    dataList = new ArrayList<>();
  }

  public void setDataList(List<YPMediaModel> dataList) {
    // The adapter clears and refills its own list instead of keeping the caller's reference. Later
    // changes to the caller's list therefore stay invisible until setDataList runs again, and null
    // or empty input leaves the grid empty.
    this.dataList.clear();
    if (dataList != null && !dataList.isEmpty()) {
      this.dataList.addAll(dataList);
    }
    notifyDataSetChanged();
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflating with no parent leaves the item without layout params, so RecyclerView asks the
    // layout manager for default ones. Under VideoSelectFragment's grid manager that yields square
    // cells of the computed item width.
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_select_item_layout, null);
    return new VideoItemViewHolder(itemView);
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // A position outside the list is skipped, and the holder keeps whatever it showed before.
    if (dataList != null && position < dataList.size()) {
      ((VideoItemViewHolder) holder).bindMedia(dataList.get(position), position);
    }
  }

  @Override public int getItemCount() {
    return dataList != null ? dataList.size() : 0;
  }

  class VideoItemViewHolder extends BaseImageItemViewHolder {
    @BindView(R.id.view_video_select_item_layout_thumbnailIV) RemoteImageView thumbnailIV;
    @BindView(R.id.view_video_select_item_layout_durationTV) TextView durationTV;
    @BindView(R.id.view_video_select_item_layout_selectedTV) TextView selectedTV;
    @BindView(R.id.view_video_select_item_layout_previewIV) ImageView previewIV;

    public VideoItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      selectView = previewIV;
      selectListener = itemClickListener;
      selectedTextView = selectedTV;
      selectView.setOnClickListener(clickListener);
      itemView.setOnClickListener(clickListener);
    }

    public void bindMedia(YPMediaModel data, int position) {
      // data and position are stored before the null check. A null model still replaces the
      // previous one, while the views keep their old content.
      this.data = data;
      this.position = position;
      if (data == null) {
        return;
      }
      loadImageFromModel(thumbnailIV, data);
      setSelectNumber(activity, selectedTV, data);

      durationTV.setText(TimeUtil.formatTime(data.getDuration()));
    }
  }
}
