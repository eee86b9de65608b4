/*
 * Uploads the clips and images of a VideoModel handed in through ARouter, shows the upload
 * progress, then asks a server to make a micro film from the uploaded media. The inner connection
 * object is both the service connection and the upload listener: progress callbacks update the bar
 * and cover, failure shows a retry layout, and completion stores the returned video and image info
 * lists and selects the make button. Tapping the selected button builds a request from those
 * lists, the title text, the dub switch, the orientation and the chosen duration, and sends it on
 * the IO dispatcher. A zero result code opens the works page and closes this screen; any other
 * result shows a toast. The title is capped at 75 characters, saved to UserSp when the user
 * confirms leaving, and put back into the field on the next open.
 */
package com.bytedance.ad.videotool.create.view.micro_film

import android.app.AlertDialog
import android.content.ComponentName
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.ad.videotool.base.activity.CoroutineScopeActivity
import com.bytedance.ad.videotool.base.extension.showImage
import com.bytedance.ad.videotool.base.log.UILog
import com.bytedance.ad.videotool.base.model.response.BaseResModel
import com.bytedance.ad.videotool.base.net.YPNetUtils
import com.bytedance.ad.videotool.base.sp.UserSp
import com.bytedance.ad.videotool.create.R
import com.bytedance.ad.videotool.create.api.CreateApi
import com.bytedance.ad.videotool.create.model.MicroFilmCreateReqModel
import com.bytedance.ad.videotool.create.model.MicroFilmImageReqModel
import com.bytedance.ad.videotool.create.model.MicroFilmVideoReqModel
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel
import com.bytedance.ad.videotool.editjni.model.VideoModel
import com.bytedance.ad.videotool.utils.L
import com.bytedance.ad.videotool.utils.SystemUtils
import com.bytedance.ad.videotool.utils.YPStatusBarUtil
import com.ss.ttuploader.TTImageInfo
import com.ss.ttuploader.TTVideoInfo

import kotlinx.android.synthetic.main.activity_micro_film.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(
    path = "/create/view/activity/MicroFilmActivity"
)
class MicroFilmActivity : CoroutineScopeActivity() {

    /**
     * Filled by ARouter.inject in onCreate; when null, no upload starts, no cover is shown and the
     * upload count stays 0.
     */
    @Autowired
    @JvmField
    var videoModel: VideoModel? = null

