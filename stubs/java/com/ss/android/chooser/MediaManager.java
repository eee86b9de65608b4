// Stand-in for the chooser's MediaManager, joined to the app's own MediaManager: it extends it and
// loads the device's pictures and videos through its media store query (getAlbumList), off the main
// thread, then keeps them by type (4 videos, 1 pictures) with the chooser's selection. Callbacks
// come on the main thread.
package com.ss.android.chooser;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ad.videotool.base.model.media.AlbumMediaModel;
import com.bytedance.ad.videotool.base.model.media.YPMediaModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaManager extends com.bytedance.ad.videotool.base.utils.MediaManager {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 4;

    private static volatile MediaManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMediaLoadedCallback> loadedCallbacks = new CopyOnWriteArrayList<>();
    private final List<OnMediaListChangedCallback> changedCallbacks = new CopyOnWriteArrayList<>();
    private final List<MediaModel> videos = new ArrayList<>();
    private final List<MediaModel> images = new ArrayList<>();
    private final List<MediaModel> selected = new ArrayList<>();

    public interface OnMediaLoadedCallback {
        void onMediaLoaded(boolean success, List<MediaModel> media);
    }

    public interface OnMediaListChangedCallback {
        void onMediaListChanged(int mediaType);
    }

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

    public void addOnMediaLoadedCallback(OnMediaLoadedCallback callback) {
        if (callback != null && !loadedCallbacks.contains(callback)) {
            loadedCallbacks.add(callback);
        }
    }

    public void removeOnMediaLoadedCallback(OnMediaLoadedCallback callback) {
        loadedCallbacks.remove(callback);
    }

    public void addOnMediaListChangedCallback(OnMediaListChangedCallback callback) {
        if (callback != null && !changedCallbacks.contains(callback)) {
            changedCallbacks.add(callback);
        }
    }

    public void removeOnMediaListChangedCallback(OnMediaListChangedCallback callback) {
        changedCallbacks.remove(callback);
    }

    /** A copy of the loaded media of the type; empty before a load. */
    public synchronized List<MediaModel> getMediaList(int mediaType) {
        if (mediaType == MEDIA_TYPE_VIDEO) {
            return new ArrayList<>(videos);
        }
        if (mediaType == MEDIA_TYPE_IMAGE) {
            return new ArrayList<>(images);
        }
        return new ArrayList<>();
    }

    /** Queries the media store again (or, unless reload, keeps what was loaded) and reports the type's list. */
    public void loadMedia(final int mediaType, final boolean reload) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                synchronized (MediaManager.this) {
                    if (reload || (videos.isEmpty() && images.isEmpty())) {
                        try {
                            clear();
                            List<AlbumMediaModel> albums = getAlbumList();
                            videos.clear();
                            images.clear();
                            if (!albums.isEmpty()) {
                                for (YPMediaModel m : albums.get(0).getVideoList()) {
                                    videos.add(new MediaModel(m.getFilePath(), m.getSuf(), m.getDuration(), MediaModel.TYPE_VIDEO));
                                }
                                for (YPMediaModel m : albums.get(0).getPhotoList()) {
                                    images.add(new MediaModel(m.getFilePath(), m.getSuf(), m.getDuration(), MediaModel.TYPE_IMAGE));
                                }
                            }
                        } catch (RuntimeException e) {
                            success = false;
                        }
                    }
                }
                final boolean ok = success;
                final List<MediaModel> list = getMediaList(mediaType);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnMediaLoadedCallback callback : loadedCallbacks) {
                            callback.onMediaLoaded(ok, list);
                        }
                        for (OnMediaListChangedCallback callback : changedCallbacks) {
                            callback.onMediaListChanged(mediaType);
                        }
                    }
                });
            }
        }, "chooser-load").start();
    }

    public synchronized List<MediaModel> getSelectedMedia() {
        return Collections.unmodifiableList(new ArrayList<>(selected));
    }

    public synchronized void addSelectedMedia(MediaModel media) {
        if (media != null && !selected.contains(media)) {
            selected.add(media);
        }
    }

    public synchronized void removeSelectedMedia(MediaModel media) {
        selected.remove(media);
    }
}
