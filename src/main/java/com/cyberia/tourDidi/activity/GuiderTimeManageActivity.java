/*
 * Edits the guide's service time: the daily working hours (start and end) and the dates on which
 * service is offered. The content area and the "save" text stay hidden until the guide's details
 * arrive for the stored user's uid. The detail and error listeners receive the activity and are
 * expected to switch the state through refreshTimeView. Tapping either time label points the
 * shared TimePickView at a start or end listener and shows it. "Save" collects the dates from
 * ServiceDateView and posts them together with the two times.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.GuiderDetailModle;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ServiceDateView;
import com.cyberia.tourDidi.widget.TimePickView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务时间（“我的”页进入）：每天的工作开始、结束时间和提供服务的日期，取自导游详情，改后保存。
 */
public class GuiderTimeManageActivity extends GuideBaseActivity implements View.OnClickListener {

    /** 内容区的显示状态：详情取到后显示，取不到时隐藏（也不能保存）。 */
    final int loadedState = View.VISIBLE;
    final int failedState = View.GONE;

    GuiderDetailModle guiderDetail;
    User user;
    TextView startTimeText;
    TextView endTimeText;
    ServiceDateView serviceDateView;
    /** 本次改过的日期；没有时为 null。 */
    List<String> changedTimes;
    /** 要保存的服务日期。 */
    final List<String> selectedTimes = new ArrayList<String>();
    private ActionBar actionBar;
    private TimePickView timePickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guider_time_manage);
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.my_service_time));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getRightTextView().setText(R.string.preservation);
        actionBar.getRightTextView().setOnClickListener(this);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        timePickView = (TimePickView) findViewById(R.id.time_pick);
        serviceDateView = (ServiceDateView) findViewById(R.id.service_dates);
        // Content starts hidden, so nothing can be edited or saved before the detail request
        // answers.
        refreshTimeView(this, failedState);
        // The uid of the stored user decides whose detail is fetched.
        user = UserStore.getUser(activity);
        RequestManager.getInstance().request(ServerAPI.Guide.guiderDetailUrl(user.uid), GuiderDetailModle.class,
                new GuiderTimeManageDetailListener(this), new GuiderTimeManageErrorListener(this), className);
    }

    /** 按状态显示或隐藏时间、日期和“保存”。 */
    static void refreshTimeView(GuiderTimeManageActivity activity, int state) {
        // The same state drives both the content area and the save button, so they are always
        // shown or hidden together.
        activity.findViewById(R.id.time_content).setVisibility(state);
        activity.actionBar.setRightTextVisible(state == activity.loadedState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.tv_start_time:
                // One TimePickView serves both labels; a new listener is set on each tap, so a
                // pick goes to whichever label was tapped last.
                timePickView.setTimePickListener(new GuiderTimeManageStartListener(this));
                timePickView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_end_time:
                timePickView.setTimePickListener(new GuiderTimeManageEndListener(this));
                timePickView.setVisibility(View.VISIBLE);
                break;
            case R.id.action_bar_right_text:
                selectedTimes.clear();
                // The list is cleared before the dates are added, so repeated saves do not stack
                // up duplicates from earlier taps.
                selectedTimes.addAll(serviceDateView.getServiceData());
                Map<String, String> params = new HashMap<String, String>();
                // The two label texts are joined with a hyphen; labels showing 08:00 and 18:00
                // give "08:00-18:00".
                params.put("work_date", startTimeText.getText() + "-" + endTimeText.getText());
                // Dates are sent as one comma-separated string; an empty selection sends an empty
                // string.
                params.put("service_data", TextUtils.join(",", selectedTimes));
                showLoading();
                RequestManager.getInstance().request(ServerAPI.Guide.SERVICE_TIME, ApiResponse.class,
                        new TimeModifySuccessListener(this), new TimeModifyErrorListener(this), false, params, className);
                break;
        }
    }
}
