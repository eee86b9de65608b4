// Stand-in for the TTVideoEngine player's SeekCompletionListener.
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
