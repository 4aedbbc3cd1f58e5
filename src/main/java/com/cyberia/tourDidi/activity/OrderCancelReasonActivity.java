/*
 * Lets the user cancel an order by choosing a reason. The reasons come from a string array and are
 * built into radio buttons at runtime. Back goes through OrderCancelReasonClickListener, and this
 * activity's onClick handles only the submit button. Submitting posts the order id and the chosen
 * reason's text. On success it shows the server's message, sets RESULT_OK and closes; on failure
 * it only reports the error.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * The traveller picks why the order ("orderId") is cancelled; the server cancels it and the
 * result RESULT_OK tells the order detail to reload. Back closes without cancelling.
 */
public class OrderCancelReasonActivity extends GuideBaseActivity implements View.OnClickListener {
    private String orderId;
    private RadioGroup reasonGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel_reason);
        orderId = getIntent().getStringExtra("orderId");
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.cancel_reason_title));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        // The back button has its own listener, which keeps onClick free to assume the submit
        // button.
        actionBar.getLeftButton().setOnClickListener(new OrderCancelReasonClickListener(this));
        reasonGroup = (RadioGroup) findViewById(R.id.rg_cancel_reason);
        for (String reason : getResources().getStringArray(R.array.order_cancel_reasons)) {
            RadioButton button = new RadioButton(this);
            // RadioGroup tracks the checked button by id, so every button made in code needs its
            // own id; generateViewId gives one that does not clash with others.
            button.setId(View.generateViewId());
            button.setText(reason);
            reasonGroup.addView(button);
        }
        findViewById(R.id.btn_cancel_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtil.isFastClick reports true, so a quick second tap does not
        // send a second cancel request.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // getCheckedRadioButtonId returns -1 when nothing is chosen, and findViewById gives null
        // for that id, which the next check catches.
        RadioButton checked = (RadioButton) findViewById(reasonGroup.getCheckedRadioButtonId());
        if (checked == null) {
            ToastUtil.show(this, R.string.cancel_reason_required);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        // The server receives the reason's visible text, not its index in the array.
        params.put("reason", checked.getText().toString());
        showLoading();
        RequestManager.getInstance().request(ServerAPI.orderApi.getCancelUrl(), ApiResponse.class,
                new Response.Listener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        hideLoading();
                        ToastUtil.show(activity, response.getMessage());
                        // RESULT_OK is set only on success, so the caller can tell a real
                        // cancellation from a plain back press.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        ErrorHandler.handle(activity, error);
                    }
                }, false, params, className);
    }
}
