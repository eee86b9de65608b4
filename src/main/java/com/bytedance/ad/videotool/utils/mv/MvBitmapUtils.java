/*
 * Loads an image file, turns it upright from its EXIF orientation, and redraws it into an RGB_565
 * bitmap of a requested size using one of three layouts, then can save the result as PNG. The
 * path-to-path convertImage reads the angle with readExifRotation and passes it to the other
 * convertImage. That one decodes the file and dispatches by mode to fitInside, fitWidthCentered or
 * cropToFill, and saveBitmap writes the output. Each layout method first calls rotateBitmap,
 * scales through a Matrix, draws onto a fresh canvas of the target size and recycles both the
 * source and the scaled copy. Callers must therefore not reuse the bitmap they pass in.
 */
package com.bytedance.ad.videotool.utils.mv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.ExifInterface;

import com.bytedance.ad.videotool.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MvBitmapUtils {

    /**
     * 按指定的scale mode裁剪图片
     *
     * @param width_scale  裁剪的宽度
     * @param height_scale 裁剪的高度
     * @param rotateDegree 旋转角度
     * @param mode         1 fill裁剪 2 按照宽度比例裁剪（会marging图片） 3 fit 裁剪（会marging图片），其他值同 1
     */
    public static Bitmap convertImage(String fileName, int width_scale, int height_scale, int rotateDegree, int mode) {

        // decodeFile returns null for a missing or undecodable file, and that null is passed
        // straight back to the caller.
        Bitmap bp = decodeFile(new File(fileName));
        if (bp == null) {
            return null;
        }

        Bitmap dstBitmap;
        // Mode 3 keeps the whole image inside the box, and mode 2 scales it to the target width.
        // Any other value, including 1, crops to fill.
        if (mode == 3) {
            dstBitmap = fitInside(bp, width_scale, height_scale, rotateDegree);
        } else if (mode == 2) {
            dstBitmap = fitWidthCentered(bp, width_scale, height_scale, rotateDegree);
        } else {
            dstBitmap = cropToFill(bp, width_scale, height_scale, rotateDegree);
        }
        return dstBitmap;
    }

    public static Bitmap fitWidthCentered(Bitmap bm, int newWidth, int newHeight, int rotateAngle) {
        // 根据旋转角度，获取旋转后的bitmap
        bm = rotateBitmap(bm, rotateAngle);

        int iw = bm.getWidth();
        int ih = bm.getHeight();

        // 计算缩放率，新尺寸除原始尺寸
        float scaleWidth = ((float) newWidth * 1f) / iw;
        // Height uses the same factor so the aspect ratio is kept; e.g. a 1000x500 image into a
        // 500-wide target scales by 0.5 to 500x250.
        float scaleHeight = scaleWidth;

        // 缩放图片动作
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap bitmap = null;
        if (iw > 0 & ih > 0) {
            bitmap = Bitmap.createBitmap(bm, 0, 0, iw, ih, matrix, false);
        } else {
            return null;
        }
        if (bitmap == null) {
            return null;
        }

        // Centers the scaled image vertically: with target height 800 and scaled height 250, offy
        // is 275. When the scaled image is taller than the target, the offset is clamped to 0, so
        // the top is kept and the canvas cuts off the bottom.
        int offy = (newHeight - bitmap.getHeight()) / 2;

        if (offy < 0) {
            offy = 0;
        }

        // Areas the image does not cover are left unpainted and form the margin.
        final Bitmap P12_srcBmp = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
        final Canvas P12_canvas = new Canvas(P12_srcBmp);
        P12_canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        final Paint P12_paint = new Paint();
        P12_paint.setAntiAlias(true);

        P12_canvas.drawBitmap(bitmap, 0, offy, P12_paint);

        // Both the rotated source and the scaled copy are recycled, so only the canvas bitmap
        // survives.
        recycleBitmap(bm);
        recycleBitmap(bitmap);

        return P12_srcBmp;
    }

    public static Bitmap fitInside(Bitmap bp, int width_scale, int height_scale, int rotateAngle) {
        // 根据旋转角度，获取旋转后的bitmap
        bp = rotateBitmap(bp, rotateAngle);

        int iw = bp.getWidth();
        int ih = bp.getHeight();

        float scaleRate = 1f;
        boolean widthScale = false;

        // Landscape or square sources wider than the target shrink to the target width, and
        // portrait sources taller than the target shrink to the target height. Smaller sources
        // keep scale 1 and are never enlarged. E.g. 2000x1000 into 720x1280 gives 0.36, yielding
        // 720x360.
        if (iw >= ih && iw > width_scale) {  //横图
            scaleRate = (width_scale * 1f) / iw;
            widthScale = true;
        } else if (iw < ih && ih > height_scale) {//竖图
            scaleRate = (height_scale * 1f) / ih;
            widthScale = false;
        }

        // Keeps a zero or negative target size from producing a non-positive scale.
        if (scaleRate <= 0) {
            scaleRate = 1f;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleRate, scaleRate);

        Bitmap bitmap = null;
        if (iw > 0 && ih > 0) {
            bitmap = Bitmap.createBitmap(bp, 0, 0, iw, ih, matrix, false);
        } else {
            return null;
        }
        if (bitmap == null) {
            return null;
        }

        int offx = 0;
        int offy = 0;
        // Centers along the axis the scale did not fix: 720x360 in a 720x1280 box gets offy
        // (1280-360)/2 = 460. When no scaling happened, widthScale is false, so only x is
        // centered.
        if (widthScale) {
            offy = (height_scale - bitmap.getHeight()) / 2;
        } else {
            offx = (width_scale - bitmap.getWidth()) / 2;
        }

        final Bitmap P12_srcBmp = Bitmap.createBitmap(width_scale, height_scale, Bitmap.Config.RGB_565);
        final Canvas P12_canvas = new Canvas(P12_srcBmp);
        P12_canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        final Paint P12_paint = new Paint();
        P12_paint.setAntiAlias(true);

        P12_canvas.drawBitmap(bitmap, offx, offy, P12_paint);

        recycleBitmap(bp);
        recycleBitmap(bitmap);

        return P12_srcBmp;
    }

    public static Bitmap cropToFill(Bitmap bp, int width_scale, int height_scale, int rotateAngle) {

        // 根据旋转角度，获取旋转后的bitmap
        bp = rotateBitmap(bp, rotateAngle);

        // p12w and p12h end up as the size of a centered source rectangle whose aspect ratio
        // matches the target, with x and y as its top-left corner.
        float p12w = 0, p12h = 0;
        float weight = 0, hight = 0;
        weight = (float) bp.getWidth();
        hight = (float) bp.getHeight();

        float x = 0, y = 0;

        if (width_scale > height_scale) { // 目标尺寸为横图
            // For a landscape target, p12w first holds width/height and p12h the height that ratio
            // allows at full source width. E.g. target 1280x720 and source 1000x1000 give ratio
            // 1.78 and p12h 562.5, so the crop is 1000x562.5 starting at y 218.75.
            p12w = (float) width_scale * 1f / height_scale;
            p12h = weight / p12w;

            if (hight > p12h) { // 原图偏高，裁剪上下
                p12w = weight;
                y = (hight - p12h) / 2f;
            } else { // 原图偏宽，裁剪左右
                p12h = hight;
                p12w = p12h * ((float) width_scale / height_scale);
                x = (weight - p12w) / 2f;
            }
        } else if (width_scale < height_scale) { // 目标尺寸为竖图

            // For a portrait target, p12w holds height/width and p12h the width that ratio allows
            // at full source height. E.g. target 720x1280 and source 1000x1000 give ratio 1.78 and
            // p12h 562.5, so the crop is 562.5x1000 starting at x 218.75.
            p12w = (float) height_scale * 1f / width_scale;
            p12h = hight / p12w;
            if (weight > p12h) { // 原图偏宽，裁剪左右
                x = (weight - p12h) / 2f;
                p12w = p12h;
                p12h = hight;
            } else { // 原图偏高，裁剪上下
                // The source is narrower than the target ratio here, so the full width is kept and
                // the crop height is ratio times width.
                p12h = p12w * weight;
                p12w = weight;
                y = (hight - p12h) / 2f;
            }
        } else {

            // A square target takes the largest centered square of the source.
            if (weight > hight) {
                p12w = hight;
                p12h = hight;
                x = (weight - hight) / 2f;
            } else {
                p12w = weight;
                p12h = weight;
                y = (hight - weight) / 2f;
            }
        }

        Matrix matrix = new Matrix();

        // Separate x and y factors map the crop rectangle onto the exact target size; both share
        // one aspect ratio, so the factors are nearly equal.
        float sx = width_scale * 1f / p12w;
        float sy = height_scale * 1f / p12h;
        matrix.postScale(sx, sy);

        // The float rectangle is truncated to whole pixels here.
        Bitmap bitmap = Bitmap.createBitmap(bp, (int) x, (int) y, (int) p12w, (int) p12h, matrix, false);

        if (bitmap == null) {
            return null;
        }

        final Bitmap P12_srcBmp = Bitmap.createBitmap(width_scale, height_scale, Bitmap.Config.RGB_565);
        final Canvas P12_canvas = new Canvas(P12_srcBmp);
        P12_canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        final Paint P12_paint = new Paint();
        P12_paint.setAntiAlias(true);

        P12_canvas.drawBitmap(bitmap, 0, 0, P12_paint);

        recycleBitmap(bp);
        recycleBitmap(bitmap);

        return P12_srcBmp;
    }

    /**
     * Returns a rotated copy and recycles the input, or returns the input itself when the angle is
     * 0 or the bitmap is null. Either way, callers continue with the returned bitmap only.
     */
    public static Bitmap rotateBitmap(Bitmap bp, int rotateAngle) {

        if (rotateAngle == 0) {
            return bp;
        }

        if (null == bp) {
            return bp;
        }

        Matrix m = new Matrix();
        m.setRotate(rotateAngle);
        Bitmap bp_new = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), m, false);
        recycleBitmap(bp);
        return bp_new;
    }

    /**
     * Skips null and already-recycled bitmaps, so calling it twice on the same bitmap is harmless.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Close failures are printed rather than thrown, so this can be called from a finally block.
     */
    public static void closeStream(OutputStream s) {
        if (s == null)
            return;
        try {
            s.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixels are allocated. Returns {width,
     * height}, or null when the file is absent.
     */
    public static int[] getImageSize(String image) {
        if (!FileUtils.fileExists(image)) {
            return null;
        }
        int[] size = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image, options);
        size[0] = options.outWidth;
        size[1] = options.outHeight;

        return size;
    }

    /**
     * Returns true only when compress reports success and no exception occurs. A recycled bitmap
     * returns false before the file is opened, and the stream is closed on every path.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat formats) {
        boolean saved = false;
        BufferedOutputStream bos = null;
        try {
            if (bitmap.isRecycled())
                return false;
            bos = new BufferedOutputStream(new FileOutputStream(file));
            boolean compressed = bitmap.compress(formats, quality, bos);
            bos.flush();
            saved = compressed;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(bos);
        }
        return saved;
    }

    /**
     * Decodes at full size in RGB_565, which uses two bytes per pixel and drops alpha. Returns
     * null for a missing file or a decode failure.
     */
    public static Bitmap decodeFile(File f) {
        if (!f.exists())
            return null;
        Bitmap b = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        FileInputStream fIn = null;
        try {
            fIn = new FileInputStream(f);
            b = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fIn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return b;
    }

    /**
     * Writes the converted image to modeScalePath as PNG with quality 100. Returns false if the
     * source is missing, conversion yields null, or saving fails.
     */
    public static boolean convertImage(String imagePath, String modeScalePath, int width_scale, int height_scale, int mode) {
        if (!FileUtils.fileExists(imagePath)) {
            return false;
        }

        int rotateAngle = readExifRotation(imagePath);
        Bitmap dstBitmap = convertImage(imagePath, width_scale, height_scale, rotateAngle, mode);

        if (dstBitmap != null) {
            return saveBitmap(dstBitmap, new File(modeScalePath), 100, Bitmap.CompressFormat.PNG);
        }
        return false;
    }

    /**
     * Maps the EXIF orientation tag to an angle for rotateBitmap. Mirrored orientations, a missing
     * tag and read errors all give 0.
     */
    public static int readExifRotation(String imagePath) {
        if (!FileUtils.fileExists(imagePath)) {
            return 0;
        }

        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int rotateAngle = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateAngle = 270;
                    break;
                default:
                    break;
            }

            return rotateAngle;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
