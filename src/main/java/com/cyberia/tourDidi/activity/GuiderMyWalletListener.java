/*
 * Wallet success callback. Both amount and total are shown as their String.valueOf text, and
 * amount is also kept in the activity's amount field.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.cyberia.tourDidi.model.Wallet;

class GuiderMyWalletListener implements Response.Listener<Wallet> {
    final GuiderMyWalletActivity activity;

    GuiderMyWalletListener(GuiderMyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Wallet response) {
        activity.amountText.setText(String.valueOf(response.getAmount()));
        activity.totalAmountText.setText(String.valueOf(response.getTotal_amount()));
        activity.amount = response.getAmount();
    }
}
