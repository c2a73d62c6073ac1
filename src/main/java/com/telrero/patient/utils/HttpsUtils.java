package com.telrero.patient.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS set-up shared by Retrofit's and Glide's OkHttp clients, and the WebViewClient used by the
 * app's web pages.
 */
public class HttpsUtils {

    /**
     * Creates the trust manager for the OkHttp clients. It checks server certificates against
     * the system's trusted CAs.
     *
     * @throws IllegalStateException when the platform offers no X.509 trust manager
     */
    public static HttpsTrustManager createHttpsTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return new HttpsTrustManager((X509TrustManager) trustManager);
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No system trust manager", e);
        }
        throw new IllegalStateException("No system X509TrustManager");
    }

    /**
     * @return a TLS socket factory that uses the given trust manager
     */
    public static SSLSocketFactory createSSLSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("TLS is not available", e);
        }
    }

    /**
     * X509TrustManager handed to OkHttp together with the socket factory; it delegates every
     * check to the system trust manager.
     */
    public static class HttpsTrustManager implements X509TrustManager {
        private final X509TrustManager delegate;

        public HttpsTrustManager(X509TrustManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return delegate.getAcceptedIssuers();
        }
    }

    /**
     * WebViewClient for the app's web pages. http and https links stay in the WebView. With
     * openOtherSchemes (the default) links with other schemes (tel:, mailto:, market:, ...) are
     * handed to the system; pages that handle their own schemes pass false. SSL errors keep the
     * WebView default (the load is cancelled).
     */
    public static class HttpsWebViewClient extends WebViewClient {
        private final boolean openOtherSchemes;

        public HttpsWebViewClient() {
            this(true);
        }

        public HttpsWebViewClient(boolean openOtherSchemes) {
            this.openOtherSchemes = openOtherSchemes;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                    || "file".equalsIgnoreCase(scheme) || "javascript".equalsIgnoreCase(scheme)) {
                return false;
            }
            if (!openOtherSchemes) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e("No app for " + url, e);
            }
            return true;
        }
    }
}
