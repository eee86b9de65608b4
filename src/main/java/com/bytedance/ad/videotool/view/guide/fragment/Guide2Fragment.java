/*
 * Shows the second guide page by inflating its layout; the fragment takes no arguments and keeps
 * no state.
 */
package com.bytedance.ad.videotool.view.guide.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.R;

/**
 * Page 2 of the onboarding guide.
 */
public class Guide2Fragment extends Fragment {

    public static Guide2Fragment newInstance() {
        return new Guide2Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_guide2, container, false);
    }
}
