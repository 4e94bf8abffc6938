/*
 * Plugs into Retrofit as a converter factory. For each response type it asks the shared Gson for
 * that type's adapter and wraps both in a MyGsonResponseBodyConverter, while request bodies go to
 * a GsonConverterFactory built on the same Gson.
 */
package com.nj.baijiayun.module_common.http.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson converters for Retrofit whose response side checks the reply's status first (see
 * MyGsonResponseBodyConverter); request bodies are written as Gson's own factory does.
 */
public class MyGsonConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static MyGsonConverterFactory create() {
        return create(new Gson());
    }

    public static MyGsonConverterFactory create(Gson gson) {
        // A null Gson is rejected here rather than failing later inside a converter.
        if (gson == null) throw new NullPointerException("gson == null");
        return new MyGsonConverterFactory(gson);
    }

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new MyGsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // A new GsonConverterFactory is made for each request body, sharing this factory's Gson
        // and therefore its settings.
        return GsonConverterFactory.create(gson).requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
