/*
 * Shows the splash screen while the app starts, checks for updates and moves on. onCreate shows a
 * cached splash bitmap if there is one, requests new splash images, initializes the app and starts
 * the version check. Replies go to listener objects built around this activity. showUpdateDialog,
 * jumpToMain and downloadSplashImage are left non-private so code outside the class can call them.
 * Returning from the update screen with request code 100 refreshes the user store and repeats the
 * check.
 */
package com.cyberia.tourDidi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.AppInitializer;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.helper.ActivityCallback;
import com.cyberia.tourDidi.helper.ActivityHelper;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.model.SplashImg;
import com.cyberia.tourDidi.model.Version;

public class SplashActivity extends GuideBaseActivity {
    public boolean ready = false;
    /**
     * Delay in milliseconds before jumpToMain runs SplashJumpRunnable.
     */
    private final long delayMillis = 2000;
    /**
     * Request code matched in onActivityResult here and in the Baidu subclass.
     */
    protected final int updateRequestCode = 100;

    private final String splashCacheKey = "key_splashs";
    ImageView splashView;
    ActivityHelper activityHelper;
    boolean firstLaunch = true;
    private String action = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Bitmap bm = ErrorHandler.loadSplashBitmap();
        splashView = (ImageView) findViewById(R.id.root);
        // A bitmap kept from an earlier launch is shown at once; when there is none, the layout's
        // image stays.
        if (bm != null)
            splashView.setImageBitmap(bm);
        loadSplashImages();

        // App initialization and the helper are set up before the version check, which is started
        // last.
        AppInitializer.initialize();
        activityHelper = new ActivityHelper(activity, new ActivityCallback(activity));
        if (readChannel())
            return;
        checkVersion();
    }

    /**
     * Reads the UMENG_CHANNEL meta-data value without keeping it and returns false on every path,
     * so callers always continue past their early return. A missing package name is only logged.
     */
    private boolean readChannel() {

        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            appInfo.metaData.getString("UMENG_CHANNEL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.debug("exception %s", e.getMessage());
        }
        return false;
    }

    protected void checkVersion() {
        String api = ServerAPI.App.versionUrl;
        // Replies go to VersionCheckListener on success or VersionCheckErrorListener on failure.
        RequestManager.getInstance().request(api, Version.VersionList.class,
                new VersionCheckListener(this), new VersionCheckErrorListener(this), "Splash");

    }

    void showUpdateDialog(Version ver) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog cannot be dismissed with back or an outside tap, so only its buttons can act
        // on it. It must be shown before its window content is replaced.
        dialog.setCancelable(false);
        dialog.show();
        Window w = dialog.getWindow();
        w.setContentView(R.layout.update_dialog);
        TextView info = (TextView) w.findViewById(R.id.update_info);

        String content = ver.description;
        // A null or empty description becomes empty text so Html.fromHtml always gets a string.
        if (TextUtils.isEmpty(content))
            content = "";
        info.setText(Html.fromHtml(content));
        TextView leftBtn = (TextView) w.findViewById(R.id.left_btn);
        // For a forced update (forced == 1) the left button is relabelled as quit; its listener
        // gets the version and the dialog to handle the click.
        if (ver.forced == 1)
            leftBtn.setText(getResources().getString(R.string.quit));

        leftBtn.setOnClickListener(new ForceUpdateClickListener(this, ver, dialog));
        w.findViewById(R.id.right_btn).setOnClickListener(new DownloadInstallClickListener(this, ver));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("Splash Activity onActivityResult");

        if (readChannel())
            return;
        // action is checked before the request code. A value of 1 goes to the main screen and 2
        // closes the splash. Only otherwise does a result for code 100 refresh the user store and
        // check the version again.
        if ("1".equals(action))
            jumpToMain();
        else if ("2".equals(action))
            finish();
        else if (updateRequestCode == requestCode) {
            UserStore.refresh(activity);
            checkVersion();
        }
    }

    final void jumpToMain() {
        // The Handler is bound to the calling thread's looper, so the jump runs 2000 ms later on
        // that thread.
        new Handler().postDelayed(new SplashJumpRunnable(this), delayMillis);
    }

    private void loadSplashImages() {
        RequestManager.getInstance().request(ServerAPI.App.splashUrl, SplashImg.class,
                new SplashImageListener(this), new SplashImageErrorListener(this), "SplashActivity");
    }

    final void downloadSplashImage(String url) {
        // The loaded image is delivered to SplashImageLoadListener rather than shown here.
        ImageLoaderHolder.getInstance().getImageLoader().loadImage(url, new SplashImageLoadListener(this));
    }


}
