/*
 * Turns a Retrofit response body into a typed value in two passes over the same text. The whole
 * body is read into a string and parsed into HttpStatus first; an invalid status ends the
 * conversion with ApiException. Otherwise the string is parsed a second time through the type
 * adapter.
 */
package com.dorlano.app.model;

import com.dorlano.app.bean.HttpStatus;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class CustomGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    /**
     * Package-private, so converters are built only from this package; gson parses the status
     * wrapper and adapter parses the target type.
     */
    CustomGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody responseBody) throws IOException {
        // 先取出 status 字段判断是否出错，出错则直接抛出异常
        String response = responseBody.string();
        HttpStatus status = gson.fromJson(response, HttpStatus.class);
        // The body is closed here because this path throws before the try block whose finally
        // would close it.
        if (status.isCodeInvalid()) {
            responseBody.close();
            throw new ApiException(status.getFlag(), status.getMessage());
        }


        Reader reader;
        MediaType contentType = responseBody.contentType();
        // The Content-Type charset is used, falling back to UTF-8 when the header is absent or
        // names no charset; the same charset encodes the string back to bytes and decodes them
        // again.
        Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        // 响应体已被读取，需用读取到的字符串重新构造输入流
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(response.getBytes(charset));
        reader = new InputStreamReader(byteArrayInputStream,charset);
        JsonReader jsonReader = gson.newJsonReader(reader);

        try {
            return adapter.read(jsonReader);
        } finally {
            responseBody.close();
        }
    }

}
