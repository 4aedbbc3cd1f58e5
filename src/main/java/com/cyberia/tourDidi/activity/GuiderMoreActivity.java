/*
 * The settings page opens feedback and about pages, and clears cache after a confirmation. It
 * revokes every third-party authorisation that OauthHelper reports. Logout also asks for
 * confirmation first. All clicks go through one handler behind a fast-click check. The confirm and
 * delete listeners get this activity and call back into logout and resetAccountState, which stay
 * package-private for that reason.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.utils.OauthHelper;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.chat.im.EaseImServiceImpl;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.ConfirmDialog;

/**
 * 设置：意见反馈、关于我们、清除缓存（先确认）、解除已授权的第三方账号（之后本机不再保留登录），
 * 以及退出登录（先确认；退出聊天服务并清掉本机的用户和令牌）。
 */
public class GuiderMoreActivity extends GuideBaseActivity implements View.OnClickListener {

    /**
     * Created once per activity from the service key "com.umeng.login"; it is the same service the
     * deletes in unbindAccounts go through.
     */
    private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(getString(R.string.more_title));
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        findViewById(R.id.tv_clear_cache).setOnClickListener(this);
        findViewById(R.id.tv_unbind).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks ClickUtil reports as too fast are dropped, so a double tap cannot open two
        // dialogs or start two unbinds.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_bar_left:
                finish();
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(this, GuiderFeedBackActivity.class));
                break;
            case R.id.tv_about:
                startActivity(new Intent(this, GuiderAboutActivity.class));
                break;
            case R.id.tv_clear_cache:
                confirm(R.string.clear_cache_confirm, new GuiderMoreClearCacheListener(this));
                break;
            case R.id.tv_unbind:
                unbindAccounts();
                break;
            case R.id.btn_logout:
                confirm(R.string.logout_confirm, new GuiderMoreLogoutListener(this));
                break;
        }
    }

    private void confirm(int message, ConfirmDialog.ConfirmDialogListener listener) {
        // Width and height are passed as they stand; the second argument lets the dialog's height
        // follow its message.
        ConfirmDialog dialog = new ConfirmDialog(this, 280, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setMessage(getString(message));
        dialog.setConfirmDialogListener(listener);
        dialog.show();
    }

    /** 删除每个已授权平台的授权，各自的结果由 GuiderMoreDeleteListener 提示。 */
    private void unbindAccounts() {
        // Counts how many platforms had a delete started, so the "nothing bound" toast shows only
        // when none of the three was authorised.
        int bound = 0;
        for (SHARE_MEDIA platform : new SHARE_MEDIA[] {SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ}) {
            if (OauthHelper.isAuthenticated(this, platform)) {
                // Each delete is asynchronous and gets its own listener; the count goes up when
                // the delete is started, not when it succeeds.
                socialService.deleteOauth(getApplicationContext(), platform, new GuiderMoreDeleteListener(this));
                bound++;
            }
        }
        // With nothing authorised, no request is made and only the toast appears.
        if (bound == 0) {
            ToastUtil.show(this, R.string.no_bound_account);
        }
    }

    /** 退出聊天服务，结果只记日志。 */
    void logout() {
        // Returns without waiting; the outcome goes to GuiderMoreHxLogoutListener.
        EaseImServiceImpl.getInstance().logout(new GuiderMoreHxLogoutListener(this));
    }

    /** 本机不再保留登录的用户和令牌。 */
    void resetAccountState() {
        // Saving null for both the user and the token drops the stored session; code that reads
        // UserStore afterwards must expect null.
        UserStore.saveUser(this, null);
        UserStore.saveToken(this, null);
    }
}
