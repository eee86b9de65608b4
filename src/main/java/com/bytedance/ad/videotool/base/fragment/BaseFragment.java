package com.bytedance.ad.videotool.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * Base of the app's fragments: liveness checks for asynchronous callbacks and key events passed
 * on by the host activity.
 */
public class BaseFragment extends Fragment {
    /** Page name reported with the page's analytics events. */
    protected String pageName;
    private boolean showing;

    /**
     * Key events the host activity passes on before handling them itself; true consumes the
     * event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public Context getFragmentContext() {
        return getContext();
    }

    public Context getHostContext() {
        return getContext();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * True while the fragment is attached to a live activity and has its view, so callbacks may
     * touch views.
     */
    public boolean isViewValid() {
        Activity activity = getActivity();
        return isAdded() && !isRemoving() && getView() != null && activity != null && !activity.isFinishing();
    }

    public boolean isViewAlive() {
        return isViewValid();
    }

    public boolean isViewReady() {
        return isViewValid();
    }

    public boolean isAlive() {
        return isViewValid();
    }

    public boolean isFragmentAlive() {
        return isViewValid();
    }

    public boolean isReady() {
        return isViewValid();
    }

    /** Set by the host when it shows the fragment, before the transaction commits. */
    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
