/*
 * Shows the stored user whenever the tab resumes or is shown again. With no user, any tap opens
 * sign-in; otherwise the tapped entry opens its screen. An avatar change runs in steps: onClick
 * opens a picker, onActivityResult copies the picked image to the avatar_temp file and asks for an
 * upload token through ServerAPI with a TokenCallback, updateAvatar uploads that file with a given
 * token through the Qiniu IO client, and updateUserInfo(Map) posts changed fields to the profile
 * URL. onUploadFailed is the shared failure path, and every request is tagged with the class name.
 */
package com.cyberia.tourDidi.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.PutExtra;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.AddRouteActivity;
import com.cyberia.tourDidi.activity.GuideAuthenticationActivity;
import com.cyberia.tourDidi.activity.GuideCertificationInfoActivity;
import com.cyberia.tourDidi.activity.GuideGenderNameEditActivity;
import com.cyberia.tourDidi.activity.GuideZoneActivity;
import com.cyberia.tourDidi.activity.GuiderEditActivity;
import com.cyberia.tourDidi.activity.GuideLoginActivity;
import com.cyberia.tourDidi.activity.GuiderAddImgActivity;
import com.cyberia.tourDidi.activity.GuiderMyHourlyActivity;
import com.cyberia.tourDidi.activity.GuiderTimeManageActivity;
import com.cyberia.tourDidi.activity.GuiderMoreActivity;
import com.cyberia.tourDidi.activity.GuiderMyWalletActivity;
import com.cyberia.tourDidi.activity.ImageGalleryActivityGuide;
import com.cyberia.tourDidi.activity.GuiderVouchersListActivity;
import com.cyberia.tourDidi.activity.MyLocationMapActivityGuide;
import com.cyberia.tourDidi.activity.OrderStatisticsActivity;
import com.cyberia.tourDidi.activity.NewServicesActivity;
import com.cyberia.tourDidi.activity.SelectMapPointActivity;
import com.cyberia.tourDidi.activity.GuiderMessageListActivity;
import com.cyberia.tourDidi.activity.MyGuideActivity;
import com.cyberia.tourDidi.activity.RouteCommunityActivity;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.FileUtil;
import com.cyberia.tourDidi.util.Logger;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * The "me" tab: the signed-in guide's avatar and name, and the entries to the account's own
 * screens (profile, certification, vouchers, route community). Tapping the avatar picks a new one, which is
 * uploaded and saved to the profile. Without a user the tab offers sign-in.
 */
public class BannerFragment extends Fragment implements View.OnClickListener {

    /**
     * The request code onActivityResult checks to tell the picker's result from any other.
     */
    private static final int REQUEST_AVATAR = 1;

