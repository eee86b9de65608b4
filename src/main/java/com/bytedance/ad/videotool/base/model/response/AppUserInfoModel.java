package com.bytedance.ad.videotool.base.model.response;

import java.io.Serializable;

/** The app profile of the user ("app_user_info"). */
public class AppUserInfoModel implements Serializable {
    public String name;
    public String avatar_url;
    public String desc;
}
