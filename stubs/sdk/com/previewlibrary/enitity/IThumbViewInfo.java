// Stand-in for ZoomPreviewPicture (com.previewlibrary.enitity.IThumbViewInfo; the package name is
// misspelled in the library too), which Maven Central does not serve: one image of a preview.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    /** Image address. */
    String getUrl();

    /** Screen rectangle of the thumbnail the preview starts from. */
    Rect getBounds();

    /** Video address, or null for a still image. */
    String getVideoUrl();
}
