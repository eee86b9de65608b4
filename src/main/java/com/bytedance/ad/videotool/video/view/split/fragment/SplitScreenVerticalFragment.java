/*
 * Vertical-mode counterpart of the template picker, drawn over a live preview window. Binding in
 * onCreateView publishes the preview window through the inherited surfaceView field.
 * onActivityCreated chooses the two-way or the three-way picker from splitCount, fills
 * templateViews, and then either starts the presenter's license fetch or applies the default
 * template. Taps on a picker run through onClick, which selects the template and records a style
 * name, and onLayoutTagChanged replaces the overlay above the preview with cover views for the
 * chosen tag.
 */
package com.bytedance.ad.videotool.video.view.split.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.R2;
import com.bytedance.ad.videotool.video.widget.SplitVideoCoverView;
import com.meicam.sdk.NvsLiveWindow;

public class SplitScreenVerticalFragment extends SplitScreenBaseFragment {

    /**
     * Assigned in onCreateView and used in onDestroyView, so both must run as a pair.
     */
    Unbinder unbinder;

    @BindView(R2.id.fragment_vertical_split_screen_surface)
    NvsLiveWindow nvsSurfaceView;

    @BindView(R2.id.fragment_vertical_split_screen_bottomLayout)
    FrameLayout bottomLayout;

    @BindView(R2.id.fragment_vertical_split_screen_layerLayout)
    FrameLayout layerLayout;

    @BindView(R2.id.fragment_vertical_split_screen2_split_2)
    LinearLayout split2Layout;

    @BindView(R2.id.fragment_vertical_split_screen2_split_3)
    FrameLayout split3Layout;

    @BindView(R2.id.fragment_vertical_split_screen2_left_right)
    FrameLayout leftRightTypeLayout;

    @BindView(R2.id.fragment_vertical_split_screen2_left_right_IV)
    ImageView leftRightTypeSelectIV;

    @BindView(R2.id.fragment_vertical_split_screen2_top_bottom)
    FrameLayout TopBottomTypeLayout;

    @BindView(R2.id.fragment_vertical_split_screen2_top_bottom_IV)
    ImageView TopBottomTypeSelectIV;

    @BindView(R2.id.fragment_vertical_split_screen2_left_top)
    FrameLayout leftTopTypeLayout;

    @BindView(R2.id.fragment_vertical_split_screen2_left_top_IV)
    ImageView leftTopTypeSelectIV;

    @BindView(R2.id.fragment_vertical_split_screen3_IV)
    ImageView verticalThreeSelectIV;

    /**
     * Only records the split count under the key split; no views are touched until onCreateView.
     */
    public static SplitScreenVerticalFragment newInstance(int split) {
        Bundle bundle = new Bundle();
        bundle.putInt("split", split);
        SplitScreenVerticalFragment fragment = new SplitScreenVerticalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vertical_splict_screen, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The inherited surfaceView field is only valid once this line has run in onCreateView.
        surfaceView = nvsSurfaceView;
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any splitCount other than 2 falls into the three-way branch, which shows split3Layout
        // and registers only that view.
        if (splitCount == 2) {
            split3Layout.setVisibility(View.GONE);
            split2Layout.setVisibility(View.VISIBLE);
            // Registration order puts top-bottom first, matching the default that applyDefault
            // picks for two splits.
            templateViews.add(TopBottomTypeLayout);
            templateViews.add(leftRightTypeLayout);
            templateViews.add(leftTopTypeLayout);
        } else {
            split3Layout.setVisibility(View.VISIBLE);
            split2Layout.setVisibility(View.GONE);
            templateViews.add(split3Layout);
        }
        // Defaults are applied immediately only when already licensed; otherwise the presenter
        // fetch runs and no template is selected here.
        if (!licensed) {
            this.presenter.fetchLicense();
        } else {
            applyDefault();
        }
    }

    @Override
    protected void onLayoutTagChanged(String templateTag) {
        // Exactly one overlay is kept in the layer. Nulling templateContainer means a tag without
        // a case here, such as left_center_right or horizontal_left_top, leaves the layer empty.
        layerLayout.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        templateContainer = null;
        switch (templateTag) {
            case "top_center_bottom":
                // Inflated against layerLayout for its layout params but not attached; the view is
                // attached once, through addView below.
                templateContainer = (ViewGroup)inflater.inflate(R.layout.view_split_screen3_top_center_bottom, layerLayout, false);
                break;
            case "top_bottom":
                templateContainer = (ViewGroup)inflater.inflate(R.layout.view_vertical_split_screen2_top_bottom, layerLayout, false);
                break;
            case "left_right":
                templateContainer = (ViewGroup)inflater.inflate(R.layout.view_vertical_split_screen2_left_right, layerLayout, false);
                break;
            case "vertical_left_top":
                templateContainer = (ViewGroup)inflater.inflate(R.layout.view_vertical_split_screen2_left_top, layerLayout, false);
                break;
        }
        if (templateContainer != null) {
            layerLayout.addView(templateContainer);
            // The cast requires every direct child of the inflated layout to be a
            // SplitVideoCoverView; each child shares the same click and trans listeners.
            for (int i = 0; i < templateContainer.getChildCount(); i++) {
                templateContainer.getChildAt(i).setOnClickListener(templateClickListener);
                ((SplitVideoCoverView)templateContainer.getChildAt(i)).setTransListener(transListener);
            }
        }
    }

    @OnClick({R2.id.fragment_vertical_split_screen2_top_bottom, R2.id.fragment_vertical_split_screen2_left_right,
            R2.id.fragment_vertical_split_screen2_left_top})
    void onClick(View view) {
        // The template is selected even if the view carries no tag; only the logging below needs
        // the tag.
        selectTemplate(view);
        // 打点
        String tag = (String) view.getTag();
        if (tag == null) {
            return;
        }
        // An unmatched tag leaves the inherited styleName as it was, so the previous name is
        // logged again; each pair of left-top and three-way tags maps to one shared name.
        switch (tag) {
            case "left_right":
                styleName = "竖左右分";
                break;
            case "top_bottom":
                styleName = "竖上下分";
                break;
            case "vertical_left_top":
            case "horizontal_left_top":
                styleName = "竖小窗";
                break;
            case "top_center_bottom":
            case "left_center_right":
                styleName = "竖三等分";
                break;
        }
        if (styleName != null) {
            UILog.builder("ad_split_screen_style_button")
                    .putString("style_name", styleName)
                    .build().record();
            L.logInfo("SplitScreenVerticalFrag", "onClick: " + styleName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once unbound, the view fields are null, and layout or default-applying calls would fail
        // until the view is recreated.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void applyDefault() {
        // A refusal from the inherited check leaves licensed and the selection unchanged.
        if (!canApplyDefault()) {
            return;
        }
        // Setting licensed here lets a later onActivityCreated skip the license fetch and apply
        // the default directly.
        licensed = true;
        if (splitCount == 2) {
            // Calling onClick both selects and logs the default; split3Layout is not in the
            // @OnClick list, so this is the only path that selects it.
            onClick(TopBottomTypeLayout);
        } else {
            onClick(split3Layout);
        }
    }

    @Override
    public void showToast(String msg) {
        // Delegates straight to SystemUtils; no fragment state is involved.
        SystemUtils.showToast(msg);
    }
}
