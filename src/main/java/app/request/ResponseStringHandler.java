/*
 * Converter base that passes a response's body text to parseBody without consuming it, so the body
 * stays readable for normal response handling. reverse is left to subclasses.
 */
package app.request;

import java.nio.charset.Charset;

import app.core.api.request.builder.Converter;
import app.codec.StringDecoder;

import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 给所有返回String格式的Response处理器的基类。
 */
public abstract class ResponseStringHandler implements Converter<Request, Response>{
    @Override
    public Response convert(Response response) {
        // The offline path in OkHttpRequest.execute passes null, which reaches parseBody as null.
        if (response == null) {
            parseBody(null);
            return null;
        }
        Buffer buffer = null;
        BufferedSource source = response.body().source();
        try {
            // Requesting Long.MAX_VALUE bytes buffers the whole body; reading a clone leaves those
            // bytes in the source for CallCallback.
            source.request(Long.MAX_VALUE);
            buffer = source.buffer();
            parseBody(buffer.clone().readString(Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}))));
        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }
        return response;
    }

    /**
     * 解析并处理body.
     *
     * @param body 响应文本，无响应时为null
     */
    public abstract String parseBody(String body);
}
