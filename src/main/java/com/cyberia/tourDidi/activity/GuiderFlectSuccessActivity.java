/*
 * Shows the text confirming a withdrawal succeeded, from a fixed string resource. It shares its
 * layout with the withdrawal intro page. On creation it requests the bills endpoint once, and the
 * page text does not depend on that reply.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.HomeRestuarantDetail;
import com.cyberia.tourDidi.widget.ActionBar;

/**
 * 提现成功页（提现成功后由钱包打开）：到账说明；打开时向服务器取一次账单，应答不改变页面。
 */
public class GuiderFlectSuccessActivity extends GuideBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flect_page);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.withdrawals_success));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_flect_text)).setText(R.string.withdraw_success_text);
        // The url is kept in a local so the error listener receives the same address that was
        // requested.
        String url = ServerAPI.WalletApi.BILLS;
        RequestManager.getInstance().request(url, HomeRestuarantDetail.class, new GuiderFlectSuccessDetailListener(this),
                new GuiderFlectSuccessScenicErrorListener(this, url), className);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired here, so any click closes the page.
        finish();
    }
}
