/*
 * Shows a route between two points on an AMap map fragment and draws the first path the search
 * returns. The start and end Pot come from intent extras under KEY_START and KEY_END. initMap
 * marks the end point, centres the map on it and runs go() at once in bus mode. The segmented
 * buttons only store the chosen mode in mType, and route(View) reruns go(). routeSearchListener
 * receives the result and hands it to MapController. The toggle image shows or hides the layout
 * panel, and mStatus tracks which state it is in.
 */
package com.mia.whpd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.mia.navi.Pot;
import com.mia.navi.map.MapController;
import com.mia.whpd.R;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.segment.SegmentedGroup;

import java.util.List;

public class RouteActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	public static final String KEY_START = "start";
	public static final String KEY_END = "end";

	/**
	 * Both points come from the intent in initData; route() reads the coordinates of both.
	 */
	private Pot mStart;
	private Pot mEnd;

	private ImageView mImgBack;
	private EditText mTarget;
	private SegmentedGroup mSegmentedGroup;
	private TextView mAddress;
	private LinearLayout mLayout;
	private ImageView mToggle;

	private SupportMapFragment mSupportMapFragment;
	private MapController mController;

	/** 0-步行 1-公交 2-驾车*/
	private int mType;

	/** true-显示 false-隐藏*/
	private boolean mStatus;

	private int accu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, because Android refuses window features
		// once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		UIHelper.setWindowStatusBarColor(this, getResources().getColor(R.color.app_theme_blue));
		setContentView(R.layout.activity_route);
		// Order matters: initData writes into views found by initView, and initMap reads mEnd from
		// initData and calls go(), which uses mType.
		initView();
		initData();
		initMap();
	}

	private void initView() {
		mAddress = (TextView) findViewById(R.id.text_address);
		mLayout = (LinearLayout) findViewById(R.id.layout);
		mImgBack = (ImageView) findViewById(R.id.imgbtn_back);
		mTarget = (EditText) findViewById(R.id.edit_target);
		mSegmentedGroup = (SegmentedGroup) findViewById(R.id.segmented);
		mToggle = (ImageView) findViewById(R.id.img_menu_toggle);
		mImgBack.setOnClickListener(this);
		// The listener is set before the bus button is checked, and initData also sets mType to 1,
		// so the first search is a bus search either way.
		mSegmentedGroup.setOnCheckedChangeListener(this);
		mToggle.setOnClickListener(this);
		((RadioButton)findViewById(R.id.btn_bus)).setChecked(true);
		mToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_toggle_on));
		mLayout.setVisibility(View.VISIBLE);
		mStatus = true;
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mStart = intent.getParcelableExtra(KEY_START);
			mEnd = intent.getParcelableExtra(KEY_END);
			mAddress.setText(String.format(getString(R.string.label_address), mEnd.getAddress()));
			mAddress.setVisibility(View.VISIBLE);
			mTarget.setText(mEnd.getAddress());
		}
		mType = 1;
	}

	private void initMap() {
		mController = new MapController();
		mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mController.createMapIfNeed(mSupportMapFragment);
		mController.init();
		// The end point is marked and centred only if the intent carried one.
		if (mEnd != null) {
			mController.addFocuseMarkersToMap(mEnd.getLatlng());
			mController.moveTo(mEnd.getLatlng());
		}
		mController.enableCompass();
		// The first route search starts here, while the activity is still being created.
		go();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying and then nulling the controller is what the listener's null checks react to,
		// so search results that arrive late are dropped.
		mController.destroy();
		mController = null;
		mSupportMapFragment = null;
		mStart = null;
		mEnd = null;
		mImgBack = null;
		mTarget = null;
		mSegmentedGroup = null;
		mToggle = null;
	}

	/**
	 * Both mStart and mEnd must be set, because their coordinates are read before the search
	 * starts; the result arrives later in routeSearchListener, not as a return value.
	 */
	private void route(int mode, int type) {
		LatLng from = mStart.getLatlng();
		LatLng to = mEnd.getLatlng();
		mController.route(getApplicationContext(), from, to, routeSearchListener, mode, type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_back:
			finish();
			break;

		case R.id.img_menu_toggle:
			showOrHideMenu();
			break;
		}
	}

	/**
	 * The View argument is ignored; this reruns the search for whatever mode mType currently
	 * holds.
	 */
	public void route(View v) {
		go();
	}

	/**
	 * Maps mType to the two numbers passed on: walking 0 gives route(0, 0), bus 1 gives route(4,
	 * 1) and driving 2 gives route(2, 2). Any other mType starts no search.
	 */
	private void go() {
		switch (mType) {
		case 0:
			route(0, 0);
			break;

		case 1:
			route(4, 1);
			break;

		case 2:
			route(2, 2);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.btn_walk:
			mType = 0;
			break;
		case R.id.btn_bus:
			mType = 1;
			break;
		case R.id.btn_drive:
			mType = 2;
			break;
		}
	}

	/**
	 * mStatus mirrors whether the layout is visible. When it is true, the layout is hidden and the
	 * off icon is shown; when it is false, the layout is shown with the on icon. The flag then
	 * flips.
	 */
	private void showOrHideMenu() {
		if (mStatus) {
			mToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_toggle));
			mLayout.setVisibility(View.GONE);
		} else {
			mToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_toggle_on));
			mLayout.setVisibility(View.VISIBLE);
		}
		mStatus = !mStatus;
	}

	/**
	 * One listener serves every mode; each handler logs the code and draws only when the code is
	 * 1000.
	 */
	private RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {

		@Override
		public void onWalkRouteSearched(WalkRouteResult result, int code) {
			Log.e("AmapErr", "code = "+code);
			if(1000==code && mController != null){ // null once the screen is gone
				// Only the first path is drawn, and an empty list draws nothing.
				List<WalkPath> list = result.getPaths();
				if(list.size()>0){
					WalkPath wp = list.get(0);
					LatLonPoint from = result.getStartPos();
					LatLonPoint to = result.getTargetPos();

					mController.addWalkRouteOverlay(getApplicationContext(), wp, from, to);
				}
			}
		}

		@Override
		public void onRideRouteSearched(RideRouteResult result, int code) {

		}

		@Override
		public void onDriveRouteSearched(DriveRouteResult result, int code) {
			Log.e("AmapErr", "code = "+code);
			if(1000==code && mController != null){ // null once the screen is gone
				List<DrivePath> list = result.getPaths();
				if(list.size()>0){
					DrivePath dp = list.get(0);
					LatLonPoint from = result.getStartPos();
					LatLonPoint to = result.getTargetPos();

					mController.addDriveRouteOverlay(getApplicationContext(), dp, from, to);
				}
			}
		}

		@Override
		public void onBusRouteSearched(BusRouteResult result, int code) {
			Log.e("AmapErr", "code = "+code);
			if(1000==code && mController != null){ // null once the screen is gone
				// As with walking and driving, the overlay is anchored to the start and target
				// positions carried in the result, not to mStart and mEnd.
				List<BusPath> list = result.getPaths();
				if(list.size()>0){
					BusPath bp = list.get(0);
					LatLonPoint from = result.getStartPos();
					LatLonPoint to = result.getTargetPos();

					mController.addBusRouteOverlay(getApplicationContext(), bp, from, to);
				}
			}
		}
	};
}
