/*
 * A route spot created from a just-submitted landmark and parceled so it can be handed between
 * screens. The id is fixed at construction and the other fields are filled afterwards.
 */
package com.cyberia.tourDidi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 路线中的一个景点（由刚提交的地标生成）。
 */
public class Spot implements Parcelable {
    public int id;
    public String scenic_name;
    public String intro;
    public int type;

    public Spot(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(scenic_name);
        dest.writeString(intro);
        dest.writeInt(type);
    }

    public static final Creator<Spot> CREATOR = new Creator<Spot>() {
        @Override
        public Spot createFromParcel(Parcel in) {
            // The id is read first and passed to the constructor because it was written first; the
            // other three fields follow in write order.
            Spot spot = new Spot(in.readInt());
            spot.scenic_name = in.readString();
            spot.intro = in.readString();
            spot.type = in.readInt();
            return spot;
        }

        @Override
        public Spot[] newArray(int size) {
            return new Spot[size];
        }
    };
}
