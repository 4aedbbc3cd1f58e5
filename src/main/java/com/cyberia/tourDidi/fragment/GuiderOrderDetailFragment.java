/*
 * Shows one order, read from the OrderFromNet argument, as a status line, info rows, contact rows,
 * a customer comment and an action button, each chosen by the order's trade status. ButterKnife
 * binds the views in onCreateView, and the show methods fill them afterwards; showOrderInfo must
 * run before showComment, because it builds the image options that both use. The action button
 * carries an OrderOperateEnum tag that decides which confirm dialog opens. A confirm posts the
 * order id to the accept or finish endpoint, and on success the host activity is told through
 * OnOrderActionListener.
 */
package com.cyberia.tourDidi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.activity.GuiderOrderDetailActivity;
import com.cyberia.tourDidi.activity.RouteDetailForWebActivity;
import com.cyberia.tourDidi.app.AppContext;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.ImageLoaderHolder;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.model.ApiResponse;
import com.cyberia.tourDidi.model.GuiderRouteModel;
import com.cyberia.tourDidi.model.OrderDetail;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.widget.ConfirmDialog;
import com.cyberia.tourDidi.widget.roundimageview.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GuiderOrderDetailFragment extends BaseFragment implements View.OnClickListener {

    Activity activity;
    /**
     * Stays null when no arguments were set, in which case onCreateView shows only the bare
     * layout.
     */
    OrderDetail orderDetail;
    /**
     * Built in showOrderInfo and reused by showComment for the avatar image.
     */
    private DisplayImageOptions displayOptions;

    @InjectView(R.id.ll_order_detail)
    LinearLayout orderDetailView;
    @InjectView(R.id.iv_order_cover)
    ImageView orderCoverIv;
    @InjectView(R.id.tv_order_detail_status)
    TextView orderStatusTv;
    @InjectView(R.id.ll_order_guide_msg)
    LinearLayout orderGuideView;
    @InjectView(R.id.ll_order_detail_comment)
    LinearLayout commentView;
    @InjectView(R.id.tv_comment_name)
    TextView commentNametv;
    @InjectView(R.id.tv_comment_des)
    TextView commentContentTv;
    @InjectView(R.id.tv_comment_time)
    TextView commentTimeTv;
    @InjectView(R.id.riv_comment_avatar)
    RoundedImageView commentUseAvatar;
    @InjectView(R.id.btn_order_operate)
    Button orderOperateBtn;
    @InjectView(R.id.tv_order_name)
    TextView orderNameTv;
    /**
     * The host activity, set in onAttach, which hears accept or complete after a successful
     * request.
     */
    OnOrderActionListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The cast throws ClassCastException for any other host, so this fragment works only
        // inside GuiderOrderDetailActivity.
        listener = (GuiderOrderDetailActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            orderDetail = bundle.getParcelable("OrderFromNet");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes whatever the container already holds before the new layout is inflated.
        container.removeAllViews();
        View view = inflater.inflate(R.layout.fragment_initiate_order_detail, container, false);

        // Binding must come before the show methods, since all of them write to the injected
        // fields.
        ButterKnife.inject(this, view);

        // Every show method reads orderDetail, so they are all skipped when it is missing.
        if (null == orderDetail) {
            return view;
        }
        showStatus();

        showOrderInfo();

        showGuideInfo();

        showComment();

        showOperateButton();
        com.cyberia.tourDidi.util.StatusBarHelper.getInstance().apply(view);

        return view;
    }

    /**
     * Only an order with status 13 shows the comment block, and only when the comment text is
     * non-empty; every other status hides it.
     */
    private void showComment() {
        if (13 == orderDetail.getTradeStatus()) {
            if (TextUtils.isEmpty(orderDetail.getCommentContent())) {
                commentView.setVisibility(View.GONE);
            } else {
                commentView.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().getImageLoader().displayImage(orderDetail.getCommentAvavar(), commentUseAvatar, displayOptions);
                commentContentTv.setText(orderDetail.getCommentContent());
                commentTimeTv.setText(orderDetail.getCommentCreateTime());
                commentNametv.setText(orderDetail.getCommentUserName());
            }

        } else {
            commentView.setVisibility(View.GONE);
        }
    }

    /**
     * Status 0 or 1 gets an accept button tagged RECEIVE, status 2 gets a finish-service button
     * tagged FINISH, and other statuses get no button; the click listener is set in every case.
     */
    private void showOperateButton() {
        if (0 == orderDetail.getTradeStatus() || 1 == orderDetail.getTradeStatus()) {
            orderOperateBtn.setVisibility(View.VISIBLE);
            orderOperateBtn.setBackgroundResource(R.drawable.bg_btn_order_detail_orange_selector);
            orderOperateBtn.setText(getResources().getString(R.string.accept));
            orderOperateBtn.setTag(OrderOperateEnum.RECEIVE);
        } else if (2 == orderDetail.getTradeStatus()){
            orderOperateBtn.setVisibility(View.VISIBLE);
            orderOperateBtn.setBackgroundResource(R.drawable.bg_btn_order_detail_blue_selector);
            orderOperateBtn.setText(getResources().getString(R.string.finish_service));
            orderOperateBtn.setTag(OrderOperateEnum.FINISH);
        } else {
            orderOperateBtn.setVisibility(View.GONE);
        }
        orderOperateBtn.setOnClickListener(this);
    }

    private void showGuideInfo() {
        if (0 == orderDetail.getTradeStatus() || 1 == orderDetail.getTradeStatus() || 6 == orderDetail.getTradeStatus()) {//新订单, 待确认，已经取消的订单不显示联系人信息
            orderGuideView.setVisibility(View.GONE);
            return;
        }
        String name = orderDetail.getContactName();
        String phone = orderDetail.getContactPhone();
        // Both rows are appended to orderGuideView after whatever its layout already holds.
        addInfoRow(getResources().getString(R.string.contacts), name, orderGuideView);
        addInfoRow(getResources().getString(R.string.phone_number), phone, orderGuideView);
    }

    /**
     * Maps the trade status code to its label; status 0 fills the new-order format with an empty
     * string, and codes not listed get empty text.
     */
    private void showStatus() {

        switch (orderDetail.getTradeStatus()) {
            case 0:
                orderStatusTv.setText(String.format(getResources().getString(R.string.new_order_num), ""));
                break;
            case 1:
                orderStatusTv.setText(getResources().getString(R.string.to_be_accepted));
                break;
            case 2:
                orderStatusTv.setText(getResources().getString(R.string.has_confirmed));
                break;
            case 6:
                orderStatusTv.setText(getResources().getString(R.string.has_cancel));
                break;
            case 11:
                orderStatusTv.setText(getResources().getString(R.string.wait_comment));
                break;
            case 13:
                orderStatusTv.setText(getResources().getString(R.string.order_radio_finished));
                break;
            default:
                orderStatusTv.setText("");
                break;
        }
    }

    private void showOrderInfo() {

        orderNameTv.setText(orderDetail.getRouteTitle());

        orderNameTv.setOnClickListener(this);

        displayOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.bg_banner_hint).showImageOnLoading(R.drawable.bg_banner_hint)
                .showImageForEmptyUri(R.drawable.bg_banner_hint).build();

        ImageLoaderHolder.getInstance().getImageLoader().displayImage(orderDetail.getRouteCover(), orderCoverIv, displayOptions);

        // The first ten characters keep the date part of a value shaped like yyyy-MM-dd HH:mm:ss;
        // a string shorter than ten characters would throw StringIndexOutOfBoundsException.
        addInfoRow(getResources().getString(R.string.start_date), orderDetail.getStartDate().substring(0, 10), orderDetailView);
        addInfoRow(getResources().getString(R.string.predetermined_number), String.format("%s", orderDetail.getPeople()), orderDetailView);
        String amount = "";
        if (!TextUtils.isEmpty(orderDetail.getActPrice())) {
            // The price string is in hundredths, so 12345 becomes 123.45 before formatting; an
            // empty price leaves the amount row blank, and a non-numeric one throws
            // NumberFormatException.
            amount = ErrorHandler.formatPrice(String.valueOf(Double.valueOf(orderDetail.getActPrice()) / 100));
        }
        addInfoRow(getResources().getString(R.string.payment_amount), amount, orderDetailView);
        addInfoRow(getResources().getString(R.string.order_number), orderDetail.getTradeNo(), orderDetailView);
        addInfoRow(getResources().getString(R.string.scheduled_date), orderDetail.getCreateTime().substring(0, 10), orderDetailView);
    }

    /**
     * Inflates one label and value row and appends it to container; it uses the activity stored in
     * onAttach, so the fragment must be attached.
     */
    private void addInfoRow(CharSequence leftText, CharSequence rightText, ViewGroup container) {

        View item = View.inflate(activity, R.layout.item_order_detail_v3, null);
        TextView tvLeftItem = (TextView) item.findViewById(R.id.tv_item_left);
        TextView tvRightItem = (TextView) item.findViewById(R.id.tv_item_right);

        tvLeftItem.setText(leftText);
        tvRightItem.setText(rightText);
        container.addView(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the route page only when the order has a route id; otherwise the tap is only
            // logged.
            case R.id.tv_order_name:
                Intent intent = new Intent(activity, RouteDetailForWebActivity.class);
                GuiderRouteModel route = new GuiderRouteModel();
                if (TextUtils.isEmpty(orderDetail.getRouteId())) {
                    com.cyberia.tourDidi.util.Logger.debug("no route id in order detail , trade id = %s , route title = %s", orderDetail.getTradeId(), orderDetail.getRouteTitle());
                } else {
                    // parseInt throws NumberFormatException for a route id that is not numeric.
                    route.route_id = Integer.parseInt(orderDetail.getRouteId());
                    String price = orderDetail.getPrice();
                    // An empty price becomes 0.0, and a price such as 88 becomes 88.0 through the
                    // double conversion.
                    route.price = String.valueOf(Double.parseDouble(TextUtils.isEmpty(price) ? "0" : price));
                    route.title = orderDetail.getRouteTitle();
                    intent.putExtra("extra_route", route);

                    intent.putExtra("extra_route_id", route.route_id);
                    intent.putExtra("extra_route_title", route.title);
                    intent.putExtra("extra_route_price", route.price);
                    // Cover, discount price and activity type are passed as the new model holds
                    // them, since this method does not set them.
                    intent.putExtra("extra_route_cover", route.imgUrl);
                    intent.putExtra("extra_route_discount", route.discountPrice);
                    intent.putExtra("extra_route_activity", route.activityType);

                    startActivity(intent);
                }
                break;
            case R.id.btn_order_operate:
                showOperateDialog(v);
                break;
            default:
                break;
        }
    }


    private void showOperateDialog(View v) {

        ConfirmDialog operateDialog = new ConfirmDialog(activity, 280, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The tags are enum constants, so comparing references picks the branch that
        // showOperateButton set up.
        if (v.getTag() == OrderOperateEnum.RECEIVE) {
            operateDialog.setMessage(getResources().getString(R.string.doubt_accept_orders));
            operateDialog.setOnConfirmListener(new ConfirmDialog.OnConfrimListener() {
                @Override
                public void onConfrim() {
                    acceptOrder();
                }
            });
        } else if (v.getTag() == OrderOperateEnum.FINISH){
            operateDialog.setMessage(getResources().getString(R.string.doubt_complete_service));
            operateDialog.setOnConfirmListener(new ConfirmDialog.OnConfrimListener() {
                @Override
                public void onConfrim() {
                    finishOrder();
                }
            });
        }
        operateDialog.show();
    }

    /**
     * Parses target as yyyy-MM-dd, which gives midnight of that day, and compares it with now, so
     * today's own date returns true once midnight has passed. Input that fails to parse prints its
     * stack trace and returns false.
     */
    public static boolean isBeforeToday(String target) {
        // 注意 SimpleDateFormat 非线程安全
        // 所以 'sdf' 应该放在需要的地方，而不是声明为一个静态变量

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            return sdf.parse(target).before(new Date());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Posts the order id to the receive endpoint and changes no local state: on success the host
     * is told accept, and on error ErrorHandler reports it through the application context.
     */
    final void acceptOrder() {
        String url = ServerAPI.OrderApi.RECEIVE;
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", String.valueOf(orderDetail.getTradeId()));

        Response.Listener<ApiResponse> responseListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {

                listener.onAction("accept");
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handle(AppContext.getInstance(), error);
            }
        };

        RequestManager.getInstance().request(Request.Method.POST, url, ApiResponse.class, null, responseListener, errorListener, false, params, requestTag);
    }

    /**
     * Works like acceptOrder against the finish endpoint, and reports complete on success.
     */
    final void finishOrder() {
        String url = ServerAPI.OrderApi.FINISH;
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", String.valueOf(orderDetail.getTradeId()));

        Response.Listener<ApiResponse> responseListener = new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                listener.onAction("complete");
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handle(AppContext.getInstance(), error);
            }
        };

        RequestManager.getInstance().request(Request.Method.POST, url, ApiResponse.class, null, responseListener, errorListener, false, params, requestTag);
    }

    /**
     * Marks which action the operate button performs; showOperateButton sets it as the button's
     * tag.
     */
    private enum OrderOperateEnum {
        RECEIVE, FINISH;
    }

    /**
     * Implemented by the host activity; the action is accept or complete.
     */
    public interface OnOrderActionListener {
        void onAction(String action);
    }
}
