/*
 * A tab's id, name and type; with no SerializedName, Gson maps JSON keys to these exact field
 * names.
 */
package com.bytedance.ad.videotool.model;

public class TabInfo {

    public String tab_id;
    public String tab_name;
    public int tab_type;
}
