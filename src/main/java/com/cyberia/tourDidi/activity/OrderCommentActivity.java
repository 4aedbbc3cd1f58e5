/*
 * Shows the guide avatar and the route title of one order, takes three star ratings, a text
 * comment and a show-to-guide choice, and posts them as a comment. onCreate binds the views, reads
 * the OrderDetail from the intent, then builds the action bar, the order info and the default
 * ratings, so the order must be read before the views are filled. A tap on the submit button runs
 * submitComment, which checks the input and hands a POST request to RequestManager with listener
 * objects that receive this activity.
 */
package com.cyberia.tourDidi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.OrderDetail;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.RatingBarView;
import com.cyberia.tourDidi.widget.roundimageview.RoundedImageView;

import java.util.Map;

/**
 * 订单评论页面
 * 
 */
public class OrderCommentActivity extends GuideBaseActivity implements View.OnClickListener {

    /**
     * Bound by OrderCommentActivity$$ViewInjector when ButterKnife.inject runs; package-private so
     * that generated class can write them.
     */
    @InjectView(R.id.action_bar)
    ActionBar actionBar;
    @InjectView(R.id.riv_order_comment_guide_avatar)
    RoundedImageView guideAvatarRiv;
    @InjectView(R.id.tv_order_comment_route_name)
    TextView routeNameTv;
    @InjectView(R.id.rb_order_des_star)
    RatingBarView desRb;
    @InjectView(R.id.rb_order_route_star)
    RatingBarView routeRb;
    @InjectView(R.id.rb_order_guide_star)
    RatingBarView guideRb;
    @InjectView(R.id.et_order_comment_content)
    EditText commentContentEt;
    @InjectView(R.id.cb_order_comment_show_to_guide)
    CheckBox showToGuideCb;
    @InjectView(R.id.btn_order_comment_submit)
    Button submitCommentBtn;

    /**
     * Intent extra key under which callers must put a Parcelable OrderDetail before starting this
     * activity.
     */
    public static final String ORDER_DETAIL_EXTRA_KEY = "EXTRA_KEY_ORDER_DETAIL";
    private OrderDetail orderDetail;
    /**
     * Page name passed to both MobclickAgent.onPageStart and onPageEnd, so the two calls pair up
     * for the same page.
     */
    private String analyticsPageName = "27-dingdanpinglun";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        // Must follow setContentView, because the injector looks up the views in the layout just
        // set.
        ButterKnife.inject(this);
        // Runs before setUpViews because bindOrderInfo and submitComment read orderDetail. A
        // missing extra leaves it null, and bindOrderInfo then throws on getAvatar.
        readOrderDetailFromIntent();
        setUpViews();
        StatusBarHelper.getInstance().apply(getWindow().getDecorView());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(analyticsPageName);
    }

    @Override
    public void onPause() {
        // Ends the page before super.onPause, mirroring onResume, where the page starts after
        // super.onResume.
        MobclickAgent.onPageEnd(analyticsPageName);
        super.onPause();
    }

    /**
     * 初始化所有页面视图
     */
    private void setUpViews() {
        setUpActionBar();
        bindOrderInfo();
        setDefaultRatings();

    }

    /**
     * 设置三条默认分数为5星
     */
    private void setDefaultRatings() {
        // Makes the three bars take user input, then preselects 5 on each, so an untouched form
        // passes the score checks in submitComment.
        desRb.setEditable(true);
        guideRb.setEditable(true);
        routeRb.setEditable(true);
        desRb.setRating(5);
        guideRb.setRating(5);
        routeRb.setRating(5);
    }

    private void bindOrderInfo() {
        // The same hint drawable covers an empty avatar URI, loading and failure, and the image is
        // kept in both the memory and the disk cache.
        DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_avata_hint)
                .showImageOnLoading(R.drawable.bg_avata_hint).showImageOnFail(R.drawable.bg_avata_hint).cacheInMemory(true).cacheOnDisk(true).build();
        showToGuideCb.setOnCheckedChangeListener(new OrderCommentCheckListener(this));
        // The submit click is handled by this activity's onClick, which dispatches by view id.
        submitCommentBtn.setOnClickListener(this);
        ImageLoaderHolder.getInstance().getImageLoader().displayImage(orderDetail.getAvatar(), guideAvatarRiv, avatarOptions);
        routeNameTv.setText(orderDetail.getRouteTitle());
    }

    /**
     * 设置actionbar上的各种显示和点击事件
     */
    private void setUpActionBar() {
        // Looks up the bar again by id. This local hides the injected actionBar field but refers
        // to the view found under the same id.
        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setBackgroundResource(R.drawable.fg_top_shadow);
        actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
        actionBar.getLeftButton().setOnClickListener(this);
        actionBar.getTitleView().setTextColor(getResources().getColor(R.color.black));

        actionBar.setTitle(getResources().getString(R.string.comment_order));
    }

    private void readOrderDetailFromIntent() {
        orderDetail = getIntent().getParcelableExtra(ORDER_DETAIL_EXTRA_KEY);
    }

    @Override
    public void onClick(View v) {
        // The submit button and the action bar's left button share this handler; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.btn_order_comment_submit:
                submitComment();
                break;
            case R.id.action_bar_left:
                finish();
                break;
        }
    }

    private void submitComment() {
        // Surrounding whitespace is trimmed, so a comment made only of spaces counts as empty.
        String content = commentContentEt.getText().toString().trim();
        boolean showToGuide = showToGuideCb.isChecked();
        int describeScore = desRb.getRating();
        int routeScore = routeRb.getRating();
        int guideScore = guideRb.getRating();
        // Checks run in a fixed order and stop at the first failure, each showing its own toast:
        // description, then route, then guide, then content.
        if (describeScore < 1) {
            ToastUtil.show(this, getResources().getString(R.string.please_fill_description_level));
            return;
        } else if (routeScore < 1) {
            ToastUtil.show(this, getResources().getString(R.string.please_fill_travel_satisfaction_score));
            return;
        } else if (guideScore < 1) {
            ToastUtil.show(this, getResources().getString(R.string.please_fill_score));
            return;
        } else if (content.length() == 0) {
            ToastUtil.show(this, getResources().getString(R.string.comment_content_empty));
            return;
        }
        String url = ServerAPI.commentApi.submitUrl;
        // The show-to-guide flag is inverted: checked sends 0 and unchecked sends 1. Scores are
        // passed as description, guide, route, which differs from the order in which they were
        // read.
        Map<String, String> map = ServerAPI.commentApi.buildParams(content, describeScore, guideScore, routeScore, orderDetail.getGuideId(), showToGuide ? 0 : 1, orderDetail.getTradeId());
        // POST with the built map as parameters. The response is parsed as ApiResponse and passed
        // to the success or the error listener, each of which holds this activity.
        RequestManager.getInstance().request(Request.Method.POST, url, ApiResponse.class, null, new OrderCommentSuccessListener(this), new OrderCommentErrorListener(this), false, map, defaultClassName);
    }
}
