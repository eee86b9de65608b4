/*
 * One cell of a clip's thumbnail strip, built by SegmentVideoModel.generateVideoFrameList.
 * Separator cells set only duration and flag and leave the frame fields null.
 */
package com.bytedance.ad.videotool.editjni.model;

/**
 * <p/>
 * 视频帧缩略图显示Model
 *
 */

public class VideoFrameThumbnailModel {

    /**
     * Cell length in milliseconds.
     */
    public int duration;


    /**
     * 1、表示分段视频帧缩略图左边
     * 2、表示分段视频帧缩略图中间
     * 3、表示分段视频帧缩略图右边
     * 4 、表示区域间的 间隔View
     * 5、表示分段只有一帧缩略图
     */
    public static final int TYPE_LEFT = 1;
    public static final int TYPE_MIDDLE = 2;
    public static final int TYPE_RIGHT = 3;
    public static final int TYPE_INTERVAL_VIEW = 4;
    public static final int TYPE_LEFT_RIGHT = 5;
    public int flag = TYPE_MIDDLE;

    public int pointTime;

    /**
     * 图片路径
     */
    public String framePath;



    //后缀
    public String suf;
    //原始视频路径
    public String videoPath;
}
