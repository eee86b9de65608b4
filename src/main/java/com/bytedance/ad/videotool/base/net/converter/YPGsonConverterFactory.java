/*
 * Retrofit asks this factory for converters. Every response type gets a
 * YPGsonResponseBodyConverter built on the shared Gson, while request bodies are passed to a
 * GsonConverterFactory that wraps the same Gson instance.
 */
package com.bytedance.ad.videotool.base.net.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converters for Retrofit. Responses go through YPGsonResponseBodyConverter, which also
 * handles an expired login; request bodies are written as JSON like GsonConverterFactory does.
 */
public class YPGsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory requestFactory;

    /**
     * A null Gson is rejected here, before the private constructor runs.
     */
    public static YPGsonConverterFactory create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new YPGsonConverterFactory(gson);
    }

    private YPGsonConverterFactory(Gson gson) {
        this.gson = gson;
        // Built once from the same Gson, so requests and responses use identical serialization
        // settings.
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A type adapter is looked up for each declared type, and the method never returns null,
        // so Retrofit uses it for every response type it asks about.
        return new YPGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
