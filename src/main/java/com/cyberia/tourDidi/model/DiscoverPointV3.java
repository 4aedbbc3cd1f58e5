/*
 * Holds one landmark's id and name, exposed both as public fields and as getters.
 */
package com.cyberia.tourDidi.model;

/**
 * 发现页地标列表中的一个地标。
 */
public class DiscoverPointV3 {
    public int id;
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
