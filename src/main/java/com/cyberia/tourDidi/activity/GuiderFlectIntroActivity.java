/*
 * Shows the withdrawal rules from a fixed string resource. On creation it also requests the wallet
 * endpoint once, and IntroDetailLoadListener and the error listener handle the reply. The page
 * text does not depend on that reply.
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
 * 提现说明（从钱包打开）：提现规则；打开时向服务器取一次钱包，应答不改变页面。
 */
public class GuiderFlectIntroActivity extends GuideBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flect_page);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.withdraw_intro_title));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_flect_text)).setText(R.string.withdraw_intro_text);
        // The same url is given to the error listener, so it knows which address failed.
        String url = ServerAPI.WalletApi.WALLET;
        RequestManager.getInstance().request(url, HomeRestuarantDetail.class, new IntroDetailLoadListener(this),
                new GuiderFlectIntroScenicErrorListener(this, url), className);
    }

    /**
     * The back button is the only view wired to this listener, so every click closes the page.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
