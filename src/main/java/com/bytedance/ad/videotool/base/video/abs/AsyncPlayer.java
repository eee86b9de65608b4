/*
 * Runs a synchronous player on a background HandlerThread and exposes it through asynchronous
 * calls. Most public methods only post numbered messages to PlayHandler. PlayHandler runs them in
 * order on the play thread and keeps a small state machine over the underlying ISyncPlayer. Player
 * callbacks arrive through a LifecycleListener and become event codes, which dispatchEvent reposts
 * to the main thread for the OnUIPlayListener. A self-reposting runnable queues a position report
 * every 60 ms. release2 clears queued work, releases the player and quits the looper.
 */
package com.bytedance.ad.videotool.base.video.abs;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.event.PlayerEvent;
import com.bytedance.ad.videotool.base.video.MediaError;
import com.bytedance.ad.videotool.base.video.PrepareConfig;
import com.bytedance.ad.videotool.base.video.factory.PlayerFactory;
import com.bytedance.ad.videotool.base.video.impl.TTPlayer;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.crashlytics.android.Crashlytics;
import com.ss.android.cloudcontrol.library.utils.Worker;
import com.ss.android.ugc.aweme.framework.analysis.CrashlyticsWrapper;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

import static android.os.Process.THREAD_PRIORITY_DEFAULT;

public class AsyncPlayer implements IAsyncPlayer {
    private static final String TAG = "AsyncPlayer";
    private HandlerThread playThread;
    private PlayHandler playHandler;
    /**
     * Read on the main thread inside dispatchEvent; while null, every event is dropped.
     */
    public OnUIPlayListener playListener;
    /**
     * Set from each prepare2 request and emptied by release2.
     */
    public String playId;
    /**
     * Replaced on every prepare2 before the message is queued, so prepareInternal reads the config
     * of the most recent request, which may be newer than the PrepareData it is handling.
     */
    private PrepareConfig prepareConfig = PrepareConfig.Normal;
    /**
     * onError can switch this to Ijk after an -2000 failure, and the change persists for later
     * player creations.
     */
    private PlayerFactory.Type playerType;
    /**
     * Queues message 11 and then reposts itself 60 ms later, so progress polling continues until
     * release2 removes all callbacks from the handler.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            playHandler.sendEmptyMessage(11);
            playHandler.postDelayed(progressRunnable, 60L);
        }
    };

    /**
     * Owns the ISyncPlayer and all playback state. Messages run on the handler's looper, but
     * setSurface and the outer getCurrentPosition/getDuration read or write fields from the
     * caller's thread. For that reason surface is volatile.
     */
    static class PlayHandler extends Handler {
        private ISyncPlayer syncPlayer;
        private volatile Surface surface;
        /**
         * Set when a pause arrives while preparing (state 1), so the next resume prepares from
         * scratch instead of starting in place.
         */
        private boolean resumePending;
        private String sourceId;
        public ISyncPlayer.LifecycleListener lifecycleListener;
        /**
         * Reset on each prepare. The first completion also dispatches code 4, and every completion
         * dispatches 6.
         */
        private int completionCount;
        // 0 idle, 1 preparing, 2 prepared, 3 started, 5 paused, 6 stopped, 7 released
        private int state;
        /**
         * Decides whether onPrepared starts playback at once. It takes the prepare argument and is
         * forced true by render2.
         */
        private boolean readyToRender;
        private PrepareData prepareData;
        /**
         * True from onPrepared until the first onRender or the end of a buffering spell. During
         * that window, buffering at position 0 is still reported.
         */
        private boolean rendering;
        /**
         * Only the IjkHardware player uses this: a different surface makes resume prepare again
         * and seek back to savedPosition.
         */
        private boolean surfaceChanged;
        private AsyncPlayer owner;

        public PlayHandler(Looper looper, AsyncPlayer asyncPlayer) {
            super(looper);
            this.owner = asyncPlayer;
        }

        /**
         * Only records the surface. It is attached to the player later, in prepareInternal or
         * start2, when valid.
         */
        public void setSurface(Surface surface) {
            this.surfaceChanged = this.surface != surface;
            this.surface = surface;
        }

