/*
 * Collects a tour guide's profile in a form and sends it to the server. onCreate builds the views,
 * a city dialog over cityList and the action bar, and onClick then drives the rest. The language
 * row fetches languages from the server, the sex rows toggle the sex field and its icons, and the
 * age row opens a 1–100 picker. Submit copies every view into the string fields through
 * readInputs, checks them in order and opens a dialog showing the hourly price. Those string
 * fields are the shared state that submitInfo and submitHourlyPay later read to build request
 * parameters, while IdCardWatcher filters the ID number as it is typed.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.ServerLanguageRes;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.DensityUtil;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ListSelectDialog;
import com.cyberia.tourDidi.widget.OptionPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationInputActivity extends GuideBaseActivity implements View.OnClickListener{

	/**
	 * Holds the city choices; onCreate adds the default city string before initCityPicker hands
	 * this list to the dialog.
	 */
	ArrayList<String> cityList = new ArrayList<String>();

	List<String> languageList = new ArrayList<String>();

	private ActionBar actionBar;

	private User user;

	private EditText nameInput;

	private EditText idNumInput;

	private EditText netNameInput;

	private EditText phoneInput;

	private EditText guideIdInput;

	private EditText guideNumInput;

	private EditText routeInput;

	private EditText placeInput;

	private EditText hourlyInput;
	
	private View ageLayout;

	private RelativeLayout maleLayout;

	private RelativeLayout femaleLayout;

	private RelativeLayout submitLayout;

	private RelativeLayout maleSelect;

	private RelativeLayout femaleSelect;

	private RelativeLayout serviceCityLayout;

	private RelativeLayout serviceLanguageLayout;

	TextView ageView;

	TextView cityView;

	TextView languageView;
	
	private ImageView maleIcon;
	
	private ImageView femaleIcon;

	private ImageView backIcon;

	/**
	 * Read by submitInfo, which turns 0 into "1" and 1 into "2"; the man_happen and woman_happen
	 * clicks are the writers shown here.
	 */
	private int sex = 0;           //默认是男
	/**
	 * 城市选择框
	 */
	private ListSelectDialog cityPicker;
	private ListSelectDialog languagePicker;

	/**
	 * 用户信息
	 */
	private String name;
	private String idNum;
	private  String nickname;
	String  age;
	private  String phone;
	private  String city;
	private  String language;
	private  String guideNum;
	private String guideCard;
	private String goodRoute;
	private String zone;
	private String hourlyPrice;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guider_info_write);
		StatusBarHelper.getInstance().apply(getWindow().getDecorView());
		com.umeng.analytics.MobclickAgent.onEvent(activity, "me_update");
		user = UserStore.getUser(activity);
		// Runs before initCityPicker, so the list already holds the default city when the city
		// dialog receives it.
		cityList.add(getResources().getString(R.string.home_defaulst_city));
		initViews();
		initCityPicker();
		initActionBar();
	}

	private void initViews() {
		nameInput = (EditText) findViewById(R.id.fi_name);
		idNumInput = (EditText) findViewById(R.id.fi_id_num);	
		netNameInput = (EditText) findViewById(R.id.fi_net_name);
		ageView = (TextView) findViewById(R.id.set_age);
		phoneInput = (EditText) findViewById(R.id.fi_telephone);
		cityView = (TextView) findViewById(R.id.fi_city);
		languageView = (TextView) findViewById(R.id.fi_language);
		guideIdInput = (EditText) findViewById(R.id.fi_guider_id_num);
		guideNumInput = (EditText) findViewById(R.id.fi_guider_num);
		routeInput = (EditText) findViewById(R.id.fi_route);
		placeInput = (EditText) findViewById(R.id.fi_place);
		hourlyInput = (EditText) findViewById(R.id.hourly);
		maleLayout = (RelativeLayout) findViewById(R.id.nan);
		femaleLayout = (RelativeLayout) findViewById(R.id.nv);
		serviceCityLayout = (RelativeLayout) findViewById(R.id.fuwuchengshi);
		serviceLanguageLayout = (RelativeLayout) findViewById(R.id.fuwuyuyan);
		maleIcon = (ImageView) findViewById(R.id.choice_man);
		femaleIcon = (ImageView) findViewById(R.id.choice_woman);
		submitLayout = (RelativeLayout) findViewById(R.id.submit);
		backIcon = (ImageView) findViewById(R.id.action_bar_left);
		maleSelect = (RelativeLayout) findViewById(R.id.man_happen);
		femaleSelect = (RelativeLayout) findViewById(R.id.woman_happen);
		ageLayout = findViewById(R.id.age);
		//添加输入框监听
		idNumInput.addTextChangedListener(new IdCardWatcher());
		//点击事件
		ageLayout.setOnClickListener(InformationInputActivity.this);
		// The age row and its text share one case in onClick, so either tap opens the same age
		// picker.
		ageView.setOnClickListener(this);
		maleSelect.setOnClickListener(this);
		femaleSelect.setOnClickListener(this);
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		serviceCityLayout.setOnClickListener(this);
		serviceLanguageLayout.setOnClickListener(this);
	}

	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setBackgroundResource(R.drawable.fg_top_shadow);
		actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
		actionBar.getLeftButton().setOnClickListener(this);
		actionBar.getTitleView().setTextColor(getResources().getColor(R.color.black));
		actionBar.setTitle(getString(R.string.Information));
	}

	private void initCityPicker() {
		// The dialog is built once here and reused on every city-row tap; the chosen city is
		// handled by SingleChoiceSelectListener.
		cityPicker = new ListSelectDialog(activity, 3, cityList);
		cityPicker.setListener(new SingleChoiceSelectListener(this));
	}

	/**
	 * Snapshots every view into the string fields; submitInfo, submitHourlyPay and the age picker
	 * read these copies, not the views, so values stay stale until this runs again.
	 */
	private void readInputs(){
		name = nameInput.getText().toString().trim();
		idNum = idNumInput.getText().toString().trim();
		nickname = netNameInput.getText().toString().trim();
		// The age view's text carries the age label resource; removing that label and trimming
		// leaves just the number, which the age picker and submitInfo use.
		age = ageView.getText().toString().replace(getResources().getString(R.string.age),"").trim();
		phone = phoneInput.getText().toString().trim();
		city = cityView.getText().toString().trim();
		language = languageView.getText().toString().trim();
		guideNum = guideIdInput.getText().toString().trim();
		guideCard = guideNumInput.getText().toString().trim();
		goodRoute = routeInput.getText().toString().trim();
		zone = placeInput.getText().toString().trim();
		hourlyPrice = hourlyInput.getText().toString().trim();
	}

	@Override
	public void onClick(View view){
		switch (view.getId()){
			case R.id.fuwuyuyan:
				// Each tap requests the language list from the server again; replies go to
				// ServerLanguagesSuccessListener and failures to ServerLanguagesErrorListener.
				RequestManager.getInstance().request(0, ServerAPI.Languages.LIST, ServerLanguageRes.class, null,
									new ServerLanguagesSuccessListener(InformationInputActivity.this),
									new ServerLanguagesErrorListener(InformationInputActivity.this), true, defaultClassName);
				break;
			case R.id.fuwuchengshi:
				if (cityPicker != null) {
					cityPicker.show();
					// setSize is called after show, giving the dialog the full screen width, with
					// 0 passed as the height.
					cityPicker.setSize(DensityUtil.getScreenWidth(activity), 0);
				}
				break;
			case R.id.man_happen:
				// The guard skips work when the tapped sex is already selected; only one of the
				// two check icons is visible at a time.
				if(sex != 0){
					sex = 0;
					maleIcon.setVisibility(View.VISIBLE);
					femaleIcon.setVisibility(View.GONE);
				}
				break;
			case R.id.woman_happen:
				if(sex != 1){
					sex = 1;
					femaleIcon.setVisibility(View.VISIBLE);
					maleIcon.setVisibility(View.GONE);
				}
				break;
			case R.id.submit:
				// Checks stop at the first failing rule and show its toast; only when name, ID
				// number, phone, city, language and hourly price all pass does the confirmation
				// dialog open.
				readInputs();
				//名字不能为空
				if(name.trim().length() == 0){
					ToastUtil.show(activity, getResources().getString(R.string.please_write_name));
				}
				//身份证号不能为空
				else if (idNum.trim().length() == 0){
					ToastUtil.show(activity, getResources().getString(R.string.please_write_id_num));
				} else if (idNum.length() != 18 && idNum.length() != 15){
					ToastUtil.show(activity, getResources().getString(R.string.id_num_error));
				} else if (!ErrorHandler.isValidPhone(phone)) {
					ToastUtil.show(activity, getResources().getString(R.string.phone_number_not_correct));
				}
				//服务城市不能为空
				else if(city.trim().length() == 0){
					ToastUtil.show(activity, getResources().getString(R.string.please_enter_service_city));

				}
				//服务语言不能为空
				else if(language.trim().length() == 0){
					ToastUtil.show(activity, getResources().getString(R.string.please_enter_service_language));
				}
				//时薪不能为空
				else if( (hourlyPrice.trim().length() == 0) || (hourlyPrice == null)||hourlyPrice.equals("")){
					ToastUtil.show(activity, getResources().getString(R.string.please_set_hourly_pay));
				} else {
					showHourlyPayDialog();
				}
				break;
			case R.id.action_bar_left:
				finish();
				break;
			case R.id.age:
			case R.id.set_age:
				List<String> ageList = new ArrayList<String>();
				// Ages are offered as strings "1" to "100" so they match the text readInputs
				// extracts from the age view.
				for(int i = 1; i <= 100; i++){
					ageList.add(i+"");
				}
				OptionPickerDialog agePicker = new OptionPickerDialog(this, ageList);
				agePicker.setTitle(getResources().getString(R.string.please_choice_age));
				//判断是否选择过，如果有之前选择的年龄，那么就显示之前的
				if(TextUtils.isEmpty(age)){
					agePicker.setSelectedItem("18");
				}else{
					agePicker.setSelectedItem(age);
				}
				agePicker.setOnOptionSelectedListener(new AgeSelectedListener(InformationInputActivity.this));
				agePicker.show();
		}
	}

	/**
	 * The dialog is built only on the first call, so only that call's list is used; later calls
	 * reuse it and only replace its listener. Multi-choice is switched on after show and setSize.
	 */
	void showLanguagePicker(List<String> languageList) {
		if (languagePicker == null) {
			languagePicker = new ListSelectDialog(activity, 1, languageList);
		}
		languagePicker.setListener(new MultiLanguageSelectListener(InformationInputActivity.this));
		languagePicker.show();
		languagePicker.setSize(DensityUtil.getScreenWidth(activity), 0);
		languagePicker.setMultiChoice(true);
	}

	/**
	 * Builds the profile update from the fields readInputs last filled. Name, card, phone, city
	 * and price are sent whenever they are non-null, even if empty. Nickname, age, guide numbers,
	 * route, zone and language are left out when they are empty or a single space. The reply goes
	 * to ServerResponseSuccessListener or UploadErrorListener.
	 */
	final void submitInfo() {
		Map<String, String> param = new HashMap<String, String>();
		if(name != null)
		param.put("name", name);
		if(idNum != null)
		param.put("card", idNum);
		if(phone != null)
		param.put("phone", phone);
		if(city != null)
		param.put("city", city);
		if(hourlyPrice != null)
		param.put("price",hourlyPrice);
		if(nickname != null && !nickname.equals("") && !nickname.equals(" "))
		param.put("nickname",nickname);
		if(age != null && !age.equals("") && !age.equals(" "))
		param.put("age",age);
		// Any sex value other than 0 or 1 sends no sex parameter.
		if(sex == 0)
		param.put("sex", "1");
		else if(sex ==1)
		param.put("sex","2");
		if(guideNum != null && !guideNum.equals("") && !guideNum.equals(" "))
		param.put("guide_num",guideNum);
		if(guideCard != null && !guideCard.equals("") && !guideCard.equals(" "))
		param.put("guide_card",guideCard);
		if(goodRoute != null && !goodRoute.equals("") && !goodRoute.equals(" "))
		param.put("good_route",goodRoute);
		if(zone != null && !zone.equals("") && !zone.equals(" "))
		param.put("zone",zone);
		if(language != null && !language.equals("") && !language.equals(" "))
		param.put("language",language);
		String url = ServerAPI.Guide.UPDATE_INFO;
		RequestManager.getInstance().request(url, ApiResponse.class,
				new ServerResponseSuccessListener(InformationInputActivity.this),
				new UploadErrorListener(InformationInputActivity.this),
				false, param ,className);
	}

	private void showHourlyPayDialog() {
		// Reads the views again so the message shows the current price; a price of 200, for
		// example, appears between the two hint strings.
		readInputs();
		com.cyberia.tourDidi.widget.ConfirmDialog2 confirmDialog = new com.cyberia.tourDidi.widget.ConfirmDialog2(this);
		confirmDialog.setTitle(R.string.hint);
		confirmDialog.getDialog().setCancelable(true);
		confirmDialog.getDialog().setCanceledOnTouchOutside(true);
		confirmDialog.setMessage(getResources().getString(R.string.set_hourly_pay_hint1) + hourlyPrice + getResources().getString(R.string.set_hourly_pay_hint2));
		// What happens on confirm is decided by DialogCallbackListener; back or a tap outside the
		// dialog closes it.
		confirmDialog.setOnConfirmListener(new DialogCallbackListener(this));
		confirmDialog.show();
	}

	/**
	 * Sends only the price from the last readInputs plus a price_time from
	 * ErrorHandler.getTimestamp to UPDATE_PRICE; replies go to HourlyPaySuccessListener or
	 * HourlyWageUploadErrorListener.
	 */
	private void submitHourlyPay() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("price", hourlyPrice);
		param.put("price_time", ErrorHandler.getTimestamp() + "");
		String url = ServerAPI.Guide.UPDATE_PRICE;
		RequestManager.getInstance().request(url, ApiResponse.class,
				new HourlyPaySuccessListener(InformationInputActivity.this),
				new HourlyWageUploadErrorListener(InformationInputActivity.this),
				false, param ,className);
	}

	/**
	 * 加载用户信息
	 */
	final void loadUserInfo() {
		// Fetches the current user as a User object; replies go to UserInfoUploadSuccessListener
		// or UserInfoUploadErrorListener.
		RequestManager.getInstance().request(ServerAPI.User.getInfoUrl(),
				User.class,
				new UserInfoUploadSuccessListener(InformationInputActivity.this),
				new UserInfoUploadErrorListener(InformationInputActivity.this),
				className
		);
	}
	/**
	 * Filters the ID number by its new length and checks only the last character. The first
	 * character must be 1–9 and later ones digits, and x or X is allowed only as the 18th. Nothing
	 * past 18 characters is kept.
	 */
	private class IdCardWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			String content;
			content= editable.toString();
			// Deleting inside afterTextChanged changes the text again, so another pass runs and
			// checks the new last character.
			if (editable.length() > 0) {
				switch (editable.length()) {
				// Typing "0" first gives content "0", which is not in the allowed set, so it is
				// removed and the field is empty again.
				case 1: // 第一位
					if (!matches("123456789", content)) {
						editable.delete(0, 1);
					}
					break;
				case 18:// 第十八位
					if (!matches("0123456789xX", content.charAt(17) + "")) {
						editable.delete(editable.length() - 1, editable.length());
					}
					break;
				case 19:
					// A 19th character is always removed, capping the ID at 18 characters.
					editable.delete(editable.length() - 1, editable.length());
					break;

				default:
					// For lengths 2 to 17 the newest character must be a digit; in "11a" (length
					// 3) the "a" is deleted.
					if (!matches("0123456789", content.charAt(editable.length() - 1)
							+ "")) {
						editable.delete(editable.length() - 1,
								editable.length());
					}
					break;
				}
			}
		}
		private boolean matches(String allow, String input) {
			// True when input occurs in allow; callers pass one character, so this tests whether
			// it is in the set.
			return allow.contains(input);
		}
	}
}
