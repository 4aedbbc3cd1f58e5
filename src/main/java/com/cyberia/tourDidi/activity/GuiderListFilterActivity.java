/*
 * Builds a filter for a guide list. onCreate binds the views with ButterKnife and starts two GET
 * requests, one for zone tags and one for languages, whose listeners fill zoneList and
 * languageList. Tapping the zone or language row opens a ListPicker over the current list. The
 * date rows open a DatePickerDialog that starts on today, and the pick listeners write their
 * choices into the shared filter object. The confirm text returns that filter as the result; the
 * back button finishes without setting one.
 */
package com.cyberia.tourDidi.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ServerLanguageRes;
import com.cyberia.tourDidi.model.Tag;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ListPicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Filter for a guide list: zone, language, gender and a date range. "确定" hands the filter back
 * under EXTRA_FILTER; a choice left empty does not restrict.
 */
public class GuiderListFilterActivity extends GuideBaseActivity implements View.OnClickListener {

    /**
     * Key under which the caller reads the Filter from the result Intent.
     */
    public static final String EXTRA_FILTER = "extra_filter";

    /** The chosen restrictions; gender 1 male, 2 female, 0 any; dates as yyyy-MM-dd. */
    public static class Filter implements Serializable {
        public String zone;
        public String language;
        public int gender;
        public String startDate;
        public String endDate;

        /** The filter as query parameters to add to a guide search address. */
        public String toQuery() {
            // Gender is always written, so an untouched filter still yields "&gender=0".
            StringBuilder query = new StringBuilder("&gender=").append(gender);
            String[][] params = {{"zone", zone}, {"language", language}, {"start_date", startDate}, {"end_date", endDate}};
            for (String[] param : params) {
                // Null fields are left out entirely; a set value is URI-encoded, so for example
                // gender 2 with zone "A B" gives "&gender=2&zone=A%20B".
                if (param[1] != null) {
                    query.append('&').append(param[0]).append('=').append(Uri.encode(param[1]));
                }
            }
            return query.toString();
        }
    }

    @InjectView(R.id.action_bar)
    ActionBar actionBar;
    @InjectView(R.id.bussiness_tv)
    TextView bussiness_tv;
    @InjectView(R.id.language_tv)
    TextView language_tv;
    @InjectView(R.id.start_date_tv)
    TextView start_date_tv;
    @InjectView(R.id.end_date_tv)
    TextView end_date_tv;
    @InjectView(R.id.gender_rg)
    RadioGroup gender_rg;

    /**
     * Filled by the response listeners; a picker opened before a list arrives shows whatever the
     * list holds at that moment, possibly nothing.
     */
    List<String> zoneList = new ArrayList<String>();
    List<String> languageList = new ArrayList<String>();
    /**
     * One instance shared by all pick listeners and returned as it stands on confirm; fields never
     * picked stay null, and gender stays 0.
     */
    Filter filter = new Filter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider_list_filter);
        ButterKnife.inject(this);
        actionBar.setTitle(R.string.guider_filter);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getRightTextView().setText(R.string.confirm);
        actionBar.setRightTextVisible(true);
        actionBar.getRightTextView().setOnClickListener(this);
        // Set here rather than by the injector, which only binds the group.
        gender_rg.setOnCheckedChangeListener(new GuiderListFilterGenderCheckListener(this));

        // Both requests pass true where the other pages of this package pass false, and they run
        // in parallel, so either list can arrive first.
        String zoneUrl = ServerAPI.Tags.getTagListUrl(1);
        RequestManager.getInstance().request(Request.Method.GET, zoneUrl, Tag.TagListResponse.class, null,
                new GuiderListFilterTagListener(this), new GuiderListFilterScenicErrorListener(this, zoneUrl), true, className);
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.Language.LIST_URL, ServerLanguageRes.class, null,
                new GuiderListFilterLanguageResponseListener(this), new GuiderListFilterLanguageErrorListener(this), true, className);
    }

    /** The zones are there to choose from. */
    static void refreshTagList(GuiderListFilterActivity activity, List<String> zoneList) {
        // Static and given the activity explicitly; an empty zone list keeps the loading hint, and
        // a non-empty one switches to the "unlimited" hint.
        activity.bussiness_tv.setHint(zoneList.isEmpty() ? R.string.loading_hint : R.string.unlimited);
    }

    /** The languages are there to choose from. */
    void onLanguagesLoaded() {
        language_tv.setHint(R.string.unlimited);
    }

    /**
     * The method names are kept as the injector's descriptions give them.
     */
    void clickBussiness(View view) {
        ListPicker picker = new ListPicker(this, zoneList);
        picker.setListSelectListener(new GuiderListFilterBussinessPickListener(this));
        picker.show();
    }

    void clickLanguage(View view) {
        ListPicker picker = new ListPicker(this, languageList);
        picker.setListSelectListener(new GuiderListFilterLanguagePickListener(this));
        picker.show();
    }

    void clickStardate(View view) {
        pickDate(true);
    }

    void clickEnddate(View view) {
        pickDate(false);
    }

    /**
     * Both dates open on today; the flag decides whether the picked date becomes the start or the
     * end.
     */
    private void pickDate(boolean start) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(this, new GuiderListFilterDateSetListener(this, start), today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm text sets a result; the back button falls through to finish with no
        // result set.
        if (v == actionBar.getRightTextView()) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_FILTER, filter));
        }
        finish();
    }
}
