/*
 * Shows the user's sex as two radio buttons and saves a change to the server as soon as the
 * selection changes. The caller passes the current value in the "userSex" extra. A change posts
 * userId and the chosen constant to the user-info endpoint. On a success status, it updates and
 * persists the shared UserInfo, returns the value to the caller under RESULT_UPDATE_SEX, and
 * closes. The back button closes without setting a result.
 */
package com.mia.whpd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.ContextUtils;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class UserUpdateSexActivity extends BaseActivity implements View.OnClickListener{
	
	private RadioGroup mUserSexRadioGroup;
	private RadioButton mUserSexMaleRadio;
	private RadioButton mUserSexFemaleRadio;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_update_sex);
		
		findViewById(R.id.btn_back_setting_sex).setOnClickListener(this);
		mUserSexRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_setting_sex);
		mUserSexMaleRadio = (RadioButton) findViewById(R.id.radio_sex_male);
		mUserSexFemaleRadio = (RadioButton) findViewById(R.id.radio_sex_female);
		
		// Any value other than SEX_MALE, including a missing extra, preselects female.
		String sex = getIntent().getStringExtra("userSex");
		if(Constant.SEX_MALE.equals(sex)){
			mUserSexMaleRadio.setChecked(true);
		}else{
			mUserSexFemaleRadio.setChecked(true);
		}
		
		// The listener is attached only after the initial check, so presetting the button does not
		// send an update request.
		mUserSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the group's current checked id rather than the checkedId argument. Both
				// name the button just selected, which maps to its sex constant.
				switch(group.getCheckedRadioButtonId()){
					case R.id.radio_sex_male:
						
						doUpdateUserSex(Constant.SEX_MALE);
						
						break;
					case R.id.radio_sex_female:
						
						doUpdateUserSex(Constant.SEX_FEMALE);
						
						break;
				}
				
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back_setting_sex:
			
			finish();
			
			break;
		}

	}
	
	
	/**
	 * Posts the change and, only on a success status, copies it into the shared UserInfo, saves it
	 * and hands it back to the caller. Failure leaves local data unchanged.
	 */
	private void doUpdateUserSex(final String userSex){
		
		final UserInfo userInfo = DataEngine.getInstance().getUserInfo();
		String userId = userInfo.getUserId();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("userSex", userSex);
		HttpManager.doRequestPost(HttpLink.User.UPDATEINFO, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.e("editTerminalUser json-->"+response);
				String status = JsonUtil.getStatus(response);
				String reusltMsg = JsonUtil.getStringResult(response);
				// The server message is toasted on every reply, success or not.
				UIHelper.showToast(reusltMsg);
				if(JsonUtil.STATUS_SUCCESS.equals(status)){
					userInfo.setUserSex(userSex);
					ContextUtils.saveUserInfo(UserUpdateSexActivity.this, userInfo);	
					// The caller reads the new value from the same "userSex" key it used to pass
					// the old one in.
					Intent data = new Intent();
					data.putExtra("userSex", userSex);
					setResult(Constant.RESULT_UPDATE_SEX, data);
					finish();
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("editTerminalUser json-->error");
				UIHelper.showToast(getResources().getString(R.string.err_update_info_fail));
			}
		});
		
		
	}

}
