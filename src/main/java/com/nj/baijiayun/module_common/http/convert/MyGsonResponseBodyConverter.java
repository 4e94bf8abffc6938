/*
 * Converts a Retrofit response body into the requested type in two passes. The whole body is first
 * read into a string and parsed as BaseResult to check its status. Only when that status is 200 is
 * the same text decoded again through the target type's adapter. Any other status closes the body
 * and is thrown as an ApiException carrying the server's status and message.
 */
package com.nj.baijiayun.module_common.http.convert;

import androidx.annotation.Keep;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@Keep
public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson mGson;
    private final TypeAdapter<T> adapter;

    public MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.mGson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        //这里相当于根据ApiCode的值进行了一次错误判断 当errorCode不是success的时候应该抛出异常
        String inputStr = value.string();
        // The body stream can be read only once, so its text is kept in inputStr and used both for
        // this status check and for the final decode.
        BaseResult result = mGson.fromJson(inputStr, BaseResult.class);
        if (result.getStatus() != 200) {
            //抛出异常
            value.close();
            throw new ApiException(result.getStatus(), result.getMsg());
        }
        MediaType contentType = value.contentType();
        // The text is re-encoded with the response's declared charset, falling back to UTF-8, and
        // then read back with that same charset, so the adapter sees the original text.
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        InputStream inputStream = new ByteArrayInputStream(inputStr.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = mGson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
