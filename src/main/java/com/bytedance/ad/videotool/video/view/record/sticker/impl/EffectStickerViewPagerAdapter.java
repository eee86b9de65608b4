/*
 * Supplies one sticker page per category in the EffectStickerManager's category list to a
 * ViewPager, and builds the matching tab views. Page count and each tab's content are read from
 * that list, so a list index is both the page position and the tab position. Every page fragment
 * gets the same RecycledViewPool, so all pages can reuse each other's recycled rows. A tab shows
 * either the category name or its normal icon, plus a dot that only the tag-check callback can
 * reveal.
 */
package com.bytedance.ad.videotool.video.view.record.sticker.impl;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.record.sticker.EffectStickerManager;
import com.ss.android.ugc.aweme.base.FrescoHelper;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;
import com.ss.android.ugc.effectmanager.effect.listener.IIsTagNeedUpdatedListener;
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse;

public class EffectStickerViewPagerAdapter extends FragmentStatePagerAdapter {
    private EffectStickerManager stickerManager;
    /**
     * Created once here and handed to every page.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private ViewPager viewPager;
    private int selectedColor;
    private int normalColor;

    EffectStickerViewPagerAdapter(FragmentManager fm, ViewPager viewPager, EffectStickerManager stickerManager) {
        super(fm);
        this.viewPager = viewPager;
        this.stickerManager = stickerManager;
        recycledViewPool = new RecyclerView.RecycledViewPool();
        selectedColor = ContextCompat.getColor(this.viewPager.getContext(), R.color.s1);
        normalColor = ContextCompat.getColor(this.viewPager.getContext(), R.color.s11);
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    /**
     * Always builds a CategoryStickerFragment. setup runs before the fragment reaches
     * onActivityCreated, where StickerFragment installs the pool.
     */
    private Fragment createFragment(int position) {
        StickerFragment fragment = new CategoryStickerFragment();
        fragment.setup(stickerManager, recycledViewPool, position);
        return fragment;
    }

    @Override
    public int getCount() {
        // Read live from the manager. ViewPager expects this count to change only together with
        // notifyDataSetChanged.
        return stickerManager.getCategoryResponses().size();
    }

    public View createTabView(int position) {
        // Inflated with a null root, so the layout's own root params are dropped. Explicit
        // wrap-content params are set before returning.
        View view = LayoutInflater.from(viewPager.getContext()).inflate(R.layout.item_tab_choose_sticker, null);

        TextView textView = view.findViewById(R.id.tab_item_text);
        RemoteImageView imageView = view.findViewById(R.id.tab_item_img);
        // The icon starts at the alpha of the s11 color. A click raises it to the alpha of
        // selectedColor.
        imageView.setImageAlpha(Color.alpha(textView.getContext().getResources().getColor(R.color.s11)));
        final ImageView dotView = view.findViewById(R.id.tab_item_dot);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Smooth-scrolls to this tab's page, then gives this tab's text and icon the
                // selected color and alpha.
                viewPager.setCurrentItem(position, true);
                textView.setTextColor(selectedColor);
                imageView.setImageAlpha(Color.alpha(selectedColor));
            }
        });

        // All three views are hidden first. Exactly one of text or icon is then revealed, and the
        // dot only from the callback.
        textView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);
        dotView.setVisibility(View.INVISIBLE);

        EffectCategoryResponse categoryResponse = stickerManager.getCategoryResponses().get(position);
        // Example: a category with a null or empty icon_normal_url shows its name as text.
        // Otherwise the URL is passed to FrescoHelper.a and only the image is visible.
        if (TextUtils.isEmpty(categoryResponse.getIcon_normal_url())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(categoryResponse.getName());
        } else {
            imageView.setVisibility(View.VISIBLE);
            FrescoHelper.a(imageView, categoryResponse.getIcon_normal_url());
        }

        // Show the dot when the category's tags have been updated
        stickerManager.getEffectPlatform().checkTagNeedUpdate(categoryResponse.getId(), categoryResponse.getTags(), categoryResponse.getTagsUpdateTime(), new IIsTagNeedUpdatedListener() {
            @Override
            public void a() {
                // Only a() reveals the dot; b() leaves it invisible.
                dotView.setVisibility(View.VISIBLE);
            }

            @Override
            public void b() {

            }
        });

        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop every current page on notifyDataSetChanged and
        // rebuild it through getItem, so a changed category list is picked up.
        return PagerAdapter.POSITION_NONE;
    }
}
