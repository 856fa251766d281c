/*
 * Reads the Pot from the intent, shows its address, and hands the layout's map fragment to a
 * MapController. The controller zooms, places the focused marker on the Pot and centres the camera
 * there. The controller is torn down in onDestroy.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.maps.SupportMapFragment;
import com.mia.navi.Pot;
import com.mia.navi.map.MapController;
import com.mia.whpd.R;
import com.mia.whpd.utils.UIHelper;

/**
 * Shows one place (extra "pot") on the map with its address.
 */
public class MapActivity extends FragmentActivity implements View.OnClickListener {

	private Pot mPot;
	private MapController mController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		UIHelper.setWindowStatusBarColor(this, getResources().getColor(R.color.app_theme_blue));
		setContentView(R.layout.activity_map);
		findViewById(R.id.text_map_back).setOnClickListener(this);

		// The Pot is rebuilt through its Parcelable CREATOR, and the next lines use it directly.
		mPot = getIntent().getParcelableExtra("pot");
		TextView address = (TextView) findViewById(R.id.text_map_address);
		address.setText(String.format(getString(R.string.label_address), mPot.getAddress()));
		initMap();
	}

	private void initMap() {
		mController = new MapController();
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mController.createMapIfNeed(mapFragment);
		// init sets the zoom first; addFocuseMarkersToMap then moves the camera to the Pot at that
		// same zoom.
		mController.init();
		mController.addFocuseMarkersToMap(mPot.getLatlng());
		mController.enableCompass();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_map_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// destroy stops locating and removes the markers before the reference is dropped.
		mController.destroy();
		mController = null;
	}
}
