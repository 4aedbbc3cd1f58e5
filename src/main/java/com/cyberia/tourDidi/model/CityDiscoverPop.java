/*
 * Holds a city name for the pop-up, and CityList wraps the reply's list; both classes put getters
 * over public fields.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 发现页城市弹窗里的一个城市。
 */
public class CityDiscoverPop {
    public String name;

    public String getName() {
        return name;
    }

    /** 城市列表的应答。 */
    public static class CityList {
        public List<CityDiscoverPop> list;

        public List<CityDiscoverPop> getList() {
            return list;
        }
    }
}