        /**
         * Captured on pause only for IjkHardware, and used as the seek target when resume has to
         * prepare again.
         */
        private long savedPosition;
        /**
         * -1 means no seek is wanted. Otherwise onPrepared seeks there once and resets it to -1.
         */
        private long pendingSeek = -1;
        /**
         * Set true again by every external prepare (message 1) and cleared by onError, so each
         * request gets at most one automatic retry.
         */
        private boolean retryAllowed = true;

        @Override
        public void handleMessage(Message msg) {
            // Codes: 1 prepare, 3 start, 4 resume, 5 pause, 6 stop, 7 release, 8 render, 9 volume,
            // 10 quit looper, 11 report position, 12 seek. Any other code is ignored.
            switch (msg.what) {
                case 1:
                    PrepareData prepareData = (PrepareData) msg.obj;
                    if (prepareData == null) {
                        return;
                    }
                    retryAllowed = true;
                    prepare3(prepareData, prepareData.id, prepareData.ready2Render);
                    break;
                case 3:
                    start2();
                    break;
                case 4:
                    String id = (String) msg.obj;
                    // Resume applies only to the source currently prepared. For example,
                    // resume2("a") after preparing "b" does nothing, and so do empty ids.
                    if (!TextUtils.isEmpty(id) && StringUtils.equal(id, sourceId)) {
                        resume3();
                    }
                    break;
                case 5:
                    pause3();
                    break;
                case 6:
                    stop3();
                    break;
                case 7:
                    release3();
                    break;
                case 8:
                    render2();
                    break;
                case 9:
                    Pair<Float, Float> volume = (Pair<Float, Float>) msg.obj;
                    if (volume != null) {
                        setVolume(volume.first, volume.second);
                    }
                    break;
                case 10:
                    Looper looper = getLooper();
                    // The main looper is never quit. It serves as the handler's looper when the
                    // play thread failed to start.
                    if (looper == null || looper == Looper.getMainLooper()) {
                        return;
                    }
                    looper.quit();
                    break;
                case 11:
                    if (syncPlayer != null) {
                        owner.dispatchEvent(11, syncPlayer.getCurrentPosition());
                    }
                    break;
                case 12:
                    // msg.obj must be a non-null Long, because unboxing null throws here.
                    seekTo((Long) msg.obj);
                    break;
            }
        }

        private void seekTo(long position) {
            if (syncPlayer != null) {
                syncPlayer.seekTo(position);
            }
        }

        private void prepare3(PrepareData prepareData, String id, boolean ready2Render) {
            prepareInternal(prepareData, id, ready2Render, 0, false);
        }

        /**
         * Creates a new player or resets the existing one, then sets the data source and moves to
         * state 1; onPrepared completes the transition. seek and seekFlag let a repeated prepare
         * restart at a position.
         */
        private void prepareInternal(PrepareData prepareData, String id, boolean ready2Render, long seek, boolean seekFlag) {
            // Stored before validation, so render2 and resume3 later reuse whatever was last
            // requested, even if it was unusable.
            this.prepareData = prepareData;
            log("prepare() called with: prepareData = [" + prepareData + "], id = [" + id + "], ready2Render = [" + ready2Render + "]");
            // getData evaluates the lazy supplier here the first time.
            if (prepareData == null || prepareData.getData() == null) {
                return;
            }
            this.sourceId = id;
            if (syncPlayer == null) {
                createSyncPlayer();
            } else {
                resetPlayer();
            }

            this.readyToRender = ready2Render;
            this.rendering = false;
            this.completionCount = 0;
            surfaceChanged = false;
            // Example: resume after a surface change with savedPosition 4200 passes seekFlag true,
            // so pendingSeek becomes 4200; a plain prepare gets -1.
            pendingSeek = seekFlag ? seek : -1;
            if (owner != null) {
                PrepareConfig prepareConfig = owner.prepareConfig;
                if (prepareConfig.isLoop()) {
                    syncPlayer.setLooping(true);
                }
            }

            Context application = BaseConfig.getApplication();
            try {
                log("call player prepareAsync()");
                // An invalid or missing surface is skipped here; start2 attaches it later if it
                // has become valid.
                if (surface != null && surface.isValid()) {
                    syncPlayer.setSurface(surface);
                }
                syncPlayer.setDataSource(application, prepareData.getData(), prepareData.looping);
                // Reached only when setDataSource returns. On IOException the state is left as it
                // was and error code -1 goes to the listener. Other exception types are not caught
                // here.
                this.state = 1;
            } catch (IOException e) {
                Log.d(TAG, "e = [" + e.getLocalizedMessage() + "]");
                if (owner != null) {
                    owner.dispatchEvent(2, new MediaError(sourceId, -1, 0, e.getLocalizedMessage()));
                }
            }
        }

