package com.bytedance.ad.videotool.create.model;

import com.bytedance.ad.videotool.shortv.model.ShortVideoCategoryModel;

import java.util.List;

/**
 * Data of the create tab (creative/index): the industries whose short-video scripts it offers.
 */
public class CreateResModel {
    public List<ShortVideoCategoryModel> short_video_list;
}
