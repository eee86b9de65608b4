/*
 * Foreground service that uploads the local images and videos of a VideoModel, which arrives as
 * JSON in the start intent. onStartCommand hands the intent to startUpload on a new thread.
 * startUpload fetches the upload config, then builds an ordered task list: image batches first,
 * then one entry per video. Only one task runs at a time; each uploader's finish event moves
 * curTaskIndex forward and starts the next task. When the last task finishes, notifyComplete runs;
 * any failure runs onError. Clients bound through Binder receive progress, error and completion
 * through UploadListener.
 */
package com.bytedance.ad.videotool.create.view.micro_film

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder

import com.bytedance.ad.videotool.base.api.BaseApi
import com.bytedance.ad.videotool.base.model.response.UploadVideoConfig
import com.bytedance.ad.videotool.base.net.YPNetUtils
import com.bytedance.ad.videotool.create.R
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel
import com.bytedance.ad.videotool.editjni.model.VideoModel
import com.bytedance.ad.videotool.utils.FileUtils
import com.bytedance.ad.videotool.utils.L
import com.bytedance.ad.videotool.utils.YPJsonUtils
import com.ss.ttuploader.TTImageInfo
import com.ss.ttuploader.TTImageUploader
import com.ss.ttuploader.TTImageUploaderListener
import com.ss.ttuploader.TTVideoInfo
import com.ss.ttuploader.TTVideoUploader
import com.ss.ttuploader.TTVideoUploaderListener

import java.io.File
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 视频和图片上传 service
 */
class LocalMediaUploadService : Service() {
    /**
     * Parsed from the intent; getFileSize looks up file sizes in its videoList.
     */
    private var videoModel: VideoModel? = null
    /**
     * Position in tasks of the upload that is running now; every finish handler reads and advances
     * it.
     */
    private var curTaskIndex: Int = 0
    /**
     * Written from uploader callbacks. reportProgress uses it as the current item number and as
     * the index into segments.
     */
    @Volatile
    private var uploadedCount: Int = 0
    private var imageUploader: TTImageUploader? = null
    private var videoUploader: TTVideoUploader? = null
    private val listeners = CopyOnWriteArrayList<UploadListener>()
    /**
     * Holds mixed types: an ArrayList<SegmentVideoModel> for each image batch, or a single
     * SegmentVideoModel for each video; uploadTask dispatches on this.
     */
    private val tasks = ArrayList<Any>()
    /**
     * Same items as tasks but flattened in the same order (images, then videos), so an upload
     * count maps to a path.
     */
    private val segments = ArrayList<SegmentVideoModel>()
    /**
     * Sum of all file sizes, set before the first task. It starts at 1 so an early progress report
     * cannot divide by zero.
     */
    private var totalSize = 1L

    private val imageInfos = arrayListOf<TTImageInfo>()
    private val videoInfos = arrayListOf<TTVideoInfo>()


    override fun onCreate() {
        super.onCreate()
        // On O and later, the service is started with startForegroundService, so it must call
        // startForeground soon. The channel is low importance with no sound or lights.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            channel.setSound(null, null)
            channel.enableLights(false)
            val notificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.createNotificationChannel(channel)
            val notification = Notification.Builder(this, CHANNEL_ID)
                    .build()
            startForeground(NOTIFICATION_ID, notification)
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // fetchUploadAuthKeyConfig uses a blocking execute(), so the work is kept off the main
        // thread.
        Thread {
            startUpload(intent)
        }.start()
        // If the process is killed, the service is not recreated and the upload is not resumed.
        return Service.START_NOT_STICKY
    }

