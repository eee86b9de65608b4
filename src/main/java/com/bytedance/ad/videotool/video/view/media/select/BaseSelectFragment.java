/*
 * Fragments shown inside the media selection screen share this base. It holds the item-click
 * listener that the host activity supplies and offers onSelectionReset as an empty hook for
 * subclasses to override.
 */
package com.bytedance.ad.videotool.video.view.media.select;

import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.video.view.media.select.activity.MediaSelect1Activity;

public class BaseSelectFragment extends BaseFragment {
    protected MediaSelect1Activity.SelectMediaOnItemClickListener listener;

    public void setListener(MediaSelect1Activity.SelectMediaOnItemClickListener listener) {
        this.listener = listener;
    }

    public void onSelectionReset() {

    }
}
