package com.bytedance.ad.videotool.utils;

/**
 * Start-up and player logging. Writes through {@link L}, so it logs only when
 * ApplicationUtils.enabled is true.
 */
public class DebugLog extends L {
}
