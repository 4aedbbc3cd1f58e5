/*
 * Sends a free-text proposal for a new service to the server. The text is trimmed and posted as
 * "content". What happens next is up to NewServicesSuccessListener and NewServicesErrorListener.
 * No loading view is shown by this activity while the request runs.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 新服务（“我的”页进入）：导游写下想提供的新服务，提交给服务器。
 */
public class NewServicesActivity extends GuideBaseActivity implements View.OnClickListener {

    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_services);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.new_services));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.submit:
                Map<String, String> params = new HashMap<String, String>();
                // Leading and trailing spaces are dropped, and the text is sent as the single
                // "content" field.
                params.put("content", contentEdit.getText().toString().trim());
                // Each tap on submit sends a new request; nothing here blocks a second tap while
                // one is running.
                RequestManager.getInstance().request(ServerAPI.Guide.NEW_SERVICES, ApiResponse.class,
                        new NewServicesSuccessListener(this), new NewServicesErrorListener(this), false, params, className);
                break;
        }
    }
}
