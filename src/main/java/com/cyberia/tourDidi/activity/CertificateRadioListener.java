/*
 * Shows or hides the guder_certificate_id and guder_card_id views of InformationInputActivity2 as
 * the yes/no radio buttons change. The two fields are visible only after yes_rb is checked.
 */
package com.cyberia.tourDidi.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.cyberia.tourDidi.R;

class CertificateRadioListener implements RadioGroup.OnCheckedChangeListener {

    final InformationInputActivity2 activity;

    CertificateRadioListener(InformationInputActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any other checked id, such as -1 when the group is cleared, leaves both views as they
        // were.
        switch (checkedId) {
            case R.id.yes_rb:
                activity.guder_certificate_id.setVisibility(View.VISIBLE);
                activity.guder_card_id.setVisibility(View.VISIBLE);
                break;
            case R.id.no_rb:
                activity.guder_certificate_id.setVisibility(View.GONE);
                activity.guder_card_id.setVisibility(View.GONE);
            default:
                break;
        }

    }
}