    /**
     * Synchronized so that threads from repeated start commands cannot clear and rebuild the
     * shared lists at the same time. All per-run state is reset before parsing.
     */
    @Synchronized
    fun startUpload(intent: Intent?) {
        uploadedCount = 0
        curTaskIndex = 0
        tasks.clear()
        segments.clear()
        imageInfos.clear()
        videoInfos.clear()

        intent?.run {
            videoModel = YPJsonUtils.fromJson(getStringExtra(EXTRA_VIDEO_MODEL), VideoModel::class.java)

            videoModel?.apply model@{
                try {
                    // A null response reports nothing. An unsuccessful response or any exception
                    // reports fetch_upload_config_fail.
                    val response = YPNetUtils.getService(BaseApi::class.java).fetchUploadAuthKeyConfig()?.execute()
                    if (response?.isSuccessful == true) {
                        response?.body()?.apply {
                            if (code == 0) {
                                // Items with type 0 are treated as images; any other type is
                                // treated as a video.
                                val images = videoList?.filter { it.type == 0 }
                                val videos = videoList?.filter { it.type != 0 }
                                if (!images.isNullOrEmpty()) {
                                    // 图片分两批上传，第一批最多 10 张
                                    if (images.size > 10) {
                                        // For example, 13 images become a batch of 10 and a batch
                                        // of 3. More than 20 images still give only two batches.
                                        tasks.add(ArrayList(images.subList(0, 10)))
                                        tasks.add(ArrayList(images.subList(10, images.size)))
                                    } else {
                                        // filter returns an ArrayList at runtime, so uploadTask
                                        // still routes this batch to uploadImages.
                                        tasks.add(images)
                                    }
                                    segments.addAll(images)
                                }
                                if (!videos.isNullOrEmpty()) {
                                    videos.forEach { video ->
                                        tasks.add(video)
                                    }
                                    segments.addAll(videos)
                                }

                                if (tasks.isNotEmpty()) {
                                    data?.run {
                                        curTaskIndex = 0
                                        // Must be computed before the first task starts, because
                                        // progress reports divide by it.
                                        totalSize = calculateTotalSize(this@model)
                                        uploadTask(tasks[curTaskIndex], this)
                                    }
                                }

                            } else {
                                // A non-zero code passes the server's msg straight to the
                                // listeners.
                                onError(msg)
                            }
                        }
                    } else if (response != null) {
                        onError(getString(R.string.fetch_upload_config_fail))
                    }
                } catch (e: Exception) {
                    onError(getString(R.string.fetch_upload_config_fail))
                }
            }
        }
    }

    /**
     * Routes each task by its runtime type: a batch goes to the image uploader, anything else is
     * cast to a single video segment.
     */
    private fun uploadTask(obj: Any, config: UploadVideoConfig) {
        if (obj is ArrayList<*>) {
            uploadImages(obj as List<SegmentVideoModel>, config)
        } else {
            uploadVideo(obj as SegmentVideoModel, config)
        }
    }

    /**
     * 上传图片
     */
    private fun uploadImages(images: List<SegmentVideoModel>, config: UploadVideoConfig) {
        // Closes the uploader from the previous batch before replacing it.
        imageUploader?.close()
        imageUploader = TTImageUploader().apply {
            setMaxFailTime(config.maxFailTime)
            setSliceSize(config.sliceSize)
            setFileUploadDomain(config.fileHostName)
            setImageUploadDomain(config.videoHostName)
            setSliceTimeout(config.sliceTimeout)
            setSliceReTryCount(config.sliceRetryCount)
            setFileRetryCount(1)
            setMaxFailTime(config.maxFailTime)
            setUserKey(config.appKey)
            setAuthorization(config.authorization)
            setSocketNum(1)
            setEnableHttps(0)

            // mFileIndex in callbacks indexes into this batch's list, not into segments.
            setFilePath(images.size, images.map { it.path }.toTypedArray())

            setListener(object : TTImageUploaderListener {
                override fun onNotify(event: Int, progress: Long, imageInfo: TTImageInfo?) {
                    // A missing info gives -1, which getOrNull turns into null, so no per-file
                    // report is made.
                    val index = imageInfo?.mFileIndex ?: -1
                    val model = images.getOrNull(index)
                    when (event) {
                        // Event 0 finishes the batch. Either the next task starts with the same
                        // config, or completion is announced.
                        0 -> {
                            //当前任务结束，开启下一任务
                            model?.let {
                                reportProgress(it, 100)
                            }

                            if (curTaskIndex < tasks.size - 1) {
                                curTaskIndex++
                                uploadTask(tasks[curTaskIndex], config)
                            } else {
                                notifyComplete()
                            }
                        }
                        // Event 3 counts one finished image and keeps its info for onComplete.
                        3 -> {
                            // 单张图片上传完成
                            uploadedCount++
                            model?.let {
                                reportProgress(it, 100)
                            }
                            imageInfo?.run {
                                imageInfos.add(this)
                            }
                        }
                        // Event 1 passes the uploader's progress value, which reportProgress
                        // treats as a percentage of this file.
                        1 -> {
                            model?.run {
                                reportProgress(this, progress)
                            }
                        }
                        // Event 4 aborts everything: listeners are told, both uploaders close and
                        // the service stops.
                        4 -> {
                            onError("上传失败")
                        }
                    }
                }
            })
            start()
        }

    }

