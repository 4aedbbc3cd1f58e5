/*
 * Lets the user pick a place on an AMap map and passes it on. onCreate injects the views, starts
 * the MapView and registers the activity as the map's location source. When the map activates it,
 * a location proxy reports fixes to MapLocationListener, which drops a marker at the screen
 * centre, moves the camera there and installs a camera listener. Reverse-geocode results arrive in
 * onRegeocodeSearched, which fills the shared pointInfo and the two labels and then sets located
 * through showCertain. The ok button acts only after that: mode 0 opens InputMapPointInfoActivity,
 * and mode 1 returns pointInfo as the result.
 */
package com.cyberia.tourDidi.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.cyberia.tourDidi.R;
import com.cyberia.tourDidi.util.StatusBarHelper;
import com.cyberia.tourDidi.util.ToastUtil;
import com.cyberia.tourDidi.model.PointInfo;
import com.cyberia.tourDidi.widget.ActionBar;

import java.util.List;

public class SelectMapPointActivity extends GuideBaseActivity implements View.OnClickListener,
        LocationSource, GeocodeSearch.OnGeocodeSearchListener {

	@InjectView(R.id.mapview)
	public MapView mapView;
	private AMap aMap;// 地图对象
	private LocationSource.OnLocationChangedListener locationChangedListener;// 位置改变监听器
	private LocationManagerProxy locationManager;// 位置管理代理类
	/**
	 * Created together with locationManager in activate and passed to removeUpdates in deactivate,
	 * so the same instance must be kept between the two.
	 */
	private MapLocationListener locationListener;

	@InjectView(R.id.action_bar)
	public ActionBar mActionBar;

	Marker marker;
	private boolean located = false;// 标识定位是否成功
	/**
	 * Filled in place by onRegeocodeSearched and sent as an extra from onClick; the same instance
	 * is reused for every result.
	 */
	PointInfo pointInfo = new PointInfo();

	@InjectView(R.id.location_name)
	public TextView location_name;
	@InjectView(R.id.location_desc)
	public TextView location_desc;
	GeocodeSearch geocodeSearch;
	@InjectView(R.id.certain)
	public View certain;
	@InjectView(R.id.uncertain)
	public View uncertain;

	@InjectView(R.id.ok)
	public TextView ok;

	/**
	 * Intent extra key read by loadMode; a missing extra falls back to mode 0.
	 */
	public static String extraKeyMode = "extra_key_mode";
	private boolean autoLocate = true;
	private int centerX;// 地图中心点x轴坐标
	private int centerY;// 地图中心点y轴坐标

	private int mode = 0;// 0 跳转到输入地点信息页面，1 返回选中的地点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initView, because ButterKnife.inject looks the views
		// up in it.
		setContentView(R.layout.activity_select_map_point);
		StatusBarHelper.getInstance().apply(getWindow().getDecorView());
		initView(savedInstanceState);
		loadMode();
	}

	private void loadMode() {
		Intent intent = getIntent();
		mode = intent.getIntExtra(extraKeyMode, 0);
	}

	private void initView(Bundle savedInstanceState) {
		// Injection comes first because initActionBar and initMapView both use the injected
		// fields.
		ButterKnife.inject(this);
		initActionBar();
		initMapView(savedInstanceState);
		ok.setOnClickListener(this);
	}

	/**
	 * 初始化地图
	 * 
	 * @param savedInstanceState
	 */
	private void initMapView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.mapview);
		// The MapView must receive the saved state here before initMap asks it for the AMap.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		initMap();

	}

	private void initActionBar() {
		mActionBar.setBackgroundResource(R.drawable.fg_top_shadow);
		mActionBar.getLeftButton().setImageResource(R.drawable.ic_action_bar_back_selecter);
		mActionBar.getLeftButton().setOnClickListener(this);
		mActionBar.getTitleView().setTextColor(activity.getResources().getColor(R.color.black));
		mActionBar.setTitle(getResources().getString(R.string.location_map));
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		Display display = getWindowManager().getDefaultDisplay();
		int widthPixels = display.getWidth();// 屏幕宽度
		int heightPixels = display.getHeight();// 屏幕高度
		// Half the screen size gives the pixel where the marker is placed; for a 1080x1920 display
		// centerX is 540 and centerY is 960.
		centerX = widthPixels / 2;
		centerY = heightPixels / 2;
		// The null check limits the zoom and location setup to the first call, while the geocoder
		// below is created on every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			// 设置地图默认的缩放级别
			aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
			initLocation();
		}

		// The activity itself receives geocode callbacks, so results from this object arrive in
		// onRegeocodeSearched.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);

	}

	private void initLocation() {

		MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类

		aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
		// Registering this activity as the LocationSource means the map calls activate and
		// deactivate when it wants location updates.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back button closes the screen. ok does nothing until a reverse-geocode result
			// has set located, and a mode other than 0 or 1 also does nothing.
			case R.id.action_bar_left:
				activity.finish();
				break;

			case R.id.ok:
				if (located) {
					if (mode == 0) {
						Intent intent = new Intent(this, InputMapPointInfoActivity.class);
						// In mode 0 this screen stays open beneath the next one; in mode 1 the
						// point goes back under the key amap_location_info and the screen closes.
						intent.putExtra("POINT_INFO", pointInfo);
						startActivity(intent);
					} else if (mode == 1) {
						Intent intent = new Intent();
						intent.putExtra("amap_location_info", pointInfo);
						setResult(RESULT_OK, intent);
						finish();
					}

				}

				break;

			default:
				break;
		}

	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationChangedListener = listener;
		if (locationManager == null) {
			locationListener = new MapLocationListener();
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData("lbs", -1, 10, locationListener);
		}
	}

	@Override
	public void deactivate() {
		locationChangedListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager.destory();
		}
		locationManager = null;
	}

	class MapLocationListener implements AMapLocationListener {
		final SelectMapPointActivity activity = SelectMapPointActivity.this;

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// Fixes are skipped when the fix is null or once deactivate has cleared the map
			// listener.
			if (locationChangedListener != null && amapLocation != null) {
				// Coordinates are narrowed to float before the LatLng is built, so precision
				// beyond float is lost.
				float latitude = (float) amapLocation.getLatitude();// 获取纬度
				float longitude = (float) amapLocation.getLongitude();// 获取经度
				LatLng myLocation = new LatLng(latitude, longitude);
				Log.i("location FANGHENG", myLocation.toString());
				MarkerOptions markerOptions = new MarkerOptions();
				// Each accepted fix adds another marker, and the field keeps only the latest one.
				marker = aMap.addMarker(markerOptions);// 添加marker到地图
				marker.setPosition(myLocation);
				// Places the marker at the screen-centre pixel computed in initMap.
				marker.setPositionByPixels(centerX, centerY);
				aMap.animateCamera(CameraUpdateFactory.changeLatLng(myLocation));// 将地图的中心点移动到指定的经纬度。
				// A new camera listener, built around this location listener, replaces the
				// previous one on every fix.
				aMap.setOnCameraChangeListener(new SelectMapCameraListener(this));
			}
		}

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		// Only rCode 0 counts as success. Code 27 shows the network error and 32 the key error,
		// and any other code is appended to the generic error text.
		if (rCode == 0) {
			if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
					&& regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
				String city = regeocodeResult.getRegeocodeAddress().getCity();
				String province = regeocodeResult.getRegeocodeAddress().getProvince();
				regeocodeResult.getRegeocodeAddress().getDistrict();
				// City falls back to the province minus its last character, then to the unknown
				// string; a 3-character province keeps its first 2. isEmpty rules out an empty
				// province, so index is never negative.
				if (!TextUtils.isEmpty(city)) {
					pointInfo.city = city;
				} else if (!TextUtils.isEmpty(province)) {
					int index = province.length() - 1;
					pointInfo.city = province.substring(0, index);

				} else {
					/**
					 * 当city province 为空的时候设置为未知
					 */
					pointInfo.city = getResources().getString(R.string.unknown);
				}

				String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
				List<PoiItem> pois = regeocodeResult.getRegeocodeAddress().getPois();
				// The first POI title is the fallback name when no neighbourhood is given; with no
				// POIs it stays empty.
				String titleValue = "";
				if (pois.size() > 0) {
					titleValue = pois.get(0).getTitle();
				}
				String neighborhoodValue = regeocodeResult.getRegeocodeAddress().getNeighborhood();
				if (TextUtils.isEmpty(neighborhoodValue)) {
					location_name.setText(titleValue);
					pointInfo.name = titleValue;
				} else {
					location_name.setText(neighborhoodValue);
					pointInfo.name = neighborhoodValue;
				}
				location_desc.setText(addressName);
				// Only when the POI title, address and neighbourhood are all empty is the label
				// replaced by the unknown text; pointInfo.name keeps the empty value.
				if (TextUtils.isEmpty(titleValue) && TextUtils.isEmpty(addressName)
						&& TextUtils.isEmpty(neighborhoodValue)) {
					location_name.setText(getResources().getString(R.string.unknown));
				}
				// Marks the point as located even when the labels fell back to unknown, which
				// unlocks the ok button.
				showCertain(true);

			} else {
				ToastUtil.show(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtil.show(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtil.show(this, R.string.error_key);
		} else {
			ToastUtil.show(this, getString(R.string.error_other) + rCode);
		}
	}

	/**
	 * Keeps located in step with which of certain and uncertain is visible; the other one is made
	 * invisible, not gone, so the layout keeps its space.
	 */
	void showCertain(boolean show) {
		if (show) {// 定位成功
			located = true;
			certain.setVisibility(View.VISIBLE);
			uncertain.setVisibility(View.INVISIBLE);
		} else {
			located = false;
			certain.setVisibility(View.INVISIBLE);
			uncertain.setVisibility(View.VISIBLE);
		}
	}
}
