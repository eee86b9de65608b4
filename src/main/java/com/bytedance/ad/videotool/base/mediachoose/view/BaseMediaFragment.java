package com.bytedance.ad.videotool.base.mediachoose.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ad.videotool.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a {@link MediaChooseBaseActivity}: it shares the activity's list of selected media,
 * reports its item clicks so the activity and the other pages follow, and redraws in
 * notifyMediaChanged().
 */
public abstract class BaseMediaFragment extends BaseFragment {

    /**
     * The host activity's selection, shared by reference; a list of its own without such a host.
     */
    protected List<Object> selectedMediaList = new ArrayList<>();

    private Context attachedContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
        if (context instanceof MediaChooseBaseActivity) {
            selectedMediaList = ((MediaChooseBaseActivity) context).getSelectedMediaList();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attachedContext = null;
    }

    /**
     * The context the fragment is attached to, null when detached.
     */
    public Context getAttachedContext() {
        return attachedContext;
    }

    @Nullable
    @Override
    public abstract View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * An item was selected or unselected on this page.
     */
    protected void onMediaItemClick() {
        if (getActivity() instanceof MediaChooseBaseActivity) {
            ((MediaChooseBaseActivity) getActivity()).onMediaSelectionChanged();
        }
    }

    /**
     * The selection changed (maybe on another page): redraw.
     */
    public abstract void notifyMediaChanged();
}
