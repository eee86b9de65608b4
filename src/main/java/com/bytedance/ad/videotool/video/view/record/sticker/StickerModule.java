/*
 * Connects the recording screen's sticker tool button to a sticker picker panel and to the
 * recorder. The constructor binds the views and registers with the activity lifecycle and
 * EventBus. It then loads the "default" effect categories. On success it shows the first category
 * icon on the button and, if the first effect has no unzipped files on disk, asks a fetch view
 * model to download it. Tapping the button logs an event and opens the picker, whose callbacks
 * update currentSticker, visibility and back-key handling, and pass chosen stickers through
 * applySticker to the recorder and selectListener; onDestroy undoes the handler, native listener
 * and EventBus setup.
 */
package com.bytedance.ad.videotool.video.view.record.sticker;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendebex.effectsdk.message.MessageCenter;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.base.model.ActivityOnKeyDownListener;
import com.bytedance.ad.videotool.base.shortvideo.ScaleOnTouchListener;
import com.bytedance.ad.videotool.base.shortvideo.mvp.model.LiveDataWrapper;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.utils.EffectModelUtils;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.video.R;
import com.bytedance.ad.videotool.video.view.edit.effect.EffectPlatform;
import com.bytedance.ad.videotool.video.view.record.VERecorderModule;
import com.bytedance.ad.videotool.video.view.record.VideoRecordActivity;
import com.bytedance.ad.videotool.video.view.record.sticker.impl.EffectStickerViewImpl;
import com.bytedance.ad.videotool.video.view.record.sticker.viewmodel.EffectStickerViewModel;
import com.bytedance.ad.videotool.video.view.record.sticker.viewmodel.StickerFetchViewModel;
import com.bytedance.common.utility.Lists;
import com.ss.android.medialib.FaceBeautyInvoker;
import com.ss.android.ugc.aweme.base.FrescoHelper;
import com.ss.android.ugc.aweme.base.ui.RemoteImageView;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StickerModule implements LifecycleObserver {

    /**
     * Receives each applied sticker, routed by its types to the AR, face-replace or normal
     * callback.
     */
    private final OnStickerSelectListener selectListener;
    private final VideoRecordActivity activity;
    private final VERecorderModule recorderModule;
    /**
     * Told onShow and onHide from the picker callbacks in openStickerPicker.
     */
    private OnVisibilityListener visibilityListener;
    /**
     * Filled, with toolName, by StickerModule_ViewBinding during ButterKnife.bind; clicks on it
     * reach onClick.
     */
    @BindView(R.id.iv_tool)
    RemoteImageView toolView;
    @BindView(R.id.tv_tool_name)
    TextView toolName;

    private FrameLayout stickerContainer;
    private IStickerView stickerView;
    /**
     * Sticker last taken from the picker, or null after removal; onEventMainThread compares
     * download events against its id.
     */
    private FaceStickerBean currentSticker;

    private Handler handler;
    private EffectPlatform effectPlatform;

    public StickerModule(VideoRecordActivity activity, FrameLayout view,
                         FrameLayout stickerContainer,
                         VERecorderModule recorderModule,
                         @NonNull OnStickerSelectListener selectListener,
                         @NonNull OnVisibilityListener visibilityListener) {
        this.activity = activity;
        this.stickerContainer = stickerContainer;
        this.recorderModule = recorderModule;
        this.selectListener = selectListener;
        this.visibilityListener = visibilityListener;
        stickerView = new EffectStickerViewImpl();
        // If the activity is already past CREATED, the lifecycle library replays ON_CREATE to a
        // newly added observer, so onCreate still runs.
        activity.getLifecycle().addObserver(this);
        handler = new Handler();
        effectPlatform = new EffectPlatform(activity);
        effectPlatform.observeLifecycle(activity);
        // From here on StickerDownloadEvent posts reach onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Must run before the next line, since binding is what fills toolView and toolName from
        // view.
        ButterKnife.bind(this, view);
        toolView.setOnTouchListener(new ScaleOnTouchListener(1.2f, 150L, null));
        // The Observer is raw, so the value arrives as Object and is cast to the wrapper type in
        // onChanged.
        ViewModelProviders.of(activity).get(EffectStickerViewModel.class).loadCategories(effectPlatform, "default")
                .observe(activity, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object effectCategoryResponseListLiveDataWrapper) {
                        handleCategories((LiveDataWrapper<List<EffectCategoryResponse>>) effectCategoryResponseListLiveDataWrapper);
                    }

                    public void handleCategories(@Nullable LiveDataWrapper<List<EffectCategoryResponse>> wrapper) {
                        // A null wrapper is dropped, and statuses other than SUCCESS do nothing,
                        // so the button gets no icon then.
                        if (wrapper == null) {
                            return;
                        }
                        if (wrapper.status == LiveDataWrapper.STATUS.SUCCESS) {
                            FrescoHelper.bindImage(toolView, StickerConfig.getFirstIconUrl(wrapper.response));
                            // Only the first effect of the response is prefetched, and
                            // requestStickerWrapper skips it when its files are already unzipped.
                            requestStickerWrapper(StickerConfig.getFirstEffect(wrapper.response));
                        }
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        FaceBeautyInvoker.setMessageListener(new MessageCenter.Listener() {
            @Override
            public void onMessageReceived(int type, int arg1, int arg2, String msg) {

                // Only type 0x11 messages with arg1 other than 0x03 show the sticker error toast;
                // every other message is ignored.
                if (type == 0x11) {
                    if (arg1 != 0x03) {
                        SystemUtils.toast(activity.getString(R.string.d3_sticker_error));
                    }
                }

            }
        });

        EffectModelUtils.copyModelFromAssets(activity);
    }

    /**
     * Installed on the activity only between onStickerResult and onStickerRemoveFailed; returning
     * true consumes the back press that closes the picker, false leaves it to the activity.
     */
    private ActivityOnKeyDownListener keyDownListener = new ActivityOnKeyDownListener() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && stickerView != null && stickerView.isShowing()) {
                stickerView.dismiss();
                return true;
            }
            return false;
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        FaceBeautyInvoker.setSlamDetectListener(null);
        FaceBeautyInvoker.setMessageListener(null);
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.iv_tool)
    void onClick(View view) {
        // Logs the tap with account fields from UserSp before the picker opens.
        UILog.builder("ad_shoot_scene")
                .put("user_id", UserSp.getInstance().getAccountId())
                .put("advertiser_name", UserSp.getInstance().getAdName())
                .put("agent_name", UserSp.getInstance().getAdDisplayName())
                .report()
                .send();
        openStickerPicker();
    }

    private void openStickerPicker() {
        // Devices below API 18 get a toast and no picker.
        if (!isSystemSupported()) {
            SystemUtils.toast(activity.getString(R.string.please_update_system));
            return;
        }
        // init runs on every tap with the same "default" panel and container; the listener feeds
        // picker events back into this module.
        stickerView.init(activity, "default", stickerContainer, new IStickerView.OnStickerViewListener() {
            @Override
            public void onStickerResult(@Nullable FaceStickerBean sticker, @Nullable String msg) {
                visibilityListener.onShow();
                activity.addKeyDownListener(keyDownListener);
            }

            @Override
            public void onStickerRemoveFailed(@Nullable FaceStickerBean sticker, @Nullable String msg) {
                // Reverses onStickerResult and stores the given sticker, possibly null, as
                // currentSticker without applying it.
                visibilityListener.onHide();
                activity.removeKeyDownListener(keyDownListener);
                currentSticker = sticker;
            }

            @Override
            public void onStickerSelected(@NonNull FaceStickerBean sticker) {
                // Once the activity's record limit is reached, selections are ignored and
                // currentSticker keeps its previous value.
                if (activity.isRecordLimitReached()) {
                    return;
                }
                currentSticker = sticker;
                applySticker(currentSticker);
            }

            @Override
            public void onStickerRemoved(@NonNull FaceStickerBean sticker) {
                // Clearing currentSticker stops later download events from re-applying it, and
                // NONE is loaded to clear the recorder.
                currentSticker = null;
                applySticker(FaceStickerBean.NONE);
            }
        });
    }

    public void setToolVisibility(int visibility) {
        toolView.setVisibility(visibility);
        toolName.setVisibility(visibility);
    }

    public void setToolEnabled(boolean isEnabled) {
        toolView.setEnabled(isEnabled);
        // The disabled state is also shown by drawing the button at half opacity.
        toolView.setAlpha(isEnabled ? 1f : 0.5f);
    }

    @MainThread
    private void applySticker(@Nullable FaceStickerBean sticker) {
        if (sticker == null) {
            sticker = FaceStickerBean.NONE;
        }
        if (sticker != FaceStickerBean.NONE && sticker.getTypes().contains("AR")) {
            applyArSticker(sticker);
        } else {
            applyNormalSticker(sticker);
        }
        handleChallenge(sticker);
    }

    private void applyNormalSticker(FaceStickerBean sticker) {
        // Every path loads the sticker's local path into the recorder before notifying
        // selectListener.
        recorderModule.loadSticker(sticker.getLocalPath());
        if (sticker != FaceStickerBean.NONE && sticker.getTypes().contains("FaceReplace3D")) {
            selectListener.onFaceReplaceStickerSelected(sticker);
        } else {
            selectListener.onNormalStickerSelected(sticker);
        }
    }

    private void applyArSticker(FaceStickerBean sticker) {
        recorderModule.loadSticker(sticker.getLocalPath());
        selectListener.onArStickerSelected(sticker);
    }

    private void requestStickerWrapper(@Nullable final Effect effect) {
        // A null effect is not counted as unzipped, so it gets past this check and is then dropped
        // in handleFetch.
        if (StickerWrapper.isEffectUnzipped(effect)) {
            return;
        }
        ViewModelProviders.of(activity).get(StickerFetchViewModel.class).loadStickerFetch(effectPlatform).observe(activity, new Observer() {
            @Override
            public void onChanged(@Nullable Object iStickerFetch) {
                handleFetch((IStickerFetch) iStickerFetch);
            }

            public void handleFetch(@Nullable IStickerFetch fetch) {
                if (fetch == null || effect == null) {
                    return;
                }
                // The effect is wrapped with a null source tag.
                fetch.fetch(StickerWrapper.wrapEffect(effect, null));
            }
        });
    }


    /**
     * EventBus invokes this on the main thread by its method name; only a download whose sticker
     * id matches currentSticker replaces and re-applies it.
     */
    public void onEventMainThread(StickerDownloadEvent event) {
        if (currentSticker != null && currentSticker.getId() == event.getSticker().getId()) {
            currentSticker = event.getSticker();
            applySticker(currentSticker);
        }
    }

    private static boolean isSystemSupported() {
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }
        return true;
    }

    public interface OnVisibilityListener {
        void onShow();

        void onHide();
    }

    public interface OnStickerSelectListener {
        void onArStickerSelected(@NonNull FaceStickerBean sticker);

        void onNormalStickerSelected(@NonNull FaceStickerBean sticker);

        void onFaceReplaceStickerSelected(@NonNull FaceStickerBean sticker);
    }

    private void handleChallenge(@NonNull FaceStickerBean sticker) {
        String tag = getChallengeTag(sticker);
        if (tag == null) {
            return;
        }
    }

    /**
     * Returns the text after the first tag starting with "challenge:", e.g. tags ["hot",
     * "challenge:dance"] give "dance"; a null or empty list, or no such tag, gives null.
     */
    @Nullable
    private String getChallengeTag(@NonNull FaceStickerBean sticker) {
        List<String> tags = sticker.getTags();
        if (Lists.isEmpty(tags)) {
            return null;
        }
        for (String tag : tags) {
            if (tag.startsWith("challenge:")) {
                return tag.substring("challenge:".length());
            }
        }
        return null;
    }

}
