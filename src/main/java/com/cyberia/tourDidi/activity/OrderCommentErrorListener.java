/*
 * On a failed comment request, shows only the comment error toast; the activity stays open and
 * sets no result.
 */
package com.cyberia.tourDidi.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.ToastUtil;

class OrderCommentErrorListener implements Response.ErrorListener {
	final OrderCommentActivity activity;

	OrderCommentErrorListener(OrderCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.show(activity, activity.getResources().getString(R.string.comment_error));
	}
}
