/*
 * Turns the action bar's city arrow back to point down whenever the city popup closes, whether by
 * a city tap, the action bar toggle or an outside touch.
 */
package com.cyberia.tourDidi.fragment;

import android.widget.PopupWindow;

import com.cyberia.tourDidi.R;

class CityPopupDismissListener
        implements PopupWindow.OnDismissListener {
    final CityListLoadListener outer;

    CityPopupDismissListener(CityListLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss() {
        this.outer.fragment.setActionBarArrow(this.outer.fragment.mActionBar, R.drawable.arrow_down);
    }
}
