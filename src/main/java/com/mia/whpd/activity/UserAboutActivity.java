/*
 * Reads the installed version name from the PackageManager and shows it through a format string;
 * the back label finishes the screen.
 */
package com.mia.whpd.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mia.whpd.R;

/**
 * 关于我们: app name, version and a short description.
 */
public class UserAboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_about);
		findViewById(R.id.text_about_back).setOnClickListener(this);

		TextView version = (TextView) findViewById(R.id.text_about_version);
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			version.setText(String.format(getString(R.string.about_version), versionName));
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version line is hidden rather than showing an empty
			// value.
			version.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_about_back) {
			finish();
		}
	}
}
