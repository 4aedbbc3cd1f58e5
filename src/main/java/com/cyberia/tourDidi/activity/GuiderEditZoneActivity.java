/*
 * Keeps the tag editor's screen, drawing and toggling, and changes only the title, the two load
 * requests and the save. The save posts the chosen names to the zone URL under "zone". Each
 * request gets its own listener classes, which are handed this activity.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.Tag;

import java.util.Collections;

/**
 * 编辑服务区域：tags 是可选的景点，editTags 是导游服务区域里的；界面同标签编辑。
 */
public class GuiderEditZoneActivity extends GuiderEditTagsActivity {

    @Override
    int getTitleRes() {
        return R.string.zone_label;
    }

    @Override
    void loadTags() {
        // The choices come from the tag list URL built with 1 rather than from the parent's full
        // tag list.
        String url = ServerAPI.Tags.getTagListUrl(1);
        RequestManager.getInstance().request(Request.Method.GET, url, Tag.TagListResponse.class, null,
                new ZoneTagLoadListener(this), new ZoneScenicLoadErrorListener(this, url), false, className);
        url = ServerAPI.Tags.MY_ZONE;
        RequestManager.getInstance().request(Request.Method.GET, url, Tag.TagListResponse.class, null,
                new ZoneTagsLoadListener(this), new ZoneLoadErrorListener(this, url), false, className);
    }

    @Override
    void saveTags(String names) {
        RequestManager.getInstance().request(ServerAPI.Tags.MY_ZONE, Tag.class, new ZoneSaveSuccessListener(this),
                new ZoneSaveErrorListener(this), false, Collections.singletonMap("zone", names), className);
    }
}
