/*
 * Shows the filters of one filter type in a bottom sheet and hands the tapped filter to a
 * caller-supplied listener before dismissing itself. showFilterSelect builds the fragment, passing
 * the type through the arguments bundle under "type_filters" and the listener through a setter.
 * onCreateView binds the list view, and onActivityCreated, which runs afterwards, styles the sheet
 * and fills the list from the arguments.
 */
package com.bytedance.ad.videotool.view.hotvideo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.fragment.layoutmanager.WrapContentLinearLayoutManager;
import com.bytedance.ad.videotool.base.listener.OnItemClickListener;
import com.bytedance.ad.videotool.base.model.FilterModel;
import com.bytedance.ad.videotool.model.FilterTypeModel;
import com.bytedance.ad.videotool.view.hotvideo.adapter.HotVideoListFilterSelectAdapter;

public class FilterSelectFragment extends BottomSheetDialogFragment {
    @BindView(R.id.filter_select_recyclerview)
    RecyclerView filterRecyclerView;
    private FilterTypeModel filterType;
    /**
     * Null unless set through setItemClickListener; in that case a tap only dismisses the sheet.
     */
    private OnItemClickListener<FilterModel> itemClickListener;

    public static void showFilterSelect(AppCompatActivity activity, FilterTypeModel typeModel, OnItemClickListener<FilterModel> itemClickListener) {
        FilterSelectFragment fragment = new FilterSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("type_filters", typeModel);
        fragment.setArguments(bundle);
        fragment.setItemClickListener(itemClickListener);
        // Any exception from show, such as committing after the activity has saved its state, is
        // logged and the sheet is not shown.
        try {
            fragment.show(activity.getSupportFragmentManager(), "filter");
        } catch (Exception e) {
            Log.e("HotVideoListFilterSelec", "showHotVideoListFilterSelectFragment: " + e.getMessage());
        }
    }

    public void setItemClickListener(OnItemClickListener<FilterModel> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_video_list_filter_select, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs when the dialog is shown and reads the sheet container's height at that moment.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                    FrameLayout bottomSheetLayout = bottomSheetDialog.findViewById(android.support.design.R.id.design_bottom_sheet);
                    if (bottomSheetLayout != null) {
                        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetLayout);
                        // A peek height equal to the sheet's height opens it fully, and
                        // skipCollapsed makes a downward drag hide the sheet instead of stopping
                        // at a collapsed state.
                        behavior.setPeekHeight(bottomSheetLayout.getHeight());
                        behavior.setSkipCollapsed(true);
                        // Clears the container's background so that only the inflated layout
                        // draws.
                        bottomSheetLayout.setBackgroundColor(0x00000000);
                    }
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                // The window is neither resized nor panned when a soft keyboard appears.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            filterType = bundle.getParcelable("type_filters");
            // Without arguments or a filter list, the RecyclerView gets no adapter and stays
            // empty.
            if (filterType != null && filterType.filterModelList != null) {
                filterRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                HotVideoListFilterSelectAdapter filterSelectAdapter = new HotVideoListFilterSelectAdapter(filterType.filterModelList, new OnItemClickListener<FilterModel>() {
                    // Forwards the pick first, then closes; dismissAllowingStateLoss also works
                    // after the activity has saved its state.
                    @Override
                    public void onItemClick(int position, FilterModel item) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position, item);
                        }
                        dismissAllowingStateLoss();
                    }
                });
                filterRecyclerView.setAdapter(filterSelectAdapter);
            }
        }
    }
}
