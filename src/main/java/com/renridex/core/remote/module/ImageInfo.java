package com.renridex.core.remote.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a product: its address and its size in pixels. Parcelable, as the description
 * pages hand lists of images to their fragments in arguments.
 */
public class ImageInfo implements Parcelable {
    public String url;
    public int width;
    public int height;

    protected ImageInfo(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
