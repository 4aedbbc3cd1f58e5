/*
 * One scenic spot in a day's itinerary, parceled as a single string so RouteDetailNew can write
 * each day's spots as a typed list.
 */
package com.cyberia.tourDidi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 路线某一天行程中的一个景点。
 */
public class RouteSports implements Parcelable {
    public String scenic_name;

    public RouteSports() {
    }

    public String getScenicName() {
        return scenic_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field written; createFromParcel reads one string back, so any new field
        // must be added to both methods at the same position.
        dest.writeString(scenic_name);
    }

    public static final Creator<RouteSports> CREATOR = new Creator<RouteSports>() {
        @Override
        public RouteSports createFromParcel(Parcel in) {
            RouteSports spot = new RouteSports();
            spot.scenic_name = in.readString();
            return spot;
        }

        @Override
        public RouteSports[] newArray(int size) {
            return new RouteSports[size];
        }
    };
}
