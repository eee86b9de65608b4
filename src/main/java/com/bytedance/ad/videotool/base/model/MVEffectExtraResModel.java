/*
 * Public fields with no annotations, so any reflection-based mapper uses the field names as
 * written as its keys.
 */
package com.bytedance.ad.videotool.base.model;

public class MVEffectExtraResModel {

    //目标素材宽
    public int template_pic_input_width;
    //目标素材高
    public int template_pic_input_height;
    //模板素材数量上限
    public int template_max_material;
    //模板素材数量下限
    public int template_min_material;
    //占位图Icon
    public String template_picture_cover;
    //视频Icon
    public String template_video_cover;
    //裁切方式
    public String template_pic_fill_mode;

}
