package com.bytedance.ad.videotool.base.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.ui.CommentLoadingLayout;

/**
 * ButterKnife binding for CommentFragment: its five view fields, and the edit field, publish
 * button and close button sent to target.onClick. unbind() clears both.
 */
public class CommentFragment_ViewBinding<T extends CommentFragment> implements Unbinder {
  protected T target;

  private View editView;

  private View publishView;

  private View closeView;

  @UiThread
  public CommentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fragment_comment_edit, "field 'commentEdit' and method 'onClick'");
    target.commentEdit = Utils.castView(view, R.id.fragment_comment_edit, "field 'commentEdit'", EditText.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_comment_publish, "field 'commentPublish' and method 'onClick'");
    target.commentPublish = Utils.castView(view, R.id.fragment_comment_publish, "field 'commentPublish'", TextView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fragmentCommentLoadingLayout = Utils.findRequiredViewAsType(source, R.id.fragment_comment_loading_layout, "field 'fragmentCommentLoadingLayout'", CommentLoadingLayout.class);
    target.fragmentCommentList = Utils.findRequiredViewAsType(source, R.id.fragment_comment_list, "field 'fragmentCommentList'", RecyclerView.class);
    target.fragmentCommentTotalCount = Utils.findRequiredViewAsType(source, R.id.fragment_comment_total_count, "field 'fragmentCommentTotalCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_comment_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentEdit = null;
    target.commentPublish = null;
    target.fragmentCommentLoadingLayout = null;
    target.fragmentCommentList = null;
    target.fragmentCommentTotalCount = null;

    editView.setOnClickListener(null);
    editView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
