/*
 * Edits the signed-in user's profile: nickname, intro, tags, certification, age, gender, city,
 * phone and password. Each resume reloads the user from UserStore, refills the views and requests
 * the tag list, so the views follow whatever UserStore holds when the screen comes back. Age and
 * gender picks are held in selectedAge and selectedGender, and the city comes back through
 * onActivityResult. The save button merges these picks with the stored user into one POST, and a
 * picked gender needs a confirm dialog first.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.umeng.analytics.MobclickAgent;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.Tag;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.model.WrodWrapBean;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ActionSheet;
import com.cyberia.tourDidi.widget.ConfirmDialog;
import com.cyberia.tourDidi.widget.OptionPickerDialog;
import com.cyberia.tourDidi.widget.WordWrapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuiderEditActivity extends GuideBaseActivity implements View.OnClickListener,
        ConfirmDialog.ConfirmListener {

    /**
     * Request code that ties the city list result to onActivityResult.
     */
    private final int cityRequestCode = 250;
    User user;
    private RelativeLayout nickNameLayout,
            introLayout,
            tagLayout,
            certificateLayout,
            ageLayout,
            genderLayout,
            addressLayout,
            passwordLayout;
    private TextView nickNameView,
            introView;
    TextView genderView,
            ageView,
            addressView;

    EditText phoneEdit;

    ArrayList<WrodWrapBean> tags;
    private WordWrapView tagsView;
    /**
     * -1 means no gender has been picked on this screen yet; submitProfile then sends user.gender,
     * and the save button skips the confirm dialog.
     */
    int selectedGender = -1;
    private String selectedCity;
    /**
     * Null or empty means no age has been picked here yet, so the stored user.age is used instead.
     */
    String selectedAge = null;
    //电话， 地址
    private String phoneText, cityText;
    private ActionSheet popupDialog;
    /**
     * Set to 1 once a city comes back from the city list, so fillUserInfo stops overwriting the
     * picked city with user.city.
     */
    private int addressChanged = 0;
    private String defaultClassName = "15-gerenziliao";
    /**
     * Last tag list request issued by loadTags; each call replaces it.
     */
    private Request<Tag.TagListResponse> tagsRequest;

    public GuiderEditActivity() {
        // Starts the tag list empty, so refreshTagViews can run before any tag list arrives.
        this.tags = new ArrayList<>();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider_edit);
        // 进入时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        StatusBarHelper.getInstance().apply(getWindow().getDecorView());
        bindViews();
        initActionBar();
        loadTags();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume so the views and submitProfile use the latest stored user; on
        // first start loadTags runs here as well as from onCreate.
        user = UserStore.getUser(activity);
        fillUserInfo();
        loadTags();
        MobclickAgent.onPageStart(defaultClassName);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(defaultClassName);
        super.onPause();
    }

    private void bindViews() {
        nickNameLayout = (RelativeLayout) findViewById(R.id.nike_lay);
        nickNameView = (TextView) findViewById(R.id.item_nik_name);
        introLayout = (RelativeLayout) findViewById(R.id.intro_lay);
        tagLayout = (RelativeLayout) findViewById(R.id.tag_lay);
        certificateLayout = (RelativeLayout) findViewById(R.id.certificate_lay);
        ageLayout = (RelativeLayout) findViewById(R.id.ll_age);
        genderLayout = (RelativeLayout) findViewById(R.id.ll_gender);
        genderView = (TextView) findViewById(R.id.tv_gender_show);
        ageView = (TextView) findViewById(R.id.tv_age);
        introView = (TextView) findViewById(R.id.intro);
        phoneEdit = (EditText) findViewById(R.id.phone_number);
        addressLayout = (RelativeLayout) findViewById(R.id.address);
        addressView = (TextView) findViewById(R.id.address_now);
        tagsView = (WordWrapView) findViewById(R.id.wrapview_had_tags);
        passwordLayout = (RelativeLayout) findViewById(R.id.set_password);
        passwordLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
        certificateLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
    }

    private void fillUserInfo() {
        if (user != null) {
            //昵称
            nickNameView.setText(user.name);
            //自我介绍
            if ((user.intro != null) || (user.intro != "")) {
                introView.setText(user.intro);
            }
            //获取手机号
            phoneEdit.setText(user.phone);
            //获取地址
            if (addressChanged == 0) {
                // Android delivers onActivityResult before onResume, so without the addressChanged
                // check the city just picked would be replaced by user.city here.
                addressView.setText(user.city);
            }
            //性别
            switch (user.gender) {
                // Gender 1 shows male, 2 shows female, and any other value shows the prompt text;
                // the colour set in each branch is replaced just below.
                case 1:
                    genderView.setText(getResources().getString(R.string.sescul_male));
                    genderView.setTextColor(getResources().getColor(R.color.black_text));
                    break;
                case 2:
                    genderView.setText(getResources().getString(R.string.sescul_female));
                    genderView.setTextColor(getResources().getColor(R.color.black_text));
                    break;
                default:
                    genderView.setText(getResources().getString(R.string.modify_gender));
                    genderView.setTextColor(getResources().getColor(R.color.black_text));
                    genderLayout.setOnClickListener(this);
                    break;
            }
            //未设置性别时用默认颜色，已设置时用次要颜色
            if (user.gender == 0) {
                // Only 0 keeps the default colour; any other value, including negatives that fell
                // to the default branch, gets the secondary colour. Example: gender 2 shows the
                // female text in the secondary colour.
                genderView.setTextColor(getResources().getColor(R.color.black_text));
            } else {
                genderView.setTextColor(getResources().getColor(R.color.secondary));
            }
            //年龄
            if (user.age > 0) {
                // An age of 0 or below counts as unset and shows the prompt instead.
                ageView.setText("" + user.age);
            } else {
                ageView.setText(getResources().getString(R.string.set_age));
            }
        }
    }

    private void initActionBar() {
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setBackgroundResource(R.drawable.fg_top_shadow);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getRightTextView().setTextColor(getResources().getColor(R.color.blue_text_color_selecter));
        actionBar.getRightTextView().setText(getResources().getString(R.string.preservation));
        actionBar.getRightTextView().setVisibility(View.VISIBLE);
        actionBar.getRightTextView().setOnClickListener(this);
        actionBar.getTitleView().setTextColor(getResources().getColor(R.color.black));
        actionBar.setTitle(getResources().getString(R.string.edit));
    }

    //界面返回事件
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only an OK result that carries data updates the city; cancelling leaves the previous
            // text and the flag unchanged.
            case cityRequestCode:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    selectedCity = data.getStringExtra("citymode");
                    addressView.setText(selectedCity);
                    addressChanged = 1;
                }
                break;
            default:
                break;
        }
    }

    //重写点击事件
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            //昵称
            case R.id.nike_lay:
                startActivity(new Intent(getApplicationContext(), GuideNickNameEditActivity.class));
                break;
            case R.id.address:
                startActivityForResult(new Intent(getApplicationContext(), CityListActivityGuide.class), cityRequestCode);
                break;
            case R.id.set_password:
                startActivity(new Intent(activity, SetPasswordActivity.class));
                break;
            //年龄
            case R.id.ll_age:
                // Ages 10 to 100 inclusive, as strings, for 91 entries.
                final List<String> ageArrays = new ArrayList<>();
                for (int j = 10; j < 101; j++) {
                    ageArrays.add(j + "");
                }
                final OptionPickerDialog optionPicker = new OptionPickerDialog(this, ageArrays);
                optionPicker.setTitle(getResources().getString(R.string.please_choice_age));
                // Preselection order is the age already picked here, then a stored age above 0,
                // then 18. Example: selectedAge null and user.age 25 preselects 25.
                if (!TextUtils.isEmpty(selectedAge)) {
                    optionPicker.setSelectedItem(selectedAge);
                } else {
                    if (user.age > 0) {
                        optionPicker.setSelectedItem(user.age + "");
                    } else {
                        optionPicker.setSelectedItem("18");
                    }
                }
                optionPicker.setOnOptionSelectedListener(new GuiderAgeSelectListener(this));
                break;
            //性别
            case R.id.ll_gender:
                // Gender can be picked only while the stored gender is 0 or below; once it is set,
                // tapping the row does nothing.
                if (user.gender <= 0) {
                    final List<String> genderArray = new ArrayList<>();
                    genderArray.add(getResources().getString(R.string.sescul_female));
                    genderArray.add(getResources().getString(R.string.sescul_male));
                    OptionPickerDialog genderPicker = new OptionPickerDialog(this, genderArray);
                    genderPicker.setTitle(getResources().getString(R.string.please_choice_gender));
                    // Male is preselected unless female was picked earlier on this screen.
                    if (selectedGender == 1) {
                        genderPicker.setSelectedItem(getResources().getString(R.string.sescul_male));
                    } else if (selectedGender == 2) {
                        genderPicker.setSelectedItem(getResources().getString(R.string.sescul_female));
                    } else {
                        genderPicker.setSelectedItem(getResources().getString(R.string.sescul_male));
                    }
                    genderPicker.setOnOptionSelectedListener(new GuiderGenderSelectListener(this));
                }
                break;
            //自我介绍
            case R.id.intro_lay:
                startActivity(new Intent(getApplicationContext(), GuiderMyIntroActivity.class));
                break;
            //标签
            case R.id.tag_lay:
                startActivity(new Intent(getApplicationContext(), GuiderEditTagsActivity.class));
                break;
            case R.id.certificate_lay:
                startActivity(new Intent(getApplicationContext(), GuideCertificationInfoActivity.class));
                break;
            //toolbar
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.action_bar_right_text:

                // Snapshots phone and city before the dialog; postProfile reads them again when it
                // submits.
                readInputs();
                ConfirmDialog dialog = new ConfirmDialog(this, 280.0F, ViewGroup.LayoutParams.WRAP_CONTENT);
                //如果性别不为空，就会弹窗
                if (selectedGender != -1) {
                    // With a picked gender, the profile is sent only from onConfirm after the user
                    // accepts the dialog; without one it is sent at once.
                    dialog.setMessage(getResources().getString(R.string.gender_edit_once));
                    dialog.show();
                    dialog.setConfirmListener(this);
                } else {
                    submitProfile();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the confirm dialog; it is the only route to submitProfile when a gender was
     * picked.
     */
    @Override
    public void onConfirm() {
        submitProfile();
    }

    /**
     * Builds the update form from this screen's picks and falls back to the stored user for each
     * unset pick. Example: selectedGender -1 and user.gender 1 sends gender "1"; with no age ever
     * set, user.age 0 is sent as "0". Avatar, name and intro come straight from the stored user.
     */
    protected void submitProfile() {
        final Map<String, String> params = new HashMap<>();
        if (selectedGender != -1) {
            params.put("gender", selectedGender + "");
        } else {
            params.put("gender", user.gender + "");
        }
        if (!TextUtils.isEmpty(selectedAge)) {
            params.put("age", selectedAge);
        } else {
            params.put("age", user.age + "");
        }
        params.put("avatar", user.avatarUrl);
        params.put("name", user.name);
        params.put("intro", user.intro);
        postProfile(params);
    }

    @Override
    public void onBackPressed() {
        // Leaves without saving, the same as the action bar's back button.
        finish();
    }


    /**
     * Copies the current phone text and the city label's text into fields; called before the
     * dialog and again in postProfile.
     */
    private void readInputs() {
        phoneText = phoneEdit.getText().toString();
        cityText = addressView.getText().toString();
    }

    /**
     * Phone and city are read from the views at send time, so the city is either the picked city
     * or the one shown from user.city. The same params map goes to the success listener, and the
     * request is tagged user_self.
     */
    private void postProfile(final Map<String, String> params) {
        readInputs();
        params.put("phone", phoneText);
        params.put("city", cityText);
        final String path = ServerAPI.User.getUpdateProfileUrl();
        RequestManager.getInstance().request(Request.Method.POST, path, ApiResponse.class, null,
                new ProfileUpdateSuccessListener(this, params), new ProfileUpdateErrorListener(this),
                true, params, "user_self");
    }

    /**
     * Clears the container first, so each call rebuilds one chip per tag instead of appending; an
     * empty list leaves the container empty.
     */
    final void refreshTagViews() {
        tagsView.removeAllViews();
        for (int pos = 0; pos < tags.size(); pos++) {
            final View view = View.inflate(activity, R.layout.wrapword_newview, null);
            final TextView nameView = (TextView) view.findViewById(R.id.name);
            nameView.setText(tags.get(pos).name);
            nameView.setBackgroundResource(R.drawable.tag_bg);
            nameView.setTextColor(getResources().getColor(R.color.juli_text));
            tagsView.addView(view);
        }
    }

    /**
     * init tag請求
     */
    private void loadTags() {
        // The request is kept in tagsRequest and tagged with className; results go to
        // TagLoadSuccessListener, and failures go to ScenicLoadErrorListener along with the URL.
        final String url = ServerAPI.Tags.getTagListUrl(2);
        tagsRequest = RequestManager.getInstance().request(Request.Method.GET, url,
                Tag.TagListResponse.class, null, new TagLoadSuccessListener(this),
                new ScenicLoadErrorListener(this, url), true, className);
    }

}
