/*
 * Shows the first step of itinerary editing: a start date set to today and a drag-sortable list of
 * targets passed in as the "extra_targets" string list. The date, drag, remove, next and back
 * actions are handled by separate listener objects that receive this activity. Those listeners act
 * on the targets list, which TargetAdapter shares, and returnTargets hands that same list back as
 * the result under the same extra key.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.DateFormatter;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.dragsortlistview.DragSortListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ItineraryEditStepOneActivityGuide extends GuideBaseActivity {

    private static final int TYPE_DEFAULT = 1;

    private TextView dateView;
    private Calendar calendar;

    TargetAdapter targetAdapter;
    /**
     * Backs TargetAdapter directly, since ArrayAdapter keeps the list it is given, so reorders and
     * removals made through the adapter are what returnTargets sends back.
     */
    private ArrayList<String> targets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The calendar starts at the current time; only its date is shown, through DateFormatter.
        calendar = Calendar.getInstance(Locale.CHINESE);
        setContentView(R.layout.activity_journey_edit1);
        StatusBarHelper.getInstance().apply(getWindow().getDecorView());
        initViews();
    }

    /** Next: hands the targets, in their new order, back to the screen that opened this one. */
    final void returnTargets() {
        // The extra key matches the one read in initViews, so the caller reads and writes the list
        // under a single name.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("extra_targets", targets));
        finish();
    }


    private void initViews() {
        initActionBar();

        dateView = (TextView) findViewById(R.id.et_start_date);
        dateView.setText(DateFormatter.format(calendar.getTime()));
        // Taps on the date go to ItineraryNoopClickListener.
        dateView.setOnClickListener(new ItineraryNoopClickListener(this));


        // Drag and remove events go to separate listener objects that are given this activity.
        DragSortListView dslv = (DragSortListView) findViewById(R.id.drag_list);
        dslv.setDragListener(new ItineraryDragListener(this));
        dslv.setRemoveListener(new ItineraryStepOneRemoveListener(this));
        // If the extra is absent, the list starts empty and the screen shows no targets.
        if (getIntent().getStringArrayListExtra("extra_targets") != null) {
            targets.addAll(getIntent().getStringArrayListExtra("extra_targets"));
        }
        targetAdapter = new TargetAdapter(targets);
        dslv.setAdapter(targetAdapter);

        // The next button's ItineraryNextClickListener also receives this activity.
        findViewById(R.id.tv_next).setOnClickListener(new ItineraryNextClickListener(this));

    }



    private void initActionBar() {
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.action_bar_title_journey);
        // init leftView
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(new ItineraryFinishClickListener(this));

    }


    /**
     * Shows each target string in tv_target of item_journey_target rows, over the list passed in.
     */
    class TargetAdapter extends ArrayAdapter<String> {
        public TargetAdapter(List<String> objects) {
            super(ItineraryEditStepOneActivityGuide.this, R.layout.item_journey_target, R.id.tv_target, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // super.getView inflates a new row or reuses convertView, and it already writes the
            // item text into tv_target.
            View row = super.getView(position, convertView, parent);
            if (row != null) {
                // A row different from convertView was just inflated, so it gets a new holder; a
                // reused row keeps the holder it was given earlier.
                if (row != convertView) {
                    ViewHolder viewHolder = new ViewHolder();
                    viewHolder.titleView = (TextView) row.findViewById(R.id.tv_target);
                    row.setTag(viewHolder);
                }
            }

            // The holder's text view is set again from getItem(position), so a reused row shows
            // the item at its current position.
            if (row != null) {
                ViewHolder h = (ViewHolder) row.getTag();
                String itinerary = getItem(position);
                h.titleView.setText(itinerary);
            }
            return row;
        }

    }

    /**
     * Caches the row's tv_target view so reused rows skip the lookup.
     */
    private class ViewHolder {
        public TextView titleView;
    }
}
