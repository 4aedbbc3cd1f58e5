/*
 * Edits the stored user's self-introduction. The text box is prefilled from UserStore. The
 * right-hand "save" text posts the trimmed text to the profile-update address.
 * GuiderMyIntroSaveListener handles the reply, and GuiderMyIntroSaveErrorListener handles
 * failures. Any other click wired here, which is the back button, closes the page without saving.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑自我介绍：保存成功后存入 UserStore 并关闭。
 */
public class GuiderMyIntroActivity extends GuideBaseActivity implements View.OnClickListener {

    User user;
    EditText introEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_intro);
        // Read once here, so the text box shows the intro as stored when the page opened; the user
        // field stays available to the save listener.
        user = UserStore.getUser(this);
        introEdit = (EditText) findViewById(R.id.et_intro);
        introEdit.setText(user.intro);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.self_intro);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getRightTextView().setText(R.string.preservation);
        actionBar.getRightTextView().setTextColor(getResources().getColor(R.color.blue));
        actionBar.getRightTextView().setVisibility(View.VISIBLE);
        actionBar.getRightTextView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The check uses the right text view's id; every other wired click, which is only the back
        // button here, falls to finish.
        if (v.getId() == R.id.action_bar_right_text) {
            Map<String, String> params = new HashMap<>();
            // The text is trimmed and sent even when empty, which clears the intro on the server.
            params.put("intro", introEdit.getText().toString().trim());
            RequestManager.getInstance().request(Request.Method.POST, ServerAPI.User.getUpdateProfileUrl(),
                    ApiResponse.class, null, new GuiderMyIntroSaveListener(this),
                    new GuiderMyIntroSaveErrorListener(this), false, params, className);
        } else {
            finish();
        }
    }
}
