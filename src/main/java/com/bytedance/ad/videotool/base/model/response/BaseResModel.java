/*
 * Generic reply envelope: a status code starting at -1, a message and a payload of type T.
 */
package com.bytedance.ad.videotool.base.model.response;

public class BaseResModel<T> {
    public int code = -1;
    public String msg;
    public T data;
}