    /**
     * 上传视频
     */
    private fun uploadVideo(segment: SegmentVideoModel, config: UploadVideoConfig) {
        // Each video gets a fresh uploader; the previous one is closed first.
        videoUploader?.close()
        videoUploader = TTVideoUploader().apply {

            setListener(object : TTVideoUploaderListener {
                override fun onNotify(notifyType: Int, arg0: Long, info: TTVideoInfo?) {
                    when (notifyType) {
                        // Event 0: unlike images, the count and the stored info are both updated
                        // here, then the next task starts.
                        0 -> {
                            uploadedCount++
                            reportProgress(segment, 100)
                            info?.run {
                                videoInfos.add(this)
                            }

                            //当前任务结束，开启下一任务
                            if (curTaskIndex < tasks.size - 1) {
                                curTaskIndex++
                                uploadTask(tasks[curTaskIndex], config)
                            } else {
                                notifyComplete()
                            }
                        }
                        1 -> {
                            reportProgress(segment, arg0)
                        }
                        // Event 2 aborts the whole upload through onError.
                        2 -> {
                            onError("上传失败")
                        }
                    }
                }

                override fun onLog(type: Int, level: Int, info: String) {
                }
            })
            setMaxFailTime(config.maxFailTime)
            setSliceSize(config.sliceSize)
            setFileUploadDomain(config.fileHostName)
            setVideoUploadDomain(config.videoHostName)
            setSliceTimeout(config.sliceTimeout)
            setSliceReTryCount(config.sliceRetryCount)
            setPoster(0F)
            setPathName(segment.path)
            setFileRetryCount(1)
            setMaxFailTime(config.maxFailTime)
            setUserKey(config.appKey)
            setAuthorization(config.authorization)
            setSocketNum(1)
            start()
        }
    }

    /**
     * Also used by startUpload when the config cannot be fetched, so it can run before any
     * uploader exists.
     */
    private fun onError(errMsg: String) {
        listeners.forEach {
            it.onError(errMsg)
        }
        imageUploader?.close()
        videoUploader?.close()
        stopSelf()
    }

    /**
     * Delivers the collected infos to listeners, then releases both uploaders and stops the
     * service.
     */
    private fun notifyComplete() {
        listeners.forEach {
            it.onComplete(videoInfos, imageInfos)
        }
        imageUploader?.close()
        videoUploader?.close()
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        // Every bind returns a new Binder; all of them share this service's listener list.
        return Binder()
    }

    inner class Binder : android.os.Binder() {
        /**
         * Listeners live in a CopyOnWriteArrayList, so adding or removing one while a callback
         * loop runs is allowed.
         */
        fun addListener(callback: UploadListener) {
            listeners.add(callback)

        }

        fun removeListener(callback: UploadListener) {
            listeners.remove(callback)
        }
    }

    interface UploadListener {
        /**
         * uploadIndex is the 1-based item number (uploadedCount + 1); process is overall progress
         * from 0 to 100.
         */
        fun onProgress(uploadIndex: Int, process: Int, path: String?)
        fun onError(errMsg: String)
        fun onComplete(videoInfo: List<TTVideoInfo>, imageInfo: List<TTImageInfo>)
    }

