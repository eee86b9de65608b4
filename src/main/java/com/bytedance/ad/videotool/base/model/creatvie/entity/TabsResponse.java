package com.bytedance.ad.videotool.base.model.creatvie.entity;

/** Payload of the feed tabs request (video_capture/api/feed/get_tabs/); no field is read. */
public class TabsResponse {
}
