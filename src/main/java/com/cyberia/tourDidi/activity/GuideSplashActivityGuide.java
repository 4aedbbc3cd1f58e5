/*
 * Splash screen: shows a cached splash bitmap when one is available, then sends requests in
 * parallel. These are the splash list, the voucher list when a user is stored, and the version
 * info. Each result goes to a listener object that receives this activity. showUpgradeDialog and
 * goToIndex are not called from this class's own methods and are left package-visible for other
 * code to call.
 */
package com.cyberia.tourDidi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.GuiderVoucher;
import com.cyberia.tourDidi.model.SplashInfo;
import com.cyberia.tourDidi.model.Version;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.UserStore;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Splash screen that checks the version, caches the server's splash list and images under
 * "key_splashs", keeps the user's voucher count and then goes to the main screen.
 */
public class GuideSplashActivityGuide extends GuideBaseActivity {

    /**
     * Delay in milliseconds before the runnable posted by goToIndex runs.
     */
    private static final long delayMillis = 2000;
    boolean needUpdateCheck = true;
    /**
     * Holds this activity as the context used to start the view intent.
     */
    final UrlOpener urlOpener = new UrlOpener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Bitmap bm = ErrorHandler.loadSplashBitmap();
        if (bm != null)
            ((ImageView) findViewById(R.id.root)).setImageBitmap(bm);
        loadSplashes();
        // Vouchers are requested only when UserStore holds a user.
        if (UserStore.getUser(activity) != null)
            RequestManager.getInstance().request(ServerAPI.User.VOUCHER_LIST, GuiderVoucher.VoucherList.class,
                    new GuideSplashVoucherListener(this), new GuideSplashErrorListener(this), className);
        RequestManager.getInstance().request(ServerAPI.App.versionUrl, Version.VersionList.class,
                new GuideSplashVersionListener(this), new GuideSplashVersionErrorListener(this), className);
    }

    private void loadSplashes() {
        addRequest(new StringRequest(ServerAPI.App.splashListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is parsed into a list using the type from GuideSplashTypeToken. Each
                // entry then gets its own image request, and every bitmap listener receives its
                // entry together with the whole list.
                ArrayList<SplashInfo> splashList = new Gson().fromJson(response,
                        new GuideSplashTypeToken(GuideSplashActivityGuide.this).getType());
                for (SplashInfo splash : splashList) {
                    // A maximum size of 0, 0 tells Volley not to scale the image down; RGB_565
                    // uses two bytes per pixel, half of ARGB_8888.
                    addRequest(new ImageRequest(splash.image_url, new GuideSplashBitmapListener(
                            GuideSplashActivityGuide.this, splash, splashList), 0, 0, Bitmap.Config.RGB_565,
                            new GuideSplashImageErrorListener(GuideSplashActivityGuide.this)));
                }
            }
        }, new GuideSplashErrorListener(this)));
    }

    void showUpgradeDialog(Version version) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so the back key cannot dismiss it and one of the two buttons must be
        // pressed.
        dialog.setCancelable(false);
        dialog.show();
        Window w = dialog.getWindow();
        // setContentView comes after show(), since showing an AlertDialog installs its own layout
        // into the window and would replace a layout set earlier.
        w.setContentView(R.layout.update_dialog);
        String content = version.description;
        ((TextView) w.findViewById(R.id.update_info)).setText(Html.fromHtml(TextUtils.isEmpty(content) ? "" : content));
        TextView leftBtn = (TextView) w.findViewById(R.id.left_btn);
        // With forced == 1 the left button reads "quit"; either way its listener receives the
        // version and the dialog.
        if (version.forced == 1)
            leftBtn.setText(R.string.quit);
        leftBtn.setOnClickListener(new GuideSplashUpdateDialogClick(this, version, dialog));
        w.findViewById(R.id.right_btn).setOnClickListener(new GuideSplashUpdateClick(this, version));
    }

    void goToIndex() {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new GuideSplashStartRunnable(this), delayMillis);
    }

    /**
     * Opens the update package's address in the browser.
     */
    static class UrlOpener {
        final Context context;

        UrlOpener(Context context) {
            this.context = context;
        }

        void open(String url) {
            // ACTION_VIEW with the parsed address opens it in whichever app handles that address.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
