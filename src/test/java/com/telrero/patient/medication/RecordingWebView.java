package com.telrero.patient.medication;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Robolectric's WebView shadow that also keeps every URL the screen loads, javascript: calls included. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    public final List<String> loaded = new ArrayList<>();
    /** Set while one load is being recorded (the shadow's loadUrl(url) calls loadUrl(url, headers)). */
    private boolean recording;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        record(url);
        try {
            super.loadUrl(url);
        } finally {
            recording = false;
        }
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        boolean outer = record(url);
        try {
            super.loadUrl(url, headers);
        } finally {
            recording = recording && !outer;
        }
    }

    private boolean record(String url) {
        if (recording) {
            return false;
        }
        loaded.add(url);
        recording = true;
        return true;
    }
}
