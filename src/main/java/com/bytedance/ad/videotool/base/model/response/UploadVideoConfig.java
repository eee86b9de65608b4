/*
 * Upload settings delivered as a common response: key, authorization and two host names marked
 * @Required, plus retry counts, slice size and timeout, an HTTPS flag and a video id.
 */
package com.bytedance.ad.videotool.base.model.response;

import android.support.annotation.Keep;

import com.bytedance.ad.videotool.base.model.entity.CommonResponse;
import com.ss.android.ugc.aweme.base.api.Required;

@Keep
public class UploadVideoConfig extends CommonResponse {

    @Required
    public String appKey;

    @Required
    public String authorization;

    @Required
    public String fileHostName;

    @Required
    public String videoHostName;

    public int sliceRetryCount;

    public int maxFailTime;

    public int fileRetryCount;

    public int sliceTimeout;

    public int sliceSize;

    public int enableHttps;

    public String videoId;

}
