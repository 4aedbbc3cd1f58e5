/*
 * Sends the text typed in the feedback box to the server as a single "content" parameter. onCreate
 * wires the back button and the submit button to the same click handler. Any click that is not the
 * back button and gets past the fast-click check starts one request. FeedBackSuccessListener and
 * FeedBackErrorListener receive the outcome, and the request is tagged with className.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈（从设置打开）：把写下的意见发给服务器，发送中显示进度。
 */
public class GuiderFeedBackActivity extends GuideBaseActivity implements View.OnClickListener {

    /**
     * Package-private, unlike contentInput, so other classes in this package can reach it; it is
     * made visible when a request starts.
     */
    View progressView;
    private EditText contentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.feedback_title));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        contentInput = (EditText) findViewById(R.id.et_feedback);
        progressView = findViewById(R.id.progress_feedback);
        findViewById(R.id.btn_feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click that ClickUtil reports as too fast is dropped before anything else, so a rapid
        // repeat tap does not send a second request.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.action_bar_left) {
            finish();
            return;
        }
        // Every other click, which in this layout is the submit button, sends the text as it
        // stands: it is not trimmed, and an empty box is still sent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", contentInput.getText().toString());
        progressView.setVisibility(View.VISIBLE);
        RequestManager.getInstance().request(ServerAPI.WalletApi.FEEDBACK, ApiResponse.class,
                new FeedBackSuccessListener(this), new FeedBackErrorListener(this), false, params, className);
    }
}
