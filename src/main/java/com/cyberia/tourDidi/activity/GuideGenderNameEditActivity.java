/*
 * Edits the stored user's name, gender and age, and posts all three to the profile update URL. Two
 * copies are read from UserStore. originalUser decides what the screen shows at start and whether
 * gender may still be picked. editedUser holds the edited values and is what submitChanges sends.
 * The back button, the save button, the name watcher and the option pickers each get their own
 * listener object that receives this activity.
 */
package com.cyberia.tourDidi.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.OptionPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改昵称、性别和年龄。性别只能设置一次：已设置时不再弹出选择。保存成功后以 "key_text"、"key_gender" 返回。
 */
public class GuideGenderNameEditActivity extends GuideBaseActivity implements View.OnClickListener {

    /** 存着的用户；editedUser 是另读的一份，在这里改动。 */
    User originalUser;
    User editedUser;
    EditText nameEdit;
    TextView genderText;
    TextView ageText;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender_name_edit);
        context = this;
        originalUser = UserStore.getUser(this);
        editedUser = UserStore.getUser(this);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.edit);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(new FinishClickListener(this));
        actionBar.getRightTextView().setText(R.string.preservation);
        actionBar.getRightTextView().setTextColor(getResources().getColor(R.color.blue));
        actionBar.getRightTextView().setVisibility(View.VISIBLE);
        actionBar.getRightTextView().setOnClickListener(new GenderNameSaveListener(this));
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.setText(originalUser.name);
        nameEdit.addTextChangedListener(new NameLengthWatcher(this));
        genderText = (TextView) findViewById(R.id.tv_gender);
        // Gender codes as read here: 0 is unset, 1 is male and any other positive value is female.
        // An unset gender leaves the layout's own text.
        if (originalUser.gender > 0) {
            genderText.setText(originalUser.gender == 1 ? R.string.sescul_male : R.string.sescul_female);
        }
        genderText.setOnClickListener(this);
        ageText = (TextView) findViewById(R.id.tv_age);
        // An age of 0 or less counts as unset and leaves the layout's text; otherwise an age of
        // 25, for example, shows as "25" followed by the age unit string.
        if (originalUser.age > 0) {
            ageText.setText(originalUser.age + getString(R.string.age));
        }
        ageText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh options list is built for each tap.
        List<String> options = new ArrayList<>();
        if (v.getId() == R.id.tv_age) {
            // 第 i 项是 i + 1 岁，与 AgePickerListener 一致。
            for (int i = 1; i <= 100; i++) {
                options.add(String.valueOf(i));
            }
            OptionPickerDialog picker = new OptionPickerDialog(this, options);
            picker.setTitle(getString(R.string.please_choice_age));
            // Preselects the current edited age, or 18 when none is set.
            picker.setSelectedItem(String.valueOf(editedUser.age > 0 ? editedUser.age : 18));
            picker.setOnOptionSelectedListener(new AgePickerListener(this));
        } else if (originalUser.gender == 0) {
            // Male is option 0 and female option 1.
            options.add(getString(R.string.sescul_male));
            options.add(getString(R.string.sescul_female));
            OptionPickerDialog picker = new OptionPickerDialog(this, options);
            picker.setTitle(getString(R.string.please_choice_gender));
            picker.setOnOptionSelectedListener(new GenderPickerListener(this));
        }
    }

    /**
     * Sends the edited copy as it stands, with gender and age as numbers, so an age never set is
     * posted as "0".
     */
    void submitChanges() {
        Map<String, String> params = new HashMap<>();
        params.put("name", editedUser.name);
        params.put("gender", String.valueOf(editedUser.gender));
        params.put("age", String.valueOf(editedUser.age));
        RequestManager.getInstance().request(Request.Method.POST, ServerAPI.User.getUpdateProfileUrl(),
                ApiResponse.class, null, new NameUpdateSuccessListener(this), new UpdateErrorListener(this),
                false, params, className);
    }
}
