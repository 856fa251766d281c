/*
 * First step of resetting a password: the user enters a phone number, asks the server for a code,
 * then moves on with the phone and code to UserFindPwdActivity. The static instance is set in
 * onCreate so that the next screen can finish this one once the reset succeeds.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.whpd.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class UserForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the most recently created screen of this type, set in onCreate.
	 */
	public static UserForgetPwdActivity instance = null;

	private ImageButton mBackBtn;
	private Button mGetCodeBtn;
	private Button mNextBtn;
	private EditText mForgetPwdPhoneEdit;
	private EditText mForgetPwdCodeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_user_forget_pwd);
		mBackBtn = (ImageButton) findViewById(R.id.btn_back_forgetpwd);
		mGetCodeBtn = (Button) findViewById(R.id.btn_forgetpwd_getcode);
		mNextBtn = (Button) findViewById(R.id.btn_forgetpwd_next);
		mForgetPwdPhoneEdit = (EditText) findViewById(R.id.forgotpw_input_phone);
		mForgetPwdCodeEdit = (EditText) findViewById(R.id.forgotpw_input_code);

		mBackBtn.setOnClickListener(this);
		mGetCodeBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_forgetpwd:
			finish();
			break;

		case R.id.btn_forgetpwd_getcode: // 获取验证码
			String phoneNo = mForgetPwdPhoneEdit.getText().toString();
			// The phone number is checked with Utils.isMobileIllegal before any request is sent.
			if (Utils.isMobileIllegal(phoneNo)) {
				UIHelper.showToast("电话号码没有填写或不正确！");
			} else {
				doResetPwdGetCode(phoneNo);
			}
			break;

		case R.id.btn_forgetpwd_next:
			// The phone number is read and checked again here, because it may have been edited
			// after the code was requested.
			String phone = mForgetPwdPhoneEdit.getText().toString();
			String code = mForgetPwdCodeEdit.getText().toString();
			if (Utils.isMobileIllegal(phone)) {
				UIHelper.showToast("电话号码没有填写或不正确！");
			} else if (TextUtils.isEmpty(code)) {
				UIHelper.showToast("请输入验证码！");
			} else {
				// 验证码由服务器在重置密码时校验
				UIHelper.showFindPwdActivity(this, phone, code);
			}
			break;
		}
	}

	private void doResetPwdGetCode(String phoneNo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userMobileNo", phoneNo);

		HttpManager.doRequestPost(HttpLink.User.FINDPWD_GETCODE, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				LogUtil.e("editTerminalUserByMobile json-->" + json);

				String status = JsonUtil.getStatus(json);
				String reusltMsg = JsonUtil.getStringResult(json);
				// On success, the server's message is shown with a reminder to check for the code
				// appended; otherwise the message is shown alone.
				if (JsonUtil.STATUS_SUCCESS.equals(status)) {
					UIHelper.showToast(reusltMsg + "请注意查收验证码");
				} else {
					UIHelper.showToast(reusltMsg);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				LogUtil.e("editTerminalUserByMobile json-->error");
				// A transport failure shows a fixed string from resources instead of a server
				// message.
				UIHelper.showToast(getResources().getString(R.string.err_get_code_fail));
			}
		});
	}
}
