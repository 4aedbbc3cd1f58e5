/*
 * Books a tour guide, either directly or through one of the guide's routes, by collecting a start
 * and end time and posting an order. onCreate either fills the screen from the guide or route
 * passed in the Intent, or first fetches the guide by id. The time fields open a ServiceTimePicker
 * for a date, then a TimeWheelDialog for the hour. StartTimeListener and EndTimeListener check the
 * hour against the work hours, the current time and any booked range, then set playHours and the
 * total through updateTotal. The appointment button checks those fields and calls createOrder,
 * which posts totalPrice with the chosen times.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.CreateOrder;
import com.cyberia.tourDidi.model.CreateOrderResultData;
import com.cyberia.tourDidi.model.GuiderDetailModle;
import com.cyberia.tourDidi.model.RouteDetailNew;
import com.cyberia.tourDidi.model.RouteSports;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.DateFormatter;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ConfirmDialog2;
import com.cyberia.tourDidi.widget.ServiceTimePicker;
import com.cyberia.tourDidi.widget.TimeWheelDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GuideAppointmentActivity extends GuideBaseActivity implements
		View.OnClickListener, ServiceTimePicker.ServiceTimePickerListener {
    /**
     * Intent extra key for activityMode; read in onCreate with MODE_GUIDE as the default.
     */
    public static String ActivityModeKey = "ActivityMode";
    /**
     * The only mode value read in the shown code is MODE_ROUTE, which changes which guide id
     * createOrder sends.
     */
    private final static int MODE_GUIDE = 0;
    private final static int MODE_ROUTE = 1;
    public GuideAppointmentActivity() {
		super();
	}

	private User currentUser;
	private ActionBar actionBar;
	private NetworkImageView avatarImage;
	private ImageView levelImage,extraImage;
	private TextView guiderNameTv,guiderDescriptionTv,routeNameTv,routeSpotsTv,serviceTimeTipsTv,startTimeTv,endTimeTv,totalTimeTv,totalMoneyTv,extraMoneyTv
			,priceTv,vouchersNumTv,estimatedMoneyTv,serviceFeeTv,remarkTv,workTimeTipsTv;
	private Button appointmentBtn;

	/**
	 * Both are epoch milliseconds held as doubles, and a value of 0 or less means the value is not
	 * set: each listener computes a duration only when the other end is above 0.
	 */
	private double playStartTime;
	private double playEndTime;
    /**
     * playEndTime minus playStartTime. A negative value is rejected before playHours is derived
     * from it.
     */
    private double playDurationMillis;
    /**
     * Filled from parseWorkTime's four values in fillGuideInfo, in the order start hour, start
     * minute, end hour, end minute. They stay 0 when work_date is null or the parse returns null.
     */
    int workStartHour,workStartMinute,workEndHour,workEndMinute;
    /**
     * Billed hours. The appointment button refuses anything under 3, and updateTotal multiplies
     * this by the hourly price. Every rejected time sets it to 0 so that an order cannot go
     * through.
     */
    private float playHours;

	/**
	 * Starts true; the appointment button refuses to order while it is false.
	 */
	private boolean agreementChecked = true;
	private boolean serviceFlag = true;

	/**
	 * Replaced in bindViews by the current time formatted as yyyy-MM-dd HH:mm.
	 */
	private String currentTimeText = "2013年9月3日 14:44";

    private ServiceTimePicker datePicker;
    private List<String> timeSlots;
    private Date startDate;
    private Date endDate;
    private Date pickedDate;
    private long selectedMillis = 0;
    private double startTimeMillis;
    private double endTimeMillis;
    private RouteDetailNew route;
    GuiderDetailModle guiderDetail;
    /**
     * Read from the extra_guider_route extra. 1 shows the route section and takes data from route;
     * 0 and 2 take service data from guiderDetail; 2 also forces a fetch of the guide in onCreate.
     */
    int guiderRouteMode = 0;
    LinearLayout routeLayout;
    /**
     * Read from the ActivityModeKey extra. In the shown code it only decides whether createOrder
     * sends the guiderId extra or the model's guide id.
     */
    private int activityMode = MODE_GUIDE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guider_appoint);
		StatusBarHelper.getInstance().apply(getWindow().getDecorView());
        guiderDetail = getIntent().getParcelableExtra("extra_guider_detail");
        route = getIntent().getParcelableExtra("extra_route");
        guiderRouteMode = getIntent().getIntExtra("extra_guider_route",0);
        currentUser = UserStore.getUser(activity);
        // guiderId must be read before loadGuiderDetail runs below, since that method builds its
        // URL from this field.
        guiderId = getIntent().getIntExtra("extra_guider_id",0);
        activityMode = getIntent().getIntExtra(ActivityModeKey,MODE_GUIDE);

        // Mode 2, or arriving without a guide or a route, fetches the guide by the guiderId extra.
        // Views are bound and filled when the guide arrives (GuiderDetailSuccessListener).
        if ((guiderDetail == null && route == null) || guiderRouteMode == 2){
            loadGuiderDetail();
        }else{
            // The order matters: fillGuideInfo writes into views that bindViews looks up, and
            // routeLayout is null until bindViews has run.
            initActionBar();
            bindViews();
            fillGuideInfo();
            if (guiderRouteMode == 1){
                routeLayout.setVisibility(View.VISIBLE);
            }else{
                routeLayout.setVisibility(View.GONE);
            }
        }
	}

    /**
     * Tells onTimeSlotPicked and applyPickedSlot whether the picked date is a start or an end.
     * onClick sets it before each picker is opened.
     */
    private  int  pickerMode = ErrorHandler.PICK_START;

	/**
	 * Looks up the views and registers this activity as click listener for the time fields, the
	 * voucher count and the appointment button. It must run before fillGuideInfo or updateTotal
	 * touch any of these fields.
	 */
	final void bindViews() {

		currentTimeText = ErrorHandler.formatNow("yyyy-MM-dd HH:mm");

        routeLayout = (LinearLayout)findViewById(R.id.route_lay);
		levelImage = (ImageView) findViewById(R.id.me_user_level);
		avatarImage = (NetworkImageView) findViewById(R.id.iv_me_avata);
		appointmentBtn = (Button) findViewById(R.id.appointment_btn);

		guiderNameTv = (TextView)findViewById(R.id.guider_name_tv);
		guiderDescriptionTv = (TextView)findViewById(R.id.guider_description_tv);
		routeNameTv = (TextView)findViewById(R.id.route_name);
		routeSpotsTv = (TextView)findViewById(R.id.route_name_spots);
		serviceTimeTipsTv = (TextView)findViewById(R.id.service_time_tips);
		startTimeTv = (TextView)findViewById(R.id.star_time_date);
        playStartTime = ErrorHandler.nowMillis();
		endTimeTv = (TextView)findViewById(R.id.end_time_date);
        // This second assignment is the one that stands, so playStartTime starts as now plus
        // PLAY_OFFSET_MILLIS, a positive value. StartTimeListener later sets it to 0 and then to
        // the accepted start.
        playStartTime = ErrorHandler.nowMillis() + ErrorHandler.PLAY_OFFSET_MILLIS;
		totalTimeTv = (TextView)findViewById(R.id.all_time);
		totalMoneyTv = (TextView)findViewById(R.id.all_money);
		extraMoneyTv = (TextView)findViewById(R.id.extra_money);
		vouchersNumTv = (TextView)findViewById(R.id.vouchers_num);
		estimatedMoneyTv = (TextView)findViewById(R.id.estimast_money);
		// Looks up the same view id as serviceTimeTipsTv, so updateTotal's "every day" text
		// replaces the work_date text that fillGuideInfo set.
		workTimeTipsTv = (TextView)findViewById(R.id.service_time_tips);
		appointmentBtn.setOnClickListener(this);
		startTimeTv.setOnClickListener(this);
		endTimeTv.setOnClickListener(this);
		vouchersNumTv.setOnClickListener(this);
	}

    /**
     * Fills the header from route only when guiderRouteMode is 1 and route is non-null; otherwise
     * it reads guiderDetail. In both branches it shows the work_date text and copies its parsed
     * hours into the work-time fields that the time checks use.
     */
    final void fillGuideInfo(){
        if (guiderRouteMode == 1 && route != null){
            routeNameTv.setText(route.title);
            String scenic = route.info.replaceAll("—"," | ");

			String routeSpotsText = "";
			// Joins the scenic names of every list in the spots map with "--", then removes the
			// trailing separator. For example, A and B give "A--B--", which is cut to "A--B". With
			// no spots the text stays empty.
			if (route.spots != null && route.spots.size() > 0){
				for(Map.Entry<Integer, ArrayList<RouteSports>> entry : route.spots.entrySet()) {
                    ArrayList<RouteSports> sportsList = entry.getValue();
                    Iterator iterator = sportsList.iterator();
                    while (iterator.hasNext()){
                        RouteSports routeSports = (RouteSports)iterator.next();
                        routeSpotsText = routeSpotsText + routeSports.getScenicName() + "--";
                    }
				}
                // Math.max keeps the end index at 0 or above, so a string shorter than two
                // characters becomes empty instead of throwing.
                routeSpotsText = routeSpotsText.substring(0,Math.max(0, routeSpotsText.length()-2));
            }
			routeSpotsTv.setText(routeSpotsText);

            guiderNameTv.setText(getString(R.string.detail_guides_name_num, route.guide_name, route.guide_age));
            guiderDescriptionTv.setText(route.desc);
			// A route stores the gender as a string and compares it to "2"; the guide branch below
			// compares an int to 2.
			ErrorHandler.applyGenderStyle(getApplication(), guiderNameTv, route.guide_gender.equals("2"),2);
			if (!TextUtils.isEmpty(route.guide_avatar)) {
				RequestManager.getInstance().getImageLoader().get(route.guide_avatar, ImageLoader.getImageListener(avatarImage, R.drawable.bg_banner_hint, R.drawable.bg_banner_hint));
			}
			ErrorHandler.applyLevelIcon(getApplication(), levelImage, route.guide_level);

			totalTimeTv.setText(getResources().getString(R.string.zero_hour));
            // Shows the parsed route price times 3 before any time is chosen, the same minimum
            // that the 3-hour rules enforce.
            totalMoneyTv.setText(ErrorHandler.parsePrice(route.price) * 3 + "" );

            serviceTimeTipsTv.setText(route.work_date);
            if (route.work_date != null){
                // wt is read as [startHour, startMinute, endHour, endMinute]. When it is null, the
                // work-time fields keep their earlier values, which are 0 on a fresh activity.
                int[] wt = ErrorHandler.parseWorkTime(route.work_date);
                if (wt != null){
                    workStartHour = wt[0];
                    workStartMinute = wt[1];
                    workEndHour = wt[2];
                    workEndMinute = wt[3];
                }
            }
        }else{
            guiderNameTv.setText(getString(R.string.detail_guides_name_num, guiderDetail.name, guiderDetail.age));
            guiderDescriptionTv.setText(guiderDetail.intro);
            ErrorHandler.applyGenderStyle(getApplication(), guiderNameTv, guiderDetail.gender == 2, 2);
            RequestManager.getInstance().getImageLoader().get(guiderDetail.avatar, ImageLoader.getImageListener(avatarImage, R.drawable.bg_banner_hint, R.drawable.bg_banner_hint));
            ErrorHandler.applyLevelIcon(getApplication(), levelImage, guiderDetail.level);

            totalTimeTv.setText(getResources().getString(R.string.zero_hour));

            serviceTimeTipsTv.setText(guiderDetail.work_date);
            if (guiderDetail.work_date != null){
                int[] wt = ErrorHandler.parseWorkTime(guiderDetail.work_date);
                if (wt != null){
                    workStartHour = wt[0];
                    workStartMinute = wt[1];
                    workEndHour = wt[2];
                    workEndMinute = wt[3];
                }
            }
        }

		// The estimate stays blank until updateTotal runs after a start or end time has been
		// checked.
		estimatedMoneyTv.setText("");
		String serviceFeeText = "<font color=\"#49c6d8\"><i><u>" + getResources().getString(R.string.action_bar_title_agreement)
				+ "<u><i></font>";
	}

    /**
     * Recomputes the shown duration and totalPrice from playHours. guiderDetail's price takes
     * precedence over route's. For example, 4 billed hours at a parsed price of 50 gives
     * formatPrice(200). When both are null, totalPrice keeps its previous value, which createOrder
     * then validates.
     */
    private void updateTotal(){
        totalTimeTv.setText(ErrorHandler.formatDuration(playStartTime,playEndTime,workStartHour,workEndHour));

        if (guiderDetail != null){
            totalPrice = ErrorHandler.formatPrice(playHours * ErrorHandler.parsePrice(guiderDetail.price));
            workTimeTipsTv.setText(getResources().getString(R.string.every_day) + guiderDetail.work_date);
        }else if (route != null){
            totalPrice = ErrorHandler.formatPrice(playHours * ErrorHandler.parsePrice(route.price));
            workTimeTipsTv.setText(getResources().getString(R.string.every_day) + route.work_date);
        }
        estimatedMoneyTv.setText(totalPrice + getResources().getString(R.string.element));
    }

	@Override
	public void onClick(View v) {
		// The whole switch is skipped for a click that ClickUtil reports as too fast, so a quick
		// second tap neither opens a second picker nor posts a second order.
		if (!ClickUtil.isFastClick()) {
			switch (v.getId()) {
                // Each tap builds a new picker. Service data comes from route in mode 1 and from
                // guiderDetail in modes 0 and 2. prepareServiceData is called on the model before
                // its service_data is handed to the picker.
                case R.id.star_time_date:
                    pickerMode = ErrorHandler.PICK_START;
                    datePicker = new ServiceTimePicker(activity);
                    if (guiderRouteMode == 1){
                        if (route != null) {
                            ErrorHandler.prepareServiceData(route);
                            datePicker.setServiceData(route.service_data);
                        }
                    }else if (guiderRouteMode == 0){
                        ErrorHandler.prepareServiceData(guiderDetail);
                        if (guiderDetail != null){
                            datePicker.setServiceData(guiderDetail.service_data);
                        }
                    }else if (guiderRouteMode == 2){
                        ErrorHandler.prepareServiceData(guiderDetail);
                        if (guiderDetail != null){
                            datePicker.setServiceData(guiderDetail.service_data);
                        }
                    }
                    datePicker.setListener(this);
                    datePicker.setCancelable(true);
                    datePicker.show();
                    datePicker.refresh();
                    datePicker.setMode(1);
                    break;
                case R.id.end_time_date:
                    // An end date can only be picked once onTimeSlotPicked has stored a startDate;
                    // otherwise a toast asks for the start first.
                    if (startDate != null) {
                        pickerMode = ErrorHandler.PICK_END;
                        datePicker = new ServiceTimePicker(activity);
                        if (guiderRouteMode == 1) {
                            if (route != null) {
                                ErrorHandler.prepareServiceData(route);
                                datePicker.setServiceData(route.service_data);
                            }
                        } else if (guiderRouteMode == 0) {
                            ErrorHandler.prepareServiceData(guiderDetail);
                            if (guiderDetail != null) {
                                datePicker.setServiceData(guiderDetail.service_data);
                            }
                        } else if (guiderRouteMode == 2) {
                            ErrorHandler.prepareServiceData(guiderDetail);
                            if (guiderDetail != null) {
                                datePicker.setServiceData(guiderDetail.service_data);
                            }
                        }
                        datePicker.setListener(this);
                        datePicker.setCancelable(true);
                        datePicker.show();
                        datePicker.refresh();
                        datePicker.setMode(1);
                    } else {
                        ToastUtil.show(activity, getResources().getString(R.string.set_start_time_first));
                    }
                    break;
                // The checks run in order, and each failure shows a tip and returns: booking
                // oneself, a missing end time, a missing start text or startDate, an unchecked
                // agreement, then fewer than 3 billed hours.
                case R.id.appointment_btn:
                    if (guiderRouteMode == 1){
                        // Compares the logged-in user's uid with the guide's id, taken from the
                        // route in mode 1 and from guiderDetail otherwise.
                        if (currentUser.uid == route.guide_id){
                            ToastUtil.show(this,getResources().getString(R.string.not_appointment_me));
                            return;
                        }
                    }else{
                        if (currentUser.uid == guiderDetail.id){
                            ToastUtil.show(this,getResources().getString(R.string.not_appointment_me));
                            return;
                        }
                    }
                    String endTimeString = endTimeTv.getText().toString().trim();
                    if (TextUtils.isEmpty(endTimeString)) {
                        showTips(getResources().getString(R.string.set_end_time));
                        return;
                    }
                    if (startTimeTv.getText().toString().equals("") || startDate == null) {
                        showTips(getResources().getString(R.string.set_start_time));
                        return;
                    } else if (!agreementChecked) {
                        showTips(getResources().getString(R.string.select_user_agreement));
                        return;
                    } else if (playHours < 3) {
                        showTips(getResources().getString(R.string.play_time_set_error));
                        return;
                    }

                    // A true result means the user was sent to log in, so no order is created;
                    // both branches return without falling through to the next case.
                    boolean redirectedToLogin = ErrorHandler.redirectIfNotLoggedIn(activity, 0);
                    if (!redirectedToLogin) {
                        createOrder(startTimeTv.getText().toString(),endTimeString);
                        return;
                    } else {
                        return;
                    }
                case R.id.action_bar_left:
                    finish();
                    break;

				default:
					break;
			}

		}

	}

	/**
	 * The left button routes back through onClick to finish(); the right button is hidden.
	 */
	final void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
		actionBar.setTitle(getResources().getString(R.string.order_detail_tip));
		actionBar.getLeftButton().setOnClickListener(this);
		actionBar.getRightButton().setVisibility(View.GONE);
	}

    /**
     * Written only by updateTotal. createOrder refuses to post while it is "", "0" or "0.00".
     */
    private String totalPrice = "";

    /**
     * Posts the order with the given start and end texts. The CreateOrder object only collects
     * values; the request sends the mParams map built from it. The result goes to
     * CreateOrderSuccessListener or CreateOrderErrorListener.
     */
    private void createOrder(String timeStart,String timeEnd) {
        if (!totalPrice.equals("") && !totalPrice.equals("0") && !totalPrice.equals("0.00") && totalPrice.length() >= 1) {

            new ArrayList<>();
            CreateOrder ncModle = new CreateOrder();
            ncModle.start_time = timeStart;
            ncModle.end_time = timeEnd;
            if (guiderDetail != null){
                // order_type below follows the same test: 1 when a guide detail is present, 2 when
                // the order is made through the route alone.
                ncModle.guide_id = guiderDetail.id;
            }else{
                ncModle.guide_id = route.guide_id;
            }
            ncModle.pre_price = totalPrice + "";
            if (route != null){
                ncModle.route_id = route.id;
            }
            ncModle.is_coupon = 0;
            ncModle.device = "2";
            if (guiderDetail != null){
                ncModle.order_type = 1;
            }else{
                ncModle.order_type = 2;
            }
            Map<String, String> mParams = new HashMap<String, String>();
            mParams.put("start_time", ncModle.start_time);
            mParams.put("end_time", ncModle.end_time);
            // In MODE_ROUTE the guide id sent is the guiderId Intent extra, not the id taken from
            // guiderDetail or route.
            mParams.put("guide_id", activityMode == MODE_ROUTE ? guiderId + "" : ncModle.guide_id + "");
            mParams.put("pre_price", ncModle.pre_price);
            // route_id is added only when a route exists, so a plain guide order posts no route_id
            // key.
            if (route != null){
                mParams.put("route_id", ncModle.route_id + "");
            }
            mParams.put("is_coupon", ncModle.is_coupon + "");
            mParams.put("device", ncModle.device + "");
            mParams.put("order_type", ncModle.order_type + "");

            Gson gson = new Gson();
            gson.toJson(ncModle);
            showLoading();
            String url = ServerAPI.Guide.createOrderUrl;
            RequestManager.getInstance().request(url,
                    CreateOrderResultData.class, new CreateOrderSuccessListener(this), new CreateOrderErrorListener(this),
                    false, mParams, className);
        } else {
            showTips(getResources().getString(R.string.appointment_price_error));
            return;
        }

    }
    /**
     * Opens VisitorOrderDetailActivity with the order id as a string and this class's simple name
     * as the previous page. It then finishes this activity, so Back does not return to the
     * filled-in form.
     */
    void openOrderDetail(int orderId){
        Intent it = new Intent();
        it.setClass(activity, VisitorOrderDetailActivity.class);
        it.putExtra("orderId", orderId + "");
        it.putExtra("INTENT_EXTRA_KEY_LAST_PAGE_SIMPLE_NAME",getClass().getSimpleName());
        startActivity(it);
        finish();
    }

    private Request<GuiderDetailModle> guiderRequest;
    private int guiderId;
    /**
     * A GET for the guide with guiderId. GuiderDetailSuccessListener is where views get bound and
     * filled on this path. The request is kept in guiderRequest.
     */
    private void loadGuiderDetail(){
        String url = ServerAPI.Guide.guiderDetailUrl(guiderId);
        this.guiderRequest = RequestManager.getInstance().request(Request.Method.GET, url, GuiderDetailModle.class, null,
                new GuiderDetailSuccessListener(this), new GuiderDetailErrorListener(this), true, this.defaultClassName);
    }

    /**
     * Booked range reported by the picker, in a "date time" form: the listeners split it on a
     * space and show the second part. An empty or null start means no conflict.
     */
    private String bookedStart = "";
    private String bookedEnd = "";

    /**
     * Called by the picker with the chosen date. When a booked range comes back, a confirm dialog
     * is shown first. Otherwise the date is stored as start or end according to pickerMode, and a
     * TimeWheelDialog opens for the hour. That dialog's listener does the real validation.
     */
    @Override
    public void onTimeSlotPicked(List<String> timeSlots, Date pickedDate,String bookedStart,String bookedEnd) {
        Date dateNow = new Date();
        this.bookedStart = bookedStart;
        this.bookedEnd = bookedEnd;
        if (this.bookedStart != null && this.bookedStart.length() > 0){
            showConflictDialog(bookedStart + getResources().getString(R.string.already_been_booked1) + " " + bookedEnd + getResources().getString(R.string.already_been_booked2),timeSlots,pickedDate,bookedStart,bookedEnd);
        }else{
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateNow);
            int dayNow  = calendar.get(Calendar.DATE);
            double timeMills = calendar.getTimeInMillis();
            if (pickerMode == ErrorHandler.PICK_START){
                this.startDate = pickedDate;
                Calendar pick = Calendar.getInstance();
                pick.setTime(startDate);
                startTimeMillis = pick.getTimeInMillis();
                int selectDay = pick.get(Calendar.DATE);
                selectedMillis = ErrorHandler.toMillis(startDate);
                TimeWheelDialog startTimeDialog = new TimeWheelDialog(activity);
                startTimeDialog.setTitle(getResources().getString(R.string.start_time));
                // Presets the wheel to half past the work start hour, e.g. "9:30" when work starts
                // at 9.
                startTimeDialog.setTime(workStartHour + ":30");
                startTimeDialog.setOnTimePickListener(startTimeListener);
                startTimeDialog.show();
            }else if (pickerMode == ErrorHandler.PICK_END){
                endDate = pickedDate;
                Calendar pick = Calendar.getInstance();
                pick.setTime(endDate);
                int selectDay = pick.get(Calendar.DATE);
                endTimeMillis = pick.getTimeInMillis();
                // Rejects only a picked date earlier than now whose day of month differs from
                // today. Today's date passes even though its stored time may already be past,
                // because the hour is checked later.
                if (endTimeMillis < timeMills && selectDay != dayNow){
                    showTips(getResources().getString(R.string.not_choose_past_time));
                    return;
                }
                // three hours after the picked day
                selectedMillis = ErrorHandler.toMillis(endDate) + 10800000L;
                TimeWheelDialog endTimeDialog = new TimeWheelDialog(activity);
                endTimeDialog.setTitle(getResources().getString(R.string.end_time));
                endTimeDialog.setTime(workEndHour + ":00");
                endTimeDialog.setOnTimePickListener(endTimeListener);
                endTimeDialog.show();
            }
            // Reached only when no early return happened. The rejected-end path above leaves the
            // picker open and timeSlots unchanged.
            this.timeSlots = timeSlots;
            datePicker.dismiss();
        }
    }

    /**
     * Cancel, reset and close from the picker all just dismiss it; none of them clears startDate,
     * endDate or the shown times.
     */
    @Override
    public void onPickerCancelled() {
        datePicker.dismiss();
    }

    @Override
    public void onPickerReset() {
        datePicker.dismiss();
    }

    @Override
    public void onPickerClosed() {
        datePicker.dismiss();
    }

    /**
     * The dialog can be dismissed by Back or by a touch outside. The cancel button is hidden after
     * show(), so only the confirm button is left. Confirming passes the picked values on to
     * ConflictConfirmListener.
     */
    private void showConflictDialog(String content,List<String> timeSlots,Date pickedDate,String bookedStart,String bookedEnd){
        ConfirmDialog2 conflictDialog = new ConfirmDialog2(this);
            conflictDialog.setTitle(R.string.tips_titles);
            conflictDialog.getDialog().setCancelable(true);
            conflictDialog.getDialog().setCanceledOnTouchOutside(true);
            conflictDialog.setMessage(content);
            conflictDialog.setOnConfirmListener(new ConflictConfirmListener(this,timeSlots,pickedDate,bookedStart,bookedEnd));
        conflictDialog.show();
        conflictDialog.setCancelButtonVisible(false);
    }

    /**
     * Repeats the no-conflict branch of onTimeSlotPicked step for step. It stores the date by
     * pickerMode, opens the matching TimeWheelDialog and dismisses the picker. Any change to one
     * copy has to be made in the other too.
     */
    public void applyPickedSlot(List<String> timeSlots, Date pickedDate,String bookedStart,String bookedEnd) {
        Date dateNow = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateNow);
        int dayNow  = calendar.get(Calendar.DATE);
        double timeMills = calendar.getTimeInMillis();
        if (pickerMode == ErrorHandler.PICK_START){
            this.startDate = pickedDate;
            Calendar pick = Calendar.getInstance();
            pick.setTime(startDate);
            startTimeMillis = pick.getTimeInMillis();
            int selectDay = pick.get(Calendar.DATE);
            selectedMillis = ErrorHandler.toMillis(startDate);
            TimeWheelDialog startTimeDialog = new TimeWheelDialog(activity);
            startTimeDialog.setTitle(getResources().getString(R.string.start_time));
            startTimeDialog.setTime(workStartHour + ":30");
            startTimeDialog.setOnTimePickListener(startTimeListener);
            startTimeDialog.show();
        }else if (pickerMode == ErrorHandler.PICK_END){
            endDate = pickedDate;
            Calendar pick = Calendar.getInstance();
            pick.setTime(endDate);
            int selectDay = pick.get(Calendar.DATE);
            endTimeMillis = pick.getTimeInMillis();
            if (endTimeMillis < timeMills && selectDay != dayNow){
                showTips(getResources().getString(R.string.not_choose_past_time));
                return;
            }
            selectedMillis = ErrorHandler.toMillis(endDate) + 10800000L;
            TimeWheelDialog endTimeDialog = new TimeWheelDialog(activity);
            endTimeDialog.setTitle(getResources().getString(R.string.end_time));
            endTimeDialog.setTime(workEndHour + ":00");
            endTimeDialog.setOnTimePickListener(endTimeListener);
            endTimeDialog.show();
        }
        this.timeSlots = timeSlots;
        datePicker.dismiss();
    }

    /**
     * Validates an end hour from the wheel and, when it is accepted, sets playEndTime and
     * playHours from the current start. Each rejection shows a tip and sets playHours to 0. Most
     * rejections also call updateTotal, so the shown total drops with it.
     */
    public class EndTimeListener implements TimeWheelDialog.TimePickListener {

        @Override
        public void onTimeSet(String s) {
            int hour  = 0;
            int minute = 0;
            // s is read as "H:mm". Only a string with a colon yields both parts; hour and minute
            // feed the work-hour checks below.
            String[] time_ = s.split(":");
            if (time_.length > 0){
                hour = Integer.parseInt(time_[0]);
                minute = Integer.parseInt(time_[1]);
            }
            // The shown end text joins endDate's day with the wheel time. It is parsed back into
            // milliseconds, so text and number always describe the same moment.
            String date = ErrorHandler.formatDate(endDate,"yyyy-MM-dd") + " " + s;
            endTimeTv.setText(date);
            endTimeMillis = ErrorHandler.parseDateTime(date,"yyyy-MM-dd HH:mm");
            double checkMills = endTimeMillis;
            Date picked = new Date();
            Calendar pCalendar = Calendar.getInstance();
            picked.setTime((long)checkMills);
            pCalendar.setTime(picked);
            int pickDayOfMonth = pCalendar.get(Calendar.DAY_OF_MONTH);
            int pickMonthOfYear = pCalendar.get(Calendar.MONTH);
            //选择时间
            checkMills = endTimeMillis;
            Date dateNow = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateNow);
            int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
            int minuteNow = calendar.get(Calendar.MINUTE);
            int dayNow  = calendar.get(Calendar.DATE);
            int monthNow = calendar.get(Calendar.MONTH);
            //当前时间
            double timeNow = calendar.getTimeInMillis();
            // A negative value means the end is before now. That case zeroes playHours without
            // calling updateTotal, so the old estimate stays on screen.
            double value = checkMills - timeNow;
            if (value < 0){
                showTips("不能预约过去的时间！");
                playHours = 0;
            }else{
                // The booked range is inclusive at both ends. With 10:00–13:00 booked, an end at
                // exactly 13:00 is rejected.
                if (bookedStart != null && bookedStart.length() > 0){
                    long bookedStartLong = ErrorHandler.parseMillis(bookedStart);
                    long bookedEndLong = ErrorHandler.parseMillis(bookedEnd);
                    String [] startTimes = bookedStart.split(" ");
                    String [] endTimes = bookedEnd.split(" ");
                    if (bookedStartLong <= checkMills && checkMills <= bookedEndLong){
                        showTips(startTimes[1] + getResources().getString(R.string.already_been_booked1) + " " + endTimes[1] + getResources().getString(R.string.already_been_booked2));
                        playHours = 0;
                        return;
                    }

                }

                //如果选择的日期是当前或者之后
                if (pCalendar.get(Calendar.YEAR) > calendar.get(Calendar.YEAR) || !(pickMonthOfYear <= monthNow) || !(pickDayOfMonth < dayNow)){
                    //结束时间至少在开始工作三个小时后
                    if (hour < workStartHour + 3){
                        // With work starting at 9, any end hour before 12 is refused. The next
                        // checks keep the end inside the work day, down to the minute at the
                        // closing hour.
                        showTips(getResources().getString(R.string.play_end_time_three_hour));
                        playHours = 0;
                        updateTotal();
                    //不能早于工作开始时间
                    }else if (hour == workStartHour && minute < workStartMinute){
                        showTips(getResources().getString(R.string.play_end_time_befor_start));
                        playHours = 0;
                        updateTotal();
                    //不能晚于工作结束时间
                    }else if (hour > workEndHour){
                        showTips(getResources().getString(R.string.play_end_time_after_end));
                        playHours = 0;
                        updateTotal();
                    }else if (hour == workEndHour && minute > workEndMinute){
                        showTips(getResources().getString(R.string.play_end_time_after_end));
                        playHours = 0;
                        updateTotal();
                    }else{
                        // playEndTime is stored before the duration check, so a later start pick
                        // compares against this end even if this call goes on to reject the span.
                        playEndTime = checkMills;
                        if (playStartTime > 0){
                            playDurationMillis = playEndTime - playStartTime;
                            if (playDurationMillis < 0){
                                showTips(getResources().getString(R.string.play_end_time_befor_play_start));
                                playHours = 0;
                                updateTotal();
                            }else{
                                // Integer millis per hour is 3,600,000, and the division is done
                                // in double, so 12,600,000 ms gives 3.5 hours.
                                playHours = (float)(playDurationMillis / (1000 * 60 * 60));
                                // For spans over 24 hours, each whole day subtracts the hours off
                                // work. With work hours 9–18 (9 hours), 10:00 on one day to 14:00
                                // the next is 28 hours, playDays is 1, and 28 − 15 gives 13 billed
                                // hours.
                                if (playHours > 24 ){
                                    int playDays = (int)playHours / 24;
                                    playHours = playHours - playDays * (24 - (workEndHour - workStartHour));
                                }else if (playHours < 3){
                                    playHours = 0;
                                    showTips(getResources().getString(R.string.play_time_must));
                                    updateTotal();
                                    playHours = 0;
                                    return;
                                }
                                updateTotal();
                            }
                        }
                    }

                }else{
                    // The branch for dates the check above does not treat as upcoming. It skips
                    // the work-hour checks and applies only the duration rules.
                    playEndTime = checkMills;
                    if (playStartTime > 0){
                        playDurationMillis = playEndTime - playStartTime;
                        if (playDurationMillis < 0){
                            showTips(getResources().getString(R.string.play_end_time_befor_play_start));
                            playHours = 0;
                            updateTotal();
                        }else{
                            playHours = (float)(playDurationMillis / (1000 * 60 * 60));
                            if (playHours > 24 ){
                                int playDays = (int)playHours / 24;
                                playHours = playHours - playDays * (24 - (workEndHour - workStartHour));
                            }else if (playHours < 3){
                                playHours = 0;
                                showTips(getResources().getString(R.string.play_time_must));
                                updateTotal();
                                playHours = 0;
                                return;
                            }
                            updateTotal();
                        }
                    }
                }
            }
        }
    }
    /**
     * Validates a start hour. It writes the start text, clears playStartTime, and checks it
     * against now, any booked range and the work hours. It then derives playHours against an
     * existing end, or, when there is none, sets a default 3-hour end.
     */
    public class StartTimeListener implements TimeWheelDialog.TimePickListener {
        @Override
        public void onTimeSet(String s) {
            int hour  = 0;
            int minute = 0;
            String[] time_ = s.split(":");
            if (time_.length > 0){
                hour = Integer.parseInt(time_[0]);
                minute = Integer.parseInt(time_[1]);
            }
            String date = ErrorHandler.formatDate(startDate,"yyyy-MM-dd") + " " + s;
            startTimeTv.setText(date);
            // Until this start is accepted below, no duration counts from an earlier start.
            playStartTime = 0;
            // Only a blank end field gets the start plus 3 hours. This is display text only;
            // playEndTime is set further down.
            if (TextUtils.isEmpty(endTimeTv.getText())){
                endTimeTv.setText(DateFormatter.addHours(date, 3));
            }
            startTimeMillis = ErrorHandler.parseDateTime(date,"yyyy-MM-dd HH:mm");
            double checkMills = startTimeMillis;

            Date picked = new Date();
            Calendar pCalendar = Calendar.getInstance();
            picked.setTime((long)checkMills);
            pCalendar.setTime(picked);
            int pickDayOfMonth = pCalendar.get(Calendar.DAY_OF_MONTH);
            int pickMonthOfYear = pCalendar.get(Calendar.MONTH);
            //选择时间
            checkMills = startTimeMillis;
            Date dateNow = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateNow);
            int hourNow = calendar.get(Calendar.HOUR_OF_DAY);
            int minuteNow = calendar.get(Calendar.MINUTE);
            int dayNow  = calendar.get(Calendar.DATE);
            int monthNow = calendar.get(Calendar.MONTH);
            //当前时间
            double timeNow = calendar.getTimeInMillis();
            double value = checkMills - timeNow;
            if (value < 0){
                showTips(getResources().getString(R.string.not_appointment_past_time));
                playHours = 0;
            }else{
                // Uses the same inclusive booked-range test as the end listener, applied to the
                // start moment.
                if (bookedStart != null && bookedStart.length() > 0){
                    long bookedStartLong = ErrorHandler.parseMillis(bookedStart);
                    long bookedEndLong = ErrorHandler.parseMillis(bookedEnd);
                    String [] startTimes = bookedStart.split(" ");
                    String [] endTimes = bookedEnd.split(" ");
                    if (bookedStartLong <= checkMills && checkMills <= bookedEndLong){
                        showTips(startTimes[1] + "至 " + endTimes[1] + "时间段已经预约！请重新选择时间段！");
                        playHours = 0;
                        return;
                    }

                }

                //如果选择的日期是当前或者之后
                if (pCalendar.get(Calendar.YEAR) > calendar.get(Calendar.YEAR) || !(pickMonthOfYear <= monthNow) || !(pickDayOfMonth < dayNow)){
                    //不能早于工作开始时间
                    if (hour < workStartHour){
                        showTips("游玩开始时间不能早于街客开始工作时间！");
                        playHours = 0;
                    }else if (hour == workStartHour && minute < workStartMinute){
                        showTips("游玩开始时间不能早于街客开始工作时间！");
                        playHours = 0;
                        updateTotal();
                    }else if (hour > workEndHour - 3){
                        showTips("游玩开始时间必须早于街客结束工作时间3个小时！");
                        playHours = 0;
                        updateTotal();
                    }else{
                        //如果是当天的
                        if (pickDayOfMonth == dayNow && pickMonthOfYear == monthNow){
                            // For a pick on today's date the start must be later than the current
                            // minute: an equal hour and minute is refused.
                            if (hour < hourNow){
                                showTips("游玩开始时间不能早于当前时间！");
                                playHours = 0;
                                updateTotal();
                                return;
                            }else if (hour == hourNow && minute <= minuteNow){
                                showTips("游玩开始时间不能早于当前时间！");
                                playHours = 0;
                                updateTotal();
                                return;
                            }
                        }

                        // Only after every check passes does playStartTime become non-zero, which
                        // lets EndTimeListener compute durations from it.
                        playStartTime = checkMills;
                        if (playEndTime > 0){
                            playDurationMillis = playEndTime - playStartTime;
                            if (playDurationMillis < 0){
                                showTips("游玩开始时间必须早于游玩结束时间！");
                                playHours = 0;
                                updateTotal();
                            }else{
                                playHours = (float)(playDurationMillis / (1000 * 60 * 60));
                                // Here the under-3-hours test runs before the over-24 adjustment;
                                // EndTimeListener checks them in the opposite order, with the same
                                // result since both cases cannot hold at once.
                                if (playHours < 3){
                                    playHours = 0;
                                    ToastUtil.show(getApplicationContext(),"游玩时间至少3小时！");
                                    updateTotal();
                                    playHours = 0;
                                    return;
                                }
                                if (playHours > 24 ){
                                    int playDays = (int)playHours / 24;
                                    playHours = playHours - playDays * (24 - (workEndHour - workStartHour));
                                }
                                updateTotal();
                            }
                        }else{
                            // With no end yet, the end defaults to exactly 10,800,000 ms, which is
                            // 3 hours, after the start, and playHours is fixed at 3, the minimum.
                            selectedMillis =(long) checkMills + 10800000L;
                            //选择结束时间
                            playEndTime = (long)checkMills + 10800000L;
                            playDurationMillis = playEndTime - playStartTime;
                            playHours = 3;
                            updateTotal();
                        }
                    }

                }else{
                    // The same duration rules apply for dates outside the upcoming-date test,
                    // without the work-hour or current-time checks.
                    playStartTime = checkMills;
                    if (playEndTime > 0){
                        playDurationMillis = playEndTime - playStartTime;
                        if (playDurationMillis < 0){
                            showTips("游玩开始时间必须早于游玩结束时间！");
                            playHours = 0;
                            updateTotal();
                        }else{
                            playHours = (float)(playDurationMillis / (1000 * 60 * 60));
                            if (playHours < 3){
                                playHours = 0;
                                ToastUtil.show(getApplicationContext(),"游玩时间至少3小时！");
                                updateTotal();
                                playHours = 0;
                                return;
                            }
                            if (playHours > 24){
                                int playDays = (int)playHours / 24;
                                playHours = playHours - playDays * (24 - (workEndHour - workStartHour));
                            }
                            updateTotal();
                        }
                    }else{
                        selectedMillis =(long) checkMills + 10800000L;
                        //选择结束时间
                        playEndTime = (long)checkMills + 10800000L;
                        playDurationMillis = playEndTime - playStartTime;
                        playHours = 3;
                        updateTotal();
                    }
                }
            }
        }
    }
    /**
     * Created once with the activity and reused by every TimeWheelDialog. Being inner classes,
     * they read and write this activity's time and price fields directly.
     */
    EndTimeListener endTimeListener = new EndTimeListener();
    StartTimeListener startTimeListener = new StartTimeListener();
}
