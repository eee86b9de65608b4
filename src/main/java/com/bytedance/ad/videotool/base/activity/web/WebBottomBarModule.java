/*
 * Drives the bottom bar and creator header of a web page that shows an article, keyed by the
 * article_id query parameter of the current URL. The host calls onUrlChanged as pages load. A new
 * id resets the views, logs time spent on the previous article and asks ArticleInfoPresenter for
 * the new article's data. That data returns through showArticleInfo to fill the counts, favorite
 * state and creator details. Clicks open comments and sharing, and toggle favorite (through
 * FavoritePresenter) and follow (through a direct network call); both toggles flip the view at
 * once and revert on failure. As a lifecycle observer it reloads data on resume, and after destroy
 * it ignores every late callback.
 */
package com.bytedance.ad.videotool.base.activity.web;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.api.BaseApi;
import com.bytedance.ad.videotool.base.comment.CommentFragment;
import com.bytedance.ad.videotool.base.event.ArticleFavoriteEvent;
import com.bytedance.ad.videotool.base.favorite.ArticleInfo;
import com.bytedance.ad.videotool.base.favorite.ArticleInfoPresenter;
import com.bytedance.ad.videotool.base.favorite.FavoritePresenter;
import com.bytedance.ad.videotool.base.favorite.IFavoriteContract;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.FollowResModel;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.net.YPNetUtils;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogContract;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogFragment;
import com.bytedance.ad.videotool.base.view.fragement.ShareDialogPresenter;
import com.bytedance.ad.videotool.base.view.fragement.ShareTypeClickProxy;
import com.bytedance.ad.videotool.base.view.fragement.ShareViewProxy;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for both favorite contracts, so the two presenters built in the constructor
 * report back into the show and on callbacks below, and as the single click listener for every bar
 * view.
 */
