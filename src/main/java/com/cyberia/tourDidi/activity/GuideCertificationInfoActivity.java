/*
 * Shows the guide's certification record fetched from the server and lets the user change city,
 * languages and guide numbers, then posts the whole form back. onCreate wires the action bar and
 * views, then sends three independent GET requests: the record itself, the city list and the
 * language list, each answered through a separate listener object that receives this activity.
 * showInfo fills the form from a fetched record. The city and language dialogs live in
 * package-visible fields that start null, and onClick shows them only once they are set.
 * Submitting reads every field straight from the views, so it sends whatever is currently
 * displayed.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.CityDiscoverPop;
import com.cyberia.tourDidi.model.GuideCertificationInfo;
import com.cyberia.tourDidi.model.ServerLanguageRes;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The guide's certification information (name, ID card, phone, service city and languages, guide
 * numbers). City, languages and the guide numbers can be changed and submitted.
 */
public class GuideCertificationInfoActivity extends GuideBaseActivity implements View.OnClickListener {

    View contentView;
    View loadingView;
    /**
     * Both dialogs start null; while a dialog is still null, onClick sends its list request again
     * instead of showing it.
     */
    ListSelectDialog cityDialog;
    ListSelectDialog languageDialog;
    TextView cityView;
    TextView languageView;
    View guideIdView;
    View guideCardView;
    private TextView nameView;
    private TextView cardView;
    private TextView phoneView;
    private RadioGroup isGuideGroup;
    private EditText guideNumEt;
    private EditText guideCardEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_info);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.certification_info);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getRightTextView().setText(R.string.submit_now);
        actionBar.getRightTextView().setOnClickListener(this);

        contentView = findViewById(R.id.content_view);
        loadingView = findViewById(R.id.loading_progress);
        nameView = (TextView) findViewById(R.id.tv_name);
        cardView = (TextView) findViewById(R.id.tv_card);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        cityView = (TextView) findViewById(R.id.tv_city);
        languageView = (TextView) findViewById(R.id.tv_language);
        isGuideGroup = (RadioGroup) findViewById(R.id.rg_is_guide);
        guideIdView = findViewById(R.id.ll_guide_num);
        guideCardView = findViewById(R.id.ll_guide_card);
        guideNumEt = (EditText) findViewById(R.id.et_guide_num);
        guideCardEt = (EditText) findViewById(R.id.et_guide_card);
        cityView.setOnClickListener(this);
        languageView.setOnClickListener(this);
        isGuideGroup.setOnCheckedChangeListener(new GuideIdRadioListener(this));

        // The three requests go out together with no ordering between them; only the record
        // request hides the content behind the loading view, while the two lists load without
        // touching it.
        reloadInfo();
        loadCities();
        loadLanguages();
    }

    /**
     * Each call shows the loading view, hides the content and sends a fresh GET for the record;
     * nothing here makes the content visible again, so that is left to the success and error
     * listeners.
     */
    final void reloadInfo() {
        loadingView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.GuideInfo.INFO_URL,
                GuideCertificationInfo.class, null, new CertificationInfoSuccessListener(this),
                new CertificationInfoErrorListener(this), false, className);
    }

    private void loadCities() {
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.CityUrls.LIST,
                CityDiscoverPop.CityList.class, null, new CityListSuccessListener(this),
                new CityListErrorListener(this), true, className);
    }

    private void loadLanguages() {
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.Languages.LIST,
                ServerLanguageRes.class, null, new LanguageListSuccessListener(this),
                new LanguageListErrorListener(this), true, className);
    }

    /**
     * Copies each field of the record into its view, replacing whatever the form showed before,
     * including any unsaved edits.
     */
    void showInfo(GuideCertificationInfo info) {
        nameView.setText(info.name);
        cardView.setText(info.card);
        phoneView.setText(info.phone);
        cityView.setText(info.city);
        languageView.setText(info.language);
        guideNumEt.setText(info.guide_num);
        guideCardEt.setText(info.guide_card);
        // A guide number means the user is a licensed guide.
        isGuideGroup.check(TextUtils.isEmpty(info.guide_num) ? R.id.rb_not : R.id.rb_sure);
    }

    /**
     * Joins the chosen entries with the full-width enumeration comma, e.g. ["English", "French"]
     * gives "English、French"; an empty list gives an empty string.
     */
    CharSequence joinSelected(ArrayList<String> selected) {
        return TextUtils.join("、", selected);
    }

    /**
     * Name, card and phone are sent back exactly as loaded, and city and language exactly as their
     * TextViews show them.
     */
    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("name", nameView.getText().toString());
        params.put("card", cardView.getText().toString());
        params.put("phone", phoneView.getText().toString());
        params.put("city", cityView.getText().toString());
        params.put("language", languageView.getText().toString());
        // When "not a guide" is checked, the two numbers are sent as empty strings even if the
        // fields still hold text from the loaded record.
        boolean isGuide = isGuideGroup.getCheckedRadioButtonId() == R.id.rb_sure;
        params.put("guide_num", isGuide ? guideNumEt.getText().toString().trim() : "");
        params.put("guide_card", isGuide ? guideCardEt.getText().toString().trim() : "");
        // Shows the loading view but leaves the content visible; the update listeners receive this
        // activity to handle the result.
        loadingView.setVisibility(View.VISIBLE);
        RequestManager.getInstance().request(ServerAPI.Guide.UPDATE_INFO, ApiResponse.class,
                new CertificationUpdateSuccessListener(this), new CertificationUpdateErrorListener(this),
                false, params, className);
    }

    @Override
    public void onClick(View v) {
        // Ignores the tap whenever ClickUtil.isFastClick() returns true, which also applies to the
        // submit and back buttons.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.action_bar_right_text:
                submit();
                break;
            case R.id.tv_city:
                // The lists arrive with the screen; a failed list is asked for again.
                if (cityDialog == null) {
                    loadCities();
                } else {
                    cityDialog.show();
                }
                break;
            case R.id.tv_language:
                // Same rule as the city: a null dialog triggers a new language request instead of
                // a dialog.
                if (languageDialog == null) {
                    loadLanguages();
                } else {
                    languageDialog.show();
                }
                break;
        }
    }
}
