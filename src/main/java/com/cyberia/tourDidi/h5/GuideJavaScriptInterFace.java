/*
 * Bridges a web page to native screens. The page calls turn_app with a JSON string shaped like
 * {"type": n, "params": {...}}, and parseJsonToSkip dispatches on the type to one handler per
 * JsActionType constant. Each handler does one of three things: starts an activity from the held
 * Activity, finishes that Activity with a result, or passes the extracted values to the host's
 * JsCallback. A missing key or a wrongly typed JSON value throws JSONException, which is caught
 * only in parseJsonToSkip, so a malformed message is logged and otherwise ignored.
 */
package com.cyberia.tourDidi.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.amap.api.maps.model.LatLng;
import com.cyberia.tourDidi.activity.GuideIndexActivity;
import com.cyberia.tourDidi.activity.GuideLoginActivity;
import com.cyberia.tourDidi.activity.GuidePhotoPreviewActivity;
import com.cyberia.tourDidi.activity.GuiderCommentListActivity;
import com.cyberia.tourDidi.activity.GuiderDetailForWebActivity;
import com.cyberia.tourDidi.activity.GuiderRouteMapActivity;
import com.cyberia.tourDidi.activity.GuiderVouchersListActivity;
import com.cyberia.tourDidi.activity.PickCommunityRouteActivity;
import com.cyberia.tourDidi.activity.RouteListActivity;
import com.cyberia.tourDidi.app.ShareManager;
import com.cyberia.tourDidi.chat.im.EaseImServiceImpl;
import com.cyberia.tourDidi.chat.ui.ChatActivity;
import com.cyberia.tourDidi.model.HomeMiddleModel;
import com.cyberia.tourDidi.model.ImUserBean;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.CallDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideJavaScriptInterFace {
	private Activity mContext;
	/**
	 * This is null when the one-argument constructor is used, yet the handlers for types 5, 6, 7,
	 * 9 and 16 call it. Pages that send those types therefore need a bridge built with the
	 * two-argument constructor.
	 */
	private JsCallback mCallBack;
	
	public GuideJavaScriptInterFace(Activity mContext,JsCallback callBack) {
		this(mContext);
		this.mCallBack =  callBack;
	}
	
	public interface JsCallback{
		void onAction(int type, Object... actions);
	}
	
	public GuideJavaScriptInterFace (Activity mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * These numbers are the "type" values the page sends and are matched in parseJsonToSkip, so
	 * changing one changes the contract with the web content.
	 */
	public final class JsActionType{
		public static final int TYPE_CHAT = 1;// 跳转到私信聊天
		public static final int TYPE_GUIDE_DETAIL = 2;// 跳转到导游详情
		public static final int TYPE_LOCATION = 3;// 跳转规定到位置
		public static final int TYPE_CALL_PHONE = 4;// 跳转拨打电话界面
		public static final int TYPE_ORDER_SETTING = 5;// 填写订单信息
		public static final int TYPE_CALENDAR = 6;// 跳转到日历界面 
		public static final int TYPE_ROUTE_DETAIL = 7;// 跳转到行程详情
		public static final int TYPE_COMMENT_LIST = 8;// 跳转到评论列表
		public static final int TYPE_IM_INFO = 9; //跳转到咨询页面
		public static final int TYPE_GALLERY = 10;//跳转到图片查看
		public static final int TYPE_HOME = 11; //跳转到主页
		public static final int TYPE_ROUTE_LIST = 12; //跳转到行程列表
		public static final int TYPE_COMMUNITY_ROUTE = 13; //跳转到社区列表
		public static final int TYPE_UNUSED_14 = 14;
		public static final int TYPE_SELECTED_DATES = 15; //选择日历页面
		public static final int TYPE_USER_INFO = 16; //传入个人信息
		public static final int TYPE_SHARE = 17; //分享功能
		public static final int TYPE_COUPON = 18; //跳转到优惠券页面
	}
	
	@JavascriptInterface
	public void turn_app(String action) {
		parseJsonToSkip(action);
	}
	
	/**
	   * 解析json,传递对应对类型进行跳转
	   * @param action
	 */
	private void parseJsonToSkip(String action) {
		try {
			JSONObject jsonObject = new JSONObject(action);
			int actionType = jsonObject.getInt("type");
			// "params" is read for every message before dispatch, so even a type 11 (home) message
			// must carry a params object, or the whole message drops into the catch.
			JSONObject jsonParam = jsonObject.getJSONObject("params");
			// Some handlers receive the whole message and read "params" again, while others
			// receive only the params object. Type 14 and unknown numbers match no case and do
			// nothing.
			switch (actionType) {
			case JsActionType.TYPE_CHAT:
				clickToChat(jsonObject);
				break;

			case JsActionType.TYPE_GUIDE_DETAIL:
				goToGuideDetail(jsonObject);
				break;
			case JsActionType.TYPE_LOCATION:
				goToLocShow(jsonObject);
				break;
			case JsActionType.TYPE_CALL_PHONE:
				callPhone(jsonObject);
				break;
			case JsActionType.TYPE_ORDER_SETTING:
				goToOrderSetting(jsonObject);
				break;
			case JsActionType.TYPE_CALENDAR:
				goToCalendar(jsonParam);
				break;
			case JsActionType.TYPE_ROUTE_DETAIL:
				skipToRouteDetail(jsonParam);
				break;
			case JsActionType.TYPE_COMMENT_LIST:
				skipToCommentList(jsonParam);
				break;
			case JsActionType.TYPE_IM_INFO:
				loadOverPostImInfo(jsonParam);
				break;
			case JsActionType.TYPE_GALLERY:
				galleryPic(jsonParam);
				break;
			case JsActionType.TYPE_HOME:
				goHome();
				break;
			case JsActionType.TYPE_ROUTE_LIST:
				goToRouteList(jsonObject);
				break;
			case JsActionType.TYPE_COMMUNITY_ROUTE:
				goToFetchCommunityRoute(jsonParam);
				break;
			case JsActionType.TYPE_SELECTED_DATES:
				getSelectedDates(jsonParam);
				break;
			case JsActionType.TYPE_USER_INFO:
				getUserInfo(jsonParam);
				break;
			case JsActionType.TYPE_SHARE:
				shareUrl(jsonParam);
				break;
			case JsActionType.TYPE_COUPON:
				skipToCoupon(jsonParam);
				break;
			}

		} catch (JSONException e) {
			Logger.error(e, "json解析失败");
			e.printStackTrace();
		}
	}

	private void skipToCoupon(JSONObject jsonParam) {
		Intent intent = new Intent(mContext,GuiderVouchersListActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * All of these keys must be present as strings, otherwise the JSONException aborts the share
	 * before ShareManager is called.
	 */
	private void shareUrl(JSONObject jsonParam) throws JSONException {
		String title = jsonParam.getString("title");
		String imageUrl = jsonParam.getString("image_url");
		String shareUrl = jsonParam.getString("url");
		jsonParam.getString("callback");
		String description = jsonParam.getString("content");
		ShareManager.getInstance().shareActivity(title, description, shareUrl, imageUrl);
	}

	private void getUserInfo(JSONObject jsonParam) throws JSONException {
		// The params object is handed to the host unchanged, and the host decides what to read
		// from it.
		mCallBack.onAction(JsActionType.TYPE_USER_INFO, jsonParam);
	}

	/**
	 * Copies the "calendars" array into a string list and returns it to the activity that started
	 * this one, then closes this one. For example, ["a","b"] comes back as a two-element list
	 * under "extra_date" with RESULT_OK.
	 */
	private void getSelectedDates(JSONObject jsonParam) throws JSONException {
		JSONArray jsonArray = jsonParam.getJSONArray("calendars");
		ArrayList<String> resultDateTime = new ArrayList<String>();
		for (int i = 0; i < jsonArray.length(); i++) {
			String dateTimeItem = jsonArray.getString(i);
			resultDateTime.add(dateTimeItem);
		}
		Intent intent = new Intent();
		intent.putExtra("extra_date",resultDateTime);
		// setResult must come before finish, because the result is delivered when the activity
		// finishes.
		mContext.setResult(Activity.RESULT_OK, intent);
		mContext.finish();
	}

	private void goToFetchCommunityRoute(JSONObject jsonParam) throws JSONException {
		Intent intent = new Intent(mContext,PickCommunityRouteActivity.class);
		intent.putExtra("extra_id", jsonParam.getString("id"));
		mContext.startActivity(intent);
	}

	private void goToRouteList(JSONObject jsonObject) throws JSONException {
		// Here params.type is the route category and params.param is the title. For example,
		// {"type":3,"param":"Hiking"} opens RouteListActivity with a HomeMiddleModel of name
		// "Hiking" and type 3.
		int cid = jsonObject.getJSONObject("params").getInt("type");
		String routeTitle = jsonObject.getJSONObject("params").getString("param");
		Intent goKeyListIntent = new Intent(mContext,RouteListActivity.class);
		HomeMiddleModel model = new HomeMiddleModel();
		model.setName(routeTitle);
		model.setType(cid);
		goKeyListIntent.putExtra("home_route_list", model);
		mContext.startActivity(goKeyListIntent);
	}
	
	private void goHome() {
		// CLEAR_TOP removes any activities above an existing GuideIndexActivity in the task, and
		// finishing this one also removes the web screen itself.
		mContext.startActivity(new Intent(mContext,GuideIndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mContext.finish();
	}

	private void goToCalendar(JSONObject jsonObject)throws JSONException {
		int guiderId = jsonObject.getInt("id");
		// The int id is passed as the single vararg, so the host receives it as an Integer.
		mCallBack.onAction(JsActionType.TYPE_CALENDAR, guiderId);
	}
	
	private void callPhone(JSONObject jsonObject)throws JSONException {
		// The number comes from params.phone. The dialog's title is fixed to the customer-service
		// label.
		String customPhone = jsonObject.getJSONObject("params").getString("phone");
		new CallDialog(mContext,"客服电话", customPhone);
	}
	
	private void goToLocShow(JSONObject jsonObject) throws JSONException {
		double locationByLat = jsonObject.getJSONObject("params").getDouble("latitude");
		double locationByLng = jsonObject.getJSONObject("params").getDouble("longitude");
		// Builds an AMap LatLng from params.latitude and params.longitude and passes it under
		// "location".
		LatLng showLocation = new LatLng(locationByLat, locationByLng);
		Intent showLocationIntent = new Intent(mContext,GuiderRouteMapActivity.class);
		showLocationIntent.putExtra("location", showLocation);
		mContext.startActivity(showLocationIntent);
	}
	
	private void goToGuideDetail(JSONObject jsonObject)throws JSONException {
		Intent guideDetailIntent = new Intent(mContext, GuiderDetailForWebActivity.class);
		String guiderId = jsonObject.getJSONObject("params").getString("guider_id");
		// An empty guider_id opens nothing. Otherwise the string is parsed to an int, so "42"
		// becomes extra_guider_id 42.
		if(!TextUtils.isEmpty(guiderId)){
			guideDetailIntent.putExtra("extra_guider_id", Integer.valueOf(guiderId));
			mContext.startActivity(guideDetailIntent);
		}
	}
	
	/**
	 * 私信
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void clickToChat(JSONObject jsonObject) throws JSONException {
			String imUsername = jsonObject.getJSONObject("params").getString("userId");
			String userImAvatar = jsonObject.getJSONObject("params").getString("im_there_avatar");
			String  userImNickname = jsonObject.getJSONObject("params").getString("imNickname");
			// The login check runs before anything else. A user who is not logged in is sent to
			// GuideLoginActivity, and this chat request is not resumed afterwards.
			if(!EaseImServiceImpl.getInstance().isLoggedIn()){
				// 跳转到登录页面
				Intent loginIntent = new Intent(mContext, GuideLoginActivity.class);
				mContext.startActivity(loginIntent);
				return;
			}
			// Compares the target with the stored user's own IM username, which blocks chatting
			// with oneself.
			if(imUsername.equals(UserStore.getUser(mContext).imUsername)) {
				ToastUtil.show(mContext, "不能与自己聊天");
			}else{
				Intent intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("im_username", imUsername);
				intent.putExtra("im_nickname",userImNickname);
				intent.putExtra("there_user_avatar", userImAvatar);
				mContext.startActivity(intent);
			}
	}
	
	/**
	 * 填写订单信息
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void goToOrderSetting(JSONObject jsonObject) throws JSONException {
		// Continues only when redirectIfNotLoggedIn returns false. The host then receives number,
		// calendar and price as strings, in that order.
		if (!ErrorHandler.redirectIfNotLoggedIn(mContext, 1)) {
			String peopleNum = jsonObject.getJSONObject("params")
					.getString("number");
			String callendar = jsonObject.getJSONObject("params").getString(
					"calendar");
			String price = jsonObject.getJSONObject("params").getString("price");
			mCallBack.onAction(JsActionType.TYPE_ORDER_SETTING, peopleNum,callendar,price);
		}
	}

	/**
	 * 图片预览
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void galleryPic(JSONObject jsonObject) throws JSONException {
		// "num" is the index of the photo to open first; for example, num 1 with three URLs opens
		// on the second photo.
		int startIndex = jsonObject.getInt("num");
		JSONArray imageArray = jsonObject.getJSONArray("photos");
		ArrayList<Image> previewImageList = new ArrayList<Image>();
		for (int i = 0; i < imageArray.length(); i++) {
			String imageUrl = (String) imageArray.get(i);
			Image image = new Image();
			// Each URL serves as both the full image and the thumbnail, and new_str_img_url keeps
			// the original string.
			image.imagePath = Uri.parse(imageUrl);
			image.new_str_img_url = imageUrl;
			image.thumbnailPath = Uri.parse(imageUrl);
			previewImageList.add(image);
		}
		Intent previewIntent = new Intent(mContext,GuidePhotoPreviewActivity.class);
		previewIntent.putParcelableArrayListExtra("extra_image_data", previewImageList);
		previewIntent.putExtra("extra_image_preview_start_index", startIndex);
		mContext.startActivity(previewIntent);
	}
	
	private void loadOverPostImInfo(JSONObject jsonObject) throws JSONException{
		// These keys come straight from params, and their spelling differs from the chat message's
		// keys ("imNickName" here versus "imNickname" there).
		String imAvatar = jsonObject.getString("imAvatar");
		String imNickName = jsonObject.getString("imNickName");
		String imUserName = jsonObject.getString("userId");
		ImUserBean userBean = new ImUserBean(imUserName,imNickName,imAvatar);
		mCallBack.onAction(JsActionType.TYPE_IM_INFO, userBean);
	}
	
	private void skipToCommentList(JSONObject jsonObject)throws JSONException{
		String guiderId = jsonObject.getString("id");
		Intent commendListIntent = new Intent(mContext,GuiderCommentListActivity.class);
		// Unlike goToGuideDetail, this still opens the list when the id is empty, just without the
		// guider extra.
		if(!TextUtils.isEmpty(guiderId)){
			commendListIntent.putExtra("extra_guider_id", Integer.valueOf(guiderId));
		}
		mContext.startActivity(commendListIntent);
	}
	
	private void skipToRouteDetail(JSONObject jsonObject)throws JSONException{
		String routeId = jsonObject.getString("id");
		String routeTitle = jsonObject.getString("title");
		String price = jsonObject.getString("price");
		// The host receives the route id, title and price as strings, in that order.
		mCallBack.onAction(JsActionType.TYPE_ROUTE_DETAIL, routeId,routeTitle,price);
	}
	
}
