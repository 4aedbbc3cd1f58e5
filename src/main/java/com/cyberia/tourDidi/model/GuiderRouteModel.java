/*
 * Parcelable route row. Both parcel methods use the order route_id, title, imgUrl, price,
 * discountPrice, activityType, guide_id, guide_avatar, and they must stay in step.
 * RouteListResponse is the page reply: RouteCommunityMoreRouteFragment gives its list to the
 * adapter and sends a tapped row's route_id to the claim screen as a string. Prices are kept as
 * strings.
 */
package com.cyberia.tourDidi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 路线列表中的一条路线：标题、封面、价格、优惠和发布的导游。
 */
public class GuiderRouteModel implements Parcelable {
    public int route_id;
    public String title;
    public String imgUrl;
    public String price;
    public String discountPrice;
    /** 非 0 表示参加优惠活动。 */
    public int activityType;
    public int guide_id;
    public String guide_avatar;

    /**
     * The CREATOR needs this no-argument constructor and fills the fields itself.
     */
    public GuiderRouteModel() {
    }

    /** 一页路线的应答。 */
    public static class RouteListResponse {
        public Pagination pagination;
        public List<GuiderRouteModel> list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(route_id);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(price);
        dest.writeString(discountPrice);
        dest.writeInt(activityType);
        dest.writeInt(guide_id);
        dest.writeString(guide_avatar);
    }

    /**
     * Reads back in exactly the write order above; the ints and strings alternate, so moving a
     * single line shifts every field after it.
     */
    public static final Creator<GuiderRouteModel> CREATOR = new Creator<GuiderRouteModel>() {
        @Override
        public GuiderRouteModel createFromParcel(Parcel in) {
            GuiderRouteModel route = new GuiderRouteModel();
            route.route_id = in.readInt();
            route.title = in.readString();
            route.imgUrl = in.readString();
            route.price = in.readString();
            route.discountPrice = in.readString();
            route.activityType = in.readInt();
            route.guide_id = in.readInt();
            route.guide_avatar = in.readString();
            return route;
        }

        @Override
        public GuiderRouteModel[] newArray(int size) {
            return new GuiderRouteModel[size];
        }
    };
}
