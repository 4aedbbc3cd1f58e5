/*
 * Second step of registration: collects nickname, age, gender and city, checks that none is empty,
 * and posts them to the complete-info endpoint. Taps arrive in onClick. From there it opens a city
 * list for a result, opens age and gender pickers whose listeners receive this activity, or runs
 * validateInput. validateInput fills the four string fields and only then calls submitRegister.
 * Nickname and age text are written to the saved-state bundle, while city and gender start from
 * fixed defaults set in initViews. Back and skip both finish with RESULT_OK without submitting.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.OptionPickerDialog;
import com.cyberia.tourDidi.widget.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册第二步：填写昵称、年龄、性别和城市
 */
public class RegisterSecondActivity extends GuideBaseActivity implements View.OnClickListener {

    private static final String keyPhone = "key_phone";
    /**
     * Reused as the saved-state key for the nickname text in onSaveInstanceState and
     * onRestoreInstanceState.
     */
    private static final String extraPhoneKey = "extra_phone";
    private static final String extraCodeKey = "extra_code";

    Context appContext;

    /**
     * Request code for the city list; onActivityResult reads a city back only for results carrying
     * this code.
     */
    private static final int REQUEST_CODE_CITY = 0x01;

    private static final String extraPasswordKey = "extra_password";
    /**
     * Saved-state key for the age text; onSaveInstanceState and onRestoreInstanceState must use
     * the same key for the value to come back.
     */
    private static final String extraPasswordAltKey = "extra_password";
    private TextView skipView;


    TextView ageView,genderView;
    private EditText nicknameEdit;
    private TextView cityView;
    private TextView loginView;
    CircularProgressBar progressBar;

    private String nickname;
    private String age;
    private String gender;
    private String city;
    /**
     * Chooses the preselected gender picker row: 1 selects male, 2 selects female, and any other
     * value, including the initial -1, falls back to male.
     */
    int selectedGender=-1;

