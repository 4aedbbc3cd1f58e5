/*
 * Runs the guide's main screen: a bottom tab bar, a city-picker entry, an unread-message badge and
 * handling of incoming deep links. Both onCreate and onNewIntent pass the intent's uri to
 * handleDeepLink, which may start the guide detail screen on top of this one. On each onResume it
 * refreshes the tabs through an IndexRefreshTask posted to the UI thread and uploads the push
 * registration id again. A chat message listener is registered in onCreate and removed in
 * onDestroy. Every touch goes to the registered TouchListeners before normal dispatch.
 */
package com.cyberia.tourDidi.activity;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.app.ShareManager;
import com.cyberia.tourDidi.chat.im.EaseImServiceImpl;
import com.cyberia.tourDidi.chat.ui.ChatConversationListFragment;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.media.PlaybackService;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.Location;
import com.cyberia.tourDidi.service.LocationService;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.BottomTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideIndexActivity extends GuideBaseActivity implements View.OnClickListener {

    private final static int TAB_HOME = 0;
    private final static int TAB_CHAT = 1;
    private final static int TAB_ME = 2;
    private final static int TAB_SCENIC = 3;

    Fragment homeFragment = null;
    Fragment discoverFragment = null;
    Fragment meFragment = null;
    /**
     * When non-null, currentFragment receives every activity result except a valid city pick.
     */
    Fragment currentFragment = null;

    ChatConversationListFragment chatUiFragment = null;

    private BottomTab bottomTab;
    private TextView unreadPointView;
    private IndexMessageListener chatListener;
    private View scenicSelectLocationView = null;

    /**
     * Tab index read from the "defaultIndex" intent extra. Its default of 0 leaves the bar's own
     * initial selection in place and skips the manual listener call in onCreate.
     */
    private int defaultIndex = 0;
    boolean chatTabShown = false;

    /**
     * Shared by the bar and by onCreate, which also calls it directly right after setSelectedTab
     * with the same index.
     */
    BottomTab.OnTabSelectedListener tabSelectListener = new TabSelectListener(this);
    private static final int TAB_DEFAULT = TAB_CHAT;
    /**
     * Fed by dispatchTouchEvent in insertion order. The 10 is only an initial capacity, not a
     * limit.
     */
    private ArrayList<TouchListener> touchInterceptors = new ArrayList<>(10);

    // Receives every touch event dispatched to this activity.
    public interface TouchListener {
        /**
         * dispatchTouchEvent does not read the returned value, so returning true does not stop the
         * event from reaching the views.
         */
        boolean intercept(MotionEvent event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The deep link is handled before the layout is set, so a detail screen started here opens
        // on top while this activity is still being created.
        Uri data = getIntent().getData();
        handleDeepLink(data);

        setContentView(R.layout.activity_index);

        StatusBarHelper.getInstance().apply(this.getWindow().getDecorView());
        defaultIndex = getIntent().getIntExtra("defaultIndex", 0);
        bottomTab = (BottomTab) findViewById(R.id.bottom_tab);
        bottomTab.setOnTabSelectedListener(tabSelectListener);

        scenicSelectLocationView = findViewById(R.id.scenic_select_location);
        scenicSelectLocationView.setOnClickListener(this);
        unreadPointView = (TextView) findViewById(R.id.tv_unread_point);

        // NOTE refreshTabs() is called in onResume.
        if (defaultIndex != 0) {
            // For a non-zero index, for example 2, the bar is marked first and then the listener
            // is run by hand with the same 2.
            bottomTab.setSelectedTab(defaultIndex);
            tabSelectListener.onTabSelected(defaultIndex);
        }
        initChatListener();
    }

    private void initChatListener() {
        // The listener holds this activity and stays registered with the IM service until
        // onDestroy removes it.
        chatListener = new IndexMessageListener(this);
        EaseImServiceImpl.getInstance().addMessageListener2(chatListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Runs when this activity is reused for a new intent, and the new uri gets the same
        // deep-link handling as in onCreate. getIntent() is not replaced here, so it still returns
        // the original intent.
        super.onNewIntent(intent);

        Uri data = intent.getData();
        handleDeepLink(data);
    }

    /**
     * Only a link whose host is exactly "guide" and that has at least one path segment opens the
     * guide detail. The first segment becomes the integer guide id. A null uri, another host, no
     * segment or one that is not a number does nothing.
     */
    private void handleDeepLink(Uri data) {
        if (null != data) {
            String host = data.getHost();// guide
            List<String> params = data.getPathSegments();

            if (!TextUtils.isEmpty(host) && host.equals("guide")) {

                Intent guideIntent = new Intent(this, GuiderDetailForWebActivity.class);
                // For example, host guide with path /42 starts the detail screen with
                // extra_guider_id 42. A path of /abc builds the intent but never starts it.
                if (params.size() > 0 && TextUtils.isDigitsOnly(params.get(0))) {
                    guideIntent.putExtra("extra_guider_id", Integer.parseInt(params.get(0)));
                    startActivity(guideIntent);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both steps run on every resume, so the tabs and badge catch up after returning from
        // other screens and the registration id is posted each time.
        refreshTabs();
        uploadPushRegistration();
    }

    /**
     * Posts the JPush registration id under "register_id" to the push endpoint. The reply goes to
     * JpushLoginSuccessListener or JpushLoginErrorListener, both holding this activity, and
     * className from the base activity is passed along with the request.
     */
    private void uploadPushRegistration() {
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        String url = ServerAPI.Push.registerIdUrl();
        Map<String, String> params = new HashMap<>();
        params.put("register_id", registrationID);
        RequestManager.getInstance().request(url, ApiResponse.class,
                new JpushLoginSuccessListener(GuideIndexActivity.this),
                new JpushLoginErrorListener(GuideIndexActivity.this),
                false, params, className);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy, so it stops getting messages for a
        // destroyed screen.
        EaseImServiceImpl.getInstance().removeMessageListener2(chatListener);
        super.onDestroy();
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // A back press goes first to ShareManager.hideBorad. The double-press exit below applies
        // only when that call returns false.
        if (!ShareManager.getInstance().hideBorad()) {
            // Presses more than 2000 ms apart only show a toast and restart the window. A second
            // press within it, for example 1500 ms later, finishes the activity and ends the
            // process.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.show(activity, R.string.press_back_to_exit);
            } else {
                super.onBackPressed();

                // Both services are stopped before System.exit(0), which is the final step and
                // ends the whole process.
                stopBackgroundServices();
                System.exit(0);
            }
        }
    }

    private void stopBackgroundServices() {
        Intent intent = new Intent(this, PlaybackService.class);
        stopService(intent);

        Intent locationIntent = new Intent(this, LocationService.class);
        stopService(locationIntent);
    }

    @Override
    public void onClick(View v) {
        // ClickUtil.isFastClick filters repeated taps. Request code 1 ties the picker's answer to
        // the city branch of onActivityResult.
        if (!ClickUtil.isFastClick()) {
            switch (v.getId()) {
            case R.id.scenic_select_location:
                Intent intent = new Intent(this, CityChooseActivityGuide.class);
                startActivityForResult(intent, 1);
                break;
            }
        }
    }

    /**
     * 保证每次调用时都是显示的
     */
    public void showScenicSelectLocation() {
        // Counterpart of the GONE that is set after a valid city pick in onActivityResult.
        scenicSelectLocationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result that is not an OK result for request 1 with data goes to currentFragment, if
        // set, and then to super. A cancelled picker takes this path.
        if (resultCode != RESULT_OK || requestCode != 1 || null == data) {
            if (null != currentFragment) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        Location location = data.getParcelableExtra("extra_coordinates");
        // A missing or invalid Location only logs, and the picker entry stays visible.
        if (null == location || !location.isValid()) {
            Logger.warn("Invalid location %s", location);
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // Hides the city-picker entry once a valid city is chosen. showScenicSelectLocation brings
        // it back.
        scenicSelectLocationView.setVisibility(View.GONE);

        // 通知刷新位置
        Intent intent = new Intent("com.cyberia.tourDidi.action.UPDATE_LOCATION");
        // The chosen location goes to LocationService with the UPDATE_LOCATION action under the
        // same extra_coordinates key the picker returned. In this case currentFragment does not
        // see the result.
        intent.setClass(this, LocationService.class);
        intent.putExtra("extra_coordinates", location);
        startService(intent);

        Logger.debug("Mannally set city to %s", location);
        super.onActivityResult(requestCode, resultCode, data);
    }

    final void refreshTabs() {
        // runOnUiThread runs the task at once when called on the UI thread, as from onResume, and
        // queues it otherwise. IndexRefreshTask holds this activity.
        runOnUiThread(new IndexRefreshTask(this));
    }

    public void updateUnreadBadge() {
        // Touches views, so this must be called on the UI thread. A count of 3 shows "3". A count
        // of zero or less hides the badge with INVISIBLE, which keeps its layout space.
        int unreadMsgs = EaseImServiceImpl.getInstance().getUnreadMessageCount();
        Logger.debug("new msg count: %s", unreadMsgs);
        if (unreadMsgs > 0) {
            unreadPointView.setText(String.valueOf(unreadMsgs));
            unreadPointView.setVisibility(View.VISIBLE);
        } else {
            unreadPointView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every listener sees every event, including events a child view later consumes. If a
        // listener adds or removes listeners inside intercept, the list changes during this
        // for-each loop and ArrayList throws ConcurrentModificationException.
        for (TouchListener listener : touchInterceptors) {
            listener.intercept(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    public void addTouchListener(TouchListener l) {
        // Duplicates are allowed, so a listener added twice runs twice per event.
        touchInterceptors.add(l);
    }

    public void removeTouchListener(TouchListener l) {
        // Removes only the first occurrence of the listener, compared with equals.
        touchInterceptors.remove(l);
    }
}
