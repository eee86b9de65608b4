package com.bytedance.ad.videotool.user.model;

import java.util.List;

/**
 * Body of the subscription update: the l2 codes the user keeps.
 */
public class ModifyPreferenceReqModel {
    public List<Long> l2_codes;
}
