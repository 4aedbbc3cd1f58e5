/*
 * Sets the guide's hourly wage after certification. The submit button trims the input, rejects an
 * empty value with a toast, and asks for confirmation in a dialog that repeats the amount. On
 * confirm, handleConfirm sends the wage with a timestamp and also requests the user info. Their
 * own listeners handle the two answers.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ConfirmDialog2;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置时薪（认证之后）：确认后上传时薪，再刷新用户，回到主界面。
 */
public class LoginHourlyActivity extends GuideBaseActivity implements View.OnClickListener {

    private EditText hourlyEdit;
    /**
     * Set in onClick and read later in handleConfirm, so the value sent is exactly what the dialog
     * showed.
     */
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_hourly);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.hourly_pay_label));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        hourlyEdit = (EditText) findViewById(R.id.hourly);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.submit:
                // The text is trimmed first, so input made only of spaces counts as empty.
                price = hourlyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    showToast(getString(R.string.please_set_hourly_pay));
                    return;
                }
                ConfirmDialog2 dialog = new ConfirmDialog2(activity);
                dialog.setTitle(R.string.hint);
                // The amount is put between two text resources, so the guide sees the exact figure
                // that will be saved.
                dialog.setMessage(getString(R.string.set_hourly_pay_hint1) + price + getString(R.string.set_hourly_pay_hint2));
                // The listener is expected to call handleConfirm; cancelling the dialog sends
                // nothing.
                dialog.setOnConfirmListener(new LoginHourlyDialogListener(this));
                dialog.show();
                break;
        }
    }

    void showToast(String text) {
        ToastUtil.show(activity, text);
    }

    /** Uploads the confirmed wage, then refreshes the stored user. */
    void handleConfirm() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("price", price);
        // The timestamp from ErrorHandler is turned into a string by concatenating it with "".
        params.put("price_time", ErrorHandler.getTimestamp() + "");
        RequestManager.getInstance().request(ServerAPI.Guide.UPDATE_PRICE, ApiResponse.class,
                new LoginHourlySuccessListener(this), new LoginHourlyErrorListener(this), false, params, className);
        // This request is queued right after the upload without waiting for its answer, so the two
        // can complete in either order.
        RequestManager.getInstance().request(ServerAPI.User.USER_INFO, User.class,
                new LoginHourlyUserListener(this), new LoginHourlyFailListener(this), className);
    }
}
