/*
 * Shared base for the guide screens. onCreate records the concrete subclass name in className and
 * creates the loading dialog and a RequestHelper. onResume and onPause forward to Umeng analytics
 * and JPush, and onStop hides the image-tips popup and cancels requests tagged with className.
 * Subclasses must call super.onCreate before using activity, className or the loading dialog,
 * because those are set there.
 */
package com.cyberia.tourDidi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.umeng.analytics.MobclickAgent;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.data.RequestHelper;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.widget.BottomPopupWindow;
import com.cyberia.tourDidi.widget.LoadingDialog;

public abstract class GuideBaseActivity extends FragmentActivity {

	/**
	 * Always this base class's name, whatever the subclass; the change screen passes it as its
	 * upload tag, so it differs from className.
	 */
	public final String baseClassName = GuideBaseActivity.class.getName();

	protected String defaultClassName = GuideBaseActivity.class.getName();
	/**
	 * Runtime name of the concrete subclass, for example GuideAuthenticationChange's full name;
	 * used as the tag in addRequest and in cancelAll in onStop.
	 */
	protected String className;

	protected Activity activity;
	private LoadingDialog loadingDialog;
	private BottomPopupWindow tipsDialog;
	private BottomPopupWindow imgTipsDialog;

	private RequestHelper requestHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a fade to the transition that opens this screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        
        className = getClass().getName();
        activity = GuideBaseActivity.this;
        loadingDialog = new LoadingDialog(activity);
        
        requestHelper = new RequestHelper(activity);
       
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        
        JPushInterface.onPause(this);
    }

    
    public void showLoading(){
    		if(loadingDialog==null){
    			
    			loadingDialog = new LoadingDialog(activity);
    		}
    		// Made non-cancelable on every call, so only hideLoading closes it.
    		loadingDialog.setCancelable(false);
    		loadingDialog.show();
    }
    public void hideLoading(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
    }
    
    public void showTips(String content){
    		if(tipsDialog==null&&!activity.isFinishing()){
    			tipsDialog = new BottomPopupWindow(activity, R.layout.guider_tips_dialog, content);
    		}
    		// no dialog is created while the activity is finishing
    		if(tipsDialog==null){
    			return;
    		}
    		// An existing dialog is reused, so its text is replaced on every call.
    		tipsDialog.setContent(content);
    		tipsDialog.setCancelable(false);
    		tipsDialog.show();
    }
    
    public void hideTips(){
		if(tipsDialog!=null){
			tipsDialog.dismiss();
		}
    }
    
    @Override
    public void finish() {
        // Sets the fade for the closing transition, matching the one applied in onCreate.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        super.finish();
    }
// 显示张图片就行了和另外提示
    public void showImgTips(String content){
		if(imgTipsDialog==null){
			imgTipsDialog = new BottomPopupWindow(activity, R.layout.guider_img_tips_dialog, content);
		}
		imgTipsDialog.setContent(content);
		imgTipsDialog.setCancelable(false);
		imgTipsDialog.show();
    }
    
    public void hideImgTips(){
		if(imgTipsDialog!=null){
			imgTipsDialog.dismiss();
		}
    }
        
    @Override
    protected void onStop() {
        super.onStop();
        hideImgTips();
        // Cancels requests tagged with this screen's className, the tag addRequest uses.
        RequestManager.getInstance().cancelAll(className);
    }

    /**
     * Registers the request under className so that onStop can cancel it.
     */
    protected void addRequest(Request<?> request) {
        RequestManager.getInstance().addRequest(request, className);
    }

    
}
