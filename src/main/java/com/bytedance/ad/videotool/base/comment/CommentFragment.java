/*
 * Shows the comment list for one case as a bottom sheet and lets a logged-in user post comments.
 * show() packs the case id, type and a keyboard flag into arguments. onActivityCreated reads them,
 * creates the presenter and requests page 1. The presenter answers through the
 * CommentConstract.View callbacks, and each callback returns early once the fragment is detached.
 * Typing happens in a child KeyboardDialogFragment that receives the edit box's saved state; on
 * dismissal it hands back state that is restored unless a comment was submitted. page, hasMore and
 * totalComments are shared between the paging callbacks and the posting path.
 */
package com.bytedance.ad.videotool.base.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.R2;
import com.bytedance.ad.videotool.base.fragment.layoutmanager.WrapContentLinearLayoutManager;
import com.bytedance.ad.videotool.base.model.CommentListResponse;
import com.bytedance.ad.videotool.base.model.CommentResponse;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.ui.CommentItemDecoration;
import com.bytedance.ad.videotool.base.ui.CommentLoadingLayout;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.ss.android.ugc.aweme.common.adapter.LoadMoreRecyclerViewAdapter;

public class CommentFragment extends BottomSheetDialogFragment implements CommentConstract.View, LoadMoreRecyclerViewAdapter.ILoadMore {

