/*
 * Shows the Umeng share board over the current page and posts a web link, with or without an
 * image. Pages register with onStart when they are created and leave with onEnd, which forms a
 * stack whose top page is where the board opens. shareUrl and shareActivity wrap the image and
 * both go through share, which sets the content and opens the board. A boardShowing flag lets
 * hideBorad close only a board this class opened.
 */
package com.cyberia.tourDidi.app;

import android.app.Activity;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.cyberia.tourDidi.util.ToastUtil;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * 分享：在当前页面弹出友盟分享面板，分享网页链接（可带图片）。
 * 页面创建时 onStart 登记自己，销毁时 onEnd 注销。
 */
public class ShareManager {
    private static ShareManager instance;

    private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * The most recently started page sits at the head; push, peek and poll all work on the head,
     * so the top page is the share target.
     */
    private final Deque<Activity> activities = new ArrayDeque<Activity>();
    /**
     * True from opening the board until the listener's onStart fires or hideBorad closes it.
     */
    private boolean boardShowing;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void onStart(Activity activity) {
        activities.push(activity);
    }

    public void onEnd() {
        hideBorad();
        // Removes the head, which is the most recently started page.
        activities.poll();
    }

    /** 分享面板开着就关掉并返回 true。 */
    public boolean hideBorad() {
        if (!boardShowing) {
            return false;
        }
        socialService.dismissShareBoard();
        boardShowing = false;
        return true;
    }

    /** 分享一个网页，bitmap 为 null 时不带图。 */
    public void shareUrl(String title, String description, String url, Bitmap bitmap) {
        Activity activity = activities.peek();
        share(activity, title, description, url, bitmap == null ? null : new UMImage(activity, bitmap));
    }

    /** 分享一个活动页，imageUrl 为空时不带图。 */
    public void shareActivity(String title, String description, String url, String imageUrl) {
        Activity activity = activities.peek();
        // Null and "" both mean no image.
        boolean noImage = imageUrl == null || imageUrl.length() == 0;
        share(activity, title, description, url, noImage ? null : new UMImage(activity, imageUrl));
    }

    private void share(final Activity activity, String title, String description, String url, UMImage image) {
        if (image != null) {
            image.setTitle(title);
            image.setTargetUrl(url);
            // With an image, the title and link travel on the image, so the text carries only the
            // description.
            socialService.setShareContent(description);
        } else {
            // Without an image, title, description and link are joined on three lines; title T,
            // description D and url U give "T\nD\nU".
            socialService.setShareContent(title + "\n" + description + "\n" + url);
        }
        socialService.setShareMedia(image);
        boardShowing = true;
        socialService.openShare(activity, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                // The board counts as gone once sharing starts, so a later hideBorad returns
                // false.
                boardShowing = false;
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
                // Only status 200 counts as success; any other code shows the failure toast.
                ToastUtil.show(activity, status == 200 ? "分享成功" : "分享失败");
            }
        });
    }
}
