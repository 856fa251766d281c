/*
 * Shows a phone-and-password login form, checks both fields on the device, and posts them to the
 * login endpoint through HttpManager. onCreate attaches this activity as the click listener for
 * every button, and onClick routes each tap by view id. The login tap validates the fields and
 * then calls doLogin. On a success status, the parsed UserInfo is saved through ContextUtils and
 * the screen finishes with Constant.RESULT_UPDATE_USER. Any other status, or a Volley error, only
 * shows a toast and leaves the form open for another try.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.ContextUtils;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.whpd.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录界面
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText mLoginPhoneEdit;
	private EditText mLoginPasswordEdit;
	/**
	 * Kept as a field because onClick swaps this button's icon each time the password visibility
	 * flips.
	 */
	private ImageButton mPasswordVisibiltyBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);

		findViewById(R.id.btn_back_login).setOnClickListener(this);
		findViewById(R.id.text_register).setOnClickListener(this);
		findViewById(R.id.text_forgetpwd).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);

		mPasswordVisibiltyBtn = (ImageButton) findViewById(R.id.imgbtn_visibility);
		mPasswordVisibiltyBtn.setOnClickListener(this);

		mLoginPhoneEdit = (EditText) findViewById(R.id.edit_login_input_phone);
		mLoginPasswordEdit = (EditText) findViewById(R.id.edit_login_password);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_login:
			finish();
			break;

		case R.id.imgbtn_visibility: {
			// Compares the whole input type, not a single flag. Only exactly TEXT|VISIBLE_PASSWORD
			// counts as visible and gets masked again; any other type takes the else branch and
			// shows the text.
			if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == mLoginPasswordEdit.getInputType()) {
				mPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_invisible);
				mLoginPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				mPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_visible);
				mLoginPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		}

		case R.id.text_forgetpwd:
			UIHelper.showForgetPwdActivity(this);
			break;

		case R.id.text_register:
			UIHelper.showRegisterActivity(this);
			break;

		case R.id.btn_login: {
			String phone = mLoginPhoneEdit.getText().toString();
			String password = mLoginPasswordEdit.getText().toString();
			// The phone is checked first and each failure returns early, so at most one toast
			// appears. The password toast only shows once the phone passes.
			if (Utils.isMobileIllegal(phone)) {
				UIHelper.showToast("电话号码没有填写或不正确！");
				return;
			} else if (TextUtils.isEmpty(password)) {
				UIHelper.showToast("密码没有填写！");
				return;
			}

			doLogin(phone, password);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * The password goes through Utils.getMD5 before it is put in the map, so the request map
	 * carries that result rather than the typed text.
	 */
	private void doLogin(String phoneNo, String password) {

		// 请求参数: userMobileNo，userPwd

		String userPwd = Utils.getMD5(password);

		Map<String, String> saveParams = new HashMap<String, String>();
		saveParams.put("userMobileNo", phoneNo);
		saveParams.put("userPwd", userPwd);

		HttpManager.doRequestPost(HttpLink.Login.LOGIN, saveParams, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {

				LogUtil.e("doLogin json-->" + json);
				String status = JsonUtil.getStatus(json);
				// equals is called on the constant, so a null status from JsonUtil falls into the
				// failure branch instead of throwing.
				if (JsonUtil.STATUS_SUCCESS.equals(status)) {
					UIHelper.showToast(getResources().getString(R.string.msg_login_success));
					UserInfo userInfo = JsonUtil.getUserInfo(json);
					ContextUtils.saveUserInfo(UserLoginActivity.this, userInfo);
					// The result code is set before finish() so the calling screen receives it and
					// can reload user data.
					setResult(Constant.RESULT_UPDATE_USER);
					finish();
				} else {
					UIHelper.showToast(getResources().getString(R.string.err_login_fail));
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("doLogin json-->error");
				UIHelper.showToast(getResources().getString(R.string.err_login_fail));
			}
		});
	}
}
