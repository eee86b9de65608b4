/*
 * Plain holder for one list of long codes, l1_codes.
 */
package com.bytedance.ad.videotool.user.model;

import java.util.List;

public class BindTopIndustryReqModel {
    public List<Long> l1_codes;
}
