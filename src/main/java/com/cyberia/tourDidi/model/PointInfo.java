/*
 * A landmark picked on the map, parceled so it can be handed between screens. Its coordinates are
 * floats, unlike the doubles in Location, so they carry less precision when converted.
 */
package com.cyberia.tourDidi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 在地图上选定的一个地标：名称、介绍、城市、经纬度和类型（0 历史、1 美食、2 艺术）。
 */
public class PointInfo implements Parcelable {
    public String name;
    public String intro;
    public String city;
    public float latitude;
    public float longitude;
    public int type;

    public PointInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(intro);
        dest.writeString(city);
        // Coordinates are written as floats and read back with readFloat; changing them to double
        // means changing both sides together.
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeInt(type);
    }

    public static final Creator<PointInfo> CREATOR = new Creator<PointInfo>() {
        @Override
        public PointInfo createFromParcel(Parcel in) {
            // Values are read in the write order: three strings, two floats, then one int.
            PointInfo point = new PointInfo();
            point.name = in.readString();
            point.intro = in.readString();
            point.city = in.readString();
            point.latitude = in.readFloat();
            point.longitude = in.readFloat();
            point.type = in.readInt();
            return point;
        }

        @Override
        public PointInfo[] newArray(int size) {
            return new PointInfo[size];
        }
    };
}
