/*
 * Shows a full-screen preview of an MV template effect passed in through the router, then lets the
 * user start creating with it. The router injects the effect, URL prefix and page source before
 * initView wires the views. The preview starts only once the texture surface is ready. Playback
 * runs on the shared YPPlayManager instance, which the lifecycle callbacks play, pause and
 * release. The use button routes to media selection and fetches the effect first when it is not
 * yet downloaded.
 */
package com.bytedance.ad.videotool.create.view.mv

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.TextureView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.base.activity.CoroutineScopeActivity
import com.bytedance.ad.videotool.base.effect.YPEffectManager
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.base.model.MVEffectExtraResModel
import com.bytedance.ad.videotool.base.video.YPPlayManager
import com.bytedance.ad.videotool.create.R
import com.bytedance.ad.videotool.utils.YPJsonUtils
import com.ss.android.ugc.effectmanager.common.task.ExceptionResult
import com.ss.android.ugc.effectmanager.effect.listener.IFetchEffectListener
import com.ss.android.ugc.effectmanager.effect.model.Effect

import kotlinx.android.synthetic.main.activity_mvplay.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Callers reach this screen through this route path, passing the effect, urlPrefix and page_source
 * extras with ARouter.
 */
@Route(path = "/create/view/activity/MVPlayActivity")
class MVPlayActivity : CoroutineScopeActivity() {

    /**
     * The template to preview; when it is null, initView wires only the close button and no video
     * plays.
     */
    @JvmField
    @Autowired(name = "effect")
    var effect: Effect? = null

    /**
     * Put in front of the template's cover path to build the URL that is played.
     */
    @JvmField
    @Autowired(name = "urlPrefix")
    var urlPrefix: String? = null

    /**
     * Sent with the popup-show event in onResume; it starts with a fixed label that injection may
     * replace.
     */
    @JvmField
    @Autowired(name = "page_source")
    var pageSource: String? = "创作页"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mvplay)
        // Injection must run before initView, which reads effect; in the other order initView
        // would see only the field defaults.
        ARouter.getInstance().inject(this)
        initView()
    }

    private fun initView() {
        effect?.let { effect ->
            surfaceView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }

                // Returning true lets the TextureView release the SurfaceTexture itself once it is
                // destroyed.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    return true
                }

                // Playback waits for this callback because the surface to render into exists only
                // from this point.
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    // The template's extra field holds JSON; when parsing yields null, no playback
                    // starts.
                    val mvEffectExtraResModel = YPJsonUtils.fromJson(effect.extra, MVEffectExtraResModel::class.java)
                    if (mvEffectExtraResModel != null) {
                        val urlPrefix = this@MVPlayActivity.urlPrefix
                        // the preview video url is the prefix joined with the template's cover path
                        YPPlayManager.getInstance().playUrl(
                            surfaceView.surface,
                            urlPrefix + mvEffectExtraResModel.template_video_cover
                        )
                    }
                }

            }
            nameTV.text = effect.name
            reminderTV.text = effect.hint
            // Logs the click, then routes straight to media selection if the effect is already
            // downloaded, and otherwise fetches it first.
            useBtn.setOnClickListener {
                UILog.builder("ad_douyin_mv_theme_video_create_click")
                    .putString("theme_id", this@MVPlayActivity.effect?.effectId)
                    .putString("name", this@MVPlayActivity.effect?.name)
                    .build().report()
                if (YPEffectManager.getEffectManager().getManager().isEffectDownloaded(this@MVPlayActivity.effect)) {
                    ARouter.getInstance().build("/video/view/activity/MediaSelect3Activity")
                        .withParcelable("effect", this@MVPlayActivity.effect).navigation()
                } else {
                    // The waiting view covers the fetch; each callback below hides it again only
                    // when isContentViewSet reports true.
                    showWaitingView()
                    YPEffectManager.getEffectManager().getManager()
                        .fetchEffect(this@MVPlayActivity.effect, object : IFetchEffectListener {
                            override fun onSuccess(effect: Effect?) {
                                // After a fetch, the route goes through
                                // VideoRecordPermissionActivity with RouterPath naming media
                                // selection as the next step. It passes the effect returned by the
                                // callback, not the field.
                                if (isContentViewSet()) {
                                    hideWaitingView()
                                    ARouter.getInstance()
                                        .build("/video/view/activity/VideoRecordPermissionActivity")
                                        .withString(
                                            "RouterPath",
                                            "/video/view/activity/MediaSelect3Activity"
                                        )
                                        .withParcelable("effect", effect)
                                        .navigation()
                                }
                            }

                            override fun onFail(effect: Effect?, e: ExceptionResult) {
                                // The failure toast is shown whatever the view check below
                                // returns.
                                Toast.makeText(
                                    this@MVPlayActivity,
                                    R.string.mv_res_download_fail,
                                    Toast.LENGTH_SHORT
                                ).show()
                                if (isContentViewSet()) {
                                    hideWaitingView()
                                }
                            }

                            override fun onStart(effect: Effect?) {
                            }
                        })
                }
            }
        }
        // This is wired outside the let block, so the close button works even without an effect.
        closeIV.onClick {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the shared player each time the screen comes back to the front; onPause pauses
        // it again.
        YPPlayManager.getInstance().play()
        effect?.let {
            // The popup-show event is reported on every resume, not just the first, so returning
            // from another screen counts again.
            UILog.builder("ad_douyin_mv_theme_popup_show")
                .putString("theme_id", it.effectId)
                .putString("page_source", pageSource)
                .putString("name", it.name)
                .build().report()
        }
    }

    override fun onPause() {
        super.onPause()
        YPPlayManager.getInstance().pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared player when this screen is destroyed.
        YPPlayManager.getInstance().release()
    }
}
