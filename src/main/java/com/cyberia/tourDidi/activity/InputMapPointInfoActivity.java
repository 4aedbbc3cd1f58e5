/*
 * Lets the user confirm a map point's name, choose one of three types and write a description,
 * then uploads the point and hands the saved result back to the caller. The point arrives as the
 * "POINT_INFO" extra and is edited in place before toParams turns it into request parameters. The
 * history, food and art buttons act as a single-choice group whose choice is kept in selectedType
 * and pointType. On a response other than 400, the first returned point is passed on through
 * PointInfoSuccessListener and returned as the activity result under the same "POINT_INFO" key.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.PointInfo;
import com.cyberia.tourDidi.model.PointInfoResult;
import com.cyberia.tourDidi.util.AppUtil;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputMapPointInfoActivity extends GuideBaseActivity implements View.OnClickListener {

    @InjectView(R.id.action_bar)
    ActionBar mActionBar;
    @InjectView(R.id.history)
    Button history;
    @InjectView(R.id.food)
    Button food;
    @InjectView(R.id.art)
    Button art;
    @InjectView(R.id.name)
    EditText name;
    @InjectView(R.id.desc)
    EditText desc;

    /**
     * Index of the selected type button, 0 history, 1 food, 2 art; it starts at 0 to match history
     * being selected in bindTabListeners.
     */
    private int selectedType = 0;

    /**
     * The point being edited; it must be supplied by the caller, since showPointName reads it
     * right after onCreate binds the views.
     */
    PointInfo pointInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_point_info);
        StatusBarHelper.getInstance().apply(getWindow().getDecorView());
        // Without the "POINT_INFO" extra this is null and showPointName fails on pointInfo.name.
        pointInfo = getIntent().getParcelableExtra("POINT_INFO");
        bindViews(savedInstanceState);
        // Runs after bindViews because name is only set once ButterKnife has injected the fields.
        showPointName();
    }

    private void showPointName() {
        name.setText(pointInfo.name);
    }

    /**
     * Injection has to come first because initActionBar and bindTabListeners use the injected
     * buttons and action bar.
     */
    private void bindViews(final Bundle savedInstanceState) {
        ButterKnife.inject(this);
        initActionBar();
        bindTabListeners();
    }


    private void bindTabListeners() {
        history.setOnClickListener(this);
        food.setOnClickListener(this);
        art.setOnClickListener(this);
        // Marks history as the initial choice, matching the starting values of selectedType and
        // pointType.
        history.setSelected(true);
    }

    private void initActionBar() {
        mActionBar.setBackgroundResource(R.drawable.fg_top_shadow);
        mActionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        mActionBar.getLeftButton().setOnClickListener(this);
        mActionBar.getRightTextView().setTextColor(activity.getResources().getColor(R.color.base_blue));
        mActionBar.setRightTextVisible(true);
        mActionBar.getRightTextView().setText(getResources().getString(R.string.confirm));
        // The right text acts as the confirm button; its clicks arrive in onClick as
        // action_bar_right_text.
        mActionBar.getRightTextView().setOnClickListener(this);
        mActionBar.getTitleView().setTextColor(activity.getResources().getColor(R.color.black));
        mActionBar.setTitle(getResources().getString(R.string.set_landmark_information));
    }

    /**
     * The type code that is sent, kept in step with selectedType by each button branch; for
     * example, tapping art sets both to 2.
     */
    int pointType = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history:
                // A tap on the button that is already selected changes nothing; otherwise exactly
                // one of the three buttons ends up selected.
                if (selectedType != 0) {
                    selectedType = 0;
                    history.setSelected(true);
                    food.setSelected(false);
                    art.setSelected(false);
                    pointType = 0;
                }
                break;
            case R.id.food:
                if (selectedType != 1) {
                    selectedType = 1;
                    history.setSelected(false);
                    food.setSelected(true);
                    art.setSelected(false);
                    pointType = 1;
                }
                break;
            case R.id.art:
                if (selectedType != 2) {
                    selectedType = 2;
                    history.setSelected(false);
                    food.setSelected(false);
                    art.setSelected(true);
                    pointType = 2;
                }
                break;
            case R.id.action_bar_left:
                activity.finish();
                break;
            case R.id.action_bar_right_text:
                String descString = desc.getText().toString();
                // Only the description is required; the name may be sent empty.
                if (TextUtils.isEmpty(descString)) {
                    ToastUtil.show(this, getResources().getString(R.string.landmarks_not_null));
                } else {
                    // 上传
                    pointInfo.type = pointType;
                    pointInfo.name = name.getText().toString();
                    pointInfo.intro = desc.getText().toString();
                    // The point is sent with the city and coordinates it arrived with, since only
                    // type, name and intro are changed here.
                    Map params = toParams(pointInfo);
                    String url = ServerAPI.MapPoint.getSubmitUrl();
                    RequestManager.getInstance().request(url, PointInfoResult.class,
                            new Response.Listener<PointInfoResult>() {
                                @Override
                                public void onResponse(PointInfoResult response) {
                                    // Code 400 shows the server message and keeps the screen open;
                                    // any other code is handled as a success.
                                    if (response.code == 400) {
                                        AppUtil.quickToast(response.message, InputMapPointInfoActivity.this);
                                        return;
                                    }
                                    AppUtil.quickToast(response.message, InputMapPointInfoActivity.this);
                                    List<PointInfo> pointInfoList = response.pointInfoList;
                                    // This local hides the field, so the result returned to the
                                    // caller is the point the server sent back, not the edited
                                    // input.
                                    PointInfo pointInfo = null;
                                    // An empty list leaves the screen open with only the toast
                                    // shown.
                                    if (pointInfoList.size() > 0) {
                                        pointInfo = pointInfoList.get(0);
                                    }

                                    if (pointInfo != null) {
                                        // The saved point goes on to route authoring (AddRouteActivity3).
                                        new PointInfoSuccessListener(InputMapPointInfoActivity.this).onResponse(response);
                                        Intent intent = new Intent();
                                        intent.putExtra("POINT_INFO", pointInfo);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                                ToastUtil.show(InputMapPointInfoActivity.this, getString(R.string.networkFailedInfoUpload));
                                        }
                                    }, false, params, className);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Every value is sent as a string; the numeric fields are converted by string concatenation,
     * so a type of 1 becomes "1".
     */
    private Map toParams(PointInfo pointInfo) {
       /* PointInfo.city	城市
        PointInfo.name	名字
        PointInfo.intro	简介
        PointInfo.longitude	经度
        PointInfo.latitude	纬度
        PointInfo.type	类型 0史迹；1美食；2艺术*/

        Map map = new HashMap();
        map.put("name", pointInfo.name);
        map.put("intro", pointInfo.intro);
        map.put("city", pointInfo.city);
        map.put("longitude", pointInfo.longitude + "");
        map.put("latitude", pointInfo.latitude + "");
        map.put("type", pointInfo.type + "");
        return map;
    }

}
