/*
 * Shows the last guide page and wires its button. A click opens the main screen through an ARouter
 * path and finishes the hosting activity, so Back does not return to the guide. ButterKnife binds
 * the button in onCreateView, and the binding is released in onDestroyView.
 */
package com.bytedance.ad.videotool.view.guide.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.R;

/**
 * Last page of the onboarding guide: its button leaves the guide for the main screen.
 */
public class Guide3Fragment extends Fragment {

    @BindView(R.id.experienceBtn)
    TextView experienceBtn;

    private Unbinder unbinder;

    public static Guide3Fragment newInstance() {
        return new Guide3Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide3, container, false);
        unbinder = ButterKnife.bind(this, view);
        experienceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/view/activity/MainActivity").navigation();
                // The fragment may already be detached when the click arrives, leaving no activity
                // to finish.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears experienceBtn, so the fragment keeps no view after its view is
        // destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
