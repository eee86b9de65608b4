package com.bytedance.ad.videotool.shortv.model;

/**
 * One problem point of an industry (a child of ShortVideoCategoryModel); its videos are fetched by
 * point_id.
 */
public class ProblemPointModel {

    public long point_id;
    public String point_name;

    /**
     * Not sent by the server: stamped from the parent category after loading.
     */
    public transient long categoryId;
    public transient String categoryName;
}
