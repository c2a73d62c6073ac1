/*
 * Carries one preview image between screens as a Parcelable. The getters answer the preview
 * library's IThumbViewInfo, and the constructor and setters fill the values. writeToParcel and the
 * Parcel constructor copy the values across. The user field belongs to no interface method and is
 * only carried along.
 */
package com.telrero.patient.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One image handed to the image preview (MyImageLoader.startImagePreview): its address, the screen
 * rectangle of the thumbnail the preview opens from, and an optional video address.
 */
public class UserViewInfo implements IThumbViewInfo {

    private String url;
    private Rect mBounds;
    private String user;
    private String videoUrl;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes url, bounds, user and videoUrl in this order. The Parcel constructor must read them
     * in the same order, so a new field has to be added at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeParcelable(this.mBounds, flags);
        dest.writeString(this.user);
        dest.writeString(this.videoUrl);
    }

    protected UserViewInfo(Parcel in) {
        this.url = in.readString();
        // Rect's class loader lets readParcelable rebuild the bounds; a null Rect written by
        // writeParcelable reads back as null.
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
        this.user = in.readString();
        this.videoUrl = in.readString();
    }

    public static final Parcelable.Creator<UserViewInfo> CREATOR = new Parcelable.Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
