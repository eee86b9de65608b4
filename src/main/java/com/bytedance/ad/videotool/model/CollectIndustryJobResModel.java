package com.bytedance.ad.videotool.model;

/** Payload of the industry job list (video_capture/api/trade/engagein/list); no field is read. */
public class CollectIndustryJobResModel {
}
