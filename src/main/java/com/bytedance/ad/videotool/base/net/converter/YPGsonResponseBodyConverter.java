/*
 * Converts Retrofit response bodies into model objects with Gson and handles expired logins for
 * every call. A parsed BaseResModel with code 11001 triggers clearing all WebView cookies and the
 * stored user. It also navigates to the login screen and replaces the message, while the parsed
 * object is still returned to the caller.
 */
package com.bytedance.ad.videotool.base.net.converter;

import android.os.Build;
import android.webkit.CookieManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.ad.videotool.base.model.response.BaseResModel;
import com.bytedance.ad.videotool.base.sp.UserSp;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class YPGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    YPGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return readResponse(value);
    }

    public T readResponse(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = adapter.read(jsonReader);

            if (result instanceof BaseResModel) {

                if (((BaseResModel)result).code == 11001){
                    // 登陆过期，清除Cookie和用户信息后跳转到登陆界面
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        CookieManager.getInstance().removeAllCookies(null);
                    } else {
                        CookieManager.getInstance().removeAllCookie();
                    }
                    UserSp.getInstance().clearUserModel();

                    ARouter.getInstance().build("/app/view/activity/LoginActivity").navigation();

                    ((BaseResModel)result).msg = "您的登陆信息已过期";
                }
            }

            return result;
        } finally {
            value.close();
        }
    }
}
