/*
 * On submit, the text is trimmed, empty input is rejected, and a logged-in user is required before
 * anything is posted. The server's result string is shown as a toast whatever the status, and only
 * a success status closes the screen. A network error shows a fixed failure toast and leaves the
 * text in place for another try.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈 (text only): posts the feedback with the same parameters as CommentActivity's feedback
 * mode. A logged-out user is sent to the login screen first.
 */
public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText mContentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_feedback);
		findViewById(R.id.text_feedback_back).setOnClickListener(this);
		findViewById(R.id.text_feedback_submit).setOnClickListener(this);
		mContentEdit = (EditText) findViewById(R.id.edit_feedback_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_feedback_back:
			finish();
			break;
		case R.id.text_feedback_submit:
			// Trimming first means text made only of spaces counts as empty.
			String content = mContentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				UIHelper.showToast(getString(R.string.feedback_empty));
				return;
			}
			UserInfo userInfo = DataEngine.getInstance().getUserInfo();
			if (userInfo == null) {
				// Returns without posting; the typed text stays in the field for a later submit.
				UIHelper.showLoginActivity(this, 0);
				return;
			}
			doFeedback(userInfo.getUserId(), content);
			break;
		}
	}

	private void doFeedback(String userId, String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("feedContent", content);
		// Image URL and feedback type are sent as empty strings, since this screen has no images.
		params.put("feedImgUrl", "");
		params.put("feedType", "");

		HttpManager.doRequestPost(HttpLink.User.FEEDBACK, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				LogUtil.e("appFeedInformation json-->" + json);
				UIHelper.showToast(JsonUtil.getStringResult(json));
				// A failed status leaves the screen open, with the server's message already shown.
				if (JsonUtil.STATUS_SUCCESS.equals(JsonUtil.getStatus(json))) {
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("appFeedInformation json-->error");
				UIHelper.showToast(getResources().getString(R.string.err_feedback_fail));
			}
		});
	}
}
