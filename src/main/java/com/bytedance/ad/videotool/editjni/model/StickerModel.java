/*
 * Holds one sticker or caption: its kind, content and text styling, timing, z order, placement and
 * size, plus transient drag and layout state. clone copies the fields shallowly, and playTime
 * gives how long the item shows.
 */
package com.bytedance.ad.videotool.editjni.model;

/**
 * <p>
 * 字幕贴纸分段
 *
 */

public class StickerModel implements Cloneable {


    /*
    * 类型 -- 文本/图片/....
    * */
    public int type;

    /*
    * 文本类型
    * */
    public static final int STICKERTYPE_TEXT = 0;

    /*
    * 图片类型
    * */
    public static final int STICKERTYPE_IMAGE = 1;

    public static final String DEFUALT_UUID = "E14FEE65-71A0-4717-9D66-3397B6C11223";

    /*
    * 文字贴纸id
    * */
    public String stickerId;
    /*
    * 名称
    * */
    public String name;

    /*
    * 图片路径
    * */
    public String imagePath;

    /*
    * 字体名称
    * */
    public String fontFamily;

    /*
    * 文本内容
    * */
    public String text;

    /*
    * 文字颜色
    * */
    public String textColor;

    /*
    * 描边颜色
    * */
    public String strokeColor;

    /*
    * 字体大小
    * */
    public float textSize;

    /*
    * 描边宽度
    * */
    public float strokeWidth;

    /*
    * 旋转角度
    * */
    public float rotationAngle;

    /*
    * 起始时间(相对于开始时间)
    * */
    public int startTime;

    /*
   * 结束时间(截止总时长)
   * */
    public int endTime = Integer.MAX_VALUE;

    /*
    * z轴层级(越大,代表越上层级)
    * */
    public int zValue;

    /*
    * 子偏移 , 根据type 不同而有不同偏移定义
    * */
    public float centerOffsetX;
    public float centerOffsetY;

    /*
    * 宽度 , 根据type 不同而有不同宽度定义
    * */
    public float width;
    /*
  * 高度 , 根据type 不同而有不同高度定义
  * */
    public float height;

    /*
   * 模式  -- 0:全帧模式,1:使用imagePath时间
   * */
    public int mode;

    /*
    * 是否在拖动
    * */
    public transient boolean drag = false;

    /**
     * Layout and drag state, marked transient so Java serialization skips it; a new object starts
     * with these defaults.
     */
    public transient String layoutAlign = "horizontalCenter,verticalCenter";
    public transient String dragState = "stay";

    @Override
    public Object clone() {
        StickerModel model = null;
        try {
            model = (StickerModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 使用时长
     */
    public long playTime() {
        // Computed in int and then widened: with the default endTime and a startTime of 1000, it
        // gives 2147482647.
        return endTime - startTime;
    }

}
