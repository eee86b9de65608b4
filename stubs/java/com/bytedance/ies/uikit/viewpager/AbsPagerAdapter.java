// Stand-in for the vendor UI class com.bytedance.ies.uikit.viewpager.AbsPagerAdapter (not served
// by any registry): a PagerAdapter whose pages come from a(position, recycledView, container);
// a page taken out is kept and handed back for reuse.
package com.bytedance.ies.uikit.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

public abstract class AbsPagerAdapter extends PagerAdapter {
    protected final Context a;
    protected final LayoutInflater b;
    private final ArrayDeque<View> recycled = new ArrayDeque<View>();

    public AbsPagerAdapter(Context context, LayoutInflater inflater) {
        a = context;
        b = inflater;
    }

    protected abstract View a(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = a(position, recycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
