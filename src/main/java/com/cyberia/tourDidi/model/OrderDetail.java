/*
 * An order record as returned by the server, with trade, route, contact, guide and review fields.
 * Prices and times stay as the server's strings, and the whole object is parceled field by field
 * so an order can be passed to another screen. The getters return the public fields unchanged, so
 * getter reads and direct field access see the same values.
 */
package com.cyberia.tourDidi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个订单的详情：交易、路线、导游、联系人和游客评价。
 * trade_status：0 新订单，1 待确认，2 已确认，6 已取消，13 已评价等。
 */
public class OrderDetail implements Parcelable {
    public int trade_id;
    public String trade_no;
    public int trade_status;
    public String route_id;
    public String route_title;
    public String route_cover;
    /**
     * Kept as text; ErrorHandler.parsePrice and formatPrice turn such strings into a number or a
     * display string, with empty or non-numeric text becoming 0 or null.
     */
    public String price;
    public String act_price;
    public String start_date;
    public String create_time;
    public int people;
    public String contact_name;
    public String contact_phone;
    public int guide_id;
    public String avatar;
    public String comment_content;
    public String comment_avatar;
    public String comment_create_time;
    public String comment_user_name;

    /**
     * Leaves every field at its default (0 or null), which createFromParcel relies on before
     * assigning the values one by one.
     */
    public OrderDetail() {
    }

    public int getTradeId() {
        return trade_id;
    }

    public String getTradeNo() {
        return trade_no;
    }

    public int getTradeStatus() {
        return trade_status;
    }

    public String getRouteId() {
        return route_id;
    }

    public String getRouteTitle() {
        return route_title;
    }

    public String getRouteCover() {
        return route_cover;
    }

    public String getPrice() {
        return price;
    }

    /** 实付金额，单位为分。 */
    public String getActPrice() {
        return act_price;
    }

    public String getStartDate() {
        return start_date;
    }

    public String getCreateTime() {
        return create_time;
    }

    public int getPeople() {
        return people;
    }

    public String getContactName() {
        return contact_name;
    }

    public String getContactPhone() {
        return contact_phone;
    }

    public int getGuideId() {
        return guide_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCommentContent() {
        return comment_content;
    }

    public String getCommentAvavar() {
        return comment_avatar;
    }

    public String getCommentCreateTime() {
        return comment_create_time;
    }

    public String getCommentUserName() {
        return comment_user_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nineteen values are written in a fixed order, ints with writeInt and everything else
        // with writeString. createFromParcel must read the same types in the same order, because a
        // Parcel has no field names and one mismatch shifts every later value.
        dest.writeInt(trade_id);
        dest.writeString(trade_no);
        dest.writeInt(trade_status);
        dest.writeString(route_id);
        dest.writeString(route_title);
        dest.writeString(route_cover);
        dest.writeString(price);
        dest.writeString(act_price);
        dest.writeString(start_date);
        dest.writeString(create_time);
        dest.writeInt(people);
        dest.writeString(contact_name);
        dest.writeString(contact_phone);
        dest.writeInt(guide_id);
        dest.writeString(avatar);
        dest.writeString(comment_content);
        dest.writeString(comment_avatar);
        dest.writeString(comment_create_time);
        dest.writeString(comment_user_name);
    }

    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            // Fields are filled in exactly the order writeToParcel wrote them; adding a field
            // means inserting it at the same position in both methods.
            OrderDetail order = new OrderDetail();
            order.trade_id = in.readInt();
            order.trade_no = in.readString();
            order.trade_status = in.readInt();
            order.route_id = in.readString();
            order.route_title = in.readString();
            order.route_cover = in.readString();
            order.price = in.readString();
            order.act_price = in.readString();
            order.start_date = in.readString();
            order.create_time = in.readString();
            order.people = in.readInt();
            order.contact_name = in.readString();
            order.contact_phone = in.readString();
            order.guide_id = in.readInt();
            order.avatar = in.readString();
            order.comment_content = in.readString();
            order.comment_avatar = in.readString();
            order.comment_create_time = in.readString();
            order.comment_user_name = in.readString();
            return order;
        }

        @Override
        public OrderDetail[] newArray(int size) {
            // Required by Parcelable.Creator to build typed arrays; the slots start out null.
            return new OrderDetail[size];
        }
    };
}
