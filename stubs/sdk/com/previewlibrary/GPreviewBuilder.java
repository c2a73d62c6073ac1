// Stand-in for ZoomPreviewPicture (com.previewlibrary.GPreviewBuilder), which Maven Central does not
// serve: start() opens GPreviewActivity, the preview screen, with the given pictures from currentIndex.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {
    public enum IndicatorType {
        Dot,
        Number
    }

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public GPreviewBuilder setData(List<? extends IThumbViewInfo> data) {
        intent.putParcelableArrayListExtra(GPreviewActivity.DATA, new ArrayList<>(data));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra(GPreviewActivity.CURRENT_INDEX, currentIndex);
        return this;
    }

    /** A single tap closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(GPreviewActivity.SINGLE_FLING, singleFling);
        return this;
    }

    /** Dragging a picture to close the preview is not offered here. */
    public GPreviewBuilder setDrag(boolean drag) {
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.TYPE, type);
        return this;
    }

    public void start() {
        activity.startActivity(intent);
    }
}
