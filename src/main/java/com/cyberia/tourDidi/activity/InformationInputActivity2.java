/*
 * Form screen where a user enters identity, phone, verification code, service city, languages and
 * optional guide numbers, then submits them as a guide profile update. onCreate inflates and binds
 * the layout, builds the ten field rows, starts the language request and then loadUserInfo, which
 * requests the city list and the saved user record. The user record is used to prefill the form.
 * Each row is a generic view holding title_tv, input_et and show_tv, and its position in
 * fieldViews ties it to the titles and hint maps. The city and language dialogs exist only after
 * their lists load; until then, taps on those rows re-request the data instead of opening a
 * dialog.
 */
package com.cyberia.tourDidi.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.data.UserInfoRepository;
import com.cyberia.tourDidi.data.UserInfoRequest;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.CityDiscoverPop;
import com.cyberia.tourDidi.model.SendCodeResult;
import com.cyberia.tourDidi.model.ServerLangauge;
import com.cyberia.tourDidi.model.ServerLanguageRes;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.AppUtil;
import com.cyberia.tourDidi.util.DensityUtil;
import com.cyberia.tourDidi.util.NotifyUtil;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.BaseDialog;
import com.cyberia.tourDidi.widget.ListSelectDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationInputActivity2 extends GuideBaseActivity implements View.OnClickListener {

    @InjectView(R.id.action_bar)
    ActionBar mActionBar;
    @InjectView(R.id.real_name)
    View real_name;
    @InjectView(R.id.identity_code)
    View identity_code;
    @InjectView(R.id.phone_number)
    View phone_number;
    @InjectView(R.id.dentifying_code)
    View dentifying_code;
    @InjectView(R.id.service_city)
    View service_city;
    @InjectView(R.id.service_language)
    View service_language;
    @InjectView(R.id.is_guider)
    View is_guider;
    @InjectView(R.id.guder_certificate_id)
    View guder_certificate_id;
    @InjectView(R.id.guder_card_id)
    View guder_card_id;
    @InjectView(R.id.invitor_id)
    View invitor_id;

    List<View> fieldViews = new ArrayList<>();
    List<String> cityNames = new ArrayList<>();
    private ListSelectDialog cityDialog;
    @InjectView(R.id.commit)
    Button commit;
    ListSelectDialog languageDialog;
    private RadioGroup sexRadioGroup;
    private UserInfoRequest userInfoRequest;

    private String pageName = "16-renzhengxinxi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding with ButterKnife must follow setContentView, and initViews must follow binding,
        // because it reads the injected row fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guider_info_write_new);
        ButterKnife.inject(this);
        StatusBarHelper.getInstance().apply(getWindow().getDecorView());
        // Records the Umeng analytics event "me_update" each time the screen is created.
        MobclickAgent.onEvent(activity, "me_update");
        initActionBar();
        initViews();


        loadUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: onPageStart here and onPageEnd in onPause use the same
        // pageName, so both must keep the same key.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(pageName);
        super.onPause();
    }
    /**
     * Starts two independent requests whose responses may arrive in either order; it is also
     * called again from onClick when the city dialog is still missing.
     */
    private void loadUserInfo() {
        // The city list comes with the user; CityListLoadListener builds the city dialog from it.
        final CityListLoadListener cities = new CityListLoadListener(this);
        // The city list request is tagged with defaultClassName like the user request; its success
        // and error go to the CityListLoadListener methods.
        RequestManager.getInstance().request(Request.Method.GET, ServerAPI.CityUrls.LIST, CityDiscoverPop.CityList.class,
                null, cities::onCitiesLoaded, cities::onError, true, defaultClassName);
        userInfoRequest = UserInfoRepository.getUserInfo(defaultClassName, new Response.Listener<User>() {
            @Override
            public void onResponse(User response) {
                // A null user leaves the form untouched; otherwise every text field is overwritten
                // with the server values, including anything already typed.
                if (response != null) {
                    // A null name leaves the field empty.
                    String name = response.getName();
                    ((EditText) real_name.findViewById(R.id.input_et)).setText(name);
                    ((EditText) identity_code.findViewById(R.id.input_et)).setText(response.getCard());
                    ((EditText) phone_number.findViewById(R.id.input_et)).setText(response.getPhone());
                    ((TextView) service_city.findViewById(R.id.show_tv)).setText(response.getCity());
                    ((TextView) service_language.findViewById(R.id.show_tv)).setText(response.getLanguage());
                    String introducePhone = response.getIntroducePhone();
                    // An empty introducer phone leaves the invitor field as it is rather than
                    // clearing it.
                    if( !TextUtils.isEmpty( introducePhone ) ) {
                        ((EditText) invitor_id.findViewById(R.id.input_et)).setText( introducePhone);
                    }
                }
            }
        });
    }

    private void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.action_bar);
        mActionBar.setBackgroundResource(R.drawable.fg_top_shadow);
        mActionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        mActionBar.getLeftButton().setOnClickListener(this);
        mActionBar.getTitleView().setTextColor(getResources().getColor(R.color.black));
        mActionBar.setTitle(getString(R.string.Information));
    }

    /**
     * The order of the adds below must match getFieldTitles and the integer keys of both hint
     * maps, since the loop pairs them by index.
     */
    private void initViews() {
        fieldViews.add(real_name);
        fieldViews.add(identity_code);
        fieldViews.add(phone_number);
        fieldViews.add(dentifying_code);
        fieldViews.add(service_city);
        fieldViews.add(service_language);
        fieldViews.add(is_guider);
        fieldViews.add(guder_certificate_id);
        fieldViews.add(guder_card_id);
        fieldViews.add(invitor_id);


        List<String> fieldTitles = getFieldTitles();
        Map<Integer,String> fieldHints = getFieldHints();
        Map<Integer, String> fieldSubHints = getFieldSubHints();

        // Worked example: index 4 is service_city, which gets its title from position 4 of the
        // titles and its show_tv hint from getFieldSubHints; index 3 (dentifying_code) has no
        // entry in either map, so it keeps the layout's hints.
        for (int i = 0; i < fieldViews.size(); i++) {
            // Each row is assumed to contain title_tv; input_et and show_tv are only touched when
            // a hint exists for that index.
            TextView titleTv = (TextView) fieldViews.get(i).findViewById(R.id.title_tv);
            EditText inputET = (EditText) fieldViews.get(i).findViewById(R.id.input_et);
            TextView showTV = (TextView) fieldViews.get(i).findViewById(R.id.show_tv);

            titleTv.setText(fieldTitles.get(i));
            if (fieldHints.containsKey(i)) {
                inputET.setHint(fieldHints.get(i));
            }
            if (fieldSubHints.containsKey(i)) {
                showTV.setHint(fieldSubHints.get(i));
            }
        }
        // The language list is requested as soon as the form is built, so the dialog is usually
        // ready before the user taps the language row.
        loadLanguages();
        // The guide certificate and card rows start hidden and appear only when the yes button of
        // the is_guider group is checked.
        guder_certificate_id.setVisibility(View.GONE);
        guder_card_id.setVisibility(View.GONE);


        service_city.setOnClickListener(this);
        service_language.setOnClickListener(this);
        commit.setOnClickListener(this);
        ((Button) dentifying_code.findViewById(R.id.valid_code_btn)).setOnClickListener(this);


        sexRadioGroup = (RadioGroup) is_guider.findViewById(R.id.sex_rg);
        // Only visibility changes here; the values typed in the guide rows stay in place when they
        // are hidden and are read again at submit time.
        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.yes_rb:
                        // 是
                        guder_certificate_id.setVisibility(View.VISIBLE);
                        guder_card_id.setVisibility(View.VISIBLE);
                        break;
                    case R.id.no_rb:
                        //否
                        guder_certificate_id.setVisibility(View.GONE);
                        guder_card_id.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }


    /**
     * Fetches the language list; on success it builds a new languageDialog each time, replacing
     * any earlier one.
     */
    private void loadLanguages() {
        RequestManager.getInstance().request(Request.Method.GET,
                ServerAPI.Language.LIST_URL,
                ServerLanguageRes.class, null, new Response.Listener<ServerLanguageRes>() {
                    @Override
                    public void onResponse(ServerLanguageRes response) {
                        // Only code 200 counts as success; any other code shows the server message
                        // and leaves languageDialog as it was, which is null on the first load.
                        if (response.code == 200) {
                            NotifyUtil.hideLoading(activity);
                            List<ServerLangauge> languages = response.data;
                            List<String> languageDisplayNames = new ArrayList<>();
                            for (ServerLangauge language : languages) {
                                languageDisplayNames.add(language.langauge_name);
                            }
                            languageDialog = new ListSelectDialog(activity, 5, languageDisplayNames);

                            languageDialog.setListener(new BaseDialog.OnDialogBtnClickListener() {
                                @Override
                                public void onConfirm(DialogInterface dialog, int index) {
                                    // The dialog reports its checked entries as one string; that
                                    // string goes into the language row and is later submitted
                                    // unchanged as the language parameter.
                                    String languages = languageDialog.getCheckedListString();
                                    languageDialog.dismiss();
                                    ((TextView) service_language.findViewById(R.id.show_tv)).setText(languages);
                                }

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    languageDialog.dismiss();
                                }
                            });
                        } else {
                            NotifyUtil.hideLoading(activity);
                            AppUtil.quickToast(response.message, activity);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NotifyUtil.hideLoading(activity);
                        NotifyUtil.showNoNetDialog(activity, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Retry reruns the whole request, including the no-network dialog
                                // if it fails again.
                                loadLanguages();
                            }
                        });
                    }
                }, true, defaultClassName);
    }

    /**
     * Builds the city dialog from cityNames but does not show it; cityNames must already be
     * filled, and the dialog is opened later by a tap on the service_city row.
     */
    final void showCityDialog() {
        cityDialog = new ListSelectDialog(activity, 3, cityNames);
        cityDialog.setListener(new BaseDialog.OnDialogBtnClickListener() {
            @Override
            public void onConfirm(DialogInterface dialog, int index) {
                // As with languages, the dialog's string for its checked entries becomes the city
                // text that is submitted as city.
                String cityName = cityDialog.getCheckedListString();
                cityDialog.dismiss();
                ((TextView) service_city.findViewById(R.id.show_tv)).setText(cityName);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                cityDialog.dismiss();
            }
        });
    }

    /**
     * Titles are returned in row order; a new row needs a title at the matching index or
     * fieldTitles.get(i) goes out of range.
     */
    private List<String> getFieldTitles() {
        String[] fieldTitles = new String[]{
                "真实姓名:", "身份证号:", "手机:", "验证码:", "服务城市:", "服务语言:", "是否导游:", "导游证号:", "导游卡号:", "邀请人ID:"};
        return new ArrayList<>(Arrays.asList(fieldTitles));
    }

    /**
     * Keys are row indexes into fieldViews: 0 name, 1 card, 2 phone, 7 and 8 the guide numbers,
     * and 9 the invitor; these set input_et hints.
     */
    private Map<Integer, String> getFieldHints() {
        Map<Integer, String> map = new HashMap<>();
        map.put(0, "必须和身份证一致");
        map.put(1, "必填*");
        map.put(2, "请填写正确号码以便直接联系");
        map.put(7, "必填*");
        map.put(8, "必填*");
        map.put(9, "选填");
        return map;
    }
    /**
     * Keys 4 and 5 are the city and language rows, whose values are chosen from dialogs, so their
     * hints go on show_tv instead of input_et.
     */
    private Map<Integer, String> getFieldSubHints() {
        Map<Integer, String> map = new HashMap<>();
        map.put(4, "必填*");
        map.put(5, "多选");
        return map;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.service_city:
                // cityDialog stays null until showCityDialog has run after the city list loaded;
                // if it is still null, the tap re-requests the cities and the user record.
                if (cityDialog != null) {
                    cityDialog.show();
                    // The width is applied after show(), matching the order used for the language
                    // dialog.
                    cityDialog.setSize(DensityUtil.getScreenWidth(activity), 0);
                } else {
                    loadUserInfo();
                }
                break;
            case R.id.service_language:
                showLanguageDialog();
                break;
            case R.id.commit:
                // All values are read from the visible text at tap time; the city and language
                // come from the show_tv labels set by the dialogs or by the prefill.
                String nameStr = ((EditText) real_name.findViewById(R.id.input_et)).getText().toString();
                String cardStr = ((EditText) identity_code.findViewById(R.id.input_et)).getText().toString();
                String phoneStr = ((EditText) phone_number.findViewById(R.id.input_et)).getText().toString();
                String codeStr = ((EditText) dentifying_code.findViewById(R.id.input_et)).getText().toString();
                String cityStr = ((TextView) service_city.findViewById(R.id.show_tv)).getText().toString();
                String languageStr = ((TextView) service_language.findViewById(R.id.show_tv)).getText().toString();
                String invitor_idStr = ((EditText) invitor_id.findViewById(R.id.input_et)).getText().toString();

                // checkNotEmpty returns true when the value is empty. With short-circuit ||, only
                // the first empty field's prompt is shown, checked in the order name, card, phone,
                // code, city, language.
                if(checkNotEmpty(nameStr,"姓名不能为空")||checkNotEmpty(cardStr,"身份证不能为空")
                        ||checkNotEmpty(phoneStr,"电话号不能为空")||checkNotEmpty(codeStr,"验证码不能为空")
                        ||checkNotEmpty(cityStr,"服务城市不能为空")
                        ||checkNotEmpty(languageStr,"服务语言不能为空")){
                    return;
                }

                // Base parameters sent for every submission; optional and guide-only entries are
                // added below only when they apply.
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", nameStr);
                params.put("card", cardStr);
                params.put("phone", phoneStr);
                // The server checks the code it sent to this phone.
                params.put("code", codeStr);
                // The invitor value is optional and is sent as for_identity_num only when it is
                // not empty.
                if(!TextUtils.isEmpty(invitor_idStr)){
                    params.put("for_identity_num",invitor_idStr);
                }

                // sex is sent as the fixed "1"; the sex_rg group only decides whether the guide
                // numbers are added.
                params.put("sex", "1");
                params.put("city", cityStr);
                params.put("language", languageStr);

                // With nothing checked, getCheckedRadioButtonId returns -1, which falls to the
                // default case and submits without guide numbers.
                int checkedSexRbID = sexRadioGroup.getCheckedRadioButtonId();
                switch (checkedSexRbID) {
                    case R.id.yes_rb:
                        // 是
                        // add geder_certificate_id guder_card_id
                        String certificate_idStr = ((EditText) guder_certificate_id.findViewById(R.id.input_et)).getText().toString();
                        String card_idStr = ((EditText) guder_card_id.findViewById(R.id.input_et)).getText().toString();
                        // When yes is checked, the certificate and card numbers are also required;
                        // the first empty one shows its prompt and nothing is sent.
                        if(checkNotEmpty(nameStr,"姓名不能为空")||checkNotEmpty(certificate_idStr,"导游证号不能为空")
                        ||checkNotEmpty(card_idStr,"导游卡号不能为空")){
                            return;
                        }

                        params.put("guide_num",certificate_idStr);
                        params.put("guide_card", card_idStr);
                        break;
                    default:
                        break;
                }


                // Reached only after every check passed; otherwise an earlier return skips the
                // request.
                submitInfo(params);
                break;
            // Sends a code to whatever is currently in the phone field; the number is not checked
            // here.
            case R.id.valid_code_btn:
                sendVerifyCode();
            default:
                break;
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty; the prompt is shown as a toast before
     * returning.
     */
    private boolean checkNotEmpty(String input, String prompt) {
        if(TextUtils.isEmpty(input)){
            ToastUtil.show(InformationInputActivity2.this, prompt);
            return true;
        }
        return false;
    }

    private void sendVerifyCode() {
        String phoneStr = ((EditText) phone_number.findViewById(R.id.input_et)).getText().toString();
        // The verification code is requested as the USER_REGISTER type for the typed phone; the
        // submit step later sends the code the user enters.
        RequestManager.getInstance().request(ServerAPI.User.getVerifyCodeUrl(), SendCodeResult.class,
                new Response.Listener<SendCodeResult>() {
                    @Override
                    public void onResponse(SendCodeResult response) {
                        // The server message is shown whatever the result code is, so failures are
                        // only reported through that text.
                        AppUtil.quickToast(response.getMessage(), InformationInputActivity2.this);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(InformationInputActivity2.this, "请检查您的网络");
                    }
                }, false, ServerAPI.User.buildVerifyCodeParams(phoneStr, ServerAPI.User.VerifyCodeType.USER_REGISTER), className);
    }

    /**
     * If the list is not loaded yet, the first tap only starts the load; a later tap after a
     * successful response opens the dialog.
     */
    private void showLanguageDialog() {
        // the language list may not have been loaded yet
        if (languageDialog == null) {
            loadLanguages();
            return;
        }
        languageDialog.show();
        languageDialog.setSize(DensityUtil.getScreenWidth(activity), 0);
        // setCancelable(true) lets the user close the dialog without confirming, leaving the
        // language row unchanged.
        languageDialog.setCancelable(true);
    }


    /**
     * Posts the collected params to the guide update endpoint, tagged with className.
     */
    private void submitInfo(Map<String, String> params) {
        String url = ServerAPI.Guide.UPDATE_INFO_URL;
        RequestManager.getInstance().request(url, ApiResponse.class, new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                int code = response.code;
                // The server message is shown for every response; only code 200 closes the screen,
                // so the user can correct the form otherwise.
                AppUtil.quickToast(response.getMessage(), InformationInputActivity2.this);
                if (code == 200) {
                    finish();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or parse error shows the same fixed message, whatever the cause.
                AppUtil.quickToast("您上次注册信息不完整，本次请提交完整资料！", InformationInputActivity2.this);
            }
        }, false, params, className);
    }

}
