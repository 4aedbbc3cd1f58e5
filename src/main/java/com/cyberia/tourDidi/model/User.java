/*
 * A user profile held as plain public fields. compareTo looks only at name, gender and age, so it
 * reports whether those editable fields differ between two copies.
 */
package com.cyberia.tourDidi.model;

/**
 * 一个用户（导游）的资料，即用户信息接口的应答。
 */
public class User implements Comparable<User> {
    public int uid;
    /** 0 普通用户，其它为导游。 */
    public int type;
    public String name;
    public String intro;
    public String phone;
    public String city;
    public String avatarUrl;
    /** 0 未设置，1 男，2 女。 */
    public int gender;
    public int age;
    /** 认证状态。 */
    public String status;
    public String card;
    public String language;
    public String introducePhone;
    public String imUsername;
    public String imPassword;

    public String getName() {
        return name;
    }

    public String getCard() {
        return card;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public String getLanguage() {
        return language;
    }

    public String getIntroducePhone() {
        return introducePhone;
    }

    /** 比较可编辑的资料（昵称、性别、年龄）；0 表示没有改动。 */
    @Override
    public int compareTo(User other) {
        // A null name counts as an empty string, then gender and age decide in that order. A
        // result of 0 means these three match even if other fields such as phone or city differ.
        // For example, equal names with gender 1 against 2 give -1.
        String a = name == null ? "" : name;
        String b = other.name == null ? "" : other.name;
        int c = a.compareTo(b);
        if (c != 0) {
            return c;
        }
        if (gender != other.gender) {
            return gender < other.gender ? -1 : 1;
        }
        return age < other.age ? -1 : (age == other.age ? 0 : 1);
    }
}
