// Stand-in for ZoomPreviewPicture (com.previewlibrary.GPreviewBuilder), which Maven Central does not
// serve. It keeps what it was given, but start() opens no preview screen: it only records this
// builder as the last one started (getLastStarted()), so tests can check what would be shown.
package com.previewlibrary;

import android.app.Activity;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    public enum IndicatorType {
        Dot,
        Number
    }

    private static GPreviewBuilder lastStarted;

    private final Activity activity;
    private List<IThumbViewInfo> data = new ArrayList<>();
    private int currentIndex;
    private boolean singleFling;
    private boolean drag;
    private IndicatorType type = IndicatorType.Dot;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> data) {
        this.data = new ArrayList<>(data);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        this.singleFling = singleFling;
        return this;
    }

    public GPreviewBuilder setDrag(boolean drag) {
        this.drag = drag;
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        this.type = type;
        return this;
    }

    public void start() {
        lastStarted = this;
    }

    public static GPreviewBuilder getLastStarted() {
        return lastStarted;
    }

    public Activity getActivity() {
        return activity;
    }

    public List<IThumbViewInfo> getData() {
        return data;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public boolean isSingleFling() {
        return singleFling;
    }

    public boolean isDrag() {
        return drag;
    }

    public IndicatorType getType() {
        return type;
    }
}
