/*
 * A full route record that is parceled between screens. Most fields go through in write order, but
 * the spots map needs its own encoding and routespots is not parceled at all. After reading from
 * the server or a Parcel, routespots stays null until it is filled from spots, for example with
 * ErrorHandler.convertSpots, which sorts the days by number.
 */
package com.cyberia.tourDidi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一条路线的详情：内容、标签、价格、图片、每日景点，以及发布导游的资料和可预约时间。
 */
public class RouteDetailNew implements Parcelable {
    public int id;
    public String title;
    /** 所在城市的代码（英文名）。 */
    public String city;
    /** 行程概要，景点间以"—"分隔。 */
    public String info;
    public String desc;
    public List<String> label;
    public String suggestPrice;
    public String price;
    public String discountPrice;
    /** 非 0 表示参加优惠活动。 */
    public int activityType;
    public List<String> image_list;
    /** 第几天 → 当天的景点。 */
    public Map<Integer, ArrayList<RouteSports>> spots;
    /** 按天排好的景点，由 spots 转换而来，不来自服务器。 */
    public List<ArrayList<RouteSports>> routespots;
    public int guide_id;
    public String guide_name;
    public int guide_age;
    /** "1" 男，"2" 女。 */
    public String guide_gender;
    public String guide_avatar;
    public int guide_level;
    public String work_date;
    /**
     * Dates in "yyyy-MM-dd" form; ErrorHandler.prepareServiceData drops those before today.
     */
    public List<String> service_data;

    public RouteDetailNew() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(city);
        dest.writeString(info);
        dest.writeString(desc);
        dest.writeStringList(label);
        dest.writeString(suggestPrice);
        dest.writeString(price);
        dest.writeString(discountPrice);
        dest.writeInt(activityType);
        dest.writeStringList(image_list);
        // The count is written first, with -1 standing for a null map, so the reader can tell a
        // null map from an empty one (count 0).
        dest.writeInt(spots == null ? -1 : spots.size());
        if (spots != null) {
            // Each day is written as its key followed by a typed list of RouteSports, in the map's
            // iteration order.
            for (Map.Entry<Integer, ArrayList<RouteSports>> day : spots.entrySet()) {
                dest.writeInt(day.getKey());
                dest.writeTypedList(day.getValue());
            }
        }
        dest.writeInt(guide_id);
        dest.writeString(guide_name);
        dest.writeInt(guide_age);
        dest.writeString(guide_gender);
        dest.writeString(guide_avatar);
        dest.writeInt(guide_level);
        dest.writeString(work_date);
        dest.writeStringList(service_data);
    }

    public static final Creator<RouteDetailNew> CREATOR = new Creator<RouteDetailNew>() {
        @Override
        public RouteDetailNew createFromParcel(Parcel in) {
            RouteDetailNew route = new RouteDetailNew();
            route.id = in.readInt();
            route.title = in.readString();
            route.city = in.readString();
            route.info = in.readString();
            route.desc = in.readString();
            route.label = in.createStringArrayList();
            route.suggestPrice = in.readString();
            route.price = in.readString();
            route.discountPrice = in.readString();
            route.activityType = in.readInt();
            route.image_list = in.createStringArrayList();
            int days = in.readInt();
            // A negative count leaves spots null. Otherwise a LinkedHashMap keeps the days in the
            // order they were written, so keys written 2 then 1 come back as 2 then 1.
            if (days >= 0) {
                route.spots = new LinkedHashMap<Integer, ArrayList<RouteSports>>();
                for (int i = 0; i < days; i++) {
                    int day = in.readInt();
                    // Each list is rebuilt with RouteSports.CREATOR, which reads back exactly the
                    // one string RouteSports writes.
                    route.spots.put(day, in.createTypedArrayList(RouteSports.CREATOR));
                }
            }
            route.guide_id = in.readInt();
            route.guide_name = in.readString();
            route.guide_age = in.readInt();
            route.guide_gender = in.readString();
            route.guide_avatar = in.readString();
            route.guide_level = in.readInt();
            route.work_date = in.readString();
            route.service_data = in.createStringArrayList();
            return route;
        }

        @Override
        public RouteDetailNew[] newArray(int size) {
            return new RouteDetailNew[size];
        }
    };
}
