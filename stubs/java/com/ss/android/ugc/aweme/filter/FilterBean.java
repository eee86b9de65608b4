// Stand-in for the aweme model com.ss.android.ugc.aweme.filter.FilterBean (not served by any
// registry): one camera filter. Its index in the filter list is its id.
package com.ss.android.ugc.aweme.filter;

import android.net.Uri;
import android.view.View;

import com.ss.android.ugc.aweme.tools.ToolsUrlModel;

public class FilterBean {
    private int id;
    private String name;
    private String enName;
    private Uri thumbnail;
    private ToolsUrlModel resource;

    public void a(int id) {
        this.id = id;
    }

    public void a(String name) {
        this.name = name;
    }

    /** The pinyin tag. */
    public void b(String enName) {
        this.enName = enName;
    }

    public void a(Uri thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void a(ToolsUrlModel resource) {
        this.resource = resource;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return id;
    }

    /** Index. */
    public int e() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Name. */
    public String b() {
        return name;
    }

    /** Thumbnail. */
    public Uri g() {
        return thumbnail;
    }

    /** Visibility of the filter pager while this filter is on: every filter keeps it shown. */
    public int c() {
        return View.VISIBLE;
    }
}
