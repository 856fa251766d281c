/*
 * Loads and lists the logged-in user's messages. onCreate binds the back button and the
 * pull-to-refresh list, then initData sends one POST with the userId from DataEngine. The response
 * replaces mMessageList with the parsed list, and showUserMessageView attaches a new adapter to
 * it. Only initData starts a request, so the list is fetched once each time the activity is
 * created.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mia.whpd.R;
import com.mia.whpd.adapter.UserMessageListAdapter;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserMessageInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMessageActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mUserMessageListView;
	/**
	 * Starts empty so that showUserMessageView can call size() safely; the response handler then
	 * swaps in a new list object.
	 */
	private List<UserMessageInfo> mMessageList = new ArrayList<UserMessageInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_message);

		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.imgbtn_user_message_back).setOnClickListener(this);
		mUserMessageListView = (PullToRefreshListView) findViewById(R.id.message_list);
	}

	private void initData() {
		getUserMessage();
	}

	/**
	 * getUserInfo() is dereferenced directly, so this screen expects DataEngine to hold a user
	 * before it opens.
	 */
	private void getUserMessage() {

		// 请求参数：userId 用户ID

		String userId = DataEngine.getInstance().getUserInfo().getUserId();

		Map<String, String> saveParams = new HashMap<String, String>();
		saveParams.put("userId", userId);

		HttpManager.doRequestPost(HttpLink.User.MESSAGE, saveParams, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {

				LogUtil.e("userAppMessge json-->" + json);
				// Replaces the field reference rather than adding to the old list. Each response
				// fully defines what is shown.
				mMessageList = JsonUtil.getUserMessageList(json);
				showUserMessageView();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("userAppMessge json-->error");
				// On failure the list view keeps whatever it showed before; only a toast is
				// raised.
				UIHelper.showToast("userAppMessge error");
			}
		});
	}

	private void showUserMessageView() {
		int messageSize = mMessageList.size();
		// An empty result sets no adapter, so the list stays blank and no empty-state view is
		// shown.
		if (messageSize > 0) {
			UserMessageListAdapter messageAdapter = new UserMessageListAdapter(this, mMessageList);
			mUserMessageListView.setAdapter(messageAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_user_message_back:
			finish();
			break;

		default:
			break;
		}
	}
}
