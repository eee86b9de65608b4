/*
 * Writes a red 720x1280 PNG as a local cover, then asks ShareDialogPresenter for share info on
 * item 8003 for channel 2. It checks that the view receives the item id, a web URI ending in that
 * item's share path, the same channel, and a non-empty thumbnail of at most 32 KB. The view
 * callback fills all three fields, and the wait polls only info, which is set last in that
 * callback.
 */
package com.bytedance.ad.videotool.base.view.fragement;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bytedance.ad.videotool.Waits;
import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.base.model.response.ShareInfoResModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J13 Share: the share info for the item comes with a small thumbnail made from the local cover. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogPresenterTest {
    private ShareInfoResModel info;
    private byte[] thumb;
    /**
     * Starts at -1 so that a value of 2 can only come from the callback.
     */
    private int channel = -1;

    @Test
    public void shareInfoComesWithSmallThumbnail() throws Exception {
        File cover = new File(BaseConfig.getApplication().getFilesDir(), "cover.png");
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(cover)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new ShareDialogPresenter(new ShareDialogContract.View() {
            public void shareToChannel(ShareInfoResModel s, byte[] image, int type) { thumb = image; channel = type; info = s; }
            public void showLoading() { }
            public void showShareError(String msg, int c) { throw new AssertionError(msg); }
        }).requestShareInfo(1, "8003", cover.getAbsolutePath(), 2);
        Waits.until(() -> info != null);

        assertEquals(2, channel);
        assertEquals("8003", info.vid);
        assertTrue(info.web_uri.endsWith("share/8003"));
        assertNotNull(thumb);
        // The limit is 32 * 1024 = 32768 bytes, so the thumbnail must come out far smaller than
        // the full 720x1280 cover.
        assertTrue(thumb.length > 0 && thumb.length <= 32 * 1024);
    }
}
