/*
 * Controls shared by synchronous and asynchronous players: volume, surface, pause, stop, release,
 * position and duration.
 */
package com.bytedance.ad.videotool.base.video.abs;

import android.view.Surface;

public interface IPlayer {
	public void setVolume(float left, float right);
	public void setSurface(Surface surface);
	public void pause2();
	public void stop2();
	public void release2();

	long getCurrentPosition();
	long getDuration();
}
