/*
 * Handles the dialog button that declines an offered update.
 */
package com.cyberia.tourDidi.activity;

import android.app.AlertDialog;
import android.view.View;

import com.cyberia.tourDidi.model.Version;

class GuideSplashUpdateDialogClick implements View.OnClickListener {

    final GuideSplashActivityGuide guide;
    final Version version;
    final AlertDialog dialog;

    GuideSplashUpdateDialogClick(final GuideSplashActivityGuide guide, final Version version,
                                 final AlertDialog dialog) {
        this.guide = guide;
        this.version = version;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // When forced is 1, System.exit(0) ends the whole process, so the app cannot go on with
        // the old version. Any other value dismisses the dialog and continues to the index screen.
        if (version.forced == 1) {
            System.exit(0);
        } else {
            dialog.dismiss();
            guide.goToIndex();
        }
    }
}
