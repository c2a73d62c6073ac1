/*
 * A singleton that downloads one file over HTTP with OkHttp into a configured directory and file
 * name. Callers chain setDownUrl, setSavePath and setSaveName, then call startDownLoad. The
 * response is streamed to disk on OkHttp's callback thread while byte counters track progress.
 * release cancels the call and clears the settings, and instanceDestory releases the instance and
 * drops it.
 */
package com.telrero.patient.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.telrero.patient.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 业务处理类
 */
public class DownLoadManager {
    private Context mContext;

    @SuppressLint("StaticFieldLeak")
    private static DownLoadManager instance;

    private Call mCall;

    private String mDownUrl;
    private long mAlreadyDownLength = 0;
    private long mTotalLength = 0;
    private String mPath;
    private String file_name;

    private DownLoadManager() {
        mContext = BaseApplication.getAppContext();
    }

    public static DownLoadManager getIntance() {
        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the singleton so the setters can be chained.
     */
    public DownLoadManager setDownUrl(String downUrl) {
        mDownUrl = downUrl;
        return instance;
    }

    public DownLoadManager setSavePath(String savePath) {
        mPath = savePath;
        return instance;
    }

    public DownLoadManager setSaveName(String saveName) {
        file_name = saveName;
        return instance;
    }

    public void startDownLoad() {
        // Reset so the Range header asks for the whole file, "bytes=0-", and the counter covers
        // only this download.
        mAlreadyDownLength = 0;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(mDownUrl)
                .header("RANGE", "bytes=" + mAlreadyDownLength + "-")
                .build();
        mCall = okHttpClient.newCall(request);
        Call call = mCall;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len;
                FileOutputStream fos = null;
                // mkdir creates only the last directory level, so the parent path must already
                // exist.
                File file = new File(mPath);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The path and name are joined directly, so mPath must end with a separator:
                // "/sdcard/app/" plus "a.apk".
                String fileAddress = mPath + file_name;
                File savedFile = new File(fileAddress);
                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(savedFile);
                    // OkHttp reports -1 here when the server sends no length.
                    mTotalLength = response.body().contentLength();
                    while ((len = is.read(buf)) != -1) {
                        mAlreadyDownLength = mAlreadyDownLength + len;
                        fos.write(buf, 0, len);
                    }
                } catch (Exception e) {
                    // Any read or write failure deletes the partial file, so no truncated file is
                    // left at that path.
                    savedFile.delete();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    public void release() {
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
        // After release the URL, path and name are empty strings, so the setters must be called
        // again before the next startDownLoad.
        mAlreadyDownLength = 0;
        mTotalLength = 0;

        mDownUrl = "";
        mPath = "";
        file_name = "";
    }

    /**
     * 实例销毁要及时调用，防止内存泄漏
     */
    public static void instanceDestory() {
        if (instance != null) {
            instance.release();
        }
        instance = null;
    }
}
