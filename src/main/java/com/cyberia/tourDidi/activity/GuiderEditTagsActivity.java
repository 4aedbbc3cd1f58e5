/*
 * Sends two requests at once: one for the choices, which the listeners put into tags, and one for
 * the current selection, which goes into editTags. refreshTagViews draws one view per choice, and
 * a tap toggles that name in editTags and redraws. Save sends the chosen names with loadingView
 * showing and leaves the rest to the save listeners. Subclasses override only getTitleRes,
 * loadTags and saveTags, so drawing and toggling are shared.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.Tag;
import com.cyberia.tourDidi.model.WrodWrapBean;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.WordWrapView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 编辑我的标签：tags 是可选的标签，editTags 是导游已选的；点一个标签选中或取消，保存后关闭。
 * GuiderEditZoneActivity 以同样的界面编辑服务区域的景点。
 */
public class GuiderEditTagsActivity extends GuideBaseActivity implements View.OnClickListener {

    /**
     * Final, so the load listeners fill the same list the views are drawn from.
     */
    final List<WrodWrapBean> tags = new ArrayList<>();
    /**
     * Matched against tags by name only, so an entry counts as chosen whatever its other fields
     * hold.
     */
    final List<WrodWrapBean> editTags = new ArrayList<>();
    View loadingView;
    private WordWrapView tagsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider_edit_tags);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        // Read through the overridable getTitleRes so a subclass shows its own title.
        actionBar.setTitle(getTitleRes());
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getRightTextView().setText(R.string.preservation);
        actionBar.getRightTextView().setTextColor(getResources().getColor(R.color.blue));
        actionBar.getRightTextView().setVisibility(View.VISIBLE);
        actionBar.getRightTextView().setOnClickListener(this);
        loadingView = findViewById(R.id.loading);
        tagsView = (WordWrapView) findViewById(R.id.wrapview_tags);
        loadTags();
    }

    int getTitleRes() {
        return R.string.my_tags;
    }

    void loadTags() {
        String url = ServerAPI.Tags.ALL_TAGS;
        RequestManager.getInstance().request(Request.Method.GET, url, Tag.TagListResponse.class, null,
                new TagLoadListener(this), new ScenicTagLoadErrorListener(this, url), false, className);
        // Both requests are sent one after the other without waiting, so their responses may
        // arrive in either order.
        url = ServerAPI.Tags.getTagListUrl(2);
        RequestManager.getInstance().request(Request.Method.GET, url, Tag.TagListResponse.class, null,
                new EditTagsLoadListener(this), new EditTagsLoadErrorListener(this, url), false, className);
    }

    /** names 为已选标签，逗号分隔。 */
    void saveTags(String names) {
        RequestManager.getInstance().request(ServerAPI.Tags.MY_TAGS, Tag.class, new TagSaveSuccessListener(this),
                new TagSaveErrorListener(this), false, Collections.singletonMap("tags", names), className);
    }

    /** 可选的标签各一个，已选的用蓝底标出。 */
    final void refreshTagViews() {
        tagsView.removeAllViews();
        for (WrodWrapBean bean : tags) {
            View view = View.inflate(activity, R.layout.wrapword_newview, null);
            TextView nameView = (TextView) view.findViewById(R.id.name);
            nameView.setText(bean.name);
            // A choice is marked when editTags has an entry with the same name; TextUtils.equals
            // also counts two nulls as equal.
            boolean chosen = indexOf(editTags, bean.name) >= 0;
            nameView.setSelected(chosen);
            nameView.setBackgroundResource(chosen ? R.drawable.tag_bg : R.drawable.bg_tag);
            nameView.setTextColor(getResources().getColor(chosen ? R.color.white : R.color.juli_text));
            // The name is stored in the view's tag so onClick can find the entry without an index.
            nameView.setTag(bean.name);
            nameView.setOnClickListener(this);
            tagsView.addView(view);
        }
    }

    /**
     * Linear search that returns the first index with an equal name, or -1.
     */
    private static int indexOf(List<WrodWrapBean> beans, String name) {
        for (int i = 0; i < beans.size(); i++) {
            if (TextUtils.equals(beans.get(i).name, name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_left) {
            finish();
        } else if (v.getId() == R.id.action_bar_right_text) {
            List<String> names = new ArrayList<>();
            for (WrodWrapBean bean : editTags) {
                // Empty or null names are left out: entries "a", "" and "b" are sent as "a,b".
                if (!TextUtils.isEmpty(bean.name)) {
                    names.add(bean.name);
                }
            }
            // Shown before the request goes out; this class does not hide it again.
            loadingView.setVisibility(View.VISIBLE);
            saveTags(TextUtils.join(",", names));
        } else {
            // Any other click comes from a tag view built in refreshTagViews, and its name is read
            // from the view's tag.
            int at = indexOf(editTags, (String) v.getTag());
            if (at >= 0) {
                editTags.remove(at);
            } else {
                // A new choice is added at the end; only its name matters when matching.
                editTags.add(new WrodWrapBean((String) v.getTag(), 0, 1));
            }
            // Everything is redrawn so the toggled view changes its background and text colour.
            refreshTagViews();
        }
    }
}
