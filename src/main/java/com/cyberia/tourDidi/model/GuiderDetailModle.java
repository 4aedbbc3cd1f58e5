/*
 * Parcelable guide detail, so it can be passed between screens. writeToParcel and the CREATOR keep
 * one fixed order: id, name, age, gender, intro, avatar, level, price, work_date, then
 * service_data as a string list. Any change must be made the same way in both methods, otherwise
 * every field after the change is read from the wrong position.
 */
package com.cyberia.tourDidi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一位导游的详情：资料、级别、时薪、每日工作时间（"09:00-18:00"）和可预约日期。
 */
public class GuiderDetailModle implements Parcelable {
    public int id;
    public String name;
    public int age;
    /** 1 男，2 女。 */
    public int gender;
    public String intro;
    public String avatar;
    public int level;
    public String price;
    public String work_date;
    public List<String> service_data;

    /**
     * The CREATOR calls this empty constructor and then fills the fields directly.
     */
    public GuiderDetailModle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(age);
        dest.writeInt(gender);
        dest.writeString(intro);
        dest.writeString(avatar);
        dest.writeInt(level);
        dest.writeString(price);
        dest.writeString(work_date);
        // writeStringList writes a count and then each string, and a null list is written as a
        // marker that createStringArrayList reads back as null.
        dest.writeStringList(service_data);
    }

    public static final Creator<GuiderDetailModle> CREATOR = new Creator<GuiderDetailModle>() {
        @Override
        public GuiderDetailModle createFromParcel(Parcel in) {
            GuiderDetailModle guider = new GuiderDetailModle();
            guider.id = in.readInt();
            guider.name = in.readString();
            guider.age = in.readInt();
            guider.gender = in.readInt();
            guider.intro = in.readString();
            guider.avatar = in.readString();
            guider.level = in.readInt();
            guider.price = in.readString();
            guider.work_date = in.readString();
            // createStringArrayList builds a new ArrayList from what writeStringList wrote above.
            guider.service_data = in.createStringArrayList();
            return guider;
        }

        @Override
        public GuiderDetailModle[] newArray(int size) {
            return new GuiderDetailModle[size];
        }
    };
}
