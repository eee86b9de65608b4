/*
 * Saves an edited video project as a draft row and keeps the app's media folders tidy around the
 * drafts. saveDraft runs on an io thread: it grabs a cover frame, copies segment files into the
 * private draft_segment_video folder and rewrites their paths, serializes the model to JSON and
 * inserts the row, then reports to a listener on the main thread. clearUnusedFiles and
 * getCacheSize share one pass over the stored drafts that gathers the file paths they refer to and
 * drops drafts whose segment files are gone. They then scan a fixed set of folders for files
 * outside that set, deleting the old ones or summing their sizes.
 */
package com.bytedance.ad.videotool.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.log.UILog;
import com.bytedance.ad.videotool.editjni.MediaFileUntils;
import com.bytedance.ad.videotool.editjni.VideoKeyFrameUtil;
import com.bytedance.ad.videotool.editjni.model.SegmentMusicModel;
import com.bytedance.ad.videotool.editjni.model.SegmentVideoModel;
import com.bytedance.ad.videotool.editjni.model.StickerModel;
import com.bytedance.ad.videotool.editjni.model.VideoModel;
import com.bytedance.ad.videotool.epaidb.AppDatabase;
import com.bytedance.ad.videotool.epaidb.entity.DraftEntity;
import com.bytedance.ad.videotool.utils.EPaiStringUtils;
import com.bytedance.ad.videotool.utils.FileUtils;
import com.bytedance.ad.videotool.utils.YPBitmapUtils;
import com.bytedance.ad.videotool.utils.YPJsonUtils;
import com.ss.android.ugc.aweme.video.FileHelper;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class BusinessUtils {

    /**
     * Returns at once; the work happens later on another thread. videoModel is changed in place,
     * so its segment paths point at the copies afterwards, even when saving stops part way. The
     * listener may be null.
     */
    public static void saveDraft(final VideoModel videoModel, final DBOperateListener<VideoModel> listener) {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Filled in stages: the cover path in the first loop, the other fields only after
                // the files are copied.
                DraftEntity draftEntity = new DraftEntity();

                //获取封面
                int videoDuration = 0;

                // Adds segment lengths until the running total reaches videoCoverTime; only the
                // segment where that happens gives the cover, then the loop breaks. If the total
                // never reaches the cover time, no cover is set.
                for (SegmentVideoModel model : videoModel.videoList) {
                    //获取封面
                    videoDuration += model.endTime - model.startTime;
                    if (!(videoDuration >= videoModel.videoCoverTime)) {
                        continue;
                    }
                    // An image segment is its own cover, so its path is stored without making a
                    // thumbnail.
                    if (MediaFileUntils.isImageFile(model.path)) {
                        draftEntity.videoPath = model.path;
                    } else {
                        // The offset is the cover time minus the length of all earlier segments.
                        // With lengths 3000 and 5000 and cover time 4000, the first pass totals
                        // 3000 and skips; the second totals 8000 and asks for 4000 - 8000 + 5000 =
                        // 1000 within the second file.
                        Bitmap bitmap = VideoKeyFrameUtil.getFrameAtTime(model.path, (long) ((videoModel.videoCoverTime - videoDuration) + (model.endTime - model.startTime)));
                        if (bitmap != null) {
                            // Scaled to a fixed 144 by 256 thumbnail before being written to the
                            // internal cover folder; the scaled bitmap is recycled once it is
                            // saved.
                            bitmap = Bitmap.createScaledBitmap(bitmap, 144, 256, true);
                            if (bitmap != null) {
                                //保存到手机内部 获取其绝对路径
                                String coverPath = YPBitmapUtils.saveBitmap(bitmap, FileUtils.getInternalDir("cover").getAbsolutePath());
                                // The cover image path goes into videoPath, and the cleanup pass
                                // reads it back from there when the model has no coverPath of its
                                // own.
                                draftEntity.videoPath = coverPath;
                                bitmap.recycle();
                            }
                        }
                    }
                    break;
                }
                //先拷贝文件
                File videoDir = FileUtils.getInternalDir("draft_segment_video");
                // Copying makes the draft point only at files inside the app's internal draft
                // folder; empty paths are left as they are.
                for (SegmentVideoModel model : videoModel.videoList) {
                    if (!TextUtils.isEmpty(model.path)) {
                        if (!model.path.startsWith(videoDir.getAbsolutePath())) {//不是从已经保存的草稿编辑的
                            //是文件
                            if (FileUtils.isFilePath(model.path)) {
                                File file = new File(model.path);
                                String fileName = file.getName();
                                // The name is the MD5 of the source's absolute path followed by
                                // its file name. Two sources with the same name in different
                                // folders get different copies, and saving the same source again
                                // targets the same name.
                                File destFile = new File(videoDir, EPaiStringUtils.toMd5(file.getAbsolutePath()) + fileName);
                                // The space check uses the source size. A failure here or in the
                                // copy ends the save with an error before any row is written, and
                                // segments copied so far stay in place.
                                if (FileUtils.hasEnoughSpace(file.length())) {
                                    if (FileUtils.copyFile(file, destFile)) {
                                        model.path = destFile.getAbsolutePath();
                                    } else {
                                        emitter.onError(new Throwable("保存草稿失败～"));
                                        return;
                                    }
                                } else {
                                    emitter.onError(new Throwable("手机内部存储不足～"));
                                    return;
                                }
                            } else {
                                Uri uri = Uri.parse(model.path);
                                if (uri != null) {
                                    // An empty suffix becomes .jpg. The name is the MD5 of the
                                    // whole Uri string plus the suffix, so a repeated Uri maps to
                                    // the same destination.
                                    String sufName = model.getSuf();
                                    if (!TextUtils.isEmpty(sufName)) {//.jpg
                                        sufName = sufName.trim();
                                    } else {
                                        sufName = ".jpg";
                                    }
                                    File destFile = new File(videoDir, EPaiStringUtils.toMd5(model.path) + "." + sufName);
                                    FileUtils.copyUriViaDescriptor(BaseConfig.getApplication(), uri, destFile);
                                    model.path = destFile.getAbsolutePath();
                                }
                            }
                        }
                    }
                }

                draftEntity.createTime = System.currentTimeMillis();
                // The row's coverPath is filled from videoName, while the cover image path was put
                // in videoPath above.
                draftEntity.coverPath = videoModel.videoName;
                // Serialized only after the copy loop, so the stored JSON records the rewritten
                // internal paths.
                draftEntity.draftJson = YPJsonUtils.toJson(videoModel);
                draftEntity.draftType = videoModel.draftType;
                // A model that already has a draft id keeps it for the row. A new model leaves the
                // entity's default id and reports a draft-created event.
                if (videoModel.draftId != -1) {//之前有编辑过直接替换
                    draftEntity.draftId = videoModel.draftId;
                } else {
                    UILog.builder("ad_create_draft")
                            .build()
                            .report();
                }
                // Runs on an io scheduler thread because of subscribeOn below, so the copies and
                // the insert never block the main thread.
                AppDatabase.getInstance(BaseConfig.getApplication()).draftDao().insert(draftEntity);
                //别忘调用
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    // The Disposable is not kept, so a save cannot be cancelled once it has
                    // started.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        // Delivered on the main thread because of observeOn.
                        if (listener != null) listener.onSuccess(videoModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached for the storage and copy errors above and for any exception
                        // thrown inside subscribe, such as from the insert; only the model is
                        // passed on, not the error.
                        if (listener != null) listener.onFailure(videoModel);
                    }
                });
    }

    /**
     * Runs its database reads, draft deletions and file deletions on the calling thread, so a
     * caller on the main thread waits for all of it. It keeps files that drafts refer to, removes
     * drafts with missing segment files, and deletes unreferenced files older than the age limit
     * from each cleaned folder.
     */
    public static void clearUnusedFiles(Context context) {
        // Holds path strings; a file is spared only when its absolute path equals one of them
        // exactly.
        HashSet<String> usingFilePathList = new HashSet<>();
        final List<DraftEntity> draftEntityList = AppDatabase.getInstance(context).draftDao().getAll();
        if (draftEntityList != null) {
            UILog.builder("ad_draft_count")
                    .addParam("count", draftEntityList.size())
                    .build()
                    .report();
            for (DraftEntity entity : draftEntityList) {
                if (entity.draftJson != null) {
                    // A draft whose JSON yields null protects no files.
                    VideoModel videoModel = YPJsonUtils.fromJson(entity.draftJson, VideoModel.class);
                    if (videoModel != null) {
                        if (TextUtils.isEmpty(videoModel.coverPath)) {
                            // Falls back to the cover image that saveDraft stored in videoPath, so
                            // that thumbnail is not deleted.
                            videoModel.coverPath = entity.videoPath;
                        }
                        if (videoModel.videoList != null) {
                            boolean hasChanged = false;
                            for (SegmentVideoModel model : videoModel.videoList) {
                                if (!TextUtils.isEmpty(model.path)) {
                                    usingFilePathList.add(model.path);
                                }
                                // One missing segment file is enough to delete the whole row. Its
                                // paths were already added to the set, so its remaining files
                                // survive this run and go on a later one.
                                if (!new File(model.path).exists()) {
                                    hasChanged = true;
                                }
                            }
                            if (hasChanged) {
                                final AppDatabase appDatabase = AppDatabase.getInstance(BaseConfig.getApplication());
                                appDatabase.draftDao().delete(entity);
                            }
                        }
                        if (!TextUtils.isEmpty(videoModel.coverPath)) {
                            usingFilePathList.add(videoModel.coverPath);
                        }
                        if (videoModel.musicList != null) {
                            for (SegmentMusicModel model : videoModel.musicList) {
                                if (!TextUtils.isEmpty(model.path)) {
                                    usingFilePathList.add(model.path);
                                }
                            }
                        }
                        if (videoModel.audioList != null) {
                            for (SegmentMusicModel model : videoModel.audioList) {
                                if (!TextUtils.isEmpty(model.path)) {
                                    usingFilePathList.add(model.path);
                                }
                            }
                        }
                        if (videoModel.stickerList != null) {
                            for (StickerModel model : videoModel.stickerList) {
                                if (!TextUtils.isEmpty(model.imagePath)) {
                                    usingFilePathList.add(model.imagePath);
                                }
                            }
                        }
                        // Filter names are added as they are; they spare a file only if one equals
                        // that file's absolute path.
                        if (videoModel.wholeFilterModel != null) {
                            if (!TextUtils.isEmpty(videoModel.wholeFilterModel.leftFilterName)) {
                                usingFilePathList.add(videoModel.wholeFilterModel.leftFilterName);
                            }
                            if (!TextUtils.isEmpty(videoModel.wholeFilterModel.rightFilterName)) {
                                usingFilePathList.add(videoModel.wholeFilterModel.rightFilterName);
                            }
                        }
                    }
                }
            }
        }
        // One hour in milliseconds (60 * 60 * 1000 = 3,600,000), or 0 in test mode, when every
        // unreferenced file is old enough. Files written within the limit are kept even when no
        // draft refers to them.
        long expireTime = BaseConfig.testMode ? 0 : 60 * 60 * 1000L;
        deleteUnusedFiles(FileUtils.getAppDir("record"), usingFilePathList, expireTime);//录制
        // Each entry of videos is passed on, and a plain file makes deleteUnusedFiles return at
        // once. So only files inside its subfolders are cleaned, one level deep, and files lying
        // directly in videos stay.
        File[] videoFiles = FileUtils.getAppDir("videos").listFiles();
        if (videoFiles != null) {
            for (File videoFile : videoFiles) {
                deleteUnusedFiles(videoFile, usingFilePathList, expireTime);
            }
        }
        deleteUnusedFiles(FileUtils.getAppDir("split_video_video"), usingFilePathList, expireTime);//分割之后的片段

        String musicDownloadPath = FileHelper.getStorageDir(context) + File.separator + "music" + File.separator + "download";
        deleteUnusedFiles(new File(musicDownloadPath), usingFilePathList, expireTime);//下载的音乐
        // The cache folder has a fixed 24-hour limit (86,400,000 ms) that test mode does not
        // shorten.
        deleteUnusedFiles(new File(FileHelper.getSubDir(FileHelper.getRootDir(), "cache").getPath()), usingFilePathList, 60 * 60 * 24 * 1000L);
        deleteUnusedFiles(new File(BaseConfig.getApplication().getFilesDir().getPath(), "draft"), usingFilePathList, expireTime);
        String audioPath = FileHelper.getStorageDir(context) + File.separator + "audio";
        deleteUnusedFiles(new File(audioPath), usingFilePathList, expireTime);//录音
        deleteUnusedFiles(FileUtils.getInternalDir("draft_segment_video"), usingFilePathList, expireTime);//草稿目录下文件
    }


    /**
     * Returns the size, in megabytes via FileUtils.bytesToMb, of unreferenced files in the folders
     * that clearUnusedFiles cleans. It is not read-only: its draft pass deletes rows whose segment
     * files are missing, on the calling thread.
     */
    public static double getCacheSize(Context context) {
        // The path collection below repeats clearUnusedFiles step for step, so a change to which
        // files a draft protects has to be made in both places.
        HashSet<String> usingFilePathList = new HashSet<>();
        final List<DraftEntity> draftEntityList = AppDatabase.getInstance(context).draftDao().getAll();
        if (draftEntityList != null) {
            for (DraftEntity entity : draftEntityList) {
                if (entity.draftJson != null) {
                    VideoModel videoModel = YPJsonUtils.fromJson(entity.draftJson, VideoModel.class);
                    if (videoModel != null) {
                        if (TextUtils.isEmpty(videoModel.coverPath)) {
                            videoModel.coverPath = entity.videoPath;
                        }
                        if (videoModel.videoList != null) {
                            boolean hasChanged = false;
                            for (SegmentVideoModel model : videoModel.videoList) {
                                if (!TextUtils.isEmpty(model.path)) {
                                    usingFilePathList.add(model.path);
                                }
                                if (!new File(model.path).exists()) {
                                    hasChanged = true;
                                }
                            }
                            if (hasChanged) {
                                final AppDatabase appDatabase = AppDatabase.getInstance(BaseConfig.getApplication());
                                appDatabase.draftDao().delete(entity);
                            }
                        }
                        if (!TextUtils.isEmpty(videoModel.coverPath)) {
                            usingFilePathList.add(videoModel.coverPath);
                        }
                        if (videoModel.musicList != null) {
                            for (SegmentMusicModel model : videoModel.musicList) {
                                if (!TextUtils.isEmpty(model.path)) {
                                    usingFilePathList.add(model.path);
                                }
                            }
                        }
                        if (videoModel.audioList != null) {
                            for (SegmentMusicModel model : videoModel.audioList) {
                                if (!TextUtils.isEmpty(model.path)) {
                                    usingFilePathList.add(model.path);
                                }
                            }
                        }
                        if (videoModel.stickerList != null) {
                            for (StickerModel model : videoModel.stickerList) {
                                if (!TextUtils.isEmpty(model.imagePath)) {
                                    usingFilePathList.add(model.imagePath);
                                }
                            }
                        }
                        if (videoModel.wholeFilterModel != null) {
                            if (!TextUtils.isEmpty(videoModel.wholeFilterModel.leftFilterName)) {
                                usingFilePathList.add(videoModel.wholeFilterModel.leftFilterName);
                            }
                            if (!TextUtils.isEmpty(videoModel.wholeFilterModel.rightFilterName)) {
                                usingFilePathList.add(videoModel.wholeFilterModel.rightFilterName);
                            }
                        }
                    }
                }
            }
        }
        // Byte total across all scanned folders; it is converted to megabytes only at the end.
        long unusingFileSize = 0L;
        unusingFileSize += getUnusedFileSize(FileUtils.getAppDir("record"), usingFilePathList);//录制
        // As in clearUnusedFiles, only files inside subfolders of videos are counted.
        File[] videoFiles = FileUtils.getAppDir("videos").listFiles();
        if (videoFiles != null) {
            for (File videoFile : videoFiles) {
                unusingFileSize += getUnusedFileSize(videoFile, usingFilePathList);
            }
        }
        unusingFileSize += getUnusedFileSize(FileUtils.getAppDir("split_video_video"), usingFilePathList);//分割之后的片段

        String musicDownloadPath = FileHelper.getStorageDir(context) + File.separator + "music" + File.separator + "download";
        unusingFileSize += getUnusedFileSize(new File(musicDownloadPath), usingFilePathList);//下载的音乐
        unusingFileSize += getUnusedFileSize(new File(FileHelper.getSubDir(FileHelper.getRootDir(), "cache").getPath()), usingFilePathList);
        unusingFileSize += getUnusedFileSize(new File(BaseConfig.getApplication().getFilesDir().getPath(), "draft"), usingFilePathList);
        String audioPath = FileHelper.getStorageDir(context) + File.separator + "audio";
        unusingFileSize += getUnusedFileSize(new File(audioPath), usingFilePathList);//录音
        unusingFileSize += getUnusedFileSize(FileUtils.getInternalDir("draft_segment_video"), usingFilePathList);//草稿目录下文件
        return FileUtils.bytesToMb(unusingFileSize);
    }

    /**
     * Looks only at the direct child files of a directory, never at subfolders or the directory
     * itself; a missing path, a non-directory or a null set deletes nothing. A file goes only if
     * it is writable, unreferenced and last modified at least expireTime ms ago, and a failed
     * delete is ignored.
     */
    private static final void deleteUnusedFiles(final File path, HashSet<String> usingFilePathList, long expireTime) {
        if (path == null || !path.exists() || !path.isDirectory()) {
            return;
        }
        File childFiles[] = path.listFiles();
        if (childFiles == null) {
            return;
        }
        for (File f : childFiles) {
            if (f != null && f.isFile() && usingFilePathList != null
                    && !usingFilePathList.contains(f.getAbsolutePath())
                    && System.currentTimeMillis() - f.lastModified() >= expireTime) {
                if (f.canWrite()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Uses the same filter as deleteUnusedFiles apart from its age limit, so the total may include
     * recent files that a clear would keep for now.
     */
    private static long getUnusedFileSize(final File path, HashSet<String> usingFilePathList) {
        long size = 0L;
        if (path == null || !path.exists() || !path.isDirectory()) {
            return size;
        }
        File childFiles[] = path.listFiles();
        if (childFiles == null) {
            return size;
        }
        for (File f : childFiles) {
            if (f != null && f.isFile() && usingFilePathList != null
                    && !usingFilePathList.contains(f.getAbsolutePath())) {
                if (f.canWrite()) {
                    // Only writable, unreferenced direct children add their length; subfolders add
                    // nothing.
                    size += f.length();
                }
            }
        }
        return size;
    }

    /**
     * Callbacks for saveDraft; both receive the model that was being saved and run on the main
     * thread.
     */
    public interface DBOperateListener<T> {
        void onSuccess(T data);

        void onFailure(T data);
    }
}
