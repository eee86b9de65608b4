/*
 * Plain data holder for paging state with both page/limit and offset fields; base_query nests a
 * second page and limit pair.
 */
package com.bytedance.ad.videotool.user.model;

public class PageInfoResModel {
    public int page;
    public int limit;
    public int offset;
    public long total_count;
    public int display_pagination_count;
    public boolean has_more;
    public boolean use_offset;
    public PageModel base_query;

    public static class PageModel {
        public int page;
        public int limit;
    }
}
