/*
 * Displays a web page full screen. onCreate wires the back text to onClick, enables JavaScript and
 * loads the "url" extra. onClick closes the screen, and onDestroy releases the WebView.
 */
package com.mia.whpd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mia.whpd.R;

/**
 * Shows the page given in the "url" extra; links open in the same view.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		findViewById(R.id.text_web_back).setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.web_view);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// A missing or empty extra leaves the view blank instead of loading an empty address.
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.text_web_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mWebView is assigned in onCreate, so this relies on onCreate having run first.
		mWebView.destroy();
	}
}
