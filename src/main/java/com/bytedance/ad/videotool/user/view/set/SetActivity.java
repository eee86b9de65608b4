/*
 * Builds the settings screen: it shows the app cache size, opens account binding, about, agreement
 * and privacy pages, clears the cache and logs the user out. `onCreate` inflates the layout, binds
 * views with ButterKnife and then starts an asynchronous cache-size read; that order matters
 * because the read writes into the bound `cacheSizeTV`. Login state comes from the `UserSp`
 * singleton, which is read here and cleared on logout. Binding an account while logged out starts
 * the login screen for a result, and `onActivityResult` then continues to the binding page.
 */
package com.bytedance.ad.videotool.user.view.set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.activity.BaseActivity;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.sp.model.UserModel;
import com.bytedance.ad.videotool.base.utils.BusinessUtils;
import com.bytedance.ad.videotool.user.R;
import com.bytedance.ad.videotool.user.R2;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;

/**
 * ARouter maps this path to the class, so other screens can open it by the string without
 * referencing the type.
 */
@Route(path = "/user/view/activity/SetActivity")
public class SetActivity extends BaseActivity {

    /**
     * ButterKnife fills these view fields in `ButterKnife.bind`, so they are null before that call
     * and again after the binding is unbound.
     */
    @BindView(R2.id.activity_set_bindAccountLayout)
    FrameLayout bindAccountLayout;

    @BindView(R2.id.activity_set_clearCacheLayout)
    FrameLayout clearCacheLayout;

    @BindView(R2.id.activity_set_aboutLayout)
    FrameLayout aboutLayout;

    @BindView(R2.id.activity_set_logoutBtn)
    TextView logoutBtn;

    /**
     * Receives the formatted cache size from `loadCacheSize`, both on first display and again
     * after a clear.
     */
    @BindView(R2.id.activity_set_cacheSizeTV)
    TextView cacheSizeTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        YPStatusBarUtil.setStatusBar(this, Color.WHITE, false, true);
        // Must come after `setContentView`, since the views are looked up in the inflated layout,
        // and before `loadCacheSize`, whose observer writes to `cacheSizeTV`.
        ButterKnife.bind(this);
        loadCacheSize();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Checked in `onResume` rather than `onCreate`, so the button updates when the user comes
        // back from the login screen or another page.
        if (UserSp.getInstance().isLoggedIn()) {
            logoutBtn.setVisibility(View.VISIBLE);
        } else {
            logoutBtn.setVisibility(View.GONE);
        }
    }

    private void loadCacheSize() {
        // Measures the cache off the main thread and emits one formatted string, then completes.
        // The pattern `##0.00` always keeps at least one integer digit and exactly two decimals,
        // so 12.3456 becomes "12.35M" and 0.5 becomes "0.50M".
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                double mb = BusinessUtils.getCacheSize(getApplication());
                emitter.onNext(new DecimalFormat("##0.00").format(mb) + "M");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                setCacheSizeText((String) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void setCacheSizeText(String text){
                cacheSizeTV.setText(text);
            }
        });
    }

    /**
     * One handler serves all seven views listed here. The annotation uses `R2` ids, while the body
     * compares against `R.id`.
     */
    @OnClick({R2.id.activity_set_backTV, R2.id.activity_set_bindAccountLayout, R2.id.activity_set_clearCacheLayout,
            R2.id.activity_set_aboutLayout, R2.id.activity_set_logoutBtn,R2.id.activity_set_agreement,
            R2.id.activity_set_privacy})
    public void onClick(View view) {
        int id = view.getId();

        if(id == R.id.activity_set_backTV){
            finish();
        } else if(id == R.id.activity_set_bindAccountLayout){
            // Binding needs the logged-in user's core user id, which is appended as the `id` query
            // parameter of the web page. Without it, login starts with request code 100 and
            // `onActivityResult` resumes the flow.
            UserModel userInfo = UserSp.getInstance().getUserModel();

            if (UserSp.getInstance().isLoggedIn() && userInfo != null && userInfo.coreUserInfoModel != null) {
                String url = "https://admin.videotool.example/admin/bind-core-user?id=" + UserSp.getInstance().getUserModel().coreUserInfoModel.id;
                ARouter.getInstance().build("/base/view/activity/WebViewActivity").withString("url", url).withString("title", "账号绑定").withBoolean("backWithWeb", false).navigation();
            } else {
                ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation(this, 100);
            }

        } else if(id == R.id.activity_set_clearCacheLayout){
            // Deletes files on the io scheduler. On completion it shows a toast and calls
            // `loadCacheSize` again, so the label shows the size after the cleanup.
            Completable.create(new CompletableOnSubscribe() {
                @Override
                public void subscribe(CompletableEmitter emitter) throws Exception {
                    BusinessUtils.clearUnusedFiles(getApplication());
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    SystemUtils.showToast(SystemUtils.getString(R.string.cache_cleared));
                    loadCacheSize();
                }

                @Override
                public void onError(Throwable e) {

                }
            });

        } else if(id == R.id.activity_set_aboutLayout){
            ARouter.getInstance().build("/user/view/activity/AboutAppActivity").navigation();

        } else if(id == R.id.activity_set_logoutBtn){
            // Logout first drops the stored user model, then empties the cached first-page JSON
            // directory, then removes WebView cookies so web pages no longer carry the session.
            // `removeAllCookies` exists only from API 21, so older devices use the deprecated
            // `removeAllCookie`.
            UserSp.getInstance().clearUserModel();
            FileUtils.clearDir(FileUtils.getAppDir("first_page_json"));
            if(Build.VERSION.SDK_INT >= 21){
                CookieManager.getInstance().removeAllCookies(null);
            } else {
                CookieManager.getInstance().removeAllCookie();
            }
            finish();

        } else if(id == R.id.activity_set_agreement){
            // The agreement and privacy entries open the shared web view activity with a fixed
            // page URL and no title extra.
            ARouter.getInstance().build("/base/view/activity/WebViewActivity").withString("url", "https://mobile.videotool.example/mobile/static-page/ocean-creative").navigation();
        } else if(id == R.id.activity_set_privacy){
            ARouter.getInstance().build("/base/view/activity/WebViewActivity").withString("url", "https://mobile.videotool.example/mobile/static-page/ocean-creative-privacy").navigation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful login, continue to the account binding page
        if (resultCode == Activity.RESULT_OK) {
            UserModel userInfo = UserSp.getInstance().getUserModel();

            if (UserSp.getInstance().isLoggedIn() && userInfo != null && userInfo.coreUserInfoModel != null) {
                String url = "https://admin.videotool.example/admin/bind-core-user?id=" + UserSp.getInstance().getUserModel().coreUserInfoModel.id;
                ARouter.getInstance().build("/base/view/activity/WebViewActivity").withString("url", url).navigation();
            }
        }
    }
}
