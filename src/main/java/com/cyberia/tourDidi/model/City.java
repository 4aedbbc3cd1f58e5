/*
 * Parcelable city holder, so a city can travel in an intent or bundle. writeToParcel and the
 * CREATOR must handle the fields in the same order: code, name, then the nested Location, which is
 * read back with Location's class loader. A new field has to be added at the same place in both.
 */
package com.cyberia.tourDidi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个可选城市：代码（英文名）、中文名和中心位置。
 */
public class City implements Parcelable {
    public String code;
    public String name;
    public Location location;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeParcelable(location, flags);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            City city = new City();
            city.code = in.readString();
            city.name = in.readString();
            city.location = in.readParcelable(Location.class.getClassLoader());
            return city;
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
