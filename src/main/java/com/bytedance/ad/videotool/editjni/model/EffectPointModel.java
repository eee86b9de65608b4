package com.bytedance.ad.videotool.editjni.model;

/**
 * <p>
 * 滤镜特效分段: one video effect on the timeline, from startPoint to endPoint (milliseconds of
 * the whole video).
 */
public class EffectPointModel implements Cloneable {

    /** 0 a built-in effect (resDir is its name), otherwise a packaged one (resDir is its id). */
    public int mode;

    private int startPoint;

    private int endPoint;

    private String key;

    private String name;

    private String resDir;

    private int type;

    public int getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(int startPoint) {
        this.startPoint = startPoint;
    }

    public int getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(int endPoint) {
        this.endPoint = endPoint;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResDir() {
        return resDir;
    }

    public void setResDir(String resDir) {
        this.resDir = resDir;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * clone is shallow, but all fields are primitives or Strings, so the copy is independent.
     */
    @Override
    public Object clone() {
        EffectPointModel model = null;
        try {
            model = (EffectPointModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return model;
    }
}