    /**
     * Page name reported to Umeng; onResume starts and onPause ends the page timing under this
     * same name, so both must keep using it.
     */
    private String umengPageName = "26-zhuce2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this.getApplicationContext();
        setContentView(R.layout.activity_register_second);
        initViews();
        initActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(umengPageName);
    }


    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(umengPageName);
        super.onPause();
    }

    /**
     * Each row layout reuses item_name for its label and item_value for its value, so views are
     * looked up inside the row first. City and gender get fixed defaults here, so on a first
     * submit only nickname and age can be empty.
     */
    private void initViews() {
        ((TextView)findViewById(R.id.nickname_lay).findViewById(R.id.item_name)).setText(getResources().getString(R.string.login_nickname));
        ((TextView)findViewById(R.id.city_lay).findViewById(R.id.item_name)).setText(getResources().getString(R.string.login_city));
        findViewById(R.id.city_lay).setOnClickListener(this);

        ((TextView)findViewById(R.id.age_lay).findViewById(R.id.item_name)).setText(getResources().getString(R.string.login_age));
        ((TextView)findViewById(R.id.gender_lay).findViewById(R.id.item_name)).setText(getResources().getString(R.string.login_gender));
        findViewById(R.id.gender_lay).setOnClickListener(this);
        findViewById(R.id.age_lay).setOnClickListener(this);
        cityView=(TextView)findViewById(R.id.city_lay).findViewById(R.id.item_value);
         genderView=(TextView)findViewById(R.id.gender_lay).findViewById(R.id.item_value);
        nicknameEdit=(EditText)findViewById(R.id.nickname_lay).findViewById(R.id.item_value);
       ageView=(TextView)findViewById(R.id.age_lay).findViewById(R.id.item_value);
        progressBar= (CircularProgressBar) findViewById(R.id.action_bar_progress);

        cityView.setText("北京");
        genderView.setText("男");
        ageView.setText("");

        skipView = (TextView) findViewById(R.id.skip_tv);


        loginView = (TextView) findViewById(R.id.tv_login);
        skipView.setOnClickListener(this);
        loginView.setOnClickListener(this);
    }

    private void initActionBar() {
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.register));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getMenuView().setVisibility(View.GONE);
    }

    /**
     * Runs after onCreate, so the views built by initViews already exist; only nickname and age
     * are put back here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            nicknameEdit.setText(savedInstanceState.getString(extraPhoneKey));
            ageView.setText(savedInstanceState.getString(extraPasswordAltKey));
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(extraPhoneKey, nicknameEdit.getText().toString());
        outState.putString(extraPasswordAltKey, ageView.getText().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }




    /**
     * Checks the fields in the order nickname, age, gender, city and stops at the first empty one,
     * so at most one field gets an error, a toast and focus per tap. Example: an empty nickname
     * and an empty age flag only the nickname. When all four are non-empty, the trimmed values
     * stay in the fields for submitRegister to send.
     */
    void validateInput() {
        boolean cancel = false;
        View focusView = null;
        // Removes errors from an earlier tap so a corrected field no longer shows one.
        clearErrors();

      // Values are trimmed, so text made only of spaces counts as empty.
      city = cityView.getText().toString().trim();
       age =ageView.getText().toString().trim();
        gender =genderView.getText().toString().trim();
        nickname = nicknameEdit.getText().toString().trim();


        if (TextUtils.isEmpty(nickname)) {
            nicknameEdit.setError(getString(R.string.input)+getString(R.string.login_nickname));
            focusView = nicknameEdit;
            cancel = true;
            ToastUtil.show(activity,getString(R.string.input)+getString(R.string.login_nickname));
        }
        else if (TextUtils.isEmpty(age)) {
            ageView.setError(getString(R.string.input)+getString(R.string.login_age));
            focusView = ageView;
            cancel = true;
            ToastUtil.show(activity,getString(R.string.input)+getString(R.string.login_age));
        }else if (TextUtils.isEmpty(gender)) {
            genderView.setError(getString(R.string.input)+getString(R.string.login_gender));
            focusView = genderView;
            cancel = true;
            ToastUtil.show(activity,getString(R.string.input)+getString(R.string.login_gender));
        }else if (TextUtils.isEmpty(city)) {
            cityView.setError(getString(R.string.input)+getString(R.string.login_city));
            focusView = cityView;
            cancel = true;
            ToastUtil.show(activity,getString(R.string.input)+getString(R.string.login_city));
        }

        // focusView is set whenever cancel is true, because each branch sets both.
        if (cancel) {
            focusView.requestFocus();
        } else {
            submitRegister();
        }
    }


    /**
     * Sends the four fields filled by validateInput, so it must run after that method. The
     * progress bar is shown before the request is queued; the success and error listeners both
     * receive this activity.
     */
    private void submitRegister() {
        progressBar.setVisibility(View.VISIBLE);

        String url = ServerAPI.User.getCompleteInfoUrl();
        // 提交用户资料到服务器
        RequestManager.getInstance().request(url, ApiResponse.class,
                new ProfileSuccessListener(this),
                new ProfileResponseErrorListener(this),
                false,
                ServerAPI.User.getCompleteInfoParams(nickname,age,gender,city),
                className);
    }




    @Override
    public void onClick(View v) {
        // Taps arriving too soon after the previous one are dropped for every view handled here.
        if(ClickUtil.isFastClick()){
            return;
        }
        switch (v.getId()) {
            // Back and skip both report RESULT_OK, so the caller cannot tell them apart by result
            // code.
            case R.id.action_bar_left:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.tv_login:
                validateInput();
                break;

            case R.id.city_lay:

                // The chosen city comes back through onActivityResult under REQUEST_CODE_CITY.
                Intent intent=new Intent(getApplicationContext(),CityListActivityGuide.class);
                startActivityForResult(intent, REQUEST_CODE_CITY);
                break;
            case R.id.age_lay:
            {
                // Offers ages 10 to 100 inclusive, 91 entries, since the loop stops before 101.
                List<String> gradeOptions = new ArrayList<String>();
                for(int i=10;i<101;i++){
                    gradeOptions.add(String.valueOf(i));
                }
                OptionPickerDialog dialog = new OptionPickerDialog(this, gradeOptions);
                dialog.setTitle(getResources().getString(R.string.please_choice_age) + "：");
                // Preselects the age already shown, or 18 when none is shown yet.
                String existGrade = ageView.getText().toString().trim();
                if (!TextUtils.isEmpty(existGrade)) {
                    dialog.setSelectedItem(existGrade);
                } else {
                    dialog.setSelectedItem("18");
                }
                dialog.setOnOptionSelectedListener(new RegisterAgePickerListener(this));
            }
                break;
            case R.id.gender_lay:
            {
                List<String> genderOptions = new ArrayList<String>();
                genderOptions.add(getResources().getString(R.string.sescul_female));
                genderOptions.add(getResources().getString(R.string.sescul_male));

                OptionPickerDialog dialog = new OptionPickerDialog(this, genderOptions);
                dialog.setTitle(getResources().getString(R.string.please_choice_age) + "：");
                // The preselected row depends on selectedGender, not on the text currently in
                // genderView.
                if(selectedGender==1){
                    dialog.setSelectedItem(getResources().getString(R.string.sescul_male));
                }else if(selectedGender==2){
                    dialog.setSelectedItem(getResources().getString(R.string.sescul_female));
                }else{
                    dialog.setSelectedItem(getResources().getString(R.string.sescul_male));
                }
                dialog.setOnOptionSelectedListener(new RegisterGenderPickerListener(this));
            }
                break;
            case R.id.skip_tv:
                setResult(Activity.RESULT_OK);
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CITY:
                // Only a successful result with data updates the city, so cancelling keeps the
                // city already shown. A missing citymode extra yields null, which empties the city
                // and makes validateInput reject it.
                if (resultCode == RESULT_OK&&data!=null) {
                     cityView.setText(data.getStringExtra("citymode"));
                }
                break;
        }
    }

    /**
     * Requests the current user's profile parsed as User; the outcome goes to the save-success and
     * request-error listeners, which receive this activity.
     */
    final void fetchUserInfo() {

         String url = ServerAPI.User.userInfoUrl;

        RequestManager.getInstance().request(url, User.class,
                new ProfileSaveSuccessListener(this), new ProfileRequestErrorListener(this), className);
    }

    private void clearErrors(){
        ageView.setError(null);
        genderView.setError(null);
        cityView.setError(null);
        nicknameEdit.setError(null);

    }
}
