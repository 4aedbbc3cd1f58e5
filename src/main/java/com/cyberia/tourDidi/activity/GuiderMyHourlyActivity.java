/*
 * Edits the guide's hourly price. onCreate loads the guide detail for the stored user's uid, and
 * its listener fills the price field. Submit sends the trimmed price with a timestamp. The save
 * listener is then expected to call requestUserInfo, which reloads the user through
 * GuiderMyHourlyUserListener. Every request is tagged with className.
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
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的时薪（“我的”页进入）：显示导游详情里的时薪，改后上传，再刷新用户，回到主界面。
 */
public class GuiderMyHourlyActivity extends GuideBaseActivity implements View.OnClickListener {

    GuiderDetailModle guiderDetail;
    TextView priceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_hourly);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.my_hourly_pay));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        priceText = (TextView) findViewById(R.id.hourly);
        findViewById(R.id.submit).setOnClickListener(this);
        // Reads the stored user through the inherited activity field; the uid builds the detail
        // address, so this needs a logged-in user.
        User user = UserStore.getUser(activity);
        RequestManager.getInstance().request(ServerAPI.Guide.guiderDetailUrl(user.uid), GuiderDetailModle.class,
                new GuiderMyHourlyDetailListener(this), new GuiderMyHourlyDetailErrorListener(this), className);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.submit:
                String price = priceText.getText().toString().trim();
                // An empty or whitespace-only price stops here with a toast, and no request is
                // sent.
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.show(activity, getString(R.string.please_set_hourly_pay));
                    return;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("price", price);
                // ErrorHandler.getTimestamp supplies the value; + "" turns it into the string the
                // map needs.
                params.put("price_time", ErrorHandler.getTimestamp() + "");
                RequestManager.getInstance().request(ServerAPI.Guide.UPDATE_PRICE, ApiResponse.class,
                        new GuiderMyHourlySaveListener(this), new GuiderMyHourlyUploadErrorListener(this), false, params,
                        className);
                break;
        }
    }

    /** 时薪保存后取回最新的用户资料。 */
    void requestUserInfo() {
        // Kept package-private so the save listener, given this activity, can chain the reload
        // after a successful update.
        RequestManager.getInstance().request(ServerAPI.User.getInfoUrl(), User.class,
                new GuiderMyHourlyUserListener(this), new GuiderMyHourlyErrorListener(this), className);
    }
}
