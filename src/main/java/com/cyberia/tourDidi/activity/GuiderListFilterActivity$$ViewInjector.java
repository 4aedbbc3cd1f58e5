/*
 * Binds GuiderListFilterActivity's action bar, four text rows and gender radio group to its
 * fields, and attaches a click listener to each of the four rows. The listeners are built with
 * this injector and the target. inject must run after the content view is set, because each view
 * is looked up by id in the source. reset clears the same fields again.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.widget.ActionBar;

/**
 * Binds the views of GuiderListFilterActivity and its four row clicks.
 */
public class GuiderListFilterActivity$$ViewInjector<T extends GuiderListFilterActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails if an id is missing from the layout, and the quoted description names
     * the field and method in that failure message.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The action bar gets no click listener here; the activity wires its buttons itself in
        // onCreate.
        target.actionBar = finder.castView(finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'"), R.id.action_bar, "field 'actionBar'");
        // Each row is looked up once, then both assigned to its field and given its click
        // listener, so the field and the clickable view are always the same object.
        view = finder.findRequiredView(source, R.id.bussiness_tv, "field 'bussiness_tv' and method 'clickBussiness'");
        target.bussiness_tv = finder.castView(view, R.id.bussiness_tv, "field 'bussiness_tv'");
        view.setOnClickListener(new GuiderListFilterBussinessClickListener(this, target));
        view = finder.findRequiredView(source, R.id.language_tv, "field 'language_tv' and method 'clickLanguage'");
        target.language_tv = finder.castView(view, R.id.language_tv, "field 'language_tv'");
        view.setOnClickListener(new GuiderListFilterLanguageClickListener(this, target));
        view = finder.findRequiredView(source, R.id.start_date_tv, "field 'start_date_tv' and method 'clickStardate'");
        target.start_date_tv = finder.castView(view, R.id.start_date_tv, "field 'start_date_tv'");
        view.setOnClickListener(new GuiderListFilterStartDateClickListener(this, target));
        view = finder.findRequiredView(source, R.id.end_date_tv, "field 'end_date_tv' and method 'clickEnddate'");
        target.end_date_tv = finder.castView(view, R.id.end_date_tv, "field 'end_date_tv'");
        view.setOnClickListener(new GuiderListFilterEndDateClickListener(this, target));
        // The radio group is only bound; its change listener is set in the activity's onCreate.
        target.gender_rg = finder.castView(finder.findRequiredView(source, R.id.gender_rg, "field 'gender_rg'"), R.id.gender_rg, "field 'gender_rg'");
    }

    /**
     * Nulls exactly the six fields set in inject, so the views can be released; the listeners
     * already attached to the views stay on them.
     */
    @Override public void reset(T target) {
        target.actionBar = null;
        target.bussiness_tv = null;
        target.language_tv = null;
        target.start_date_tv = null;
        target.end_date_tv = null;
        target.gender_rg = null;
    }
}