    /**
     * Turns one file's percentage into overall progress. getUploadedBytes gives bytes through the
     * end of this file. Taking away the part not yet sent leaves earlier files plus parameter% of
     * this one. Example: earlier files 300 bytes, this file 200, parameter 50 → 500 − (200 − 100)
     * = 400; with totalSize 1000, process is 40.
     */
    private fun reportProgress(segment: SegmentVideoModel, parameter: Long) {
        val fileSize = getFileSize(segment.path).toFloat()
        val uploadedSize = getUploadedBytes(segment.path).toFloat()
        val curProcess = (uploadedSize - (fileSize - parameter / 100f * fileSize)).toLong()
        val process = if (totalSize != 0L) (curProcess * 100f / totalSize.toFloat()).toInt() else 0
        listeners.forEach {
            it.onProgress(uploadedCount + 1, process, getSegmentPath(uploadedCount))
        }
        L.logInfo(TAG, "updateProcess:  process =$process" + "  path=" + segment.path + "  parameter" + parameter)
    }

    /**
     * Sums the sizes on disk of every item in videoList; a missing file counts as 0.
     */
    private fun calculateTotalSize(videoModel: VideoModel): Long {
        var totalSize = 0L

        videoModel.videoList?.forEach {
            totalSize += it.path.toFile().length()
        }
        return totalSize
    }


    /**
     * Walks tasks in upload order and adds up file lengths until it reaches path, so the result
     * includes that file itself. Returns 0 if path is not in any task.
     */
    private fun getUploadedBytes(path: String): Long {
        var uploadedBytes = 0L
        tasks.forEach {
            if (it is ArrayList<*>) {
                it.forEach { image ->
                    image as SegmentVideoModel
                    uploadedBytes += image.path.toFile().length()
                    if (image.path == path) {
                        return uploadedBytes
                    }
                }

            }
            if (it is SegmentVideoModel) {
                uploadedBytes += it.path.toFile().length()
                if (it.path == path) {
                    return uploadedBytes
                }
            }
        }
        return 0L
    }


    /**
     * Returns null once uploadIndex passes the last segment.
     */
    private fun getSegmentPath(uploadIndex: Int): String? {
        return segments.getOrNull(uploadIndex)?.path
    }

    /**
     * Plain file paths open directly; any other string is parsed as a URI, which URI.create
     * rejects if the syntax is invalid.
     */
    private fun String.toFile(): File {
        return if (FileUtils.isFilePath(this)) {
            File(this)
        } else {
            File(URI.create(this))
        }
    }

    /**
     * Looks the path up in videoModel's list. Returns 0 if the path is absent or the model is
     * null.
     */
    private fun getFileSize(path: String): Long {
        videoModel?.videoList?.forEach {
            if (it.path == path) {
                return it.path.toFile().length()
            }
        }
        return 0
    }

    companion object {
        private const val TAG = "LocalMediaUploadService"
        private const val EXTRA_VIDEO_MODEL = "videoModel"
        private const val NOTIFICATION_ID = 10001
        private const val CHANNEL_ID = "micro_channel_id"
        private const val CHANNEL_NAME = "micro_channel_OceanCreative"

        /**
         * Does nothing unless the context is an Activity that is not finishing. It starts the
         * service and binds to it, so the connection can add a listener through Binder.
         */
        fun start(context: Context, serviceConnection: ServiceConnection, videoModel: VideoModel) {
            val intent = Intent(context, LocalMediaUploadService::class.java)
            intent.putExtras(Bundle().apply {
                putString(extraKey, YPJsonUtils.toJson(videoModel))
            })
            if (context is Activity && !context.isFinishing) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
                context.bindService(intent,
                    serviceConnection,
                    Context.BIND_AUTO_CREATE)
            }

        }


        /**
         * Exposes the private extra name so callers can build or read the same bundle key.
         */
        val extraKey: String
            get() = EXTRA_VIDEO_MODEL
    }

}
