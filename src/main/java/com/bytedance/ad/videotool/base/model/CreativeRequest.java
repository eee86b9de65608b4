/*
 * Request model for a creative query: keyword, filters, page and limit, video id and material
 * type.
 */
package com.bytedance.ad.videotool.base.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreativeRequest {

    /**
     * Gson reads either "key_word" or "keyword" but always writes "key_word".
     */
    @SerializedName(value = "key_word", alternate = "keyword")
    public String key_word;

    public List<FilterModel> filters = new ArrayList<>();

    /**
     * Paging starts at page 1, with 20 items per page by default.
     */
    public int page = 1;

    public int limit = 20;

    public String video_id;

    public int material_type;
}
