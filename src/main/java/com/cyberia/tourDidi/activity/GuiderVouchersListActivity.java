/*
 * Shows the signed-in user's vouchers in a pull-to-refresh list, loaded page by page from the
 * voucher-list endpoint, and lets the user redeem a code through a bottom popup. onCreate must
 * call readIntent, initViews, initData and requestVouchers in that order: view setup reads
 * actionSender, and initData needs the views already built. Pages come back through onDataLoaded
 * or onDataError, which use showOnly to switch among the list, loading, reload and empty views. In
 * select mode, tapping an item or the "no voucher" row ends the activity with a result;
 * showVouchers also sets RESULT_OK carrying the count of type-0 vouchers and caches that count for
 * the user.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kuloud.android.widget.recyclerview.ItemClickSupport;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.adapter.VoucherAdapter;
import com.cyberia.tourDidi.app.ServerAPI;
import com.cyberia.tourDidi.data.PagedDataLoader;
import com.cyberia.tourDidi.data.RequestManager;
import com.cyberia.tourDidi.data.callback.DataCallback;
import com.cyberia.tourDidi.model.ExchangeCouponResult;
import com.cyberia.tourDidi.model.GuiderVoucher;
import com.cyberia.tourDidi.model.GuiderVoucher.VoucherList;
import com.cyberia.tourDidi.model.User;
import com.cyberia.tourDidi.util.ClickUtil;
import com.cyberia.tourDidi.util.ErrorHandler;
import com.cyberia.tourDidi.util.PrefsUtil;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.util.UserStore;
import com.cyberia.tourDidi.widget.ActionBar;
import com.cyberia.tourDidi.widget.BottomPopupWindow;
import com.cyberia.tourDidi.widget.PullToRefreshRecyclerView;

import java.util.Map;

/**
 * 优惠券列表
 */
