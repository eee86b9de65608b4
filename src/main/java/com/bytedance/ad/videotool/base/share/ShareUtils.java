/*
 * Shares content in two ways: as a WeChat webpage card sent to a chat or to Moments through the
 * WeChat open SDK, or as plain text through the Android share chooser. The two WeChat methods
 * follow the same steps: check inputs, create an API handle, stop with a toast if WeChat is
 * missing, build the webpage message with a thumbnail, tag it with a timestamped transaction, then
 * send. They differ only in the target scene and in when the fallback icon bitmap is recycled. No
 * state is kept between calls.
 */
package com.bytedance.ad.videotool.base.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bytedance.ad.videotool.base.R;
import com.bytedance.ad.videotool.utils.SystemUtils;
import com.bytedance.ad.videotool.utils.YPBitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享相关工具类
 */

public class ShareUtils {

    /**
     * 分享网页到微信会话
     *
     * @param context     上下文
     * @param url         网页链接
     * @param title       标题
     * @param description 描述
     * @param thumbData   缩略图数据,传null或空数组时使用内置图片
     */
    public static void shareWebpageToSession(Context context, String url, String title, String description, byte[] thumbData) {
        // If the context or any of the three strings is null, nothing is sent and no toast is
        // shown; a null or empty thumbData is allowed and replaced below.
        if (context == null || url == null || title == null || description == null) {
            return;
        }
        String appId = "YOUR_WECHAT_APP_ID";
        // A new IWXAPI is created on every call, so nothing is cached between shares.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        // When WeChat is not installed, the user sees the localized toast and no message is built.
        if (!api.isWXAppInstalled()) {
            SystemUtils.showToast(SystemUtils.getString(R.string.wx_is_not_install));
            return;
        }
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Fallback thumbnail: the launcher icon is decoded, scaled to 150x150 with filtering and
        // encoded, and the full-size source is recycled after the scaled copy has been encoded.
        if (thumbData == null || thumbData.length == 0) {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            thumbData = YPBitmapUtils.bitmapToByteArray(Bitmap.createScaledBitmap(bmp, 150, 150, true), true);
            bmp.recycle();
        }
        msg.thumbData = thumbData;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request, for example as "webpage" followed by the current millisecond count.
        req.transaction = generateTransaction("webpage");
        req.message = msg;
        // The session scene sends the card to a chat; the timeline method below sets the Moments
        // scene instead.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * 分享网页到微信朋友圈
     *
     * @param context     上下文
     * @param url         网页链接
     * @param title       标题
     * @param description 描述
     * @param thumbData   缩略图数据,传null或空数组时使用内置图片
     */
    public static void shareWebpageToTimeline(Context context, String url, String title, String description, byte[] thumbData) {
        if (context == null || url == null || title == null || description == null) {
            return;
        }
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        if (!api.isWXAppInstalled()) {
            SystemUtils.showToast(SystemUtils.getString(R.string.wx_is_not_install));
            return;
        }
        // 初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Same 150x150 launcher-icon fallback as the chat share.
        if (thumbData == null || thumbData.length == 0) {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            thumbData = YPBitmapUtils.bitmapToByteArray(thumbBmp, true);
        }
        msg.thumbData = thumbData;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = generateTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * Builds a transaction string from the type prefix and System.currentTimeMillis(); a null type
     * gives the digits alone, and two calls within the same millisecond give equal strings.
     */
    private static String generateTransaction(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    /**
     * 系统分享面板
     *
     * @param context   上下文
     * @param title     分享标题
     * @param messageTo 附加在链接之后的文字
     * @param url       分享链接
     */
    public static void shareBySystem(Context context, String title, String messageTo, String url) {
        // Only context and title are required; a null url or messageTo is simply left out of the
        // text.
        if (context == null || title == null) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");

            // The parts are joined with no separator in the order title, url, messageTo; for
            // example "A", "u", "!" give "Au!".
            StringBuilder shareText = new StringBuilder(title);
            if (url != null) {
                shareText.append(url);
            }
            if (messageTo != null) {
                shareText.append(messageTo);
            }

            intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
            // Any exception from building or launching the chooser, such as no activity accepting
            // the intent, is caught and logged, so the caller never sees a failure.
            context.startActivity(Intent.createChooser(intent, "分享方式"));
        } catch (Exception e) {
            Log.e("ShareUtils", "shareBySystem: " + e.getMessage());
        }
    }
}
