/*
 * Builds the album list for a media picker from the device MediaStore. The first getAlbumList call
 * queries JPEG and PNG images and all videos into allPhotoAlbum, then groups them by bucket name
 * into per-album models in first-seen order. An "all" album that shares allPhotoAlbum's lists is
 * put at the front. The result stays cached in albumList until clear() empties it, and the
 * synchronized getAlbumList keeps two threads from building it at once.
 */
package com.bytedance.ad.videotool.base.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.base.model.media.AlbumMediaModel;
import com.bytedance.ad.videotool.base.model.media.YPMediaModel;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaManager {

    public static final String allImageAlbumName = SystemUtils.getString(R.string.media_select_all_image);
    public static final String allVideoAlbumName = SystemUtils.getString(R.string.all_video);

    /**
     * volatile is what makes the double-checked locking in getInstance work: another thread never
     * sees a reference to a half-built instance.
     */
    private static volatile MediaManager instance;

    /**
     * Base for the content URIs that buildContentUri makes from row ids.
     */
    private static final Uri externalFilesUri = MediaStore.Files.getContentUri("external");
    /**
     * Despite its name, this album receives every loaded image and every loaded video; the
     * per-bucket albums are derived from its lists.
     */
    private final AlbumMediaModel allPhotoAlbum = new AlbumMediaModel(allImageAlbumName);
    private final AlbumMediaModel allVideoAlbum = new AlbumMediaModel(allVideoAlbumName);

    /**
     * Cached result of getAlbumList; an empty list means it has not been built yet.
     */
    private final List<AlbumMediaModel> albumList = new ArrayList<>();

    /**
     * Set once in the constructor and read by both loaders to choose between the DATA path and a
     * content URI.
     */
    private boolean useUriPath = false;
    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static MediaManager getInstance() {

        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    public MediaManager(){
        // Whether media paths are exposed as content URIs instead of file paths
        useUriPath = SystemUtils.usesContentUri();
    }

    public synchronized List<AlbumMediaModel> getAlbumList() {
        // The list is rebuilt only when empty, so after clear() the next call groups the media
        // again.
        if(albumList.isEmpty()) {
            // MediaStore is queried only when allPhotoAlbum reports empty; both loads use the
            // application context from BaseConfig.
            if(allPhotoAlbum.isEmpty()) {
                loadAllImages(BaseConfig.getApplication());
                loadAllVideos(BaseConfig.getApplication());
            }

            // LinkedHashMap keeps insertion order, so albums follow the first item seen in each
            // bucket. For example, images from buckets Camera, Screenshots, Camera give the keys
            // allImageAlbumName, Camera, Screenshots. A null bucket name is a valid key, so such
            // items end up together in one album.
            LinkedHashMap<String, AlbumMediaModel> linkedHashMap = new LinkedHashMap<>();

            linkedHashMap.put(allImageAlbumName, allPhotoAlbum);
            for (YPMediaModel photo : allPhotoAlbum.getPhotoList()) {
                AlbumMediaModel albumMediaModel = linkedHashMap.get(photo.getAlbumName());
                if (albumMediaModel == null) {
                    albumMediaModel = new AlbumMediaModel(photo.getAlbumName());
                    linkedHashMap.put(photo.getAlbumName(), albumMediaModel);
                }
                albumMediaModel.getPhotoList().add(photo);
            }

            // Videos go into the same map, so a bucket that has both images and videos becomes one
            // album holding both lists.
            for (YPMediaModel video : allPhotoAlbum.getVideoList()) {
                AlbumMediaModel albumMediaModel = linkedHashMap.get(video.getAlbumName());
                if (albumMediaModel == null) {
                    albumMediaModel = new AlbumMediaModel(video.getAlbumName());
                    linkedHashMap.put(video.getAlbumName(), albumMediaModel);
                }
                albumMediaModel.getVideoList().add(video);
            }

            for (Map.Entry<String, AlbumMediaModel> entry : linkedHashMap.entrySet()) {
                albumList.add(entry.getValue());
            }

            // Only the list references are copied, so allVideoAlbum and allPhotoAlbum show the
            // same items and a change through either is seen by both.
            allVideoAlbum.photoList = allPhotoAlbum.photoList;
            allVideoAlbum.videoList = allPhotoAlbum.videoList;
            // Inserting at index 0 puts allVideoAlbum first, ahead of allPhotoAlbum and the bucket
            // albums.
            albumList.add(0,allVideoAlbum);
        }

        return albumList;
    }

    private void loadAllImages(Context context) {
        // Clearing first stops a reload from adding every image a second time.
        allPhotoAlbum.getPhotoList().clear();

        // Cursor column indices are looked up by position in this list, so the projection and the
        // index lookups stay in step when a column is added or moved.
        List<String> columns = new ArrayList<>(Arrays.asList(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

        String[] selectionArgs = new String[]{"image/jpeg", "image/jpg", "image/png"};

        // The three placeholders are bound in order to the three MIME types in selectionArgs and
        // joined with OR, so any one of them matches.
        String selection = MediaStore.Images.Media.MIME_TYPE + " =? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[columns.size()];
        columns.toArray(projection);
        Cursor cursor = null;
        try {
            // Rows come back sorted by date taken, newest first, which sets the order of photos in
            // every album.
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs,  MediaStore.Images.Media.DATE_TAKEN+" DESC");

            // A null cursor leaves the photo list empty.
            if (cursor == null) return;
            int IndexId = columns.indexOf(MediaStore.Images.Media._ID);
            int IndexData = columns.indexOf(MediaStore.Images.Media.DATA);
            int IndexMime = columns.indexOf(MediaStore.Images.Media.MIME_TYPE);
            int IndexAlbum = columns.indexOf(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int IndexSize = columns.indexOf(MediaStore.Images.Media.SIZE);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(IndexId);
                String path  = cursor.getString(IndexData);
                String mime  = cursor.getString(IndexMime);
                String albumName  = cursor.getString(IndexAlbum);
                long size  = cursor.getLong(IndexSize);

                // With content URIs the DATA path is replaced, e.g. id 42 gives the external files
                // URI with "/42" appended.
                if (useUriPath) {
                    path = buildContentUri(id);
                }

                if (useUriPath) {
                    path = buildContentUri(id);
                }

                YPMediaModel media = new YPMediaModel(id);
                media.setFilePath(path);
                media.setAlbumName(albumName);
                media.setSuf(mime);
                media.setFileSize(size);
                // Images get no measured size here: width and height are 0, type 0 marks an image,
                // and the duration is a fixed 3000.
                media.setWidth(0);
                media.setHeight(0);
                media.setType(0);
                media.setDuration(3000);
                allPhotoAlbum.getPhotoList().add(media);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so rows added before it are kept and
            // getAlbumList still goes on to group them.
            e.printStackTrace();
            L.logInfo("MediaManager","loadAllImages: "+e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void loadAllVideos(Context context) {
        allPhotoAlbum.getVideoList().clear();

        List<String> columns = new ArrayList<>(Arrays.asList(
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[columns.size()];
        columns.toArray(projection);
        Cursor cursor = null;
        try {
            // There is no selection, so every video is returned, sorted by the date-taken column,
            // newest first.
            cursor = context.getContentResolver().query(contentUri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN+" DESC");

            if (cursor == null) return;
            int IndexId = columns.indexOf(MediaStore.Video.Media._ID);
            int IndexData = columns.indexOf(MediaStore.Video.Media.DATA);
            int IndexMime = columns.indexOf(MediaStore.Video.Media.MIME_TYPE);
            int IndexDura = columns.indexOf(MediaStore.Video.Media.DURATION);
            int IndexAlbum = columns.indexOf(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int IndexSize = columns.indexOf(MediaStore.Video.Media.SIZE);
            while (cursor.moveToNext()) {
                long id = cursor.getLong(IndexId);
                String path = cursor.getString(IndexData);
                String mime = cursor.getString(IndexMime);
                long duration = cursor.getLong(IndexDura);
                String albumName = cursor.getString(IndexAlbum);
                // size is in bytes; the check below drops files over 524,288,000 bytes (500 × 1024
                // × 1024), and a file of exactly that size is kept.
                long size = cursor.getLong(IndexSize);

                //大于500m的视频，暂不处理。
                if (size > 1024 * 1024 * 500) {
                    continue;
                }

                if (useUriPath) {
                    path = buildContentUri(id);
                }

                YPMediaModel media = new YPMediaModel(id);
                media.setFilePath(path);
                media.setDuration(duration);
                // Type 1 marks a video, as opposed to 0 for images.
                media.setType(1);
                media.setAlbumName(albumName);
                media.setSuf(mime);
                media.setFileSize(size);
                allPhotoAlbum.getVideoList().add(media);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Emptying albumList makes the next getAlbumList call rebuild the grouping.
     */
    public void clear() {
        allPhotoAlbum.clear();
        allVideoAlbum.clear();
        albumList.clear();
    }

    /**
     * Appends the row id as the last path segment of the external files URI and returns the whole
     * URI as a string.
     */
    private String buildContentUri(long id) {
        return externalFilesUri.buildUpon().appendPath(String.valueOf(id)).build().toString();
    }
}
