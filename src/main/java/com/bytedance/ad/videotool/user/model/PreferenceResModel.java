package com.bytedance.ad.videotool.user.model;

import java.util.List;

/**
 * All industries, and the second-level industries the user subscribes to.
 */
public class PreferenceResModel {
    public List<PreferenceModel> trade_list;
    public List<PreferenceModel.ChildResModel> subscript_list;
}
