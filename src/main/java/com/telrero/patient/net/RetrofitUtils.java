/*
 * Builds Retrofit proxies for the ApiUrl service interface, plus helpers that turn objects or
 * strings into OkHttp request bodies. Each getter creates a new OkHttp client and Retrofit
 * instance. The variants differ only in base URL, in whether a custom client is set, and in
 * whether an RxJava2 call adapter is registered. getApiUrl and getApiUrlOcr instead cache one
 * proxy in the shared static mApiUrl. Clients made by initOkHttp add token, account_id and
 * custom_hospital headers to each request, and every Gson converter here reads JSON null strings
 * as empty strings.
 */
package com.telrero.patient.net;

import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.HttpsUtils;
import com.telrero.patient.utils.PreferencesUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    /**
     * Shared by getApiUrl and getApiUrlOcr: whichever runs first builds the proxy, and both return
     * that same instance afterwards. volatile lets the unlocked first check see a fully built
     * value.
     */
    private static volatile ApiUrl mApiUrl;
    private Retrofit retrofit;

    private static final String TAG = "RetrofitUtils";

    public void RetrofitUtils() {
    }

    /**
     * Double-checked lazy init: the outer check skips the lock once the proxy is set, and the
     * inner check stops two threads that both saw null from building it twice.
     */
    public static ApiUrl getApiUrl() {
        if (null == mApiUrl) {
            synchronized (RetrofitUtils.class) {
                if (mApiUrl == null) {
                    mApiUrl = new RetrofitUtils().getRetrofit();
                }
            }
        }
        return mApiUrl;
    }

    /**
     * Builds through getRetrofitNew only while mApiUrl is still null; if getApiUrl ran first, this
     * returns that proxy, which has the RxJava2 adapter.
     */
    public static ApiUrl getApiUrlOcr() {
        if (null == mApiUrl) {
            synchronized (RetrofitUtils.class) {
                if (mApiUrl == null) {
                    mApiUrl = new RetrofitUtils().getRetrofitNew();
                }
            }
        }
        return mApiUrl;
    }

    /**
     * Each call builds a fresh client and Retrofit, so anything read during building, such as the
     * ocr_ip preference for getRetrofitOtherUrl, is current only as of that call.
     */
    public ApiUrl getRetrofit() {
        return initRetrofit(initOkHttp()).create(ApiUrl.class);
    }

    public ApiUrl getRetrofitNew() {
        return initRetrofitNew(initOkHttp()).create(ApiUrl.class);
    }

    public ApiUrl getRetrofitOtherUrl() {
        return initRetrofiOtherUrl(initOkHttp()).create(ApiUrl.class);
    }

    public ApiUrl getRetrofitDefaultUrl() {
        return initRetrofiDefaultUrl(initOkHttp()).create(ApiUrl.class);
    }

    private Retrofit initRetrofit(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Constans.BaseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create()))
                .build();
        return retrofit;
    }

    /**
     * Same as initRetrofit but with no call adapter factory, so only service methods returning
     * Retrofit's own Call work through it.
     */
    private Retrofit initRetrofitNew(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Constans.BaseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create()))
                .build();
        return retrofit;
    }

    /**
     * 访问的其他地址: the OCR server, Constans.OCRBaseUrl unless the `ocr_ip` setting names another one
     */
    private Retrofit initRetrofiOtherUrl(OkHttpClient okHttpClient) {
        // The ocr_ip preference is read once here; changing it later only affects proxies built
        // afterwards.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(PreferencesUtils.getInstance().getString("ocr_ip", Constans.OCRBaseUrl))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create()))
                .build();
        return retrofit;
    }

    private Retrofit initRetrofiDefaultUrl(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(Constans.defaultBaseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create()))
                .build();
        return retrofit;
    }

    /**
     * Application interceptors run in the order added: headers first, then DataHandleInterceptor,
     * LogInterceptor and DataEncryptInterceptor. The Stetho network interceptor sees the request
     * only after all of them, at the network layer. All three timeouts are 50000 ms, i.e. 50
     * seconds.
     */
    private OkHttpClient initOkHttp() {
        HttpsUtils.HttpsTrustManager trustManager = HttpsUtils.createHttpsTrustManager();
        String token = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getToken();
        String accountId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getAccountId();
        // For token and account_id only the keys matter: HeadInterceptor rereads both values from
        // preferences on every request, and only custom_hospital is sent as stored here.
        Map<String, String> headerMaps = new HashMap<>();
        headerMaps.put("token", token);
        headerMaps.put("account_id", accountId);
        headerMaps.put("custom_hospital", Constans.CUSTOM_HOSPATIL_CODE);


        SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getIsAgree();
        HeadInterceptor interceptor = new HeadInterceptor(headerMaps);
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .addNetworkInterceptor(new StethoInterceptor()) // 注册Stetho网络调试工具
                .readTimeout(50000, TimeUnit.MILLISECONDS)
                .connectTimeout(50000, TimeUnit.MILLISECONDS)
                .writeTimeout(50000, TimeUnit.MILLISECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(new DataHandleInterceptor())
                .addInterceptor(new LogInterceptor())
                .addInterceptor(new DataEncryptInterceptor())
                .retryOnConnectionFailure(true)
                .sslSocketFactory(HttpsUtils.createSSLSocketFactory(trustManager), trustManager)
                .build();
        return okHttpClient;
    }

    /**
     * Adds every map entry as a request header; because token and account_id are read per request,
     * a client built before login still sends the current values later.
     */
    class HeadInterceptor implements Interceptor {
        private Map<String, String> headers;

        public HeadInterceptor(Map<String, String> headers) {
            this.headers = headers;
        }


        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request.Builder builder = original.newBuilder();
            // With a null or empty map the request passes through unchanged.
            if (headers != null && headers.size() > 0) {
                Set<String> keys = headers.keySet();
                for (String headerKey : keys) {
                    String value = headers.get(headerKey);
                    if ("token".equals(headerKey)) {
                        value = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getToken();
                    } else if ("account_id".equals(headerKey)) {
                        value = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getAccountId();
                    }
                    // addHeader appends rather than replaces, so a request that already carries
                    // one of these names ends up with two values for it.
                    builder.addHeader(headerKey, value).build();
                }
            }
            Request request = builder.build();
            return chain.proceed(request);
        }
    }

    public ApiUrl getRequestServer() {
        return initRetrofit(initOkHttp()).create(ApiUrl.class);
    }

    /**
     * No client is set, so Retrofit uses a default OkHttp client without the header, data, log and
     * encrypt interceptors or the custom SSL setup. There is no call adapter either, so only Call
     * return types work. Each call replaces the retrofit field.
     */
    public ApiUrl getRequestServerNew() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Constans.BaseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create()))
                .build();
        return retrofit.create(ApiUrl.class);
    }

    /**
     * Same as getRequestServerNew but with a caller-given base URL; Retrofit throws
     * IllegalArgumentException for a base URL whose path does not end in a slash.
     */
    public ApiUrl getRequestServer(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory()).create()))
                .build();
        return retrofit.create(ApiUrl.class);
    }

    /**
     * Uses a plain Gson, so null fields are left out of the JSON: a field set to null produces no
     * key at all.
     */
    public static RequestBody getRequestBody(Serializable user) {
        Gson gson = new Gson();
        String body = gson.toJson(user);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
    }

    /**
     * The logged text is built without serializeNulls, while the sent body keeps nulls, so a null
     * field appears as "key":null in the request but not in the log.
     */
    public static RequestBody getRequestBodyWithNull(Serializable user) {
        Gson gson = new Gson();
        String body = gson.toJson(user);
        Log.d("requestBody ","body:::" + body);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new GsonBuilder().serializeNulls().create().toJson(user));
    }

    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Returning null for every non-String type lets Gson fall back to its normal adapters, so only
     * String values get StringNullAdapter.
     */
    private static class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {

        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringNullAdapter();
        }
    }

    private static class StringNullAdapter extends TypeAdapter<String> {

        /**
         * A JSON null for a String becomes "", so {"name":null} yields name equal to "" and
         * callers need not null-check. Any other token goes to nextString, which also accepts
         * numbers but throws on objects or arrays.
         */
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            return reader.nextString();
        }

        /**
         * Writing keeps null as JSON null, so the mapping is one-way: "" is written as "" and
         * never turned back into null.
         */
        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }
}
