/*
 * Media picker screen that combines the chosen clips into one new VideoModel and hands it to the
 * video edit screen. MediaChooseBaseActivity supplies the pager of media sources and
 * selectedMediaList, and reports changes through onSelectionChanged, which switches the edit
 * button's look. On edit, each selected item becomes one SegmentVideoModel, in list order:
 * MediaModel files are wrapped in new segments, and each selected VideoModel gives its first
 * segment. ARouter injection in onCreate fills pageFrom, which onClick later forwards.
 */
package com.bytedance.ad.videotool.shortv.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.mediachoose.view.MediaChooseBaseActivity;
import com.bytedance.ad.videotool.base.widget.tablayout.YPTabLayout;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.shortv.R;
import com.bytedance.ad.videotool.shortv.R2;
import com.bytedance.ad.videotool.shortv.weight.SelectedTextView;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.ss.android.chooser.MediaModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @description: 小视频合成
 */
@Route(path = "/shortv/view/activity/ShortVCombinedActivity")
public class ShortVCombinedActivity extends MediaChooseBaseActivity {
    @BindView(R2.id.activity_combined_cancel)
    TextView activityCombinedCancel;
    @BindView(R2.id.activity_combined_edit)
    SelectedTextView activityCombinedEdit;
    @BindView(R2.id.media_viewpager)
    ViewPager mediaViewpager;
    @BindView(R2.id.media_tablayout)
    YPTabLayout mediaTablayout;
    @Autowired(name = "page_from")
    String pageFrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segment_combined_layout);
        YPStatusBarUtil.setColor(this, -14737628);
        ButterKnife.bind(this);
        // Must run before any click, because onClick forwards pageFrom to the edit screen.
        ARouter.getInstance().inject(this);
        // Each tab as wide as its title, so "Recorded scenes" is not cut to a third of the row.
        mediaTablayout.setTabMode(YPTabLayout.MODE_SCROLLABLE);
        initViewPager(mediaViewpager, mediaTablayout);
        // Opens on pager index 2 of the pages set up by initViewPager; if there are fewer than
        // three pages, ViewPager clamps it to the last one.
        mediaViewpager.setCurrentItem(2);
    }

    @OnClick({R2.id.activity_combined_edit, R2.id.activity_combined_cancel})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.activity_combined_edit) {
            // The base class may not have created the list yet; with no selection the loop adds
            // nothing and a VideoModel with an empty videoList is still sent on.
            if (selectedMediaList == null) {
                selectedMediaList = new ArrayList<>();
            }
            VideoModel videoModel = new VideoModel();
            videoModel.originalFrom = "shorv";
            if (videoModel.videoList == null) {
                videoModel.videoList = new ArrayList<>();
            }
            for (Object object : selectedMediaList) {
                if (object == null) {
                    continue;
                }

                if (object instanceof MediaModel) {
                    MediaModel media = (MediaModel) object;
                    SegmentVideoModel video = new SegmentVideoModel();
                    // Each segment gets a fresh random selectUUID, so picking the same file twice
                    // still gives two segments with different ids.
                    video.videoFrom = "upload";
                    video.selectUUID = UUID.randomUUID().toString();
                    video.path = media.getFilePath();
                    // Type 0 gets the fixed values duration 10000 and endTime 3000; any other type
                    // uses the media's reported duration, cast to int, for both fields.
                    if (media.getType() == 0) {
                        video.duration = 10000;
                        video.endTime = 3000;
                    } else {
                        video.duration = (int) (media.getDuration());
                        video.endTime = (int) (media.getDuration());
                    }

                    videoModel.videoList.add(video);
                } else if (object instanceof VideoModel) {
                    VideoModel video = (VideoModel) object;
                    if (video.videoList == null || video.videoList.isEmpty()) {
                        continue;
                    }
                    SegmentVideoModel segmentVideoModel = video.videoList.get(0);
                    segmentVideoModel.videoFrom = "upload";
                    segmentVideoModel.selectUUID = UUID.randomUUID().toString();
                    videoModel.videoList.add(segmentVideoModel);
                }
            }
            // withObject turns videoModel into a string through ARouter's SerializationService,
            // and the receiving screen parses it back.
            ARouter.getInstance().build("/video/view/activity/VideoEditActivity")
                    .withString("page_from", pageFrom)
                    .withObject("videoModel", videoModel)
                    .navigation();
        } else if (viewId == R.id.activity_combined_cancel) {
            finish();
        }
    }

    @Override
    public void onSelectionChanged(List<Object> selectedList) {
        // The edit button only looks selected while at least one item is chosen; setSelected does
        // not block clicks, so onClick still runs with an empty list.
        activityCombinedEdit.setSelected(selectedList != null && !selectedList.isEmpty());
    }
}
