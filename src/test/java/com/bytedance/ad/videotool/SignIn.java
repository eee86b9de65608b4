package com.bytedance.ad.videotool;

import com.bytedance.ad.videotool.base.model.response.AppUserInfoModel;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.bytedance.ad.videotool.base.sp.model.UserModel;

/**
 * Puts a signed-in user into UserSp the way LoginActivity leaves it (account entity JSON with the
 * session key the app sends), or signs out. UserSp is a process singleton, so every test sets it.
 */
public final class SignIn {
    public static UserModel as(String name) {
        return as(name, "s-" + name + "-" + System.nanoTime());
    }

    /** Signs in a user whose session the server no longer knows (it answers 11001). */
    public static UserModel expired(String name) {
        return as(name, "");
    }

    private static UserModel as(String name, String session) {
        UserModel user = new UserModel();
        user.adId = 1;
        user.adName = name;
        user.appUserInfoModel = new AppUserInfoModel();
        user.appUserInfoModel.name = name;
        user.appUserInfoModel.desc = "About " + name;
        user.ttUserJson = "{\"user_id\":" + Math.abs(name.hashCode()) + ",\"session_key\":\"" + session + "\",\"name\":\"" + name + "\"}";
        UserSp.getInstance().setUserModel(user);
        return user;
    }

    public static void out() {
        UserSp.getInstance().clearUserModel();
    }
}
