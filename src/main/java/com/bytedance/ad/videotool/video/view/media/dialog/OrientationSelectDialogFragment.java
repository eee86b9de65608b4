/*
 * A full-screen dialog lets the user choose between a vertical and a horizontal layout and reports
 * the choice to a listener as 1 or 2. The static show() builds the fragment, attaches the listener
 * and shows it through the activity's support fragment manager. onCreateView inflates the layout
 * and binds the views with ButterKnife. onActivityCreated then sets up the window and preselects
 * vertical. onClick toggles the two layouts, and the confirm button reads which one is selected.
 * onDestroyView releases the bindings.
 */
package com.bytedance.ad.videotool.video.view.media.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.video.R;

public class OrientationSelectDialogFragment extends DialogFragment {
    @BindView(R.id.dialog_fragment_orientation_select_verticalLayout)
    FrameLayout verticalLayout;
    @BindView(R.id.dialog_fragment_orientation_select_horizontalLayout)
    FrameLayout horizontalLayout;
    @BindView(R.id.dialog_fragment_orientation_select_cancelTV)
    TextView cancelTV;
    @BindView(R.id.dialog_fragment_orientation_select_sureTV)
    TextView sureTV;

    private OrientationSelectListener listener;

    Unbinder unbinder;
    protected boolean bound;

    /**
     * The listener lives only in this field and is not put into the fragment's arguments, so
     * onClick checks it for null before reporting.
     */
    public static void show(BaseActivity activity, OrientationSelectListener listener) {
        OrientationSelectDialogFragment fragment = new OrientationSelectDialogFragment();
        fragment.setListener(listener);
        fragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bound = false;
        // The full-screen style comes from the base module's resources, not this module's R.
        setStyle(DialogFragment.STYLE_NORMAL, com.bytedance.ad.videotool.base.R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_orientation_select_layout, container, false);
        // The returned Unbinder is kept so onDestroyView can release the view fields and click
        // listeners.
        unbinder = ButterKnife.bind(this, view);
        bound = true;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title feature has to be requested before super.onActivityCreated, because that call
        // sets the dialog's content view, and requesting a window feature after content is added
        // throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        // A transparent background and a MATCH_PARENT window let the inflated layout draw the
        // whole screen itself.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The back key and outside touches do not close the dialog, so only the cancel and confirm
        // buttons dismiss it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // The views are already bound here, because onCreateView runs before onActivityCreated.
        selectDefaultOrientation();
    }

    private void selectDefaultOrientation() {
        verticalLayout.setSelected(true);
        horizontalLayout.setSelected(false);
    }

    @OnClick({R.id.dialog_fragment_orientation_select_verticalLayout, R.id.dialog_fragment_orientation_select_horizontalLayout, R.id.dialog_fragment_orientation_select_cancelTV, R.id.dialog_fragment_orientation_select_sureTV})
    void onClick(View view) {
        int id = view.getId();
        // The two layouts behave as a radio pair: every branch sets one selected and the other
        // unselected, so exactly one stays selected from the default onward.
        if (id == R.id.dialog_fragment_orientation_select_verticalLayout) {
            verticalLayout.setSelected(true);
            horizontalLayout.setSelected(false);
        } else if (id == R.id.dialog_fragment_orientation_select_horizontalLayout) {
            verticalLayout.setSelected(false);
            horizontalLayout.setSelected(true);
        } else if (id == R.id.dialog_fragment_orientation_select_cancelTV) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
            // activity's state has been saved.
            dismissAllowingStateLoss();
        } else if (id == R.id.dialog_fragment_orientation_select_sureTV) {
            // Confirming sends 1 when the vertical layout is selected and 2 otherwise, for example
            // 2 after tapping horizontal. With no listener the dialog just closes.
            if (listener != null) {
                // 1 = vertical, 2 = horizontal
                if (verticalLayout.isSelected()) {
                    listener.onOrientationSelected(1);
                } else {
                    listener.onOrientationSelected(2);
                }
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bound = false;
        // A second unbind on the same Unbinder throws, so this must pair with exactly one bind in
        // onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bound = false;
    }

    public void setListener(OrientationSelectListener listener) {
        this.listener = listener;
    }

    public interface OrientationSelectListener {
        void onOrientationSelected(int orientation);
    }
}
