/*
 * Parcelable voucher that carries id, type and price. The two parcel methods write and read these
 * fields in that order, and the order must match. VoucherList holds one page of vouchers with its
 * Pagination. The getters simply return the public fields.
 */
package com.cyberia.tourDidi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用户的一张优惠券：面额和类型（0 表示可用）。
 */
public class GuiderVoucher implements Parcelable {
    public int id;
    public int type;
    public String price;

    public GuiderVoucher() {
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    /** 一页优惠券的应答。 */
    public static class VoucherList {
        public Pagination pagination;
        public List<GuiderVoucher> list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(price);
    }

    /**
     * Reads id, then type, then price, mirroring writeToParcel; price stays a string on both
     * sides.
     */
    public static final Creator<GuiderVoucher> CREATOR = new Creator<GuiderVoucher>() {
        @Override
        public GuiderVoucher createFromParcel(Parcel in) {
            GuiderVoucher voucher = new GuiderVoucher();
            voucher.id = in.readInt();
            voucher.type = in.readInt();
            voucher.price = in.readString();
            return voucher;
        }

        @Override
        public GuiderVoucher[] newArray(int size) {
            return new GuiderVoucher[size];
        }
    };
}
