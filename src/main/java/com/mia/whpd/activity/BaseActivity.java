/*
 * Gives every subclass a window without a title bar and a status bar in the app's theme blue
 * before its layout is set.
 */
package com.mia.whpd.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.mia.whpd.R;
import com.mia.whpd.utils.UIHelper;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before content is added, which holds because subclasses call
		// super.onCreate before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		UIHelper.setWindowStatusBarColor(this, getResources().getColor(R.color.app_theme_blue));
	}
}