public class WebBottomBarModule implements LifecycleObserver, View.OnClickListener,
        IFavoriteContract.ArticleView, IFavoriteContract.View {

    private static final String TAG = "WebBottomBarModule";

    /**
     * Set on ON_DESTROY; every asynchronous callback checks it first so late presenter or network
     * results never touch the views of a destroyed activity.
     */
    private boolean destroyed = false;

    private BaseActivity activity;
    /**
     * Id of the article shown now: null before any URL and an empty string when the current URL
     * has none. Callbacks compare their id against it to drop results for earlier articles.
     */
    private String articleId;
    private ImageView favoriteStateView;
    private ImageView shareIconView;
    private TextView commentCountView;
    private TextView shareCountView;
    private TextView favoriteCountView;
    private LinearLayout bottomBar;
    /**
     * Title shown when the loaded article has no creator; set through setDefaultTitle.
     */
    private String defaultTitle;
    private SimpleDraweeView creatorAvatarView;
    private TextView titleView;
    private TextView followStateView;
    private FavoritePresenter favoritePresenter;
    private ArticleInfoPresenter articleInfoPresenter;
    /**
     * Latest data from showArticleInfo, possibly null. Its creator's follow flag is the
     * server-known state that the follow request is built from and that errors restore.
     */
    private ArticleInfo articleInfo;
    private ShareDialogContract.View shareView;
    private ShareDialogContract.Presenter sharePresenter;
    /**
     * Replaced by a new instance on each share click.
     */
    private ShareTypeClickProxy shareProxy;
    private String pageSource;
    /**
     * Millis when the current article began showing; 0 means no article, which suppresses the stay
     * event in onUrlChanged.
     */
    private long pageStartTime;

    public WebBottomBarModule(BaseActivity activity, View containerView) {
        this.activity = activity;
        // Registering here makes onResume and onDestory run on the host's lifecycle events without
        // the activity calling them.
        this.activity.getLifecycle().addObserver(this);
        // With a null container every view field stays null, which is why the methods below
        // null-check views before use.
        if (containerView != null) {
            commentCountView = containerView.findViewById(R.id.web_activity_comment_count);
            shareCountView = containerView.findViewById(R.id.web_activity_share_count);
            favoriteStateView = containerView.findViewById(R.id.web_activity_favorite_state);
            favoriteCountView = containerView.findViewById(R.id.web_activity_favorite_count);
            bottomBar = containerView.findViewById(R.id.web_activity_bottom_bar);
            creatorAvatarView = containerView.findViewById(R.id.creator_avatarIv);
            titleView = containerView.findViewById(R.id.title);
            followStateView = containerView.findViewById(R.id.followStateTv);
            shareIconView = containerView.findViewById(R.id.shareIv);

            creatorAvatarView.setOnClickListener(this);
            shareIconView.setOnClickListener(this);
            followStateView.setOnClickListener(this);
            titleView.setOnClickListener(this);

            containerView.findViewById(R.id.web_activity_bottom_comment_input).setOnClickListener(this);
            containerView.findViewById(R.id.web_activity_comment_layout).setOnClickListener(this);
            containerView.findViewById(R.id.web_activity_share_layout).setOnClickListener(this);
            containerView.findViewById(R.id.web_activity_favorite_layout).setOnClickListener(this);
        }

        // Both presenters take this module as their view, so their results arrive in the callbacks
        // below.
        favoritePresenter = new FavoritePresenter(this);
        articleInfoPresenter = new ArticleInfoPresenter(this);
        // The share presenter drives this proxy view and is handed to each ShareTypeClickProxy
        // built on click.
        shareView = new ShareViewProxy(activity);
        sharePresenter = new ShareDialogPresenter(shareView);
    }

    /**
     * Meant to be called with each URL the web page navigates to; only the article_id query
     * parameter decides what happens. For example, moving from article_id=5 to article_id=6 logs
     * the stay on 5 and loads 6.
     */
    public void onUrlChanged(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        try {
            String id = uri.getQueryParameter("article_id");
            // A page without an id hides the bar and zeroes the start time, so no stay event is
            // logged for a non-article page when the next article opens.
            if (TextUtils.isEmpty(id)) {
                articleId = "";
                pageStartTime = 0;
                hideAll();
                return;
            }
            // The same id means only other parts of the URL changed, so the timer, views and
            // loaded data are kept.
            if (id.equals(articleId)) {
                return;
            }
            // Logs time spent on the previous article in seconds; for example, 2500 ms elapsed
            // gives a duration of 2.5. The article name is the title passed in this call.
            if (pageStartTime > 0) {
                UILog.builder("ad_article_page_stay")
                        .put("page_source", pageSource)
                        .put("article_id", articleId)
                        .put("article_name", title)
                        .put("duration", (float) ((System.currentTimeMillis() - pageStartTime) / 1000.0))
                        .report().report();
            }
            pageStartTime = System.currentTimeMillis();
            articleId = id;
            // Clears the previous article's counts and creator views before the new data arrives,
            // so old numbers are not shown next to the new article.
            hideAll();
            loadArticle(articleId);
        } catch (Exception e) {
            Log.e(TAG, "error:" + e.getMessage());
        }
    }

    /**
     * Shows the bar and starts the asynchronous info request, whose result comes back through
     * showArticleInfo or showArticleError. Does nothing after destroy or for an empty id.
     */
    private void loadArticle(String articleId) {
        if (destroyed) {
            return;
        }
        this.articleId = articleId;
        if (!TextUtils.isEmpty(this.articleId)) {
            if (bottomBar != null) {
                bottomBar.setVisibility(View.VISIBLE);
            }
            if (articleInfoPresenter != null) {
                articleInfoPresenter.loadArticleInfo(articleId);
            }
        }
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Hides or unselects every bar view and empties the count texts; articleId and articleInfo are
     * left unchanged.
     */
    public void hideAll() {
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
        if (commentCountView != null) {
            commentCountView.setText("");
            commentCountView.setVisibility(View.GONE);
        }
        if (shareCountView != null) {
            shareCountView.setText("");
            shareCountView.setVisibility(View.GONE);
        }
        if (favoriteCountView != null) {
            favoriteCountView.setText("");
            favoriteCountView.setVisibility(View.GONE);
        }
        if (favoriteStateView != null) {
            favoriteStateView.setSelected(false);
        }
        if (creatorAvatarView != null) {
            creatorAvatarView.setVisibility(View.GONE);
        }
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        if (followStateView != null) {
            followStateView.setSelected(false);
            followStateView.setVisibility(View.GONE);
        }
        if (shareIconView != null) {
            shareIconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Writing a comment requires a login. Without one the user is sent to the login route and
        // no comment view opens, so no event is logged.
        if (viewId == R.id.web_activity_bottom_comment_input) {
            if (UserSp.getInstance().isLoggedIn()) {
                CommentFragment.show(activity, this.articleId, 2, true);
                if (!TextUtils.isEmpty(pageSource)) {
                    UILog.builder("ad_article_discussion_button")
                            .put("page_source", pageSource)
                            .report().report();
                }
            } else {
                ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation();
            }
        } else if (viewId == R.id.web_activity_comment_layout) {
            // Opening the comment list needs no login. When it is dismissed the article info is
            // reloaded, so the comment count reflects any new comments.
            CommentFragment commentFragment = CommentFragment
                .show(activity, this.articleId, 2, false);
            if (commentFragment != null) {
                commentFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!TextUtils.isEmpty(articleId) && articleInfoPresenter != null) {
                            articleInfoPresenter.loadArticleInfo(articleId);
                        }
                    }
                });
            }
            if (!TextUtils.isEmpty(pageSource)) {
                UILog.builder("ad_article_discussion_button")
                        .put("page_source", pageSource)
                        .report().report();
            }
        } else if (viewId == R.id.web_activity_share_layout || viewId == R.id.shareIv) {
            // Uses the share type from getPageSourceType and the current article id. Dismissing
            // the dialog reloads the info so the share count refreshes.
            shareProxy = new ShareTypeClickProxy(sharePresenter, getPageSourceType(), articleId, null);
            ShareDialogFragment fragment = ShareDialogFragment
                .showShareDialog(activity, shareProxy);
            if (fragment != null) {
                fragment.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!TextUtils.isEmpty(articleId) && articleInfoPresenter != null) {
                            articleInfoPresenter.loadArticleInfo(articleId);
                        }
                    }
                });
            }
            if (!TextUtils.isEmpty(pageSource)) {
                UILog.builder("ad_article_share_button")
                        .put("page_source", pageSource)
                        .report().report();
            }
        } else if (viewId == R.id.web_activity_favorite_layout) {
            // Favorite toggles from the icon's selected state: when selected it calls dislike2,
            // otherwise favoriteById, and the icon flips at once. The presenter callbacks then
            // confirm or revert it.
            if (UserSp.getInstance().isLoggedIn()) {
                if (favoritePresenter != null && favoriteStateView != null) {
                    boolean isFavor = favoriteStateView.isSelected();
                    if (isFavor) {
                        favoritePresenter.dislike2(this.articleId, 2);
                    } else {
                        favoritePresenter.favoriteById(this.articleId, 2);
                    }
                    favoriteStateView.setSelected(!isFavor);
                }
            } else {
                ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation();
            }
            // The collect event is logged on every click when a page source is set, including when
            // the user was sent to login.
            if (!TextUtils.isEmpty(pageSource)) {
                UILog.builder("ad_article_collect_button")
                        .put("page_source", pageSource)
                        .report().report();
            }
        } else if (viewId == R.id.followStateTv) {
            // Following needs loaded creator data; the button flips immediately while the request
            // runs.
            if (articleInfo != null && articleInfo.belongToHub != null) {
                if (followStateView != null) {
                    followStateView.setSelected(!followStateView.isSelected());
                    followStateView.setText(followStateView.isSelected() ? BaseConfig.getApplication().getString(R.string.followed)
                        : BaseConfig.getApplication().getString(R.string.follow));
                }
                // The requested state comes from the stored server-known flag, not from the
                // button; with is_follow false the request asks to follow.
                final boolean follow = !articleInfo.belongToHub.is_follow();
                // Network work runs on the io scheduler and results are delivered on the main
                // thread, where the views are changed.
                YPNetUtils.getService(BaseApi.class).followCreator(articleInfo.belongToHub.getId(), follow)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseResModel<FollowResModel>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(BaseResModel<FollowResModel> res) {
                                // Results arriving after destroy are ignored.
                                if (destroyed) {
                                    return;
                                }
                                // revert the optimistic toggle when the request failed
                                if (res == null || res.code != 0) {
                                    if (followStateView != null) {
                                        followStateView.setSelected(!followStateView.isSelected());
                                        followStateView
                                                .setText(followStateView.isSelected() ? BaseConfig.getApplication().getString(R.string.followed)
                                                        : BaseConfig.getApplication().getString(R.string.follow));
                                    }
                                } else if (articleInfo != null && articleInfo.belongToHub != null) {
                                    // the new state is now the server-known one
                                    articleInfo.belongToHub.set_follow(follow);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (destroyed) {
                                    return;
                                }
                                // A transport error sets the button to the stored follow flag
                                // rather than toggling it, so it matches the last server-known
                                // state.
                                if (followStateView != null) {
                                    followStateView.setSelected(articleInfo.belongToHub.is_follow());
                                    followStateView
                                            .setText(articleInfo.belongToHub.is_follow() ? BaseConfig.getApplication().getString(R.string.followed)
                                                    : BaseConfig.getApplication().getString(R.string.follow));
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        } else if (viewId == R.id.creator_avatarIv || viewId == R.id.title) {
            // Avatar and title open the creator's detail page, but only once creator data has
            // loaded.
            if (articleInfo != null && articleInfo.belongToHub != null) {
                ARouter.getInstance().build("/user/view/activity/CreatorDetailActivity")
                    .withLong("creatorId", articleInfo.belongToHub.getId())
                    .navigation(activity);
            }
        }
    }

    /**
     * Maps the fixed page-source labels compared here to share type codes 1, 2, 3, 4 and 10; any
     * other value, including null, yields -1.
     */
    private int getPageSourceType() {
        if ("创作学院".equals(pageSource)) {
            return 1;
        } else if ("热门课程".equals(pageSource)) {
            return 2;
        } else if ("研报速递".equals(pageSource)) {
            return 3;
        } else if ("推荐阅读".equals(pageSource)) {
            return 4;
        } else if ("雷达搜索".equals(pageSource)) {
            return 10;
        }
        return -1;
    }

    @Override
    public void showFavoriteState(String id, boolean isFavor) {
        if (destroyed) {
            return;
        }
        // Results for an id other than the current article are ignored, so a late response for an
        // earlier page cannot change this one.
        if (!TextUtils.isEmpty(id) && id.equals(this.articleId)) {
            if (favoriteStateView != null) {
                favoriteStateView.setSelected(isFavor);
            }
        }
    }

    @Override
    public void showFavoriteStateError(String id, String msg) {

    }

    @Override
    public void onFavoriteSuccess(String id) {
        if (destroyed) {
            return;
        }
        // After a confirmed favorite the info is reloaded to update the favorite count. The event
        // is posted only for the single page source compared here.
        if (!TextUtils.isEmpty(id) && id.equals(this.articleId)) {
            if (favoriteStateView != null) {
                favoriteStateView.setSelected(true);
                if (articleInfoPresenter != null) {
                    articleInfoPresenter.loadArticleInfo(id);
                }
                if ("收藏".equals(pageSource)) {
                    //收藏事件
                    EventBus.getDefault().post(new ArticleFavoriteEvent(id, true));
                }
            }
        }
    }

    @Override
    public void onFavoriteError(String id, String msg) {
        if (destroyed) {
            return;
        }
        // A failed favorite leaves the icon unselected, undoing the immediate flip from onClick.
        if (!TextUtils.isEmpty(id) && id.equals(this.articleId)) {
            if (favoriteStateView != null) {
                favoriteStateView.setSelected(false);
            }
        }
    }

    @Override
    public void onCancelFavoriteSuccess(String id) {
        if (destroyed) {
            return;
        }
        // After a confirmed cancel the icon stays unselected and the info reloads to update the
        // count. The event is posted only for the same single page source.
        if (!TextUtils.isEmpty(id) && id.equals(this.articleId)) {
            if (favoriteStateView != null) {
                favoriteStateView.setSelected(false);
                if (articleInfoPresenter != null) {
                    articleInfoPresenter.loadArticleInfo(id);
                }
                if ("收藏".equals(pageSource)) {
                    //取消收藏事件
                    EventBus.getDefault().post(new ArticleFavoriteEvent(id, false));
                }
            }
        }
    }

    @Override
    public void onCancelFavoriteError(String id, String msg) {
        if (destroyed) {
            return;
        }
        // A failed cancel restores the selected icon.
        if (!TextUtils.isEmpty(id) && id.equals(this.articleId)) {
            if (favoriteStateView != null) {
                favoriteStateView.setSelected(true);
            }
        }
    }

    @Override
    public void showArticleInfo(String id, ArticleInfo articleInfo) {
        if (destroyed) {
            return;
        }
        if (!TextUtils.isEmpty(id) && id.equals(this.articleId)) {
            // Stored even when null, which makes follow and creator clicks do nothing until the
            // next successful load.
            this.articleInfo = articleInfo;
            if (articleInfo != null) {
                // Counts show only when positive; zero or negative hides the label. formatCount
                // shortens large values.
                if (commentCountView != null && articleInfo.commentCount > 0) {
                    commentCountView.setText(formatCount(articleInfo.commentCount));
                    commentCountView.setVisibility(View.VISIBLE);
                } else if (commentCountView != null) {
                    commentCountView.setVisibility(View.GONE);
                }
                if (shareCountView != null && articleInfo.shareCount > 0) {
                    shareCountView.setText(formatCount(articleInfo.shareCount));
                    shareCountView.setVisibility(View.VISIBLE);
                } else if (shareCountView != null) {
                    shareCountView.setVisibility(View.GONE);
                }
                if (favoriteCountView != null && articleInfo.favoriteCount > 0) {
                    favoriteCountView.setText(formatCount(articleInfo.favoriteCount));
                    favoriteCountView.setVisibility(View.VISIBLE);
                } else if (favoriteCountView != null) {
                    favoriteCountView.setVisibility(View.GONE);
                }
                if (favoriteStateView != null) {
                    favoriteStateView.setSelected(articleInfo.isFavor);
                }
                // Creator views show only for a creator with a nonzero id. The follow button stays
                // hidden when is_self is true.
                if (articleInfo.belongToHub != null && articleInfo.belongToHub.getId() != 0) {
                    if (creatorAvatarView != null) {
                        creatorAvatarView.setImageURI(articleInfo.belongToHub.getAvatar_url());
                        creatorAvatarView.setVisibility(View.VISIBLE);
                    }
                    if (titleView != null) {
                        titleView.setText(articleInfo.belongToHub.getName());
                        titleView.setVisibility(View.VISIBLE);
                    }
                    if (followStateView != null) {
                        followStateView.setSelected(articleInfo.belongToHub.is_follow());
                        followStateView.setText(articleInfo.belongToHub.is_follow() ? BaseConfig.getApplication().getString(R.string.followed)
                            : BaseConfig.getApplication().getString(R.string.follow));
                        followStateView.setVisibility(articleInfo.belongToHub.is_self() ? View.GONE : View.VISIBLE);
                    }
                    if (shareIconView != null) {
                        shareIconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a creator only the title is shown, using defaultTitle; the avatar,
                    // follow button and share icon keep the visibility hideAll or an earlier load
                    // left them.
                    if (titleView != null) {
                        titleView.setText(defaultTitle);
                        titleView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void showArticleError(String id, String msg) {

    }

    /**
     * Reloads the current article's info every time the host resumes, for example on return from
     * the login screen, so counts and states refresh.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (!TextUtils.isEmpty(articleId) && articleInfoPresenter != null) {
            articleInfoPresenter.loadArticleInfo(articleId);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        // Marks the module destroyed so pending callbacks do nothing, then logs the total time
        // since the current article started.
        destroyed = true;
        if (!TextUtils.isEmpty(articleId)) {
            UILog.builder("article_over")
                    .put("article_id", articleId)
                    .put("article_duration", (float) ((System.currentTimeMillis() - pageStartTime) / 1000.0))
                    .report().report();
        }
    }

    /**
     * Below 10000 the raw number is returned. From 10000 up, the value is divided by 10000 and
     * printed with one decimal and a literal w suffix. Example: 12345 becomes 1.2345 and prints as
     * 1.2w, while 9999 prints as 9999.
     */
    private String formatCount(long count) {
        if (count < 10000) {
            return count + "";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0w");
        return decimalFormat.format(count / 10000.0f);
    }

    /**
     * Stores the fallback title and shows it at once unless loaded creator info already owns the
     * title view.
     */
    public void setDefaultTitle(String title) {
        defaultTitle = title;
        if (titleView != null && (articleInfo == null || articleInfo.belongToHub == null)) {
            titleView.setText(title);
        }
    }
}
