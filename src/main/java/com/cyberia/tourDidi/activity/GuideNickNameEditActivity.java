/*
 * Edits only the user's nickname: the name is read from UserStore, shown in the field and posted
 * by saveName to the profile update URL. The save button starts disabled. GuideNickNameWatcher is
 * attached after the initial setText, so putting the original name into the field does not reach
 * it. saveName stores the trimmed text in newName, a package field next to originalName.
 */
package com.cyberia.tourDidi.activity;

import android.content.Context;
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
 * 修改昵称：保存键在昵称为空或未改动时不可点；保存成功后把新昵称存入 UserStore，并以 "key_text" 返回。
 */
public class GuideNickNameEditActivity extends GuideBaseActivity {

    User user;
    String originalName;
    String newName;
    /** 为 true 时允许保存空昵称。 */
    boolean allowEmpty;
    View saveButton;
    Context context;
    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name_edit);
        context = this;
        user = UserStore.getUser(this);
        // originalName is the baseline for deciding whether the name has changed.
        originalName = user.name;
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.login_nickname);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(new GuideNickNameBackClick(this));
        actionBar.getRightTextView().setText(R.string.preservation);
        actionBar.getRightTextView().setTextColor(getResources().getColorStateList(R.color.blue_text_color_selecter));
        actionBar.getRightTextView().setVisibility(View.VISIBLE);
        saveButton = actionBar.getRightTextView();
        // Disabled at first, because the field starts out holding the unchanged name.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(new GuideNickNameSaveClick(this));
        nameEdit = (EditText) findViewById(R.id.et_nickname);
        nameEdit.setText(originalName);
        nameEdit.addTextChangedListener(new GuideNickNameWatcher(this));
    }

    void saveName() {
        // Trimmed before sending, so "  Ann " is posted as "Ann", and text made only of spaces
        // becomes an empty name.
        newName = nameEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("name", newName);
        RequestManager.getInstance().request(Request.Method.POST, ServerAPI.User.getUpdateProfileUrl(),
                ApiResponse.class, null, new GuideNickNameSaveSuccessListener(this),
                new GuideNickNameSaveErrorListener(this), false, params, className);
    }
}