        /**
         * Builds the player for the current owner.playerType and installs a listener whose
         * callbacks read and write this handler's fields.
         */
        private void createSyncPlayer() {
            syncPlayer = PlayerFactory.createPlayer(owner.playerType);
            lifecycleListener = new ISyncPlayer.LifecycleListener() {

                @Override
                public void onPrepared() {
                    // Only a prepare in flight advances to state 2. If a pause landed meanwhile
                    // (state 5), the now-prepared player is paused instead.
                    if (state == 1) {
                        state = 2;
                        rendering = true;
                        // The seek is issued before start2 so playback begins at the requested
                        // position.
                        if (pendingSeek >= 0) {
                            syncPlayer.seekTo(pendingSeek);
                            pendingSeek = -1;
                        }
                        if (readyToRender) {
                            start2();
                        }
                    } else if (state == 5) {
                        pause3();
                    }
                    Log.i(TAG, "onPrepared: ");
                }

                @Override
                public void onRender() {
                    Log.i(TAG, "onRender: ");
                    if (owner != null) {
                        long duration = syncPlayer.getDuration();
                        owner.dispatchEvent(0, new PlayerEvent(sourceId, duration));
                        // The render-start event 7 is sent for every player type except EXO. The
                        // player event with the duration goes out for all types.
                        if (PlayerFactory.Type.EXO != owner.playerType) {
                            owner.dispatchEvent(7, sourceId);
                        }
                    }
                    rendering = false;
                }

                @Override
                public void onBuffering(boolean buffering) {
                    Log.i(TAG, "onBuffering: ");
                    if (buffering) {
                        // Buffering start is reported once playback has moved past 0, or during
                        // the first-frame window. Buffering at position 0 outside that window
                        // stays silent.
                        if (owner != null && (syncPlayer.getCurrentPosition() != 0 || rendering)) {
                            owner.dispatchEvent(5, true);
                        }
                    } else {
                        rendering = false;
                        if (owner != null) {
                            owner.dispatchEvent(5, false);
                        }
                    }
                }

                @Override
                public void onError(int code, int extra, Object timedText) {
                    Log.i(TAG, "onError: ");
                    // these Ijk errors prepare the source again instead of failing; -2000 falls back to the Ijk player
                    boolean retry = retryAllowed
                            && (owner.playerType == PlayerFactory.Type.Ijk || isHardwarePlayer())
                            && code == -10000
                            && (extra == -1000
                            || extra == -2000);
                    // For a retried failure the listener sees only the retry event 8, not error 2.
                    if (!retry && owner != null) {
                        MediaError mediaError = new MediaError(sourceId, code, extra, timedText);
                        owner.dispatchEvent(2, mediaError);
                    }
                    // The failed player is discarded in every case, so the retry's prepare3 builds
                    // a fresh one through createSyncPlayer.
                    if (syncPlayer != null) {
                        syncPlayer.setSurface(null);
                        syncPlayer.release2();
                        syncPlayer = null;
                        state = 0;
                    }
                    if (retry) {
                        retryAllowed = false;
                        if (extra == -2000) {
                            owner.playerType = PlayerFactory.Type.Ijk;
                        }
                        // Example: IjkHardware reports -10000/-2000, so the type becomes Ijk and
                        // the same data is prepared again with retryAllowed false. A second such
                        // error is then reported as error 2.
                        prepare3(prepareData, sourceId, readyToRender);
                        //retry
                        if (owner != null) {
                            owner.dispatchEvent(8, new MediaError(sourceId, code, extra, timedText));
                        }
                    }
                }

                @Override
                public void onCompletion() {
                    Log.i(TAG, "onCompletion: ");
                    if (owner != null) {
                        // Example: a looping source completing three times produces one code-4
                        // event and three code-6 events.
                        if (completionCount == 0) {
                            owner.dispatchEvent(4, sourceId);
                        }
                        ++completionCount;
                        owner.dispatchEvent(6, sourceId);
                    }
                }

                @Override
                public void onSeekComplete(boolean success) {
                    Log.i(TAG, "onSeekComplete: ");
                    if (owner != null) {
                        owner.dispatchEvent(11, syncPlayer.getCurrentPosition());
                    }
                }
            };
            syncPlayer.setLifecycleListener(lifecycleListener);
        }

