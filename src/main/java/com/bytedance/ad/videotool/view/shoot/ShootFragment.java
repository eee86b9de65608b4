/*
 * Shows two choices, recording a new video or picking local media, and routes each through the
 * same permission activity with a different target path. A tap on the root view outside those two
 * layouts calls the CloseShootFragmentListener so the host can dismiss the fragment. ButterKnife
 * binds the two FrameLayouts and the click handler in onCreateView, and onDestroyView releases
 * that binding. Each choice also reports a UI log event.
 */
package com.bytedance.ad.videotool.view.shoot;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.fragment.BaseFragment;
import com.bytedance.ad.videotool.base.log.UILog;

public class ShootFragment extends BaseFragment {

    /**
     * Set only through newInstance or setListener and kept as a plain field, so a fragment
     * recreated by the system has none and background taps do nothing.
     */
    private CloseShootFragmentListener listener;
    /**
     * Assigned in onCreateView and used in onDestroyView to clear the bound fields and listeners.
     */
    Unbinder unbinder;

    @BindView(R.id.fragment_shoot_shootLayout)
    FrameLayout shootLayout;

    @BindView(R.id.fragment_shoot_localLayout)
    FrameLayout localLayout;

    public static ShootFragment newInstance(CloseShootFragmentListener listener) {
        ShootFragment fragment = new ShootFragment();
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shoot1, container, false);
        // The bound layouts get their own click listeners, so taps on them are consumed there and
        // only taps elsewhere reach this close handler.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.fragment_shoot_shootLayout, R.id.fragment_shoot_localLayout})
    void onClick(View view) {
        // Both cases open the permission activity and pass the real destination route in the
        // RouterPath extra.
        switch (view.getId()) {
            case R.id.fragment_shoot_shootLayout:
                ARouter.getInstance().build("/video/view/activity/VideoRecordPermissionActivity")
                        .withString("RouterPath", "/video/view/activity/VideoRecordActivity")
                        .navigation();
                UILog.builder("ad_center_shoot_click").build().report();
                break;

            case R.id.fragment_shoot_localLayout:
                ARouter.getInstance().build("/video/view/activity/VideoRecordPermissionActivity")
                        .withString("RouterPath", "/video/view/activity/MediaSelect2Activity")
                        .withString("ui_tag_page_source", "剪辑")
                        .navigation();
                UILog.builder("ad_center_edit_click").build().report();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the bound views and their click listeners along with the destroyed view
        // hierarchy.
        unbinder.unbind();
    }

    public void setListener(CloseShootFragmentListener listener) {
        this.listener = listener;
    }

    public interface CloseShootFragmentListener {
        void onClose();
    }
}
