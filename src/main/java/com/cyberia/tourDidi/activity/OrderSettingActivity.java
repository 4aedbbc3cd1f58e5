/*
 * Builds the booking form for one route, collects a date, a head count, a contact name and phone,
 * and an optional coupon, then posts an order. onCreate reads the route id, price, title, date and
 * head count from intent extras. initializeState then builds each row's right-hand view through
 * createItemView, which stores the inner views in fields that every later method reads. The total
 * that is shown and sent comes from calculateTotalPrice, which combines the head count widget, the
 * route price and the voucher chosen through onActivityResult. When no date extra is given, a
 * start time is requested from the server; onNewIntent refreshes the date, count and price from a
 * new intent.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.CreateOrderResultData;
import com.cyberia.tourDidi.model.GuiderVoucher;
import com.cyberia.tourDidi.model.OrderSetting;
import com.cyberia.tourDidi.model.StartTime;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ItemView;
import com.cyberia.tourDidi.widget.NumberAdjustmentWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约设置页面
 * 
 */
public class OrderSettingActivity extends GuideBaseActivity implements View.OnClickListener {

    /**
     * Row kinds passed to createItemView, which uses them only as switch keys to decide which
     * child of the shared row layout a row keeps and which field stores it.
     */
    public static final int ITEM_DEPARTURE_DATE = 0;
    public static final int ITEM_PEOPLE_NUMBER = 1;
    public static final int ITEM_APPOINT_PRICE = 2;
    public static final int ITEM_NAME = 3;
    public static final int ITEM_PHONE = 4;
    public static final int ITEM_COUPON = 5;