        private void resetPlayer() {
            syncPlayer.reset();
            state = 0;
        }

        private void setVolume(float left, float right) {
            if (syncPlayer != null) {
                syncPlayer.setVolume(left, right);
            }
        }

        /**
         * In state 1 nothing more is needed, because readyToRender now makes onPrepared start. In
         * state 5 the player stays paused, and state 2 starts at once. States 0, 3, 6 and 7
         * prepare again with autoplay.
         */
        private void render2() {
            log("render() called status=[" + state + "]");
            readyToRender = true;
            switch (state) {
                case 1:
                case 5:
                    break;
                case 2:
                    start2();
                    break;
                default:
                    prepare3(prepareData, sourceId, true);
                    break;
            }
        }

        /**
         * state becomes 3 even when nothing was started, that is when the player is missing, not
         * in state 2, or has no valid surface.
         */
        private void start2() {
            log("start() called");
            if (syncPlayer != null && state == 2 && surface != null && surface.isValid()) {
                syncPlayer.setSurface(surface);
                syncPlayer.start();
            }
            state = 3;
        }

        /**
         * States 2 through 5 resume in place unless resumePending is set. Anything else, such as
         * state 6 after a stop, prepares again with autoplay.
         */
        private void resume3() {
            log("resume() called");
            if (state < 2 || state > 5 || resumePending) {
                prepare3(prepareData, sourceId, true);
                resumePending = false;
            } else {
                if (surfaceChanged && isHardwarePlayer()) {
                    prepareInternal(prepareData, sourceId, true, savedPosition, true);
                } else {
                    // Forced to 2 because start2 only starts the player from state 2.
                    state = 2;
                    start2();
                }
                if (owner != null) {
                    owner.dispatchEvent(1, sourceId);
                }
            }
        }

        private void pause3() {
            log("pause() called");
            // Stopped (6) and released (7) players ignore pause. TTPlayer is paused even when
            // isPlaying reports false.
            if (syncPlayer != null && state <= 5) {
                if (syncPlayer instanceof TTPlayer || syncPlayer.isPlaying()) {
                    if (owner.playerType == PlayerFactory.Type.IjkHardware) {
                        savedPosition = syncPlayer.getCurrentPosition();
                    }
                    Logger.d(TAG, " real pause:");
                    syncPlayer.pause2();
                    if (owner != null && state <= 5) {
                        owner.dispatchEvent(3, sourceId);
                    }
                }
                // A pause during preparation marks resumePending. Setting state 5 also makes
                // onPrepared pause the player once it is ready.
                if (state == 1) {
                    resumePending = true;
                }
                state = 5;
            }
        }

        /**
         * Pauses first, which emits a pause event if playing. State 6 then makes any later pause3
         * a no-op.
         */
        private void stop3() {
            log("stop() called");
            if (syncPlayer != null) {
                pause3();
                Logger.d(TAG, " real stop");
                syncPlayer.stop2();
                state = 6;
            }
        }

        /**
         * Stops before releasing. state 7 and a null player make the next prepare create a new
         * player.
         */
        private void release3() {
            log("release() called");
            stop3();
            if (syncPlayer != null) {
                syncPlayer.release2();
                syncPlayer = null;
                state = 7;
            }
        }

        public void log(String log) {
            Log.d(TAG, log + ", syncPlayer = [" + syncPlayer + "], mOuter = [" + owner + "]");
        }

        private boolean isHardwarePlayer() {
            return owner != null && owner.playerType == PlayerFactory.Type.IjkHardware;
        }
    }

    /**
     * The play thread and progress polling start immediately, before any prepare.
     */
    public AsyncPlayer(PlayerFactory.Type type) {
        playerType = type;
        initPlayThread();
        setupCrashlytics();
    }

