package com.bytedance.ad.videotool.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ad.videotool.base.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * ButterKnife binding for ArticleAdapter's NormalViewHolder. Each lookup throws, naming the field,
 * if the id is missing from the layout or the view has another type.
 */
public class ArticleAdapter$NormalViewHolder_ViewBinding<T extends ArticleAdapter.NormalViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ArticleAdapter$NormalViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.searchArticleAuthorImage = Utils.findRequiredViewAsType(source, R.id.search_article_author_image, "field 'searchArticleAuthorImage'", SimpleDraweeView.class);
    target.searchArticleAuthorName = Utils.findRequiredViewAsType(source, R.id.search_article_author_name, "field 'searchArticleAuthorName'", TextView.class);
    target.searchArticleCoverUrl = Utils.findRequiredViewAsType(source, R.id.search_article_cover_url, "field 'searchArticleCoverUrl'", SimpleDraweeView.class);
    target.searchArticleTime = Utils.findRequiredViewAsType(source, R.id.search_article_time, "field 'searchArticleTime'", TextView.class);
    target.searchArticleTitle = Utils.findRequiredViewAsType(source, R.id.search_article_title, "field 'searchArticleTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchArticleAuthorImage = null;
    target.searchArticleAuthorName = null;
    target.searchArticleCoverUrl = null;
    target.searchArticleTime = null;
    target.searchArticleTitle = null;

    this.target = null;
  }
}
