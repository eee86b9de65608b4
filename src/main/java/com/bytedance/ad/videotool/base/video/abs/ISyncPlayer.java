/*
 * Defines the synchronous player that AsyncPlayer drives from its play thread, adding data source,
 * reset, start, looping, playing state and seek to IPlayer. Implementations report progress
 * through a LifecycleListener registered with setLifecycleListener. EmptyLifecycleListener
 * supplies no-op methods to override selectively.
 */
package com.bytedance.ad.videotool.base.video.abs;

import android.content.Context;

import java.io.IOException;

public interface ISyncPlayer extends IPlayer {
	/**
	 * AsyncPlayer treats a normal return as the start of preparation and waits for onPrepared; it
	 * catches only IOException.
	 */
	void setDataSource(Context context, Object data, boolean looping) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
	void reset();
	void start();
	void setLooping(boolean loop);
	boolean isPlaying();
	void seekTo(long seek);

	public static interface LifecycleListener {
		void onPrepared();
		void onRender();
		void onBuffering(boolean buffering);
		void onError(int what, int extra, Object payload);
		void onCompletion();
		void onSeekComplete(boolean success);
	}

	class EmptyLifecycleListener implements LifecycleListener {
		@Override
		public void onPrepared() {

		}

		@Override
		public void onRender() {

		}

		@Override
		public void onBuffering(boolean buffering) {

		}

		@Override
		public void onError(int what, int extra, Object payload) {

		}

		@Override
		public void onCompletion() {

		}

		@Override
		public void onSeekComplete(boolean success) {

		}
	}

	void setLifecycleListener(LifecycleListener listener);
}
