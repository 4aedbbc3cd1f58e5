/*
 * Lets a guide replace the identity-card photo used for certification. The submit row opens a
 * full-screen bottom menu offering camera or gallery, and the chosen picture comes back through
 * onActivityResult into the image field. submitAuthentication then asks the server API for an
 * ID_CARD upload handled by AuthSubmitListener, and uploadImage sends the file to Qiniu storage
 * with a given token, reporting to UploadCallback. The action-bar right text posts pendingParams
 * to the guide-info update URL only when that map has entries. loadUserInfo fetches the guide's
 * own profile, and each listener is constructed with this activity.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadTaskExecutor;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.app.ServerAPI.ImageUpload;
import com.cyberia.tourDidi.app.ServerAPI.ImageUpload.ImageType;
import com.cyberia.tourDidi.app.ServerAPI.ImageUpload.UploadCallbacks.UploadParams;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.AuthenticationResult;
import com.cyberia.tourDidi.model.Image;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.util.ImageFileHelper;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GuideAuthenticationChange extends GuideBaseActivity implements OnClickListener{

	ImageView cardImage;
	private RelativeLayout submitButton;
	private RelativeLayout jumpButton;
	private ImageView leftButton;
	private PopupWindow popupWindow;
	/**
	 * A detached view inflated in onCreate from a separate layout, used only as the anchor passed
	 * to showAtLocation.
	 */
	private View popupAnchor;

	/**
	 * Request codes that onActivityResult switches on; only CAMERA and PHOTO have cases there.
	 */
	private final int REQUEST_CODE_CAMERA = 100;
	private final int REQUEST_CODE_PHOTO = 101;
	private final int REQUEST_CODE_SPARE = 102;
	public static final String CARD_IMAGE_TEMP = "card_image_temp";
	private final int RESULT_ERROR_CODE = 400;
	private final int RESULT_SUCCESS_CODE = 200;

	/**
	 * Output location handed to the camera in openCamera; onActivityResult reads the captured
	 * photo back from this path, so it must still be set when the result arrives.
	 */
	private Uri tempImageUri;
	/**
	 * The picture to upload, set from either the camera or the gallery result and read by
	 * uploadImage; null until one arrives.
	 */
	Image image;

	/**
	 * Request returned by the upload API in submitAuthentication.
	 */
	Request<AuthenticationResult> uploadRequest;
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Executor returned by IO.putFile for the file upload started in uploadImage.
	 */
	private UploadTaskExecutor uploadExecutor;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guider_info_picture1);
		StatusBarHelper.getInstance().apply(getWindow().getDecorView());
		initActionBar();
		popupAnchor = View.inflate(activity, R.layout.guider_info_picture, null);
		cardImage = (ImageView) findViewById(R.id.img_card);
		submitButton = (RelativeLayout) findViewById(R.id.submit);
		leftButton = (ImageView) findViewById(R.id.action_bar_left);
		jumpButton = (RelativeLayout) findViewById(R.id.jump);
		
		// All four views, plus the action-bar buttons wired in initActionBar, share this
		// activity's onClick, which dispatches by view id.
		cardImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		jumpButton.setOnClickListener(this);
	}
	
	/**
	 * Styles the shared ActionBar and shows its right text as a submit action whose clicks are
	 * routed to onClick.
	 */
	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setBackgroundResource(R.color.white);
		actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
		actionBar.getLeftButton().setOnClickListener(this);
		actionBar.getTitleView().setTextColor(getApplicationContext().getResources().getColor(R.color.black));
		actionBar.setTitle(this.getResources().getString(R.string.certification_management));
		actionBar.getTitleView().setTextSize(23);
		actionBar.getRightTextView().setTextColor(getResources().getColor(R.color.base_blue));
		actionBar.setRightTextVisible(true);
		actionBar.getRightTextView().setText(this.getResources().getString(R.string.submit_now));
		actionBar.getRightTextView().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			
			break;
		case R.id.submit:
			showSelectPopup();
			break;
		// Opens LoginHourlyActivity only when nothing is waiting in pendingParams.
		case R.id.jump:
			
			if (pendingParams.size() == 0) {
				startActivity(new Intent(activity, LoginHourlyActivity.class));
			}
			
		case R.id.action_bar_right_text:
			// The loading dialog stays up only when a post is made; with an empty map it is hidden
			// straight away.
			showLoading();
			if (pendingParams.size() > 0) {
				postAuthInfo(pendingParams);
			} else {
				hideLoading();
			}
			break;
		case R.id.item_popupwindow_camera:
			popupWindow.dismiss();
			openCamera();
			break;
		case R.id.item_popupwindow_photo:
			popupWindow.dismiss();
			Intent intent = new Intent(activity,
					GuidePhotoMutilSelectActivity.class);
			// Asks the picker for a single image; onActivityResult reads only the first entry of
			// what it returns.
			intent.putExtra("extra_pick_image_count", 1);
			startActivityForResult(intent, REQUEST_CODE_PHOTO);
			break;
		case R.id.item_popupwindow_cancel:
			popupWindow.dismiss();
			break;
		}
	}

	private void showSelectPopup() {

		// Built once and reused; the three menu items point back to onClick, so menu choices are
		// handled there alongside the screen's buttons.
		if (popupWindow == null) {
			View menu = View.inflate(activity, R.layout.menu_popup_select_image, null);

			menu.findViewById(R.id.item_popupwindow_camera).setOnClickListener(this);
			menu.findViewById(R.id.item_popupwindow_photo).setOnClickListener(this);
			menu.findViewById(R.id.item_popupwindow_cancel).setOnClickListener(this);

			// FILL_PARENT in both directions sizes the popup to the whole screen.
			popupWindow = new PopupWindow(menu, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			popupWindow.setContentView(menu);

		}

		// Nothing is shown if the anchor is missing; Gravity.BOTTOM with 0, 0 offsets pins the
		// popup to the bottom edge.
		if(popupAnchor!=null){
			popupWindow.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 * EXTRA_OUTPUT makes the camera app write the full photo to tempImageUri; the URI is kept in
	 * the field so onActivityResult can find the file.
	 */
	private void openCamera() {
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		tempImageUri = ImageFileHelper.createImageUri();
		it.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
		startActivityForResult(it, REQUEST_CODE_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving image unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAMERA:
				if (tempImageUri != null) {
					ImageFileHelper.compressImage(tempImageUri.getPath());
					Image image = new Image();
					image.imagePath = tempImageUri;
					this.image = image;
					// Scans the new photo so it shows up in the gallery.
					MediaScannerConnection.scanFile(activity, new String[] { tempImageUri.getPath() },
								null, null);
					// Upload starts as soon as a photo is available, with no separate confirm
					// step.
					submitAuthentication();
				}
				break;
			case REQUEST_CODE_PHOTO:
				if (resultCode == RESULT_OK && data != null) {
					// The picker returns its choice as a parcelable list under extra_image_data;
					// only index 0 is used, matching the count of 1 requested in onClick.
					ArrayList<Image> pickedImages = data.getParcelableArrayListExtra("extra_image_data");
					if (pickedImages != null) {
						if (pickedImages.get(0) != null) {
							image = pickedImages.get(0);
						}
						submitAuthentication();
					}
				}

				break;
			}
		}
	}

	final void showUpdateFailed() {
		ToastUtil.show(activity, R.string.error_avata_update_failed);
	}

	/**
	 * First upload step: requests an ID_CARD upload tagged with baseClassName and hands the
	 * outcome to AuthSubmitListener. The returned request is kept in uploadRequest.
	 */
	private void submitAuthentication() {
		UploadParams params = new UploadParams();
		params.type = ImageType.ID_CARD;
		uploadRequest = ImageUpload.UploadCallbacks.upload(activity, params, baseClassName,
				new AuthSubmitListener(GuideAuthenticationChange.this));
	}

	/**
	 * Second upload step: given a token, sends the chosen image file to Qiniu. image must already
	 * be set, since its path is read without a null check; IO.UNDEFINED_KEY is passed as the
	 * object key and the extra params map is empty.
	 */
	final void uploadImage(String token) {
		Authorizer authorizer = new Authorizer();
		authorizer.setUploadToken(token);
		String key = IO.UNDEFINED_KEY;
		PutExtra extra = new PutExtra();
		extra.params = new HashMap<String, String>();
		String path = image.imagePath.getPath();
		// A gallery pick reaches this point uncompressed, unlike a camera shot, which
		// onActivityResult has already compressed.
		ImageFileHelper.compressImage(path);
		File file = new File(path);
		// A missing file is only logged, so no upload starts and UploadCallback is not invoked.
		if (!file.exists()) {
			Logger.warn("Image %s does not exists, ignore it", file);
		} else{
			uploadExecutor = IO.putFile(getApplicationContext(), authorizer, key,
					Uri.fromFile(file), extra, new UploadCallback(
							GuideAuthenticationChange.this));
		}
	}
	/**
	 * Form fields for the guide-info update; the jump and right-text cases in onClick decide only
	 * on its size.
	 */
	Map<String, String> pendingParams = new HashMap<String, String>();
	/**
	 * POSTs the given map to GuideInfo.UPDATE_URL, expecting an ApiResponse. AuthSuccessListener
	 * and AuthErrorListener receive the result, and the request is tagged user_self rather than
	 * className.
	 */
	private void postAuthInfo(Map<String, String> params) {
		String url = ServerAPI.GuideInfo.UPDATE_URL;
		RequestManager
				.getInstance().request(Request.Method.POST, url,
						ApiResponse.class, null, new AuthSuccessListener(GuideAuthenticationChange.this),
						new AuthErrorListener(GuideAuthenticationChange.this), false,
						params, "user_self");
	}

	/**
	 * Fetches the signed-in guide's own profile as a User, tagged with className, the same tag the
	 * base onStop passes to cancelAll.
	 */
	final void loadUserInfo() {
		RequestManager.getInstance().request(ServerAPI.User.getSelfInfoUrl(), User.class,
				new UserSuccessListener(GuideAuthenticationChange.this), new UserErrorListener(
						GuideAuthenticationChange.this), className);
	}
}
