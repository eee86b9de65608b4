/*
 * Loads a Keyframes vector image from the app's assets by opening the asset as a stream and
 * passing it to KFImageDeserializer. A null context or any read failure yields null, and read
 * failures are also printed and passed to CrashlyticsWrapper.logException.
 */
package com.bytedance.ad.videotool.base.utils;

import android.content.Context;

import com.facebook.keyframes.deserializers.KFImageDeserializer;
import com.facebook.keyframes.model.KFImage;
import com.ss.android.ugc.aweme.framework.analysis.CrashlyticsWrapper;

import java.io.IOException;
import java.io.InputStream;

public class KFImageUtils {
    public static KFImage loadFromAssets(Context context, String path){
        if (context == null){
            return null;
        } else {
            InputStream inputStream = null;
            try {
                inputStream = context.getResources().getAssets().open(path);
                return KFImageDeserializer.deserialize(inputStream);
            } catch (IOException e){
                e.printStackTrace();
                CrashlyticsWrapper.logException(e);
                return null;
            } finally {
                // The stream is closed in finally so it is released on success and on failure
                // alike; a close error is ignored because the result is already decided.
                if (inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException ignore){

                    }
                }
            }
        }
    }
}
