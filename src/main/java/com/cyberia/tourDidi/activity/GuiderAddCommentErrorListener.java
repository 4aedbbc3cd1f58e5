/*
 * Handles a failed comment submission: the activity is told first through onCommentFailed, then
 * ErrorHandler processes the Volley error.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.util.ErrorHandler;

class GuiderAddCommentErrorListener implements Response.ErrorListener {

    final GuiderAddCommentActivityGuide guide;

    GuiderAddCommentErrorListener(final GuiderAddCommentActivityGuide guide) {
        this.guide = guide;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        guide.onCommentFailed();
        ErrorHandler.handle(guide.activity, error);
    }
}
