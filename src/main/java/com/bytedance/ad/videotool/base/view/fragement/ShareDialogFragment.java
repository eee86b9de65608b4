/*
 * Shows a full-screen share dialog from the bottom of the screen. Its options report a channel
 * number or a save-locally click to listener callbacks, and every click then dismisses the dialog.
 * Two static factories create and show it: one with only a channel listener, one with an
 * "onlyLocal" argument and a save-local listener. onCreateView inflates and binds the views and
 * sizes the window. onActivityCreated reads the "showLocal" and "onlyLocal" arguments to decide
 * which options are visible, and onDestroyView releases the bindings.
 */
package com.bytedance.ad.videotool.base.view.fragement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.R2;
import com.bytedance.ad.videotool.base.log.UILog;

public class ShareDialogFragment extends DialogFragment {

    @BindView(R2.id.fragment_dialog_full_screen_rootLayout)
    FrameLayout rootLayout;
    @BindView(R2.id.fragment_dialog_full_screen_cancelTV)
    TextView cancelTV;
    @BindView(R2.id.fragment_dialog_full_screen_wxLayout)
    LinearLayout screenWxLayout;
    @BindView(R2.id.fragment_dialog_full_screen_pyqLayout)
    LinearLayout pyqLayout;
    @BindView(R2.id.fragment_dialog_full_screen_moreLayout)
    LinearLayout moreLayout;
    @BindView(R2.id.fragment_dialog_full_screen_local)
    LinearLayout localLayout;
    @BindView(R2.id.fragment_dialog_space_2)
    View localSpace2;
    @BindView(R2.id.fragment_dialog_space_3)
    View localSpace3;
    @BindView(R2.id.fragment_dialog_space_4)
    View localSpace4;
    @BindView(R2.id.fragment_dialog_space_5)
    View localSpace5;

    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind
     * on it, which clears the view fields and removes their click listeners.
     */
    Unbinder binder;

    protected boolean mViewCreated;
    private ShareTypeSelectListener shareTypeListener;
    private OnDismissListener dismissListener;
    private OnSaveLocalClickListener saveLocalListener;

    /**
     * Read from the arguments in onActivityCreated; both stay false when no arguments are set, as
     * in showShareDialog.
     */
    private boolean showLocal = false;
    private boolean onlyLocal = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewCreated = false;
        // setStyle has no effect once the dialog exists, so the full-screen theme is applied here
        // in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_full_screen, container, false);
        binder = ButterKnife.bind(this, view);
        mViewCreated = true;

        Window window = getDialog().getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);

            int visibleFrameHeight = getVisibleFrameHeight(getActivity());
            // getVisibleFrameHeight returns 0 when the fragment has no activity, and 0 is replaced
            // by MATCH_PARENT so the window is never given a zero height.
            visibleFrameHeight = visibleFrameHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : visibleFrameHeight;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, visibleFrameHeight);

            WindowManager.LayoutParams windowParams = window.getAttributes();
            if (windowParams != null) {
                windowParams.windowAnimations = R.style.BottomDialogAnimation;
                window.setAttributes(windowParams);
            }
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn; this runs
        // after onCreateView, so the MATCH_PARENT layout set next replaces the visible-frame
        // height computed there.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Bundle bundle = getArguments();
        if(null != bundle){
            showLocal = bundle.getBoolean("showLocal");
            onlyLocal = bundle.getBoolean("onlyLocal");
        }

        // onlyLocal takes precedence over showLocal: it hides the three channel options and
        // spacers 2 to 4 and shows only the local option with spacer 5, while showLocal just adds
        // the local option and spacer 5 to what is already visible; showLocalSaveDialog sets
        // onlyLocal, so only the save-locally entry appears.
        if (onlyLocal) {
            screenWxLayout.setVisibility(View.GONE);
            pyqLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);

            localSpace2.setVisibility(View.GONE);
            localSpace3.setVisibility(View.GONE);
            localSpace4.setVisibility(View.GONE);

            localLayout.setVisibility(View.VISIBLE);
            localSpace5.setVisibility(View.VISIBLE);
        } else if (showLocal) {
            localLayout.setVisibility(View.VISIBLE);

            localSpace5.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R2.id.fragment_dialog_full_screen_wxLayout,
            R2.id.fragment_dialog_full_screen_pyqLayout,
            R2.id.fragment_dialog_full_screen_moreLayout,
            R2.id.fragment_dialog_full_screen_rootLayout,
            R2.id.fragment_dialog_full_screen_local,
            R2.id.fragment_dialog_full_screen_cancelTV})
    void onClick(View view) {
        // Compares against the R.id values that the binding used when attaching the listeners;
        // wxLayout, pyqLayout and moreLayout map to channel types 0, 1 and 2, which
        // ShareViewProxy.shareToChannel switches on.
        int id = view.getId();
        if (id == R.id.fragment_dialog_full_screen_wxLayout) {
            if (shareTypeListener != null) shareTypeListener.onShareTypeSelected(0);
        } else if (id == R.id.fragment_dialog_full_screen_pyqLayout) {
            if (shareTypeListener != null) shareTypeListener.onShareTypeSelected(1);
        } else if (id == R.id.fragment_dialog_full_screen_moreLayout) {
            if (shareTypeListener != null) shareTypeListener.onShareTypeSelected(2);
        } else if (id == R.id.fragment_dialog_full_screen_local) {
            UILog.builder("ad_export_to_local_icon_click").build().record();
            if (saveLocalListener != null) saveLocalListener.onSaveLocalClick();
        } else if (id == R.id.fragment_dialog_full_screen_cancelTV
                || id == R.id.fragment_dialog_full_screen_rootLayout) {
            UILog.builder("ad_quit_share_button").build().record();
        }
        // Each click ends here, including a click on an option whose listener is null; the
        // state-loss variant avoids the exception that dismiss() throws after the host has saved
        // its state.
        dismissAllowingStateLoss();
    }

    /**
     * No arguments are set, so both visibility flags stay false and the local option keeps its
     * visibility from the layout; the returned fragment lets callers add a dismiss or save-local
     * listener.
     */
    public static ShareDialogFragment showShareDialog(FragmentActivity activity, ShareTypeSelectListener shareListener) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setShareTypeListener(shareListener);
        fragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
        return fragment;
    }

    /**
     * 仅存本地弹窗
     *
     * @param activity       活动
     * @param localClickListener 回调监听
     */
    public static ShareDialogFragment showLocalSaveDialog(FragmentActivity activity, OnSaveLocalClickListener localClickListener) {
        // The arguments are set before show() so that onActivityCreated reads onlyLocal as true
        // and hides every share channel.
        ShareDialogFragment fragment = new ShareDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("onlyLocal", true);
        fragment.setArguments(bundle);

        fragment.setSaveLocalListener(localClickListener);
        fragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        // Pairs with the single bind in onCreateView; the binding throws IllegalStateException if
        // unbind is called twice.
        binder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewCreated = false;
    }

    public void setShareTypeListener(ShareTypeSelectListener shareTypeListener) {
        this.shareTypeListener = shareTypeListener;
    }

    public void setSaveLocalListener(OnSaveLocalClickListener saveLocalListener) {
        this.saveLocalListener = saveLocalListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Returns the height in pixels of the activity window's visible display frame, or 0 when there
     * is no activity.
     */
    private int getVisibleFrameHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * onClick passes channel type 0, 1 or 2; ShareTypeClickProxy implements this interface.
     */
    public interface ShareTypeSelectListener {
        void onShareTypeSelected(int type);
    }

    public interface OnSaveLocalClickListener {
        void onSaveLocalClick();
    }
}