    /**
     * Null means nobody is signed in, and onClick then sends every tap to sign-in.
     */
    User userInfo;
    /** Avatar address before the upload, put back when the upload fails. */
    String previousAvatarUrl;
    /** Local file waiting for an upload token; null once the upload starts. */
    String pendingKey;
    /** Name of a local avatar file to remove once the new avatar is saved. */
    String avatarPath;
    private ImageView avatarView;
    private TextView nameView;
    /**
     * Built in onCreateView; updateUserInfo(User) needs it and both views, so it must run after
     * onCreateView.
     */
    private DisplayImageOptions avatarOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        avatarView = (ImageView) view.findViewById(R.id.iv_my_avatar);
        nameView = (TextView) view.findViewById(R.id.tv_my_name);
        // The avatar and the name take taps, so a signed-out user can tap either to reach sign-in.
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        view.findViewById(R.id.tv_my_profile).setOnClickListener(this);
        view.findViewById(R.id.tv_my_zone).setOnClickListener(this);
        view.findViewById(R.id.tv_my_authentication).setOnClickListener(this);
        view.findViewById(R.id.tv_my_certification).setOnClickListener(this);
        view.findViewById(R.id.tv_my_vouchers).setOnClickListener(this);
        view.findViewById(R.id.tv_my_wallet).setOnClickListener(this);
        view.findViewById(R.id.tv_my_more).setOnClickListener(this);
        view.findViewById(R.id.tv_my_landmark).setOnClickListener(this);
        view.findViewById(R.id.tv_my_location).setOnClickListener(this);
        view.findViewById(R.id.tv_my_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_my_photos).setOnClickListener(this);
        view.findViewById(R.id.tv_my_messages).setOnClickListener(this);
        view.findViewById(R.id.tv_my_orders).setOnClickListener(this);
        view.findViewById(R.id.tv_my_statistics).setOnClickListener(this);
        view.findViewById(R.id.tv_my_hourly).setOnClickListener(this);
        view.findViewById(R.id.tv_my_service_time).setOnClickListener(this);
        view.findViewById(R.id.tv_new_services).setOnClickListener(this);
        view.findViewById(R.id.tv_my_add_route).setOnClickListener(this);
        view.findViewById(R.id.tv_my_route_community).setOnClickListener(this);
        // The hint drawable shows while loading, after a failure and for a null or empty URL, so a
        // user with no avatar still gets the placeholder. Images are kept in memory and on disk,
        // so a resume does not fetch them again.
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnFail(R.drawable.bg_avata_hint)
                .showImageOnLoading(R.drawable.bg_avata_hint)
                .showImageForEmptyUri(R.drawable.bg_avata_hint)
                .build();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored user is read on every resume, so a sign-in or profile edit made on another
        // screen shows on return.
        updateUserInfo(UserStore.getUser(getActivity()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched back in with show() gets no onResume, so the view is also refreshed
        // here when it becomes visible.
        if (!hidden) {
            updateUserInfo(UserStore.getUser(getActivity()));
        }
    }

    /** Shows the user, or the sign-in prompt when there is none. */
    void updateUserInfo(User user) {
        // Set before the null check, so onClick always acts on the same user the view shows.
        userInfo = user;
        if (user == null) {
            nameView.setText(R.string.login);
            avatarView.setImageResource(R.drawable.bg_avata_hint);
        } else {
            nameView.setText(user.name);
            // Goes through the universal image loader from ImageLoaderHolder, not through
            // RequestManager's Volley ImageLoader.
            ImageLoaderHolder.getInstance().getImageLoader().displayImage(user.avatarUrl, avatarView, avatarOptions);
        }
    }

    /** Saves the changed profile fields (avatar, name, gender) on the server. */
    void updateUserInfo(Map<String, String> params) {
        // Posts the params as an uncached form body, and both listeners get the same params map.
        RequestManager.getInstance().request(ServerAPI.User.getUpdateProfileUrl(), ApiResponse.class,
                new UserInfoUpdateListener(this, params), new UserInfoUpdateErrorListener(this, params),
                false, params, getClass().getName());
    }

    /** Uploads the picked avatar with the upload token. */
    void updateAvatar(String token) {
        Authorizer authorizer = new Authorizer();
        // The token goes only on the authorizer; IO.UNDEFINED_KEY means no key of this app's own
        // is passed for the file.
        authorizer.setUploadToken(token);
        // The same path onActivityResult writes to, so the upload sends the last picked image; the
        // callback gets only the file name.
        File file = new File(FileUtil.getFilePath(getActivity(), "avatar_temp"));
        IO.putFile(getActivity().getApplicationContext(), authorizer, IO.UNDEFINED_KEY, Uri.fromFile(file),
                new PutExtra(), new AvatarUploadCallback(this, file.getName()));
    }

    void onUploadFailed() {
        // Clears the pending file, so the next pick starts afresh.
        pendingKey = null;
        // The old address is put back only when a user is shown and an address was kept.
        if (userInfo != null && previousAvatarUrl != null) {
            userInfo.avatarUrl = previousAvatarUrl;
        }
        ToastUtil.show(getActivity(), R.string.error_avata_update_failed);
    }

    @Override
    public void onClick(View v) {
        // A tap that follows the previous one too quickly is dropped, so a double tap opens one
        // screen.
        if (ClickUtil.isFastClick()) {
            return;
        }
        // Checked before the switch, so every entry, the avatar included, needs a signed-in user.
        if (userInfo == null) {
            startActivity(new Intent(getActivity(), GuideLoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.tv_my_name:
                startActivity(new Intent(getActivity(), GuideGenderNameEditActivity.class));
                break;
            case R.id.tv_my_profile:
                startActivity(new Intent(getActivity(), GuiderEditActivity.class));
                break;
            case R.id.tv_my_zone:
                startActivity(new Intent(getActivity(), GuideZoneActivity.class));
                break;
            case R.id.iv_my_avatar:
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_AVATAR);
                break;
            case R.id.tv_my_authentication:
                startActivity(new Intent(getActivity(), GuideAuthenticationActivity.class));
                break;
            case R.id.tv_my_certification:
                startActivity(new Intent(getActivity(), GuideCertificationInfoActivity.class));
                break;
            case R.id.tv_my_vouchers:
                startActivity(new Intent(getActivity(), GuiderVouchersListActivity.class));
                break;
            case R.id.tv_my_wallet:
                startActivity(new Intent(getActivity(), GuiderMyWalletActivity.class));
                break;
            case R.id.tv_my_more:
                startActivity(new Intent(getActivity(), GuiderMoreActivity.class));
                break;
            case R.id.tv_my_landmark:
                startActivity(new Intent(getActivity(), SelectMapPointActivity.class));
                break;
            case R.id.tv_my_location:
                startActivity(new Intent(getActivity(), MyLocationMapActivityGuide.class));
                break;
            case R.id.tv_my_gallery:
                startActivity(new Intent(getActivity(), ImageGalleryActivityGuide.class));
                break;
            case R.id.tv_my_photos:
                startActivity(new Intent(getActivity(), GuiderAddImgActivity.class));
                break;
            case R.id.tv_my_messages:
                startActivity(new Intent(getActivity(), GuiderMessageListActivity.class));
                break;
            case R.id.tv_my_orders:
                startActivity(new Intent(getActivity(), MyGuideActivity.class));
                break;
            case R.id.tv_my_statistics:
                startActivity(new Intent(getActivity(), OrderStatisticsActivity.class));
                break;
            case R.id.tv_my_hourly:
                startActivity(new Intent(getActivity(), GuiderMyHourlyActivity.class));
                break;
            case R.id.tv_my_service_time:
                startActivity(new Intent(getActivity(), GuiderTimeManageActivity.class));
                break;
            case R.id.tv_new_services:
                startActivity(new Intent(getActivity(), NewServicesActivity.class));
                break;
            case R.id.tv_my_add_route:
                startActivity(new Intent(getActivity(), AddRouteActivity.class));
                break;
            case R.id.tv_my_route_community:
                startActivity(new Intent(getActivity(), RouteCommunityActivity.class));
                break;
        }
    }

    /**
     * A picked image is copied to the "avatar_temp" file, then an upload token is asked for.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a result that has no URI.
        if (requestCode != REQUEST_AVATAR || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The copy's path is kept while the token is fetched.
        pendingKey = FileUtil.getFilePath(getActivity(), "avatar_temp");
        // try-with-resources closes both streams, even when a read fails, before onUploadFailed
        // runs.
        try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(pendingKey)) {
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream;
            // FileOutputStream truncates, so each pick overwrites the previous file.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // A failed copy takes the same path as a failed upload: the toast shows and no token
            // is asked for.
            Logger.error(e, "Cannot read picked avatar");
            onUploadFailed();
            return;
        }
        ServerAPI.ImageUpload.UploadCallbacks.UploadParams params = new ServerAPI.ImageUpload.UploadCallbacks.UploadParams();
        params.type = ServerAPI.ImageUpload.ImageType.AVATAR;
        // Tagged with the class name, like the profile update.
        ServerAPI.ImageUpload.UploadCallbacks.upload(getActivity(), params, getClass().getName(), new TokenCallback(this));
    }
}
