/*
 * Lets the user type a search or pick a suggested tag, then opens SearchGRResultActivity with the
 * keywords under its SEARCH_KEY extra. onCreate binds the views, wires the cancel, clear and
 * keyboard listeners, then requests the tag list. A text watcher shows the clear button only while
 * the field has text.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.Tag;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.widget.WordWrapNoPaddingView;

import java.util.List;

public class SearchGuideOrRouteActivity extends GuideBaseActivity implements
        View.OnClickListener, WordWrapNoPaddingView.TagClickListener {

    @InjectView(R.id.et_search_context)
    EditText searchContentEt;

    @InjectView(R.id.btn_delete_content)
    Button deleteInputBtn;

    @InjectView(R.id.wv_search_tag)
    WordWrapNoPaddingView tagWv;

    /**
     * Tag texts indexed by the tag view's positions; onTagClick reads from it, so it must be
     * filled before a tag can be tapped.
     */
    List<String> tagList;
    private String pageName = "28-sousuo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_guide_or_route);
        StatusBarHelper.getInstance().apply(getWindow().getDecorView());
        ButterKnife.inject(this);
        setupListeners();

        loadTags();
    }
    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
        super.onPause();
    }

    private void loadTags() {
        tagWv.setTagClickListener(this);
        // Responses go to SearchTagLoadListener and TagLoadErrorListener, both of which hold this
        // activity.
        RequestManager.getInstance().request(
                Request.Method.GET,
                ServerAPI.Search.getTagsUrl(4),
                Tag.TagListResponse.class,null,
                new SearchTagLoadListener(this),
                new TagLoadErrorListener(this), true, null,defaultClassName);
    }

    private void setupListeners() {
        // The cancel button is not injected, so it is looked up directly.
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        deleteInputBtn.setOnClickListener(this);
        searchContentEt.addTextChangedListener(new SearchTextWatcher());
        searchContentEt.setOnEditorActionListener(new EditorActionListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete_content:
                // Clearing the text also hides this button through SearchTextWatcher, since the
                // length drops to zero.
                searchContentEt.setText("");
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Visible for any non-empty text, including text of only spaces, which a search trims
            // away.
            if (s.length() > 0) {
                deleteInputBtn.setVisibility(View.VISIBLE);
            } else {
                deleteInputBtn.setVisibility(View.GONE);
            }
        }
    }

    private class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action is handled; other actions return false and keep
            // their default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keywords = searchContentEt.getText().toString().trim();
                // A blank or whitespace-only entry is consumed by returning true, so no search
                // starts.
                if (TextUtils.isEmpty(keywords)) {
                    return true;
                }
                // Returning false after starting the search lets the platform still apply the
                // action's default handling.
                startSearch(keywords);
                return false;
            }
            return false;
        }

    }

    @Override
    public void onTagClick(int position) {
        // position indexes tagList, so it has to follow the order in which tags were given to the
        // view.
        startSearch(tagList.get(position));
    }

    private void startSearch(String keywords) {
        Intent intent = new Intent(SearchGuideOrRouteActivity.this,
                SearchGRResultActivity.class);
        // The result screen reads this extra in readIntentExtras and shows its empty view when it
        // is absent.
        intent.putExtra(SearchGRResultActivity.SEARCH_KEY, keywords);
        startActivity(intent);
    }

}
