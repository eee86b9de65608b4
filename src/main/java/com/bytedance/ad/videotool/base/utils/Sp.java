/*
 * Gson model with one string field, read from and written to the JSON key "estr"; @Keep stops it
 * from being stripped or renamed.
 */
package com.bytedance.ad.videotool.base.utils;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Sp {

    @SerializedName("estr")
    private String estr;

    public String getEstr() {
        return estr;
    }

    public void setEstr(String estr) {
        this.estr = estr;
    }
}
