/*
 * Parcelable home category entry, with getters for every field and setters only for name and type.
 * Both parcel methods use the order name, type, image, route, guide and must keep it. Per the
 * class comment, route and guide hold counts of routes and experts, not ids.
 */
package com.cyberia.tourDidi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页的一个路线分类入口：名称、类型、背景图、路线数和达人数。
 */
public class HomeMiddleModel implements Parcelable {
    public String name;
    public int type;
    public String image;
    public int route;
    public int guide;

    public HomeMiddleModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public int getRoute() {
        return route;
    }

    public int getGuide() {
        return guide;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(image);
        dest.writeInt(route);
        dest.writeInt(guide);
    }

    /**
     * Mirrors writeToParcel field for field, so a model that is parcelled and read back has the
     * same values.
     */
    public static final Creator<HomeMiddleModel> CREATOR = new Creator<HomeMiddleModel>() {
        @Override
        public HomeMiddleModel createFromParcel(Parcel in) {
            HomeMiddleModel model = new HomeMiddleModel();
            model.name = in.readString();
            model.type = in.readInt();
            model.image = in.readString();
            model.route = in.readInt();
            model.guide = in.readInt();
            return model;
        }

        @Override
        public HomeMiddleModel[] newArray(int size) {
            return new HomeMiddleModel[size];
        }
    };
}
