/*
 * A fragment pager adapter whose setForceRefresh can make a single notifyDataSetChanged report
 * every page as changed, so the pager rebuilds them all.
 */
package com.bytedance.ad.videotool.base.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class YPFragmentPagerAdapter extends FragmentPagerAdapter {



    public YPFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    public boolean forceRefresh = false;
    @Override
    public int getItemPosition(Object object) {
        if (forceRefresh) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    // 强制刷新pager
    public void setForceRefresh(boolean force) {
        forceRefresh = force;
        // The flag is reset straight after, so POSITION_NONE applies only during this one
        // notification.
        super.notifyDataSetChanged();
        forceRefresh = false;
    }
}
