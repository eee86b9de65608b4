/*
 * Opens the route at path through ARouter when the user is logged in, and the login route
 * otherwise. In both cases the requested path is attached as "RouterPath", and it is written into
 * the caller's bundle when one is given.
 */
package com.bytedance.ad.videotool.base.arouter;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.sp.UserSp;

public class UserRouterUtils {

    public static void navigate(String path, Bundle bundle) {
        Postcard postcard;
        if (UserSp.getInstance().isLoggedIn()) {
            postcard = ARouter.getInstance().build(path);
        } else {
            postcard = ARouter.getInstance().build("/app/view/activity/LoginActivity");
        }
        if (bundle != null) {
            bundle.putString("RouterPath", path);
            postcard.with(bundle);
        } else {
            postcard.withString("RouterPath", path);
        }
        postcard.navigation();
    }
}
