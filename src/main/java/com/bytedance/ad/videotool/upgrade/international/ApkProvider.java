/*
 * Gives the upgrade code its own FileProvider subclass, separate from other FileProvider entries.
 */
package com.bytedance.ad.videotool.upgrade.international;

import android.support.v4.content.FileProvider;

public class ApkProvider extends FileProvider{
}
