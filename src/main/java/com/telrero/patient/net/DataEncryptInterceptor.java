/*
 * Encrypts outgoing request bodies and decrypts successful responses inside the OkHttp chain.
 * intercept makes a fresh AES key for each call and encrypts the body with it. The key is sent
 * RSA-wrapped in the appAesKey header, and a 200 reply is decrypted with that same key through
 * ReturnDecrypt. Requests whose URL contains a listed path skip both steps. The static GETJs
 * helpers expose the same scheme to callers outside the chain: one returns a JSON string, the
 * other a decrypt call.
 */
package com.telrero.patient.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.utils.LogUtil;
import com.telrero.patient.utils.Security;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class DataEncryptInterceptor implements Interceptor {

    /**
     * URL substrings, each checked with contains against the full URL string; a match sends the
     * call without encryption.
     */
    private String[] noEncryptAction = {"/version/checkPatientVersion"
            , "/imageT/uploadFile"
            , "/patient/setSelfPhoto",
            "/api/ocr01","/api/ocr02"};

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String aesKey = Security.generateKeyString();
        String requestAction = request.url().toString();
        LogUtil.e("========加密拦截器请求日志开始=======", null);
        LogUtil.d("请求方式 : " + request.method());
        LogUtil.d("url : " + requestAction);

        if (!TextUtils.isEmpty(requestAction)) {
            for (String noEncryptAction : noEncryptAction) {
                if (TextUtils.isEmpty(noEncryptAction)) {
                    continue;
                }
                // Setting aesKey to null is the exemption signal tested below; the loop keeps
                // running after a match, which changes nothing.
                if (requestAction.contains(noEncryptAction)) {
                    aesKey = null;
                }
            }
        }
        if (TextUtils.isEmpty(aesKey)) {
            return chain.proceed(request);
        }
        // The whole body is written into a buffer and read as UTF-8 text before it is encrypted.
        RequestBody body = request.body();
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        String requestcontent = buffer.readUtf8();
        LogUtil.d("未加密前 请求内容 : " + requestcontent);
        buffer.close();
        // The per-request AES key leaves the app only in RSA-wrapped form; if wrapping fails, the
        // header carries an empty string.
        String encryptAesKey = RSAEncryptAndBase64(aesKey);

        String endryptContent = Security.encryptAES(requestcontent, aesKey);
        LogUtil.d("请求数据进行AES加密 : " + endryptContent);
        MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
        RequestBody newBody = RequestBody.create(mediaType, endryptContent);
        Request.Builder requestNewBuilder = request.newBuilder();
        // Content-Type and Content-Length are replaced because the original values describe the
        // plain body, not the ciphertext.
        requestNewBuilder.header("Content-Type", newBody.contentType().toString())
                .header("Content-Length", String.valueOf(newBody.contentLength()))
                .method(request.method(), newBody)
                .header("appAesKey", encryptAesKey);
        Request newRequest = requestNewBuilder.build();
        LogUtil.d("headers : " + newRequest.headers());
        Response originalResponse = chain.proceed(newRequest);
        LogUtil.e("接口返回数据 url : " + requestAction, null);
        LogUtil.e("接口返回数据 response code : " + originalResponse.code(), null);

        // Only 200 replies are decrypted; any other status is returned with its body untouched.
        if (originalResponse.code() == 200) {
            ResponseBody body1 = originalResponse.body();
            // string() consumes the body, so a new text/plain body built from the decrypted text
            // takes its place.
            String oldResponseBodyStr = body1.string();

            LogUtil.e("解密前接口返回数据 oldResponseBodyStr : " + oldResponseBodyStr, null);
            String responseBodyStr = ReturnDecrypt(oldResponseBodyStr, aesKey);

            LogUtil.e("解密前后接口返回数据:" + responseBodyStr, null);
            body1.close();

            ResponseBody newResponseBody = ResponseBody.create(mediaType, responseBodyStr);
            originalResponse = originalResponse.newBuilder().body(newResponseBody).build();

        }
        return originalResponse;

    }

    /**
     * Base64-decodes the server public key held by UserManager, encrypts the UTF-8 bytes of str
     * with it and Base64-encodes the result. Any exception is logged and an empty string is
     * returned.
     */
    public static String RSAEncryptAndBase64(String str) {
        String strEncbase64 = "";
        try {

            LogUtil.e("RSA公钥 : " + UserManager.getIntance().getServerPublicKey(), null);
            byte[] publicKey = Base64Utils.base64Decode(UserManager.getIntance().getServerPublicKey());
            byte[] bstr = str.getBytes("utf-8");

            strEncbase64 = Base64Utils.base64Encode(
                    Security.encryptByteByPublicKey(bstr, publicKey));
            LogUtil.e("RSA加密并base64编码后的AESkey : " + strEncbase64, null);
        } catch (Exception ex) {
            LogUtil.e("RSA加密错误  : " + ex.getMessage(), null);
        }
        return strEncbase64;
    }

    /**
     * Decrypts content, then treats the result as a quoted JSON string: the first and last
     * characters are dropped and each \" becomes a single quote before parsing. Example:
     * "{\"a\":1}" becomes {'a':1}, and toString gives {"a":1}. A JSONException returns the
     * decrypted text unchanged.
     */
    public static String ReturnDecrypt(String content, String aesKey) {
        String jsonStr = Security.decryptAES(content, aesKey);
        LogUtil.e("解密后数据  : " + jsonStr, null);
        String jsonObjStr;
        try {

            String innerStr = jsonStr.substring(1, jsonStr.length() - 1);
            innerStr = innerStr.replace("\\\"", "'");
            JSONObject jsonObj = new JSONObject(innerStr);
            jsonObjStr = jsonObj.toString();
            LogUtil.e("解密后json转对象: " + jsonObjStr, null);
        } catch (JSONException e) {
            LogUtil.e("解密后json转对象 e: " + e.getMessage(), null);
            e.printStackTrace();
            return jsonStr;
        }
        return jsonObjStr;
    }

    /**
     * Encrypts jsData under a fresh AES key and returns JSON with the plain key, the ciphertext
     * and the RSA-wrapped key. Null or empty input, or any exception, gives an empty string.
     */
    public static String GETJsEncryptData(String jsData) {
        String strMap = "";

        try {
            if (TextUtils.isEmpty(jsData)) {
                return "";
            }
            String aesKey = Security.generateKeyString();
            String endryptContent = Security.encryptAES(jsData, aesKey);
            String rsaAesKey = RSAEncryptAndBase64(aesKey);
            Map<String, Object> jsMap = new HashMap<String, Object>();
            jsMap.put("aesKey", aesKey);
            jsMap.put("encryptData", endryptContent);
            jsMap.put("encryptKey", rsaAesKey);
            strMap = new Gson().toJson(jsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strMap;
    }

    /**
     * The caller supplies the key, such as the aesKey field returned by GETJsEncryptData.
     */
    public static String GETJsDecryptData(String jsData, String aesKey) {
        return ReturnDecrypt(jsData, aesKey);
    }
}
