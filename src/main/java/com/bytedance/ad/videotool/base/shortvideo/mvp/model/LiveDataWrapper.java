package com.bytedance.ad.videotool.base.shortvideo.mvp.model;

/**
 * What a LiveData of a load carries: the status, and the response on success or the error on
 * failure.
 */
public class LiveDataWrapper<T> {

    public enum STATUS {
        LOADING, SUCCESS, ERROR
    }

    public STATUS status;
    public T response;
    public Object error;

    public static <T> LiveDataWrapper<T> createSuccessLiveData(STATUS status, T response) {
        LiveDataWrapper<T> wrapper = new LiveDataWrapper<>();
        wrapper.status = status;
        wrapper.response = response;
        return wrapper;
    }

    public static <T> LiveDataWrapper<T> createErrorLiveData(STATUS status, Object error) {
        LiveDataWrapper<T> wrapper = new LiveDataWrapper<>();
        wrapper.status = status;
        wrapper.error = error;
        return wrapper;
    }
}
