/*
 * Common base for screens. It binds ButterKnife views, reports lifecycle events to analytics, and
 * tracks stopped, resumed and content-view flags. It also manages two blocking overlays and pins
 * font scale to the default. stopped turns true on state save or onStop and false again in
 * onCreate, onStart and onResume; while it is true, back presses and key events are swallowed.
 * While the progress overlay is flagged as showing, all touch and key events are consumed.
 */
package com.bytedance.ad.videotool.base.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.bytedance.ad.videotool.base.widget.ProgressWaitingView;
import com.bytedance.ad.videotool.base.widget.WaitingView;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.YPStatusBarUtil;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.MobClickCombiner;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created lazily on the first showProgress and reused afterwards.
     */
    private ProgressWaitingView progressView;
    private boolean stopped;
    public WaitingView waitingView;
    /**
     * Changed only by showProgress and hideProgress; it drives the touch and key blocking below.
     */
    private boolean progressShowing = false;
    private boolean resumed = false;
    private boolean contentViewSet;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Only this overload binds ButterKnife; the other two setContentView overloads just set
        // the flag.
        ButterKnife.bind(this);
        contentViewSet = true;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TeaAgent.b(this);

        stopped = false;

        // Runs on every screen creation, so a heavily used heap is trimmed before the new screen
        // loads images.
        trimImageMemory();

        YPStatusBarUtil.setStatusBar(this, 0, true, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            stopped = true;
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stopped = true;
    }

    public void showWaitingView() {
        if (waitingView == null) {
            waitingView = new WaitingView(this);
        }
        waitingView.attach();
    }

    public void hideWaitingView() {
        if (waitingView != null) {
            waitingView.detach();
        }
    }

    public boolean isWaitingShowing() {
        if (waitingView != null) {
            return waitingView.isAttached();
        }
        return false;
    }

    public void showProgress() {
        if (progressView == null) {
            progressView = new ProgressWaitingView(this);
        }
        progressView.show();
        progressShowing = true;
    }

    public void hideProgress() {
        // The flag is cleared even when nothing was dismissed, so repeated calls are harmless.
        if (progressShowing && progressView != null) {
            progressView.dismiss();
        }
        progressShowing = false;
    }

    public void updateProgress(int progress) {
        // When nothing is showing, the first call only shows the view and drops the value; for
        // example, updateProgress(40) with no overlay displays it without setting 40.
        if (progressShowing && progressView != null) {
            progressView.setProgress(progress);
        } else {
            showProgress();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobClickCombiner.a(this);
        stopped = false;
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobClickCombiner.b(this);
        resumed = false;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contentViewSet = true;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        contentViewSet = true;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored after state has been saved or the activity has stopped.
        if (!stopped) {
            super.onBackPressed();
        }
    }

    private long lastTimestamp = -1L;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contentViewSet = false;
        hideWaitingView();
        Window window = getWindow();
        // The decor view's handler can be null when the view is not attached. Passing a null token
        // removes every pending callback and message on that handler.
        if (null != window && null != window.getDecorView().getHandler()) {
            window.getDecorView().getHandler().removeCallbacksAndMessages(null);
        }
    }

    public boolean isContentViewSet() {
        return contentViewSet;
    }

    /**
     * True until the activity is finishing or destroyed.
     */
    public boolean isActive() {
        // isDestroyed requires API 17 or later.
        return !isFinishing() && !isDestroyed();
    }

    /**
     * True while the activity is active and its content view is set, so its views can be used.
     */
    public boolean isViewValid() {
        return isActive() && contentViewSet;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the progress overlay is flagged, this returns true without dispatching, so no view
        // receives the touch.
        return progressShowing || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once stopped, every key counts as handled.
        if (stopped) {
            return true;
        }
        // Otherwise a key is reported as handled if the progress overlay is showing or the
        // superclass handled it.
        if (!progressShowing && !super.onKeyDown(keyCode, event)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called here for its side effect of resetting the font scale before the
        // superclass processes the change.
        if (newConfig.fontScale != 1.0F) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Applies a default Configuration so fontScale goes back to 1.0, making text ignore the
        // system font-size setting; this repeats on any call where the scale differs.
        if (resources.getConfiguration().fontScale != 1.0F) { //非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    private void trimImageMemory() {
        // Ratio of heap the VM has currently allocated to its maximum; for example, 120 MB of 192
        // MB gives 0.625, which is at or above 0.6, so the image memory caches are cleared.
        float heapRatio = Runtime.getRuntime().totalMemory() * 1.0f / Runtime.getRuntime().maxMemory();
        if (heapRatio >= .6) {
            ImagePipelineFactory.getInstance()
                    .getImagePipeline()
                    .clearMemoryCaches();
            L.logInfo("BaseActivity", "clearPicCacheMemory ");
        }
    }
}
