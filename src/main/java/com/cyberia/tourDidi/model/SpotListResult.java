/*
 * One page of landmarks for a city, with its Pagination for fetching further pages.
 */
package com.cyberia.tourDidi.model;

import java.util.List;

/**
 * 某城市地标列表的一页应答。
 */
public class SpotListResult {
    public Pagination pagination;
    public List<DiscoverPointV3> list;
}