    /**
     * Records the player type as a crash key only when Fabric is already initialized.
     */
    private void setupCrashlytics() {
        if (Fabric.isInitialized()) {
            Crashlytics.setString("player_type", playerType.toString());
        }
    }

    public PlayerFactory.Type getPlayerType() {
        return playerType;
    }

    public void setPlayListener(OnUIPlayListener mPlayListener) {
        this.playListener = mPlayListener;
    }

    /**
     * If creating or starting the thread throws, the handler falls back to the main looper.
     * setSurface and prepare2 also call this after release2 has nulled the handler, giving a new
     * thread.
     */
    public void initPlayThread() {
        try {
            playThread = new HandlerThread("play_thread", THREAD_PRIORITY_DEFAULT);
            playThread.start();
        } catch (Exception e) {
            playThread = null;
            CrashlyticsWrapper.logException(e);
        }
        playHandler = new PlayHandler(playThread == null ? Looper.getMainLooper() : playThread.getLooper(), this);
        playHandler.post(progressRunnable);
    }

    @Override
    public void setSurface(Surface surface) {
        if (playHandler == null) {
            initPlayThread();
        }
        playHandler.setSurface(surface);
    }

    public void prepare2(PrepareData prepareData) {
        Log.d(TAG, "prepare() called with: prepareData = [" + prepareData + "]");
        // Throws NullPointerException for null prepareData before any message is queued.
        playId = prepareData.id;
        prepareConfig = prepareData.config;
        // After a release, a new thread is created and the prepare message is held back 500 ms.
        if (playHandler == null) {
            initPlayThread();
            playHandler
                    .sendMessageDelayed(playHandler.obtainMessage(1, prepareData), 500L);
        } else {
            playHandler.obtainMessage(1, prepareData).sendToTarget();
        }
    }

    public void resume2(String id) {
        if (playHandler != null) {
            playHandler.obtainMessage(4, id).sendToTarget();
        }
    }

    @Override
    public void pause2() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(5);
        }
    }

    @Override
    public void stop2() {
        if (playHandler != null) {
            playHandler.sendEmptyMessage(6);
        }
    }

    @Override
    public void release2() {
        if (playHandler != null) {
            // Drops queued messages and the progress runnable, so release (7) runs next and is
            // followed by the looper quit (10) in that order.
            playHandler.removeCallbacksAndMessages(null);
            playHandler.sendEmptyMessage(7);
            playHandler.sendEmptyMessage(10);
            playHandler = null;
        }
        if (playThread != null) {
            playThread = null;
        }
        playId = "";
    }

    @Override
    public long getCurrentPosition() {
        // Read directly on the caller's thread, not through the handler queue.
        if (playHandler != null && playHandler.syncPlayer != null) {
            return playHandler.syncPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (playHandler != null && playHandler.syncPlayer != null) {
            return playHandler.syncPlayer.getDuration();
        } else {
            // With no player, the duration reported is 1000000.
            return 1000000;
        }
    }

    @Override
    public void setVolume(float left, float right) {
        if (playHandler != null) {
            playHandler.obtainMessage(9, new Pair<>(left, right)).sendToTarget();
        }
    }

    /**
     * Posts to the main thread through Worker.postMain and checks the listener when it runs, so a
     * listener cleared after posting receives nothing. The payload must match the cast for its
     * code, and codes without a case are dropped.
     */
    public void dispatchEvent(final int what, final Object payload) {
        Worker.postMain(new Runnable() {
            @Override
            public void run() {
                if (playListener == null) {
                    return;
                }
                switch (what) {
                    case 1:
                        playListener.onResume2((String) payload);
                        break;
                    case 5:
                        playListener.onBuffering((boolean) payload);
                        break;
                    case 0:
                        playListener.onPlayerEvent((PlayerEvent) payload);
                        break;
                    case 3:
                        playListener.onPause2((String) payload);
                        break;
                    case 6:
                        playListener.onCompletion((String) payload);
                        break;
                    case 7:
                        playListener.onRenderStart((String) payload);
                        break;
                    case 2:
                        playListener.onError((MediaError) payload);
                        break;
                    case 8:
                        playListener.onRetryError((MediaError) payload);
                        break;
                    case 11:
                        playListener.onProgress((long) payload);
                        break;
                }
            }
        });
    }
}
