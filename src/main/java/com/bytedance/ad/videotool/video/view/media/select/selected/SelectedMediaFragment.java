/*
 * Shows a horizontal list of selected media above a summary line and an edit button. The host
 * creates it with newInstance, which stores the summary mode in the arguments and the listener on
 * the instance, and that listener serves both edit-button taps and the adapter's delete taps.
 * setSelectedItems can be called at any time: it always keeps the list, but it pushes the list to
 * the adapter and recomputes the summary only once the view is valid and the adapter exists.
 * onResume and becoming visible replay the last list. The summary shows either the total play
 * duration or the total file size, with the value part colored.
 */
package com.bytedance.ad.videotool.video.view.media.select.selected;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.fragment.layoutmanager.WrapContentLinearLayoutManager;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.base.shortvideo.ui.HorizontalPaddingItemDecoration;
import com.bytedance.ad.videotool.base.utils.DimenUtils;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.TimeUtil;
import com.bytedance.ad.videotool.video.R;

import java.util.List;

public class SelectedMediaFragment extends BaseFragment {

    @BindView(R.id.activity_media_select_totalTimeTV)
    TextView totalTimeTV;

    @BindView(R.id.activity_media_select_editBtn)
    Button editBtn;

    @BindView(R.id.activity_media_select_recyclerView)
    RecyclerView recyclerView;

    Unbinder unbinder;
    /**
     * Last list given to setSelectedItems, kept by reference rather than copied, and replayed on
     * resume and when the fragment is shown again.
     */
    private List<Object> selectedItems;

    private OnEditBtnClickListener editBtnListener;
    /**
     * This class only stores the flag and returns it through isEditing, and it changes no view.
     */
    private boolean editing = false;

    // 1: show the total duration; any other value: show the total file size
    private int reminderType = 1;

    /**
     * Only the reminder type goes into the argument Bundle, while the listener is set directly on
     * the instance.
     */
    public static SelectedMediaFragment newInstance(int reminderType, OnEditBtnClickListener editBtnListener) {
        SelectedMediaFragment fragment = new SelectedMediaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("reminder_type", reminderType);
        fragment.setArguments(bundle);
        fragment.setEditBtnListener(editBtnListener);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected_media_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs after onCreateView has bound the views, and until it creates the adapter,
        // setSelectedItems only stores the list.
        initViews();
    }

    private void initViews() {
        Bundle argument = getArguments();
        if (argument != null) {
            // A missing key falls back to 1, the duration mode.
            reminderType = argument.getInt("reminder_type", 1);
        }
        // The edit listener also serves as the adapter's item click listener, since
        // OnEditBtnClickListener extends OnItemClickListener.
        adapter = new SelectedMediaAdapter(getActivity(), editBtnListener);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new HorizontalPaddingItemDecoration(0, DimenUtils.dpToPx(15), DimenUtils.dpToPx(15)));
        recyclerView.setAdapter(adapter);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editBtnListener != null) {
                    editBtnListener.onEditBtnClick();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the stored list so the adapter and summary match it whenever the fragment
        // resumes.
        setSelectedItems(selectedItems);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment with a hide and show transaction does not call onResume, so the list
        // is replayed here as well, once the adapter exists.
        if (!hidden && adapter != null) {
            setSelectedItems(selectedItems);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, and a second unbind on the same binding would throw.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setEditBtnListener(OnEditBtnClickListener editBtnListener) {
        this.editBtnListener = editBtnListener;
    }

    public interface OnEditBtnClickListener extends OnItemClickListener {
        void onEditBtnClick();
    }

    private SelectedMediaAdapter adapter = null;

    public void setSelectedItems(List<Object> items) {
        selectedItems = items;
        // When isViewValid reports false or the adapter is not yet made, only the reference is
        // stored, for a later replay.
        if (isViewValid() && adapter != null) {
            adapter.setItems(items);
            // A null list empties the adapter but leaves the previous summary text in place.
            if (items != null) {
                if (reminderType == 1) {
                    // Sums play durations, and items of any other type add nothing: a YPMediaModel
                    // of 3000 plus a VideoModel whose play duration is 2000 gives 5000 for
                    // formatDuration.
                    long totalTime = 0;
                    for (Object item : items) {
                        if (item instanceof YPMediaModel) {
                            totalTime += ((YPMediaModel) item).getDuration();
                        } else if (item instanceof VideoModel) {
                            totalTime += ((VideoModel) item).computePlayDuration();
                        }
                    }

                    String prefix = SystemUtils.getString(R.string.media_select_segment_time_total) + " ";
                    String text = prefix + TimeUtil.formatDuration(totalTime);
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    // The color span runs from prefix.length() to the end of the text, so only the
                    // value is colored and the label keeps its default color.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FE2A55")), prefix.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    totalTimeTV.setText(builder);
                } else {
                    String prefix = "已选素材总大小 ";
                    // The total is computed in bytes, converted to megabytes, formatted, and then
                    // followed by M.
                    String text = prefix + SystemUtils.formatNumber(FileUtils.bytesToMb(computeTotalFileSize(items))) + "M";
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FE2A55")), prefix.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    totalTimeTV.setText(builder);
                }
            }
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * Adds each YPMediaModel's reported size and, for each VideoModel, the on-disk size of every
     * segment path, and a VideoModel with a null segment list adds 0.
     */
    private long computeTotalFileSize(List<Object> items) {
        long fileSize = 0;
        for (Object tmpModel : items) {
            if (tmpModel instanceof YPMediaModel) {
                fileSize += ((YPMediaModel) tmpModel).getFileSize();
            } else if (tmpModel instanceof VideoModel) {
                VideoModel videoModel = (VideoModel) tmpModel;
                if (videoModel.videoList != null) {
                    for (SegmentVideoModel segmentVideoModel : videoModel.videoList) {
                        fileSize += FileUtils.getFileSize(segmentVideoModel.path);
                    }
                }
            }
        }
        return fileSize;
    }
}
