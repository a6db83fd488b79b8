/*
 * Gives Retrofit Gson-based request and response converters whose Gson parses in lenient mode.
 * Each static create method builds a lenient copy of the given Gson, or of a default one. Every
 * converter request is then handed to a stock Gson converter factory built on that copy, so
 * leniency is the only difference from the stock behaviour.
 */
package com.caldedex.android.daliandong.network;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson 转换器，解析时使用宽松（lenient）模式
 */
public final class LenientGsonConverterFactory extends Converter.Factory {

    private final GsonConverterFactory delegate;

    public static LenientGsonConverterFactory create() {
        // Starts from a plain Gson with default settings, which the overload below makes lenient.
        return create(new Gson());
    }

    public static LenientGsonConverterFactory create(Gson gson) {
        // Rejects null up front, so the failure names the argument instead of failing later inside
        // newBuilder().
        if (gson == null) throw new NullPointerException("gson == null");
        // newBuilder() copies the caller's settings into a new builder, so the caller's Gson stays
        // unchanged and only the copy gets setLenient().
        return new LenientGsonConverterFactory(gson.newBuilder().setLenient().create());
    }

    private LenientGsonConverterFactory(Gson gson) {
        delegate = GsonConverterFactory.create(gson);
    }

    /**
     * Both converter methods pass straight through to the delegate with the same arguments.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return delegate.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
