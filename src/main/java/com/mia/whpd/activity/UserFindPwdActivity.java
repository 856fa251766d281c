/*
 * Second step of resetting a password: the user types a new password twice, and it is sent
 * together with the phone number and code carried in the "userMobileNo" and "code" extras. Two
 * image buttons switch each field between shown and masked text. Once the checks pass,
 * doRestPassword hashes the password with Utils.getMD5 and posts it to
 * HttpLink.User.FINDPWD_UPDATE. On success, both this screen and UserForgetPwdActivity.instance
 * are finished.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.text.InputType;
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

public class UserFindPwdActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton mBackBtn;
	private Button mSureBtn;
	private EditText mFindPwdNewPwdEdit;
	private EditText mFindPwdTruePwdEdit;
	private ImageButton mTrueNewPasswordVisibiltyBtn;
	private ImageButton mNewPasswordVisibiltyBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_find_pwd);
		mBackBtn = (ImageButton) findViewById(R.id.btn_back_findpwd);
		mSureBtn = (Button) findViewById(R.id.btn_findpwd_sure);
		mFindPwdNewPwdEdit = (EditText) findViewById(R.id.findtpw_input_newpw);
		mFindPwdTruePwdEdit = (EditText) findViewById(R.id.findpw_input_truenewpw);
		// 设置 密码显示/隐藏 切换
		mNewPasswordVisibiltyBtn = (ImageButton) findViewById(R.id.imgbtn_findtpw_newpw_visibility);
		mNewPasswordVisibiltyBtn.setOnClickListener(this);
		mTrueNewPasswordVisibiltyBtn = (ImageButton) findViewById(R.id.imgbtn_findtpw_truenewpw_visibility);
		mTrueNewPasswordVisibiltyBtn.setOnClickListener(this);

		mBackBtn.setOnClickListener(this);
		mSureBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_findpwd:
			finish();
			break;

		case R.id.imgbtn_findtpw_newpw_visibility: // 新密码显示隐藏
			// The field counts as shown only if its input type is exactly TYPE_CLASS_TEXT |
			// TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (0x91). A masked field at 0x81, or a field with
			// any other type, switches to shown on the tap.
			if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == mFindPwdNewPwdEdit.getInputType()) {
				mNewPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_invisible);
				mFindPwdNewPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				mNewPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_visible);
				mFindPwdNewPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;

		case R.id.imgbtn_findtpw_truenewpw_visibility: // 确认密码显示隐藏
			// Same toggle as above, applied to the confirmation field.
			if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == mFindPwdTruePwdEdit.getInputType()) {
				mTrueNewPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_invisible);
				mFindPwdTruePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			} else {
				mTrueNewPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_visible);
				mFindPwdTruePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;

		case R.id.btn_findpwd_sure:
			// The phone and code are read from the intent when the button is tapped, not stored
			// when the screen opens.
			String userMobileNo = getIntent().getStringExtra("userMobileNo");
			String code = getIntent().getStringExtra("code");
			String pwd = mFindPwdNewPwdEdit.getText().toString();
			String pwdTrue = mFindPwdTruePwdEdit.getText().toString();
			// The checks run in order: new password empty, confirmation empty, mismatch, then
			// legality. Each failure shows one toast and stops, and the last two also clear both
			// fields.
			if (TextUtils.isEmpty(pwd)) {
				UIHelper.showToast("请输入新密码！");
			} else if (TextUtils.isEmpty(pwdTrue)) {
				UIHelper.showToast("请输入确认新密码！");
			} else {
				if (!pwdTrue.equals(pwd)) {
					UIHelper.showToast("输入的密码不一致，请重新输入！");
					mFindPwdNewPwdEdit.setText("");
					mFindPwdTruePwdEdit.setText("");
				} else {
					// Spaces are stripped only after the two fields have been compared, and only
					// from the confirmation value, which is the value that gets checked and sent:
					// "ab c123" typed twice becomes "abc123".
					pwdTrue = pwdTrue.replace(" ", "");
					if (Utils.isPwdIllegal(pwdTrue)) {
						UIHelper.showToast("输入的新密码不合法，请重新输入6到12为新密码，且必须包含数字和字母！");
						mFindPwdNewPwdEdit.setText("");
						mFindPwdTruePwdEdit.setText("");
					} else {
						doRestPassword(userMobileNo, pwdTrue, code);
					}
				}
			}
			break;
		}
	}

	private void doRestPassword(String phoneNo, String password, String vcode) {
		// Only the MD5 hash of the password goes into the request, under newPassword.
		String newPassword = Utils.getMD5(password);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userMobileNo", phoneNo);
		params.put("newPassword", newPassword);
		params.put("code", vcode);

		HttpManager.doRequestPost(HttpLink.User.FINDPWD_UPDATE, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				LogUtil.e("editTerminalUserByPwd json-->" + json);

				String status = JsonUtil.getStatus(json);
				String reusltMsg = JsonUtil.getStringResult(json);

				// Success closes this screen and the earlier phone-and-code screen through its
				// static instance, which that screen's onCreate sets. Any other status shows the
				// server's message and keeps the form open.
				if (JsonUtil.STATUS_SUCCESS.equals(status)) {
					finish();
					UserForgetPwdActivity.instance.finish();
				} else {
					UIHelper.showToast(reusltMsg);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				LogUtil.e("editTerminalUserByPwd json-->error");
				// A network or server error shows a fixed failure string instead of a message from
				// the server.
				UIHelper.showToast(getResources().getString(R.string.err_find_pwd_fail));
			}
		});
	}
}