public class GuiderVouchersListActivity extends GuideBaseActivity implements
		View.OnClickListener, DataCallback<GuiderVoucher.VoucherList> {

	/**
	 * Result extra that holds how many vouchers on the delivered page have getType() equal to 0.
	 */
	public static final String VOUCHER_LIST_SIZE_KEY = "VoucherListSize";
	/**
	 * Values of the ACTION_SENDER_KEY extra; readIntent falls back to ACTION_VIEW when the extra
	 * is absent, and only ACTION_SELECT turns on item clicks and the "no voucher" row.
	 */
	public static final int ACTION_VIEW = 0x01; // 用于查看
	public static final int ACTION_SELECT = 0x02; // 用于选择
	public static final String ACTION_SENDER_KEY = "action_sender";
	private final String className2 = this.getClass().getName();
	// 下拉刷新的容器
	PullToRefreshRecyclerView pullToRefreshView;
	// 列表显示
	private RecyclerView recyclerView;
	// 列表适配器
	VoucherAdapter adapter;
	public Intent intent;

	private ActionBar actionBar;
	private View loadingView;
	View reloadView, emptyHintView;
	/**
	 * The state views that showOnly toggles; they are matched by id, so each one needs a distinct
	 * id.
	 */
	private View[] views;
	/**
	 * Created lazily by requestVouchers or loadVouchers and set back to null by initData, so a
	 * reload starts with a fresh loader.
	 */
	private PagedDataLoader<VoucherList> dataLoader;

	// 每页数量
	private int pageSize = 10;
	/** 优惠券列表 */
	VoucherList voucherData;
	/** 用于标记优惠券兑换成功 */
	boolean exchangeSucceeded = false;
	/** 输入优惠券框 */
	private EditText voucherNumberInput;
	/** 优惠券兑换按钮 */
	private Button exchangeButton;
	public int actionSender;
	/** 优惠券兑换 */
	private BottomPopupWindow exchangeDialog;

	/**
	 * Row labelled "no voucher"; it starts hidden in view mode and updateContactVisibility shows
	 * it in select mode after a load succeeds or fails.
	 */
	private View contactLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_list);
		StatusBarHelper.getInstance().apply(getWindow().getDecorView());
		com.umeng.analytics.MobclickAgent.onEvent(activity, "me_mycoupon");

		readIntent();
		initViews();
		initData();
		requestVouchers();
	}

	private void readIntent() {
		intent = getIntent();
		actionSender = intent.getIntExtra(ACTION_SENDER_KEY, ACTION_VIEW);
	}

	private void initData() {
		// 初始化下拉刷新模式
		pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		showOnly(loadingView);
		dataLoader = null;
		// Cancels requests tagged with defaultClassName so that a stale page response cannot
		// arrive after the reset.
		RequestManager.getInstance().getQueue().cancelAll(defaultClassName);
	}

	private void initViews() {
		initActionBar();
		initRecyclerView();
		initPullToRefresh();
		loadingView = findViewById(R.id.loading_progress);
		reloadView = findViewById(R.id.reload_view);
		reloadView.setOnClickListener(this);

		emptyHintView = findViewById(R.id.empty_hint_view);
		views = new View[] { pullToRefreshView, loadingView, reloadView,
				emptyHintView };
		initContactView();
	}

	private void initContactView() {
		contactLayout = findViewById(R.id.rl_contact);
		TextView text = (TextView) contactLayout.findViewById(R.id.text);
		text.setCompoundDrawables(null, null, null, null);
		text.setText("不使用优惠券");

		// View mode has nothing to choose, so the row starts hidden, and updateContactVisibility
		// never reveals it outside select mode.
		if (actionSender == ACTION_VIEW) {
			contactLayout.setVisibility(View.GONE);
		}

		contactLayout.setOnClickListener(this);
	}

	private void initPullToRefresh() {
		pullToRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.pulltorefresh_twowayview);
		pullToRefreshView.setOnRefreshListener(new VouchersRefreshListener(this));
	}

	// 初始化列表显示
	private void initRecyclerView() {
		recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new VoucherAdapter(this);
		// 点击选择优惠券回调
		if (actionSender == ACTION_SELECT) {
			// Item clicks are wired only in select mode, so in view mode tapping a voucher does
			// nothing.
			ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
					new VoucherItemClickListener(this));
		}
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
	}

	// 顶部状态栏
	private void initActionBar() {
		actionBar = (ActionBar) findViewById(R.id.action_bar);
		actionBar.setBackgroundResource(R.drawable.fg_top_shadow);

		actionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
		actionBar.getLeftButton().setOnClickListener(this);

		// 优惠券兑换
		actionBar.getRightTextView().setVisibility(View.VISIBLE);
		actionBar.getRightTextView().setText(getString(R.string.coupon_title_exchange));
		actionBar.getRightTextView().setOnClickListener(this);

		actionBar.setTitle(getString(R.string.coupon_title));

	}

	/** 只显示某个view，隐藏其他 */
	void showOnly(View v) {
		// The view whose id matches is shown and every other state view is hidden; for example,
		// showOnly(emptyHintView) hides the list, the loading view and the reload view.
		for (View view : views) {
			if (view.getId() == v.getId()) {
				v.setVisibility(View.VISIBLE);
				continue;
			}
			view.setVisibility(View.GONE);
		}
	}

	private void requestVouchers() {
		if (dataLoader == null) {
			dataLoader = new PagedDataLoader<VoucherList>(defaultClassName,
					VoucherList.class);
			dataLoader.setUrl(ServerAPI.User.VOUCHER_LIST);
			dataLoader.setPageSize(pageSize);
		}
		// Type 1 is passed through unchanged to onDataLoaded, where only type 2 clears the adapter
		// first; for a first page, the offset-0 check in showVouchers still clears it.
		dataLoader.load(this, 1);
	}

	/**
	 * Same lazy setup as requestVouchers, but the caller picks the type, which comes back
	 * unchanged in onDataLoaded or onDataError.
	 */
	void loadVouchers(int type) {
		if (dataLoader == null) {
			dataLoader = new PagedDataLoader<VoucherList>(defaultClassName,
					VoucherList.class);
			dataLoader.setUrl(ServerAPI.User.VOUCHER_LIST);
			dataLoader.setPageSize(pageSize);
		}
		dataLoader.load(this, type);
	}

	@Override
	public void onDataLoaded(VoucherList data, int type) {
		pullToRefreshView.onRefreshComplete();
		// 刷新时先清空列表
		if (type == 2) {
			adapter.setDataItems(null);
		}

		showVouchers(data);
		updateContactVisibility();
	}

	@Override
	public void onDataError(int type, VolleyError error) {
		pullToRefreshView.onRefreshComplete();
		showOnly(reloadView);
		updateContactVisibility();
		ErrorHandler.handle(activity, error);
	}

	private void updateContactVisibility() {
		if (actionSender == ACTION_SELECT) {
			// 不使用优惠券
			contactLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showVouchers(VoucherList list) {
		voucherData = list;
		if (voucherData != null) {
			// A page at offset 0 is a first page, so the adapter is emptied and the items below
			// replace the old list instead of being appended to it.
			if (voucherData.pagination != null
					&& voucherData.pagination.offset == 0) {
				adapter.setDataItems(null);
			}
			// Any empty page shows the empty hint and leaves both the activity result and the
			// cached count unchanged.
			if (voucherData.list.size() <= 0) {
				showOnly(emptyHintView);
			} else {
				Intent intent = new Intent();
				int size = 0;
				// Counts only the items of this page with type 0; for example, items typed 0, 1, 0
				// give a size of 2.
				for (int i = 0; i < voucherData.list.size(); i++) {
					if (voucherData.list.get(i).getType() == 0) {
						size++;
					}
				}
				intent.putExtra(GuiderVouchersListActivity.VOUCHER_LIST_SIZE_KEY,
						size);
				// RESULT_OK is set again on every non-empty page, so a plain back press returns
				// the latest count; the "no voucher" row in onClick replaces it with
				// RESULT_CANCELED.
				setResult(RESULT_OK, intent);
				showOnly(pullToRefreshView);
				adapter.appendDataItems(list.list);
				adapter.notifyDataSetChanged();
				// The count is stored under a key ending in the user's uid; nothing is cached when
				// no user is stored.
				User user = UserStore.getUser(this);
				if (user != null) {
					PrefsUtil.putInt(
							this,
							"key_user_voucher_count_"
									+ user.uid, size);
				}
			}

			// The redeem-success toast is shown once, on the next non-null list delivery, and the
			// flag is then cleared.
			if (exchangeSucceeded) {
				ToastUtil.show(this, getResources().getString(R.string.exchange_coupon_successed));
				exchangeSucceeded = false;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Clicks that come too fast are dropped, which stops double finishes and duplicate redeem
		// requests.
		if (ClickUtil.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.rl_contact:
			// RESULT_CANCELED tells the caller that no voucher was chosen, overriding any
			// RESULT_OK set by showVouchers.
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_exchange:
			exchangeCoupon();
			break;
		case R.id.action_bar_right_text:
			com.umeng.analytics.MobclickAgent.onEvent(activity, "me_mycoupon_exchange");
			showExchangeDialog();
			break;
		case R.id.reload_view:
			// initData drops the loader and cancels pending requests before the first page is
			// requested again.
			initData();
			requestVouchers();
			break;
		}
	}

	/** 优惠券兑换 */
	private void exchangeCoupon() {
		final String couponCode = voucherNumberInput.getText().toString()
				.trim();
		// A blank or whitespace-only code does nothing, and the dialog stays open.
		if (!TextUtils.isEmpty(couponCode)) {
			// The popup closes and the loading view replaces the list; the request outcome goes to
			// the two listeners, which are tagged defaultClassName like the page requests.
			exchangeDialog.hide();
			showOnly(loadingView);
			String action = ServerAPI.User.exchangeCouponUrl();
			Map<String, String> params = ServerAPI.User.exchangeCouponParams(couponCode);
			RequestManager.getInstance().request(action, ExchangeCouponResult.class,
					new CouponExchangeSuccessListener(this),
					new CouponExchangeErrorListener(this), true, params,
					defaultClassName);
		}
	}

	private void showExchangeDialog() {
		// A new layout is inflated each time, so voucherNumberInput always points at the dialog
		// currently shown, and exchangeCoupon reads that dialog's text.
		View layout = View.inflate(this, R.layout.dialog_addvoucher, null);
		voucherNumberInput = (EditText) layout
				.findViewById(R.id.et_voucher_number);
		exchangeButton = (Button) layout.findViewById(R.id.btn_exchange);
		exchangeButton.setOnClickListener(this);

		exchangeDialog = new BottomPopupWindow(this, layout);
		exchangeDialog.show();
	}
}
