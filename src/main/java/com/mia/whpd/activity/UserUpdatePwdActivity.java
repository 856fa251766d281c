/*
 * Lets the signed-in user change their password using three fields: the old password, the new one
 * and its confirmation. Each field has an image button that switches it between masked and visible
 * text. Pressing confirm checks the input locally, then doUpdateUserPassword posts the user id
 * with MD5 hashes of the old and new passwords. On a success status, the shared UserInfo from
 * DataEngine takes the new hash and is saved through ContextUtils, and the screen closes. Every
 * server reply message, and any network error, is shown as a toast.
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
import com.mia.whpd.constant.DataEngine;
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

public class UserUpdatePwdActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText mUpdatePwdOldPwdEdit;
	private EditText mUpdatePwdNewPwdEdit;
	private EditText mUpdatePwdTruePwdEdit;
	/**
	 * Eye buttons paired one-to-one with the three fields above; each icon is swapped together
	 * with its field's input type, so it reflects the current visibility.
	 */
	private ImageButton mOldPasswordVisibiltyBtn;
	private ImageButton mNewPasswordVisibiltyBtn;
	private ImageButton mTrueNewPasswordVisibiltyBtn;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById call below, or those lookups find
		// nothing.
		setContentView(R.layout.activity_user_update_pwd);
		
		findViewById(R.id.btn_back_updatepwd).setOnClickListener(this);
		findViewById(R.id.btn_updatepwd_sure).setOnClickListener(this);
		
		
		mUpdatePwdOldPwdEdit = (EditText)findViewById(R.id.updatepwd_input_oldpwd);
		mUpdatePwdNewPwdEdit = (EditText)findViewById(R.id.updatepwd_input_newpwd);
		mUpdatePwdTruePwdEdit = (EditText)findViewById(R.id.updatepwd_input_truenewpwd);
		
		mOldPasswordVisibiltyBtn = (ImageButton)findViewById(R.id.imgbtn_updatepwd_oldpwd_visibility);
		mOldPasswordVisibiltyBtn.setOnClickListener(this);
		
		mNewPasswordVisibiltyBtn = (ImageButton)findViewById(R.id.imgbtn_updatepwd_newpw_visibility);
		mNewPasswordVisibiltyBtn.setOnClickListener(this);
		
		mTrueNewPasswordVisibiltyBtn = (ImageButton)findViewById(R.id.imgbtn_updatepwd_truenewpwd_visibility);
		mTrueNewPasswordVisibiltyBtn.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back_updatepwd:
			finish();
			break;
			
		case R.id.imgbtn_updatepwd_oldpwd_visibility:
			// The exact input type value is compared, so only a field set to text plus
			// visible-password is masked again. Any other value, including text plus password, is
			// switched to visible. Both branches change the icon in the same step.
			if((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == mUpdatePwdOldPwdEdit.getInputType()){
				mOldPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_invisible);
				mUpdatePwdOldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}else{
				mOldPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_visible);
				mUpdatePwdOldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
			
		case R.id.imgbtn_updatepwd_newpw_visibility:
			// Same toggle as above, applied to the new-password field and its button.
			if((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == mUpdatePwdNewPwdEdit.getInputType()){
				mNewPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_invisible);
				mUpdatePwdNewPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}else{
				mNewPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_visible);
				mUpdatePwdNewPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.imgbtn_updatepwd_truenewpwd_visibility:
			// Same toggle again, for the confirmation field.
			if((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == mUpdatePwdTruePwdEdit.getInputType()){
				mTrueNewPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_invisible);
				mUpdatePwdTruePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}else{
				mTrueNewPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_visible);
				mUpdatePwdTruePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.btn_updatepwd_sure:
			String OldPwdStr = mUpdatePwdOldPwdEdit.getText().toString();
			String NewPwdStr = mUpdatePwdNewPwdEdit.getText().toString();
			String TruePwdStr = mUpdatePwdTruePwdEdit.getText().toString();
			
			// Checks run in field order and the first empty one stops the submit, so only one
			// toast appears per press.
			if(TextUtils.isEmpty(OldPwdStr)){
				UIHelper.showToast("请输入旧密码！");
				return;
			}
			
			if(TextUtils.isEmpty(NewPwdStr)){
				UIHelper.showToast("请输入新密码！");
				return;
			}
			
			if(TextUtils.isEmpty(TruePwdStr)){
				UIHelper.showToast("请输入确认新密码！");
				return;
			}
			
			// A mismatch clears both new-password fields but leaves the old password in place.
			if(!TruePwdStr.equals(NewPwdStr)){
				UIHelper.showToast("输入的密码不一致，请重新输入！");
				mUpdatePwdNewPwdEdit.setText("");
				mUpdatePwdTruePwdEdit.setText("");
				return;
			}
			
			// Spaces are removed only after the equality check, and only from the confirmation
			// copy. For example, "abc 123" becomes "abc123" before validation and hashing. The old
			// password keeps any spaces it has.
			TruePwdStr = TruePwdStr.replace(" ", "");
			
			// A true result from isPwdIllegal rejects the password and clears both new fields, as
			// with a mismatch.
			if(Utils.isPwdIllegal(TruePwdStr)){
				UIHelper.showToast("输入的新密码不合法，请重新输入6到12为新密码，且必须包含数字和字母！");
				mUpdatePwdNewPwdEdit.setText("");
				mUpdatePwdTruePwdEdit.setText("");
				return;
			}
			
			// The new password is hashed here and the old one inside doUpdateUserPassword, so both
			// reach the server as MD5 strings.
			doUpdateUserPassword(OldPwdStr, Utils.getMD5(TruePwdStr));
			break;
		}
	}
	
	/**
	 * Expects the old password as typed and the new one already hashed. The request is
	 * asynchronous: the listeners run when Volley delivers a reply, and this method returns at
	 * once.
	 */
	private void doUpdateUserPassword(final String oldPwd,final String newPwd){
		// Kept final so the success callback updates and saves this same shared UserInfo object.
		final UserInfo userInfo = DataEngine.getInstance().getUserInfo();
		String userId = userInfo.getUserId();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("password", Utils.getMD5(oldPwd));
		params.put("newPassword", newPwd);
		HttpManager.doRequestPost(HttpLink.User.UPDATEPWD, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e("appValidatePwd json-->"+response);
				// Status and message are parsed separately from the raw reply, and the message is
				// toasted whether or not the status is success.
				String status = JsonUtil.getStatus(response);
				String reusltMsg = JsonUtil.getStringResult(response);
				UIHelper.showToast(reusltMsg);
				if(JsonUtil.STATUS_SUCCESS.equals(status)){
					// The stored value is the MD5 hash passed in, not the plain text.
					userInfo.setUserPwd(newPwd);
					ContextUtils.saveUserInfo(UserUpdatePwdActivity.this, userInfo);
					finish();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("editTerminalUser json-->error");
				UIHelper.showToast(getResources().getString(R.string.err_update_pwd_fail));
			}
		});
		
		
	}
	
	

}
