package com.bytedance.ad.videotool.base.model.response;

import java.io.Serializable;

/** The core account of the user ("core_user_info"); id goes into the bind-account page URL. */
public class CoreUserInfoModel implements Serializable {
    public String id;
}
