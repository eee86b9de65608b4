package com.bytedance.ad.videotool.base.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * ButterKnife binding for CommentViewHolder: the avatar, name, time and content views of one row.
 */
public class CommentViewHolder_ViewBinding<T extends CommentViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CommentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.fragmentCommentAvatarImage = Utils.findRequiredViewAsType(source, R.id.fragment_comment_avatar_image, "field 'fragmentCommentAvatarImage'", SimpleDraweeView.class);
    target.fragmentCommentUserName = Utils.findRequiredViewAsType(source, R.id.fragment_comment_user_name, "field 'fragmentCommentUserName'", TextView.class);
    target.fragmentCommentCommentTime = Utils.findRequiredViewAsType(source, R.id.fragment_comment_comment_time, "field 'fragmentCommentCommentTime'", TextView.class);
    target.fragmentCommentContent = Utils.findRequiredViewAsType(source, R.id.fragment_comment_content, "field 'fragmentCommentContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentCommentAvatarImage = null;
    target.fragmentCommentUserName = null;
    target.fragmentCommentCommentTime = null;
    target.fragmentCommentContent = null;

    this.target = null;
  }
}
