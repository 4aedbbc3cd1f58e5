/*
 * Holds a coordinate pair and the Chinese and English city names, and carries them between
 * components as a Parcelable. isValid rejects out-of-range values and the pair 0,0, which is what
 * a default Location(0, 0) holds.
 */
package com.cyberia.tourDidi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个地理位置：经纬度和所在城市（中文名与英文名）。
 */
public class Location implements Parcelable {
    public double latitude;
    public double longitude;
    public String city;
    public String city_en;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** 经纬度都在合法范围内且不全为 0。 */
    public boolean isValid() {
        // The range bounds are inclusive, so 90 or -180 still pass. Only the exact pair 0,0 is
        // refused; a single zero coordinate is accepted.
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180
                && !(latitude == 0 && longitude == 0);
    }

    @Override
    public String toString() {
        return city + "(" + latitude + "," + longitude + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(city);
        dest.writeString(city_en);
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first double read becomes latitude,
            // matching the write order.
            Location location = new Location(in.readDouble(), in.readDouble());
            location.city = in.readString();
            location.city_en = in.readString();
            return location;
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
