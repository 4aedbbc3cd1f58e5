/*
 * Withdraws money in three steps. onCreate shows the withdrawable amount passed in by the caller
 * as a hint. The "send code" row asks the server for a verification code, and the withdraw button
 * sends amount, account and code together. Both requests go through RequestManager tagged with
 * className, with separate success and error listeners for each. The caller waits on the result of
 * this activity, so how it finishes decides what the wallet page does next.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.SendCodeResult;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现：填写金额（提示里是钱包传来的可提现余额 "amount"）和收款账户，取发到本人手机的短信验证码后提交；
 * 服务器的错误显示在提示框里，成功时以 RESULT_OK 关闭。
 */
public class GuiderFlectActivity extends GuideBaseActivity implements View.OnClickListener {

    private EditText amountInput;
    private EditText accountInput;
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flect);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.withdrawals));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        amountInput = (EditText) findViewById(R.id.et_withdraw_amount);
        // The float extra falls back to 0 when the caller passed none; it only fills the hint, so
        // the amount field itself starts empty.
        amountInput.setHint(getString(R.string.withdraw_amount_hint,
                ErrorHandler.formatPrice(getIntent().getFloatExtra("amount", 0))));
        accountInput = (EditText) findViewById(R.id.et_withdraw_account);
        codeInput = (EditText) findViewById(R.id.et_withdraw_code);
        findViewById(R.id.tv_send_code).setOnClickListener(this);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtil reports as too fast are ignored, so a double tap cannot send two
        // code requests or two withdrawals.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.tv_send_code:
                // The code request carries an empty parameter map, so nothing typed on this page
                // affects where the code is sent.
                RequestManager.getInstance().request(ServerAPI.WalletApi.VERIFY_CODE, SendCodeResult.class,
                        new SendCodeSuccessListener(this), new WithdrawErrorHandler(this), false,
                        new HashMap<String, String>(), className);
                break;
            case R.id.btn_withdraw:
                // Values are trimmed and sent as strings with no local checks; an empty or
                // non-numeric field goes to the server as it is, and any rejection comes back
                // through WithdrawErrorListener.
                Map<String, String> params = new HashMap<String, String>();
                params.put("amount", amountInput.getText().toString().trim());
                params.put("account", accountInput.getText().toString().trim());
                params.put("code", codeInput.getText().toString().trim());
                // GuiderMyWalletActivity opens the success page only when this activity finishes
                // with RESULT_OK under REQUEST_WITHDRAW.
                RequestManager.getInstance().request(ServerAPI.WalletApi.WITHDRAW, ApiResponse.class,
                        new WithdrawSuccessListener(this), new WithdrawErrorListener(this), false, params,
                        className);
                break;
        }
    }
}