    /**
     * Builds the fragment with its arguments and shows it under the tag "comment". A failure to
     * show is only logged, and the fragment is returned either way.
     */
    public static CommentFragment show(FragmentActivity activity, String commentId, int commentType, boolean showInput) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", commentId);
        bundle.putInt("type", commentType);
        bundle.putBoolean("showKeyboard", showInput);
        fragment.setArguments(bundle);
        try {
            fragment.show(activity.getSupportFragmentManager(), "comment");
        } catch (Exception e) {
            Log.i("CommentFragment", "show: " + e.getMessage());
        }
        return fragment;
    }

    @BindView(R2.id.fragment_comment_edit)
    EditText commentEdit;

    @BindView(R2.id.fragment_comment_publish)
    TextView commentPublish;

    @BindView(R2.id.fragment_comment_loading_layout)
    CommentLoadingLayout fragmentCommentLoadingLayout;

    @BindView(R2.id.fragment_comment_list)
    RecyclerView fragmentCommentList;

    @BindView(R2.id.fragment_comment_total_count)
    TextView fragmentCommentTotalCount;
    /**
     * Created in onActivityCreated, so it is null before then; every caller checks for that.
     */
    private CommentConstract.Presenter presenter;
    private String commentId;
    private int commentType;
    /**
     * Read from the arguments and cleared after the first onResume, so the keyboard opens at most
     * once per fragment.
     */
    private boolean showKeyboardOnResume = false;
    /**
     * The running total shown in the header. It is set from each first-page response and
     * incremented locally after each successful post.
     */
    private long totalComments;
    private CommentAdapter adapter;
    /**
     * The one-based page of the last requested batch. loadMore pre-increments it, and a failed
     * load-more decrements it.
     */
    private int page = 1;
    /**
     * Becomes true only when a response says more pages exist; while it is false, loadMore does
     * nothing.
     */
    private boolean hasMore = false;
    private KeyboardDialogFragment keyboardDialog;
    private FragmentActivity activity;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Ignores empty input. It marks the comment as sent before posting, so that onDismissed does
     * not restore the draft. Logged-out users are sent to the login route instead of posting.
     */
    private KeyboardDialogFragment.OnKeyboardActionListener keyboardActionListener = new KeyboardDialogFragment.OnKeyboardActionListener() {
        @Override
        public void onSubmit(CharSequence text) {
            if (text == null || TextUtils.isEmpty(text.toString())) {
                return;
            }
            commentSent = true;
            if (UserSp.getInstance().isLoggedIn()) {
                if (presenter != null) {
                    presenter.postComment(commentId, commentType, text.toString());
                }
            } else {
                ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation();
            }
        }
    };
    private KeyboardDialogFragment.OnKeyboardDialogFragmentStatusListener keyboardStatusListener = new KeyboardDialogFragment.OnKeyboardDialogFragmentStatusListener() {
        @Override
        public void onDismissed(Parcelable state) {
            // Restores the typed draft from the keyboard's state only when it was not sent. Then,
            // if text remains, it enables the publish button at full opacity; otherwise it
            // disables the button at half opacity.
            if (commentEdit != null) {
                if (!commentSent) {
                    commentEdit.onRestoreInstanceState(state);
                }
                if (commentPublish != null && commentEdit.getText() != null) {
                    boolean enable = commentEdit.getText().toString().length() > 0;
                    commentPublish.setEnabled(enable);
                    commentPublish.setAlpha(enable ? 1 : 0.5f);
                }
            }
        }

        @Override
        public void onShown() {

        }
    };

    /**
     * Shared with the keyboard listeners: showInputKeyboard clears it, a submit sets it, and
     * onDismissed reads it.
     */
    boolean commentSent = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails for hosts that are not a FragmentActivity. The exception is printed,
            // and activity stays null until getContext fills it.
            activity = (FragmentActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the cached activity, then getActivity(), and falls back to the default context only
     * when both are null.
     */
    @Nullable
    @Override
    public Context getContext() {
        if (activity == null) {
            activity = getActivity();
        }
        if (activity == null) {
            return super.getContext();
        } else {
            return activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // On show, the sheet peeks at its full height and skips the collapsed state, so it
            // opens fully expanded. The sheet container is also made transparent, so the layout's
            // own background shows.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    BottomSheetDialog d = (BottomSheetDialog) dialog;
                    FrameLayout bottomSheet = (FrameLayout) d.findViewById(android.support.design.R.id.design_bottom_sheet);

                    if (bottomSheet != null) {
                        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                        behavior.setPeekHeight(bottomSheet.getHeight());
                        behavior.setSkipCollapsed(true);
                        bottomSheet.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    }
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard
                // appears.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        }

        presenter = new CommentPresenter(this);
        Bundle args = getArguments();
        if (args != null) {
            commentId = args.getString("id");
            commentType = args.getInt("type", 1);
            showKeyboardOnResume = args.getBoolean("showKeyboard", false);
        }
        adapter = new CommentAdapter();
        fragmentCommentList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()
                , LinearLayoutManager.VERTICAL, false));
        if (getContext() != null) {
            fragmentCommentList.addItemDecoration(new CommentItemDecoration(getContext(),
                    R.drawable.comment_divider));
        }
        fragmentCommentList.setAdapter(adapter);

        adapter.setLoadMoreListener(this);

        // Shows the loading state until the first page arrives; the callbacks below switch it to
        // content, empty or error.
        fragmentCommentLoadingLayout.setState(CommentLoadingLayout.STATE_LOADING);

        // Publish starts disabled and half transparent; keyboardStatusListener re-enables it once
        // text comes back from the keyboard.
        commentPublish.setEnabled(false);
        commentPublish.setAlpha(0.5f);

        presenter.loadComments(commentId, page);

        commentEdit.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showKeyboardOnResume) {
            showInputKeyboard();
            showKeyboardOnResume = false;
        }
    }

    @OnClick({R2.id.fragment_comment_publish, R2.id.fragment_comment_edit, R2.id.fragment_comment_close})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.fragment_comment_close) {
            // Allowing state loss lets the close button work even after the host has saved its
            // state.
            dismissAllowingStateLoss();
        } else if (viewId == R.id.fragment_comment_edit) {
            // Tapping the edit box opens the keyboard dialog instead of typing in place, and only
            // for logged-in users.
            if (UserSp.getInstance().isLoggedIn()) {
                showInputKeyboard();
            } else {
                ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation();
            }
        } else if (viewId == R.id.fragment_comment_publish) {
            if (commentEdit == null || commentEdit.getText() == null || TextUtils.isEmpty(commentEdit.getText().toString())) {
                return;
            }
            if (presenter != null) {
                presenter.postComment(commentId, commentType, commentEdit.getText().toString());
                // The box is cleared right after the request is made, before its result arrives.
                commentEdit.setText("");
            }
        }
    }

    public void showInputKeyboard() {
        if (commentEdit != null) {
            commentSent = false;
            // The edit box's saved state and hint carry the current draft and prompt into the
            // dialog.
            keyboardDialog = KeyboardDialogFragment.newInstance(commentEdit.onSaveInstanceState(), commentEdit.getHint(), 100);
            keyboardDialog.setActionListener(keyboardActionListener);
            keyboardDialog.setStatusListener(keyboardStatusListener);
            // Showing through the child fragment manager ties the dialog to this fragment; a
            // failure to show is only logged.
            try {
                keyboardDialog.show(getChildFragmentManager(), "input_comment");
            } catch (Exception e) {
                Log.e("CommentFragment", "onClick: " + e.getMessage());
            }
        }
    }

    @Override
    public void loadMore() {
        if (hasMore && presenter != null) {
            if (adapter != null) {
                adapter.showLoadMoreLoading();
            }
            // page advances before the request, and onLoadMoreCommentsFailed steps it back so the same page
            // is retried.
            presenter.loadComments(commentId, ++page);
        }
    }

    @Override
    public void onLoadCommentsSuccess(CommentListResponse response) {
        if (!isAdded()){
            return;
        }
        // A null response skips the list update but still switches to the content state below.
        if (response != null) {
            hasMore = response.isHasMore;
            totalComments = response.total;
            if (fragmentCommentTotalCount != null) {
                fragmentCommentTotalCount.setText(formatCount(response.total, "w"));
            }
            // An empty first page shows the empty state and returns before the adapter is filled
            // or the content state is set.
            if (response.mCommentList == null || response.mCommentList.isEmpty()) {
                if (fragmentCommentLoadingLayout != null) {
                    fragmentCommentLoadingLayout.setState(CommentLoadingLayout.STATE_EMPTY);
                }
                return;
            }
            if (adapter != null) {
                adapter.setData(response.mCommentList);
                adapter.setShowFooter(true);
                // With more pages the footer is reset so that scrolling can trigger loadMore;
                // otherwise it shows the end-of-list footer.
                if (hasMore) {
                    adapter.resetLoadMoreState();
                } else {
                    adapter.showLoadMoreEmpty();
                }
            }
        }
        if (fragmentCommentLoadingLayout != null) {
            fragmentCommentLoadingLayout.setState(CommentLoadingLayout.STATE_CONTENT);
        }
    }

    @Override
    public void onLoadCommentsFailed(String error) {
        if (!isAdded()){
            return;
        }
        if (adapter != null) {
            adapter.setShowFooter(false);
        }
        if (fragmentCommentLoadingLayout != null) {
            fragmentCommentLoadingLayout.setState(CommentLoadingLayout.STATE_ERROR);
        }
    }

    @Override
    public void onLoadMoreCommentsSuccess(CommentListResponse response) {
        if (!isAdded()){
            return;
        }
        if (adapter != null) {
            // A null response leaves hasMore unchanged, so the previous value decides whether the
            // footer is reset or ended.
            if (response != null) {
                adapter.addData(response.mCommentList);
                hasMore = response.isHasMore;
            }
            if (hasMore) {
                adapter.resetLoadMoreState();
            } else {
                adapter.showLoadMoreEmpty();
            }
        }

    }

    @Override
    public void onLoadMoreCommentsFailed(String error) {
        if (!isAdded()){
            return;
        }
        // Undoes loadMore's pre-increment, so the next attempt asks for the same page.
        page--;
        if (adapter != null) {
            adapter.showLoadMoreError();
        }
    }

    @Override
    public void onCommentSuccess(CommentResponse response) {
        if (!isAdded()){
            return;
        }
        SystemUtils.showToast(BaseConfig.getApplication().getString(R.string.comment_success));
        // The new comment goes to position 0 and the list scrolls there. The count grows by one
        // for each posted comment, and state 0 replaces an empty view.
        if (response != null && response.comment != null) {
            if (adapter != null) {
                adapter.insertItem(response.comment, 0);
            }
            if (fragmentCommentList != null) {
                fragmentCommentList.scrollToPosition(0);
            }
            totalComments++;
            if (fragmentCommentTotalCount != null) {
                fragmentCommentTotalCount.setText(formatCount(totalComments, "w"));
            }
            if (fragmentCommentLoadingLayout != null) {
                fragmentCommentLoadingLayout.setState(CommentLoadingLayout.STATE_CONTENT);
            }
        }
        // The keyboard dialog is closed even when the response carries no comment.
        if (keyboardDialog != null) {
            keyboardDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCommentFailed(String error) {
        if (!isAdded()){
            return;
        }
        // Shows the server's error text when there is any, otherwise the generic failure string.
        SystemUtils.showToast(TextUtils.isEmpty(error) ? BaseConfig.getApplication().getString(R.string.comment_failed) : error);
    }

    /**
     * Negative counts show 0, and counts below 10000 show as they are. Larger counts are divided
     * by 10000 and printed with one decimal; a trailing 0 drops the last two characters before the
     * suffix is added. For example, 15000 gives 1.5w, 20000 gives 2.0 and then 2w, and 99999
     * rounds to 10.0 and becomes 10w. The result is placed into the comment_size string.
     */
    public String formatCount(long count, String suffix) {
        if (count < 0) {
            return BaseConfig.getApplication().getString(R.string.comment_size, "0");
        }
        if (count < 10000) {
            return BaseConfig.getApplication().getString(R.string.comment_size, String.valueOf(count));
        }
        String s = String.format("%.1f", count * 1.0f / 10000);
        if ('0' == s.charAt(s.length() - 1)) {
            s = s.substring(0, s.length() - 2) + suffix;
        } else {
            s = s + suffix;
        }
        return BaseConfig.getApplication().getString(R.string.comment_size, s);
    }

    /**
     * Forwards the dismissal to the listener set through setOnDismissListener, after the base
     * class has handled it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener){
        dismissListener = listener;
    }
}
