/*
 * Shows one message passed in the Intent under "extra_message", filling the title, time and
 * content from that object straight away. It then sends two independent requests tagged with
 * className. A GET fetches the message by id from the list address, and a POST of the same id asks
 * the server to mark it read. Neither request waits for the other, and the page text comes from
 * the Intent, not from either reply.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.HomeRestuarantDetail;
import com.cyberia.tourDidi.model.Message;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * One message ("extra_message"): its title, time and content. Opening it loads the message from
 * the server and marks it read; a successful mark sets RESULT_OK, so the list reloads on return.
 */
public class GuiderMessageDetailActivity extends GuideBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        // The extra is required: the title, text and both request addresses are read from it with
        // no null check.
        Message message = getIntent().getParcelableExtra("extra_message");
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(message.title);
        actionBar.showLeftButton(true);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_message_time)).setText(message.create_time);
        ((TextView) findViewById(R.id.tv_message_content)).setText(message.content);

        // The detail address is the list address with "/" and the id appended, for example id 42
        // gives LIST + "/42".
        String url = ServerAPI.MessageApi.LIST + "/" + message.id;
        RequestManager.getInstance().request(Request.Method.GET, url, HomeRestuarantDetail.class, null,
                new GuiderMessageDetailDetailListener(this), new GuiderMessageDetailScenicErrorListener(this, url),
                false, className);
        // The id is turned into text with + "" because the parameter map only holds strings.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", message.id + "");
        RequestManager.getInstance().request(ServerAPI.MessageApi.READ, ApiResponse.class,
                new GuiderMessageDetailSuccessListener(this), new GuiderMessageDetailErrorListener(this),
                false, params, className);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
