/*
 * The wallet page shows the withdrawable balance, the total income and a bill list. onResume
 * refetches the wallet and the first page of bills each time the page comes to the front. The
 * wallet listener is expected to fill the two text views and amount, and this class receives the
 * bills as the loader's DataCallback. The withdraw button opens GuiderFlectActivity for a result.
 * A RESULT_OK return opens the success page, and coming back from it triggers onResume again.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.BillAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.PagedDataLoader;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.data.callback.DataCallback;
import com.cyberia.tourDidi.model.Bill;
import com.cyberia.tourDidi.model.Wallet;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.widget.ActionBar;

/**
 * 我的钱包：可提现余额、累计收入和账单。提现成功（RESULT_OK）后打开提现成功页。
 */
public class GuiderMyWalletActivity extends GuideBaseActivity implements View.OnClickListener,
        DataCallback<Bill.BillList> {

    /**
     * Request code for the withdraw page; onActivityResult acts only on this code.
     */
    static final int REQUEST_WITHDRAW = 1;

    TextView amountText;
    TextView totalAmountText;
    /** 可提现余额，提现页显示为提示。 */
    float amount;
    private BillAdapter adapter;
    private PagedDataLoader<Bill.BillList> billLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.my_wallet));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        amountText = (TextView) findViewById(R.id.tv_wallet_amount);
        totalAmountText = (TextView) findViewById(R.id.tv_wallet_total);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        findViewById(R.id.tv_withdraw_intro).setOnClickListener(this);
        RecyclerView bills = (RecyclerView) findViewById(R.id.rv_bills);
        bills.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BillAdapter(this);
        bills.setAdapter(adapter);
        // The loader is tagged with className like the other requests, and reads bills with a page
        // size of 50.
        billLoader = new PagedDataLoader<Bill.BillList>(className, Bill.BillList.class);
        billLoader.setUrl(ServerAPI.WalletApi.BILLS);
        billLoader.setPageSize(50);
    }

    /** 每次回到本页（含提现成功页关闭后）都重新取余额与第一页账单。 */
    @Override
    protected void onResume() {
        // Running in onResume rather than onCreate means the balance is refreshed after a
        // withdrawal and after returning from the intro or success page.
        super.onResume();
        String url = ServerAPI.WalletApi.WALLET;
        RequestManager.getInstance().request(url, Wallet.class, new GuiderMyWalletListener(this),
                new GuiderMyWalletErrorListener(this, url), className);
        billLoader.load(this, 2);
    }

    @Override
    public void onDataLoaded(Bill.BillList data, int type) {
        // Each load replaces the adapter's items rather than appending, so a reload shows only the
        // returned page.
        adapter.setDataItems(data.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataError(int type, VolleyError error) {
        // A failed bill load is only logged; the list keeps what it showed before.
        Logger.error(error, "Error loading bills");
    }

    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.btn_withdraw:
                // The current amount is passed as a float extra, which GuiderFlectActivity reads
                // with a default of 0.
                startActivityForResult(new Intent(this, GuiderFlectActivity.class).putExtra("amount", amount),
                        REQUEST_WITHDRAW);
                break;
            case R.id.tv_withdraw_intro:
                startActivity(new Intent(this, GuiderFlectIntroActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a plain back press from the withdraw page, opens nothing;
        // onResume still refreshes the page.
        if (requestCode == REQUEST_WITHDRAW && resultCode == RESULT_OK) {
            startActivity(new Intent(this, GuiderFlectSuccessActivity.class));
        }
    }
}
