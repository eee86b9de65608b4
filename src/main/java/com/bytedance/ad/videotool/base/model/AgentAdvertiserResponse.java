/*
 * Gson-mapped response holding the ids under fail_ids and the AdvertiserModel entries under
 * sub_advertisers. A field stays null when its key is absent from the JSON.
 */
package com.bytedance.ad.videotool.base.model;

import com.bytedance.ad.videotool.base.model.response.AdvertiserModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AgentAdvertiserResponse {
    @SerializedName("fail_ids")
    public List<String> failIds;

    @SerializedName("sub_advertisers")
    public ArrayList<AdvertiserModel> subAdvertisers;

    public AgentAdvertiserResponse() {
    }

    /**
     * Returns the field itself, so callers see and change the same list.
     */
    public List<String> getFailIds() {
        return failIds;
    }

    /**
     * Stored as an ArrayList but exposed as a List.
     */
    public List<AdvertiserModel> getSubAdvertisers() {
        return subAdvertisers;
    }
}
