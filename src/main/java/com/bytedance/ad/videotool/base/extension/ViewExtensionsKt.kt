/*
 * Loads an image path into a SimpleDraweeView through FrescoUtils, storing the loaded URI string
 * in the view's tag.
 */
package com.bytedance.ad.videotool.base.extension

import android.net.Uri
import com.bytedance.ad.videotool.base.config.FrescoUtils
import com.bytedance.ad.videotool.utils.SystemUtils
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File

fun SimpleDraweeView.showImage(path: String, width: Int, height: Int) {
    // Skips the load when the tag already equals the given path.
    if (tag == path) {
        return
    }

    // On content-URI systems the path is parsed as it stands; otherwise it must name an existing
    // file, or nothing is loaded and the tag is left unchanged.
    val uri = if (SystemUtils.usesContentUri()) Uri.parse(path)
    else {
        val file = File(path)
        if (!file.exists()) {
            return
        }
        Uri.fromFile(file)
    }
    tag = uri.toString()
    uri.run {
        FrescoUtils.loadImage(this@showImage, this, width, height)
    }
}