    /**
     * Set only in onComplete; the make button does nothing while both lists are null or empty.
     */
    var imageInfoList: List<TTImageInfo>? = null
    var videoInfoList: List<TTVideoInfo>? = null
    /**
     * The same instance is passed to the upload service, registered as its listener and unbound in
     * onDestroy, onError and onComplete.
     */
    val connection = MediaUploadServiceConnectionImpl()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_micro_film)
        YPStatusBarUtil.setStatusBarColor(this, Color.parseColor("#19191C"), true, true)
        // Must run before initView, which reads videoModel right away to pick the cover and the
        // upload count.
        ARouter.getInstance().inject(this)
        // The upload starts 500 ms after creation, and only if the content view is set by then.
        backIV.postDelayed({
            if (isContentViewSet()) {
                videoModel?.let {
                    LocalMediaUploadService.start(this, connection, it)
                }
            }
        }, 500L)
        initView()
    }

    override fun onDestroy() {
        // Android does not call onServiceDisconnected on an explicit unbind, so it is called here
        // to remove this listener from the binder.
        connection.onServiceDisconnected(ComponentName(this, LocalMediaUploadService::class.java))
        try {
            // Throws IllegalArgumentException when the connection is not bound, for example after
            // onComplete or onError already unbound it; that case is ignored.
            unbindService(connection)
        } catch (e: IllegalArgumentException) {
        }
        super.onDestroy()
    }

    fun initView() {
        // Retry restarts the upload with the same connection and resets the progress text to 0%.
        retryLayout.setOnClickListener {
            videoModel?.let {
                LocalMediaUploadService.start(this, connection, it)
            }
            failLayout.visibility = View.GONE
            processTV.visibility = View.VISIBLE
            processTV.text = "0%"
        }
        if (this.videoModel != null) {
            val videoList = this.videoModel!!.videoList
            if (videoList != null) {
                // The first image-type segment becomes the cover preview; with no image segments
                // the cover is left unchanged.
                val imageArr = ArrayList<SegmentVideoModel>()
                for (segmentVideoModel in videoList) {
                    if (segmentVideoModel.isImageType) {
                        imageArr.add(segmentVideoModel)
                    }
                }
                if (!imageArr.isEmpty()) {
                    uploadCoverIV.showImage(imageArr[0].path, 60, 60)
                }
            }
        }
        processTV.typeface = Typeface.createFromAsset(this.assets, "Oswald-Regular.ttf")
        uploadNumTV.typeface = Typeface.createFromAsset(this.assets, "Oswald-Regular.ttf")
        aiMakeBtn.setOnClickListener {
            // The button is selected only by onComplete and deselected by onError, so taps before
            // a finished upload are ignored.
            if (aiMakeBtn.isSelected) {
                if ((imageInfoList.isNullOrEmpty()) && (videoInfoList.isNullOrEmpty())) {
                    return@setOnClickListener
                }
                UILog.builder("ad_aivideo_make_make_click").report().report()
                launch {
                    // Built before the waiting view appears, because it reads the dub switch, the
                    // edit text and the number layout.
                    val reqModel = buildCreateRequest()
                    showWaitingView()
                    val baseResModel = createMicroFilmRequest(reqModel)
                    // Null means the call threw or returned no body, and the generic failure toast
                    // is shown.
                    if (baseResModel != null) {
                        if (baseResModel.code == 0) {
                            ARouter.getInstance()
                                .build("/user/view/activity/MineWorksActivity")
                                .withString("page_from", "MicroFilm").navigation()
                            hideWaitingView()
                            finish()
                        } else {
                            hideWaitingView()
                            SystemUtils.showToast(baseResModel.msg)
                        }
                    } else {
                        hideWaitingView()
                        SystemUtils.showToastRes(R.string.micro_make_fail)
                    }
                }
            }
        }
        backIV.setOnClickListener {
            onBackPressed()
        }

        // The count covers every segment, image and video alike.
        var videoSize = 0
        if (this.videoModel != null) {
            val videoList = this.videoModel!!.videoList
            if (videoList != null) {
                videoSize = videoList.size
            }
        }
        uploadNumTV.text = videoSize.toString()
        editLengthTV.text = resources.getString(R.string.micro_film_input_num, 0)
        processTV.text = "0%"
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let {
                    // Pasting 80 characters keeps the first 75, turns the counter red and shows
                    // 75. The watcher is removed around setText so that call does not re-enter
                    // afterTextChanged, and the cursor is moved to the end.
                    if (it.length > 75) {
                        editLengthTV.setTextColor(Color.parseColor("#FE2A55"))
                        val textTemp = it.substring(0, 75)
                        editText.removeTextChangedListener(this)
                        editText.setText(textTemp)
                        editText.setSelection(textTemp.length)
                        editText.addTextChangedListener(this)
                        editLengthTV.text = resources.getString(R.string.micro_film_input_num, textTemp.length)
                    } else {
                        editLengthTV.setTextColor(Color.parseColor("#5A5861"))
                        editLengthTV.text = resources.getString(R.string.micro_film_input_num, it.length)
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Setting the saved text fires the watcher, so the counter and the 75-character cap apply
        // to it as well.
        UserSp.getInstance().microFilmInputValue?.let {
            editText.setText(it)
        }
        reminderTV.text = SystemUtils.getResText(R.string.upload_file_reminder)
    }

    private fun buildCreateRequest(): MicroFilmCreateReqModel {
        val videoList = arrayListOf<MicroFilmVideoReqModel>()
        // Each uploaded video is sent only by its mVideoId.
        videoInfoList?.forEach { item ->
            videoList.add(
                MicroFilmVideoReqModel(
                    item.mVideoId
                )
            )
        }
        val picList = arrayListOf<MicroFilmImageReqModel>()
        imageInfoList?.forEach {
            // Each image becomes a URL made from its mImageToskey between a fixed host prefix and
            // a fixed template suffix.
            val url = "https://images.example/img/${it.mImageToskey}"
            val resultUrl = (url + "~tplv-" + "noop" + ".image")
            picList.add(MicroFilmImageReqModel(resultUrl))
        }
        val needsDub = dubSwitch.isChecked()
        val title = editText.text.toString()
        // Orientation 1 maps to ratio 2; any other orientation, or a null model, maps to 1.
        val videoTypeInt = videoModel?.let {
            if (videoModel?.orientation == 1) {
                2
            } else {
                1
            }
        } ?: 1
        val duration = numberLayout.curNum
        return MicroFilmCreateReqModel(
            videoList,
            picList,
            title,
            needsDub,
            video_ratio = videoTypeInt,
            video_duration = duration
        )
    }

    suspend fun createMicroFilmRequest(reqModel: MicroFilmCreateReqModel): BaseResModel<List<String>>? {
        // The Retrofit call runs with a blocking execute on the IO dispatcher. Any exception, a
        // null call or a missing body all give null.
        return withContext(Dispatchers.IO) {
            var baseResModel: BaseResModel<List<String>>? = null
            try {
                val createService =
                    YPNetUtils.getRetrofit().create(CreateApi::class.java)
                        .createMicroFilmService(reqModel)
                val response = createService?.execute()
                if (response != null) {
                    baseResModel = response.body()
                }
            } catch (e: Exception) {
            }
            baseResModel
        }
    }

    /**
     * The back arrow also comes here. Confirming saves the current title to UserSp and then
     * finishes; cancelling only closes the dialog.
     */
    override fun onBackPressed() {
        val builder =
            AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle("提示").setMessage("是否退出当前制作进程?")
                .setPositiveButton("确定") { dialog, which ->
                    editText?.let {
                        UserSp.getInstance().microFilmInputValue = it.text.toString()
                    }
                    finish()
                }
        builder.setNegativeButton("取消") { _, _ -> }
        builder.show()
    }

    inner class MediaUploadServiceConnectionImpl : LocalMediaUploadService.UploadListener,
        ServiceConnection {
        /**
         * Holds the service binder so this listener can be added on connect and removed on
         * disconnect; it stays null if the cast fails.
         */
        private var binder: LocalMediaUploadService.Binder? = null

        /**
         * totalProgress drives both the bar and the percent text, while progress is only logged as
         * num. A non-null completed path replaces the cover preview.
         */
        override fun onProgress(progress: Int, totalProgress: Int, uploadCompleteVideoPath: String?) {
            launch {
                Log.i(
                    "MicroFilmActivity",
                    "onProgressUpdate:  progress = " + totalProgress + "  path" + uploadCompleteVideoPath + "   num=" + progress
                )
                reminderTV.text = SystemUtils.getResText(R.string.upload_file_reminder)
                uploadNumTV.visibility = View.VISIBLE
                processBar?.progress = totalProgress
                processTV?.text = "${totalProgress}%"
                uploadCompleteVideoPath?.let {
                    uploadCoverIV?.showImage(it, 60, 60)
                }

            }
        }

        /**
         * When the binder is not a LocalMediaUploadService.Binder, no listener is registered, so
         * no progress, error or completion callbacks reach this screen.
         */
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                binder = (service) as LocalMediaUploadService.Binder
            } catch (e: ClassCastException) {
                return
            }
            binder?.addListener(this)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            binder?.removeListener(this)
        }

        /**
         * Shows the retry layout, hides the progress text and deselects the make button, so only a
         * retry can enable making again.
         */
        override fun onError(msg: String) {
            launch {
                processTV?.visibility = View.GONE
                failLayout?.visibility = View.VISIBLE
                aiMakeBtn?.isSelected = false
                SystemUtils.showToast(msg)
                reminderTV.text = SystemUtils.getResText(R.string.micro_upload_fail)
                uploadNumTV.visibility = View.GONE
                unbindService(connection)
            }
        }


        /**
         * The parameters shadow the activity's fields of the same names, so the activity's copies
         * are set through the qualified this.
         */
        override fun onComplete(
            videoInfoList: List<TTVideoInfo>,
            imageInfoList: List<TTImageInfo>
        ) {
            launch {
                aiMakeBtn?.isSelected = true
                this@MicroFilmActivity.videoInfoList = videoInfoList
                this@MicroFilmActivity.imageInfoList = imageInfoList
                processTV?.text = "100%"
                L.logInfo(
                    "MicroFilmActivity",
                    "onSuccess:  videoSize=" + videoInfoList.size + "  imageSize=" + imageInfoList.size
                )
                unbindService(connection)
                processTV.visibility = View.GONE
                processBar.visibility = View.GONE
                reminderTV.text = SystemUtils.getResText(R.string.upload_file_success)
            }
        }

    }
}
