/*
 * Parcelable image entry. Both URIs are written as nested Parcelables and read back with Uri's
 * class loader, followed by the uploaded URL and the time as strings. Both methods use that same
 * order.
 */
package com.cyberia.tourDidi.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张待选、待传或预览的图片：原图与缩略图地址、上传后的地址和时间。
 */
public class Image implements Parcelable {
    public Uri imagePath;
    public Uri thumbnailPath;
    public String new_str_img_url;
    public String infoTime;

    public Image() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null and writes a marker that readParcelable turns back into
        // null, so an image without a thumbnail survives the round trip.
        dest.writeParcelable(imagePath, flags);
        dest.writeParcelable(thumbnailPath, flags);
        dest.writeString(new_str_img_url);
        dest.writeString(infoTime);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            Image image = new Image();
            image.imagePath = in.readParcelable(Uri.class.getClassLoader());
            image.thumbnailPath = in.readParcelable(Uri.class.getClassLoader());
            image.new_str_img_url = in.readString();
            image.infoTime = in.readString();
            return image;
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
