/*
 * Maps the gender radio group onto filter.gender as numeric codes.
 */
package com.cyberia.tourDidi.activity;

import android.widget.RadioGroup;

import com.cyberia.tourDidi.R;

/**
 * 性别选择的监听器
 */
class GuiderListFilterGenderCheckListener implements RadioGroup.OnCheckedChangeListener {
    final GuiderListFilterActivity activity;

    GuiderListFilterGenderCheckListener(GuiderListFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // male gives 1, female 2 and all 0. A checked id that matches none of the three leaves
        // filter.gender as it was.
        switch (checkedId) {
            case R.id.male:
                activity.filter.gender = 1;
                break;
            case R.id.female:
                activity.filter.gender = 2;
                break;
            case R.id.all:
                activity.filter.gender = 0;
                break;
        }
    }
}