    @InjectView(R.id.action_bar)
    ActionBar actionBar;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.departure_date)
    ItemView departure_date;

    /**
     * Not injected: departureDateTv, peopleNumberWidget and the other inner-view fields below are
     * set by createItemView, so they stay null until bindItemViews has run.
     */
    TextView departureDateTv;
    private String departureDateExtra;
    NumberAdjustmentWidget peopleNumberWidget;

    @InjectView(R.id.people_number)
    ItemView people_number;

    TextView appointmentPriceTv;
    @InjectView(R.id.appointment_price)
    ItemView appointment_price;

    EditText nameEt;
    @InjectView(R.id.name)
    ItemView name;

    EditText phoneEt;
    @InjectView(R.id.phone_number)
    ItemView phone_number;

    TextView couponTv;
    @InjectView(R.id.coupon)
    ItemView coupon;

    @InjectView(R.id.appoint_btn)
    TextView appointBtn;

    @InjectView(R.id.total_price)
    TextView total_price;

    private OrderSetting orderSetting;
    private String peopleCountExtra;

    private GuiderVoucher selectedVoucher;
    /**
     * Gates the use of selectedVoucher: the voucher is deducted and sent only while this is true.
     * Cancelling the coupon page clears this flag but keeps the old voucher.
     */
    private boolean couponApplied;

    static final int REQUEST_CODE_COUPON = 0x8000;
    /**
     * Read by initializeState and refreshView. While it is null, the date and head count come from
     * the intent extras or the placeholder text.
     */
    StartTime startTime;
    int routeId;

    private String routePrice;
    String routeTitle;
    private String analyticsPageName = "10-xiadan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_setting);
        StatusBarHelper.getInstance().apply(getWindow().getDecorView());
        ButterKnife.inject(this);
        // Extras are read before initializeState because createItemView fills the date and head
        // count rows from them. A missing route id becomes 0.
        departureDateExtra = getIntent().getStringExtra("calendar");
        peopleCountExtra = getIntent().getStringExtra("number");
        routeId = getIntent().getIntExtra("extra_route_id", 0);
        routePrice = getIntent().getStringExtra("extra_route_price");
        routeTitle = getIntent().getStringExtra("extra_route_title");
        initializeState();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(analyticsPageName);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(analyticsPageName);
        super.onPause();
    }

    /**
     * 从优惠券选择页面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 with data applies the returned voucher; RESULT_CANCELED drops any coupon.
        // Other codes, or code 1 without data, leave the current choice.
        if (requestCode == REQUEST_CODE_COUPON && resultCode == 1) {
            if (data != null) {
                couponApplied = true;
                selectedVoucher = data.getParcelableExtra("VoucherObj");
                // The voucher price string and the currency string from resources are joined for
                // display, and the total is then recomputed with the deduction.
                couponTv.setText(selectedVoucher.getPrice() + getResources().getString(R.string.element));
                updateTotalPriceText();
            }
        } else if (requestCode == REQUEST_CODE_COUPON && resultCode == RESULT_CANCELED) {

            couponApplied = false;
            // selectedVoucher stays set, but with couponApplied false, calculateTotalPrice ignores
            // it.
            updateTotalPriceText();

            couponTv.setText(getResources().getString(R.string.not_use_coupons));
        }
    }

    /**
     * 根据人数和优惠券，计算本次订单应付金额 不考虑精度丢失
     */
    final float calculateTotalPrice() {

        // With an empty route price the base stays 0, and any applied voucher then pushes the
        // result to the 0.01 floor.
        float totalPrice = 0F;
        if (!TextUtils.isEmpty(routePrice)) {
            // Head count times unit price. Both are strings, so a non-numeric value throws
            // NumberFormatException here. Example: a count of 3 and a price of 100 give 300.
            totalPrice = Integer.parseInt(peopleNumberWidget.getValue()) * Float.parseFloat(routePrice);
        }

        if (selectedVoucher != null && couponApplied) {
            totalPrice -= Float.parseFloat(selectedVoucher.getPrice());
            // Continuing from 300: a voucher of 50 gives 250, while a voucher of 400 gives -100,
            // which is raised to 0.01. After a deduction the total is therefore never zero or
            // negative.
            if (totalPrice <= 0) {
                totalPrice = 0.01F;
            }
        }

        return totalPrice;
    }

    /**
     * 根据当前的人数和优惠券选择更新总价的显示
     */
    final void updateTotalPriceText() {
        float totalPrice = calculateTotalPrice();
        // String.valueOf on a float yields text such as 250.0, which ErrorHandler.formatPrice
        // receives before the currency string is appended.
        total_price.setText(ErrorHandler.formatPrice(String.valueOf(totalPrice)) + getResources().getString(R.string.element));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. Only the date, head count
        // and price are read again; the route id and title are not.
        setIntent(intent);
        departureDateExtra = getIntent().getStringExtra("calendar");
        String mChosenNumber = getIntent().getStringExtra("number");
        peopleCountExtra = mChosenNumber;
        routePrice = getIntent().getStringExtra("extra_route_price");
        departureDateTv.setText(departureDateExtra);
        appointmentPriceTv.setText(routePrice + getResources().getString(R.string.element));
        if (!TextUtils.isEmpty(mChosenNumber)) {
            // The widget is set to 1 and then to the chosen count, but only when a count was
            // given; otherwise it keeps its current value.
            peopleNumberWidget.setValue("1");
            peopleNumberWidget.setValue(Integer.parseInt(mChosenNumber));
        }
        refreshView();
    }

    /**
     * 初始化整个页面
     */
    private void initializeState() {
        setUpActionBar();
        bindItemViews();
         // On the first pass from onCreate, startTime is still null, so the date extra alone picks
         // the branch. Without a date extra, the date text is disabled, placeholders are shown and
         // a start time is requested, which completes later through the listener objects.
         if (startTime == null && TextUtils.isEmpty(departureDateExtra)) {
            // departureDateTv is itself the R.id.text view, so findViewById returns that same
            // view.
            departureDateTv.findViewById(R.id.text).setEnabled(false);
            showUnselectedDateState();
            // Sets OrderSettingAdultNumberListener on the head count widget, after
            // showUnselectedDateState set OrderSettingNumberListener.
            refreshView();
            requestStartTime();
        } else {
            refreshView();
        }
    }

    /**
     * 加载开始时间
     */
    private void requestStartTime() {
        // The route id is sent as a string. The response is parsed as StartTime.StartTimeResponse
        // and handed to listener objects that hold this activity.
        String url = ServerAPI.orderApi.getStartTimeUrl("" + routeId);
        RequestManager.getInstance().request(url, StartTime.StartTimeResponse.class, new OrderSettingStartTimeListener(this), new OrderSettingStartTimeErrorListener(this),
                defaultClassName);
    }

    /**
     * 初始化各个itemview
     */
    private void bindItemViews() {
        // Each createItemView call stores one row's inner view in a field, so this must run before
        // showUnselectedDateState or refreshView reads those fields.
        appointBtn.setOnClickListener(this);
        departure_date.setRightView(createItemView(ITEM_DEPARTURE_DATE));
        people_number.setRightView(createItemView(ITEM_PEOPLE_NUMBER));
        appointment_price.setRightView(createItemView(ITEM_APPOINT_PRICE));
        name.setRightView(createItemView(ITEM_NAME));
        phone_number.setRightView(createItemView(ITEM_PHONE));
        coupon.setRightView(createItemView(ITEM_COUPON));
    }

    /**
     * 显示未选择日期和人数时，初始化各个itemview的显示内容
     */
    private void showUnselectedDateState() {
        title.setText(routeTitle);
        ((TextView) departureDateTv.findViewById(R.id.text)).setText(getResources().getString(R.string.please_choice_date));
        // number_control resolves to peopleNumberWidget itself, because createItemView took the
        // widget from that id.
        NumberAdjustmentWidget nawAdults = (NumberAdjustmentWidget) peopleNumberWidget.findViewById(R.id.number_control);
        String showPrice = ErrorHandler.formatPrice(routePrice);
        // A null result from formatPrice shows the unknown text; otherwise the formatted price
        // gets the currency string appended.
        appointmentPriceTv.setText(showPrice == null ? getResources().getString(R.string.unknown) : showPrice + getResources().getString(R.string.element));
        nawAdults.setNumberChangeListener(new OrderSettingNumberListener(this));
        updateTotalPriceText();
    }

    /**
     * 显示已选择日期和人数时，更新各个itemview的显示内容
     */
    final void refreshView() {
        title.setText(routeTitle);
        TextView departureTv = (TextView) departureDateTv.findViewById(R.id.text);
        // The date extra takes precedence over a loaded start time. With a start time of num 10
        // and act_num 4, the head count is set to 6.
        if (startTime != null && TextUtils.isEmpty(departureDateExtra)) {
            departureTv.setText(startTime.getDate());
            peopleNumberWidget.setValue(startTime.getNum() - startTime.getAct_num());
        } else if (!TextUtils.isEmpty(departureDateExtra)) {
            departureTv.setText(departureDateExtra);
            if (!TextUtils.isEmpty(peopleCountExtra))
                peopleNumberWidget.setValue(Integer.valueOf(peopleCountExtra));
        } else {
            // No source gives a date, so the placeholder is shown; onClick treats that text as no
            // date.
            departureTv.setText(getResources().getString(R.string.please_choice_date));
        }
        NumberAdjustmentWidget nawAdults = (NumberAdjustmentWidget) peopleNumberWidget.findViewById(R.id.number_control);

        String showPrice = ErrorHandler.formatPrice(routePrice);
        appointmentPriceTv.setText(showPrice == null ? getResources().getString(R.string.unknown) : showPrice + getResources().getString(R.string.element));

        nawAdults.setNumberChangeListener(new OrderSettingAdultNumberListener(this));

        updateTotalPriceText();
    }

    private View createItemView(int type) {
        // Every row uses the same layout, which holds a text, an arrow image, a number widget and
        // an edit field. Each case below keeps the children it needs and stores one of them in a
        // field.
        View v = View.inflate(this, R.layout.order_setting_item_right_view, null);
        TextView text = (TextView) v.findViewById(R.id.text);
        ImageView rightImg = (ImageView) v.findViewById(R.id.right_img);
        NumberAdjustmentWidget numberControl = (NumberAdjustmentWidget) v.findViewById(R.id.number_control);
        EditText edit = (EditText) v.findViewById(R.id.edit);
        switch (type) {
            case ITEM_DEPARTURE_DATE:
                v.setOnClickListener(new OrderSettingCalendarClickListener(this));
                departureDateTv = text;
                if (!TextUtils.isEmpty(departureDateExtra)) {
                    departureDateTv.setText(departureDateExtra);
                } else {
                    departureDateTv.setText("");
                }
                break;
            case ITEM_PEOPLE_NUMBER:
                peopleNumberWidget = numberControl;
                if (!TextUtils.isEmpty(peopleCountExtra))
                    peopleNumberWidget.setValue(Integer.parseInt(peopleCountExtra));
                rightImg.setVisibility(View.GONE);
                text.setVisibility(View.GONE);
                numberControl.setVisibility(View.VISIBLE);
                break;
            case ITEM_APPOINT_PRICE:
                appointmentPriceTv = text;
                rightImg.setVisibility(View.GONE);
                break;
            case ITEM_NAME:
                nameEt = edit;
                ErrorHandler.configureEditText(nameEt);
                edit.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.GONE);
                break;
            case ITEM_PHONE:
                phoneEt = edit;
                ErrorHandler.configureEditText(phoneEt);
                edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                edit.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.GONE);
                break;
            case ITEM_COUPON:
                couponTv = text;
                // This listener goes on the coupon row itself rather than on the inflated right
                // view, unlike the date row.
                coupon.setOnClickListener(new OrderSettingVoucherClickListener(this));
                text.setHint(R.string.coupon_hint);
                rightImg.setVisibility(View.GONE);
                break;
        }
        return v;
    }

    private void setUpActionBar() {
        actionBar.setTitle(getResources().getString(R.string.appointment));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil.isFastClick reports as too fast are dropped for every view,
        // including the back button.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.appoint_btn:
                if (TextUtils.isEmpty(nameEt.getText())) {
                    Toast.makeText(this, getResources().getString(R.string.information_name_not_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phoneEt.getText())) {
                    Toast.makeText(this, getResources().getString(R.string.information_phone_not_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empty text and the placeholder text set by refreshView or
                // showUnselectedDateState both count as no date.
                if (TextUtils.isEmpty(departureDateTv.getText()) || getResources().getString(R.string.please_choice_date).equals(departureDateTv.getText())) {
                    Toast.makeText(this, getResources().getString(R.string.date_not_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The total is sent in hundredths, rounded: 250.0 becomes 25000. pre_price and
                // act_price both carry this value.
                int totalCost = Math.round(calculateTotalPrice() * 100);
                Map<String, String> params = new HashMap<String, String>();
                params.put("route_id", "" + routeId);
                params.put("people", peopleNumberWidget.getValue());
                params.put("start_date", departureDateTv.getText().toString());
                params.put("pre_price", String.valueOf(totalCost));
                params.put("act_price", String.valueOf(totalCost));
                params.put("contact_name", nameEt.getText().toString());
                params.put("contact_phone", phoneEt.getText().toString());
                // When a coupon is applied, its id comes from selectedVoucher; otherwise the flag
                // and the id are both sent as 0.
                if (couponApplied) {
                    params.put("is_coupon", "1");
                    params.put("coupon_id", "" + selectedVoucher.getId());
                } else {
                    params.put("is_coupon", "0");
                    params.put("coupon_id", "0");
                }
                params.put("device", "02");

                String url = ServerAPI.orderApi.getCreateOrderUrl();
                // The parameter map goes to RequestManager with listener objects holding this
                // activity, which receive either the parsed CreateOrderResultData or the error.
                RequestManager.getInstance().request(url, CreateOrderResultData.class, new OrderSettingCreateSuccessListener(this), new OrderSettingErrorListener(this), false, params, defaultClassName);
                break;
        }
    }

}
