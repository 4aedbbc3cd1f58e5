/*
 * Shows guideIdView and guideCardView only while the rb_sure button is checked. Any other checked
 * id, including -1 when a RadioGroup selection is cleared, sets both to GONE so they take no
 * layout space.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.cyberia.tourDidi.R;

class GuideIdRadioListener implements RadioGroup.OnCheckedChangeListener {

    final GuideCertificationInfoActivity activity;

    GuideIdRadioListener(GuideCertificationInfoActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == R.id.rb_sure) {
            activity.guideIdView.setVisibility(View.VISIBLE);
            activity.guideCardView.setVisibility(View.VISIBLE);
        } else {
            activity.guideIdView.setVisibility(View.GONE);
            activity.guideCardView.setVisibility(View.GONE);
        }

    }

}
