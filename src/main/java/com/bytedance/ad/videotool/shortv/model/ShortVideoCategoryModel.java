/*
 * Holds one industry category with its child problem points. Two instances count as equal when
 * their industry_id matches, whatever their other fields hold.
 */
package com.bytedance.ad.videotool.shortv.model;

import java.util.List;

public class ShortVideoCategoryModel {

    public long industry_id;
    /**
     * 行业名
     */
    public String industry_name;
    /**
     * 描述
     */
    public String desc;
    public String cover_url;

    /**
     * 子项列表
     */
    public List<ProblemPointModel> children;

    /**
     * UI selection flag, marked transient so serializers that honour the modifier leave it out; it
     * takes no part in equality.
     */
    public transient boolean selected = false;

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ShortVideoCategoryModel)) return false;
        ShortVideoCategoryModel other = (ShortVideoCategoryModel) obj;
        return other.industry_id == this.industry_id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does: id 5 gives 5, and id
        // 4294967296 gives 1.
        return (int) (industry_id ^ (industry_id >>> 32));
    }
}
