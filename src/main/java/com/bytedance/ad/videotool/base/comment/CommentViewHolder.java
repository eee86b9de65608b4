/*
 * Holds one comment row, binding its four views once through ButterKnife and filling them from a
 * Comment on each bind call.
 */
package com.bytedance.ad.videotool.base.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.ad.videotool.R;
import com.bytedance.ad.videotool.base.model.Comment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.ugc.aweme.profile.TimeUtils;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.fragment_comment_avatar_image)
    SimpleDraweeView fragmentCommentAvatarImage;
    @BindView(R.id.fragment_comment_user_name)
    TextView fragmentCommentUserName;
    @BindView(R.id.fragment_comment_comment_time)
    TextView fragmentCommentCommentTime;
    @BindView(R.id.fragment_comment_content)
    TextView fragmentCommentContent;

    public CommentViewHolder(View itemView) {
        super(itemView);
        // Must run before bind, since it assigns the four annotated fields from views inside
        // itemView; without it they stay null.
        ButterKnife.bind(this, itemView);
    }

    public void bind(Comment comment) {
        // A null comment changes nothing, so a recycled row keeps showing whatever it last
        // displayed.
        if(comment != null){
            fragmentCommentAvatarImage.setImageURI(comment.avatarUrl);
            fragmentCommentUserName.setText(comment.commenter);
            // The stored time is scaled by 1000, treating it as seconds and handing milliseconds
            // to the formatter; the long literal forces long arithmetic, so a value like
            // 1,500,000,000 does not wrap as int multiplication would.
            fragmentCommentCommentTime.setText(TimeUtils.formatTime(itemView.getContext(), comment.commentTime * 1000l));
            fragmentCommentContent.setText(comment.comment);
        }
    }



}
