package com.bytedance.ad.videotool.user.model;

import android.view.View;

import java.util.List;

/**
 * A first-level industry (l1) with its second-level industries (l2) as children.
 */
public class PreferenceModel {

    public long l1_code;
    public String l1_name;
    public List<ChildResModel> children;

    /**
     * Not sent by the server: whether the list row shows its children, View.GONE until expanded.
     */
    public transient int visibility = View.GONE;

    public static class ChildResModel {
        public long l2_code;
        public String l2_name;
        /**
         * Whether the user subscribes to this industry.
         */
        public boolean subscript;

        /**
         * The same industry from the subscribed list and from the full list are equal, so a chip
         * can be found in either list.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ChildResModel)) {
                return false;
            }
            return ((ChildResModel) obj).l2_code == l2_code;
        }

        @Override
        public int hashCode() {
            return (int) (l2_code ^ (l2_code >>> 32));
        }
    }
}
