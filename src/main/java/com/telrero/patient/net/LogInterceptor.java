/*
 * Wraps chain.proceed with logging. Before the call it logs the method, URL and headers, and the
 * request body when its content type looks like text. After the call it logs the elapsed time and
 * headers, then the response body with backslash-u escapes expanded. The body is consumed for that
 * log, so the returned response gets a new body of the same text and media type.
 */
package com.telrero.patient.net;

import com.telrero.patient.utils.LogUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Logs request and response details, then rebuilds the response body from its original text.
 */
public class LogInterceptor implements Interceptor {

    private String TAG = "okhttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String requestAction = request.url().toString();

        LogUtil.e("========请求日志开始=======", null);
        LogUtil.d("请求方式 : " + request.method());
        LogUtil.d("url : " + requestAction);
        LogUtil.d("heads : " + request.headers());

        RequestBody requestBody = request.body();

        // A body is logged only when it and its content type exist and isText accepts the type;
        // other bodies are not read.
        if( null != requestBody ){

            MediaType requestContentType = requestBody.contentType();

            if( null != requestContentType ){

                LogUtil.d("请求内容类别 : " + requestContentType.toString());

                if( isText(requestContentType)){
                    LogUtil.d("请求内容 : " + bodyToString(request));
                }else{
                    LogUtil.d("请求内容 :  无法识别。");
                }

            }

        }

        // The nanoTime difference divided by 1e6 gives milliseconds: 12,345,678 ns prints as
        // 12.3ms.
        long t1 = System.nanoTime();
        Response response = chain.proceed(chain.request());
        long t2 = System.nanoTime();
        LogUtil.e(
                String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                        response.request().url(), (t2 - t1) / 1e6d,
                        response.headers()), null);

        MediaType mediaType = response.body().contentType();
        // string() consumes the body. The rebuilt body carries the original text; only the
        // logged copy is unescaped.
        String content = response.body().string();
        String logged = unicodeToUTF_8(content);
        LogUtil.e("response url:" + response.request().url() + "\nbody:" + logged, null);
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    }

    /**
     * Accepts any text type plus the listed subtypes under any main type, so application/json and
     * text/plain pass while multipart/form-data does not.
     */
    private boolean isText(MediaType mediaType) {

        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json") ||
                    mediaType.subtype().equals("xml") ||
                    mediaType.subtype().equals("html") ||
                    mediaType.subtype().equals("webviewhtml") ||
                    mediaType.subtype().equals("x-www-form-urlencoded")
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * On IOException a fixed message is returned in place of the body text.
     */
    private String bodyToString(Request request) {
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
            return "在解析请求内容时候发生了异常-非字符串";
        }
    }

    public static String unicodeToUTF_8(String src) {
        if (src == null) {
            return null;
        }

        System.out.println("src: " + src);

        StringBuilder out = new StringBuilder();
        for (int i = 0; i < src.length(); ) {

            char c = src.charAt(i);
            if (i + 6 <= src.length() && c == '\\' && src.charAt(i + 1) == 'u') {
                String hex = src.substring(i + 2, i + 6);
                try {
                    int cInt = Integer.parseInt(hex, 16);
                    out.append((char) cInt);
                } catch (NumberFormatException e) {
                    out.append(src, i, i + 6);
                }
                i += 6;
                continue;
            }
            out.append(src.charAt(i));
            i++;
        }
        return out.toString();
    }
}
