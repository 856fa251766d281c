/*
 * Collects a phone number, nickname, password and SMS verification code and registers a new
 * account with the server. One click handler serves the back button, the password visibility
 * toggle, the get-code button and the register button. The get-code path checks only the phone
 * number and posts it. The register path checks the four fields in order and stops at the first
 * failing one with a toast. It then posts them with the password replaced by its MD5 hash, and a
 * success reply closes the screen.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBackBtn;
    private Button mRegisterBtn;
    private Button mRegGetCodeBtn;
    private EditText mRegPhoneEdit;
    private EditText mRegNickNameEdit;
    private EditText mRegPasswordEdit;
    private EditText mRegCodeEdit;
    private ImageButton mPasswordVisibiltyBtn;
    private CheckBox mAgreementCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_register);
        mBackBtn = (ImageButton) findViewById(R.id.btn_back_register);
        mRegisterBtn = (Button) findViewById(R.id.btn_register);
        mRegGetCodeBtn = (Button) findViewById(R.id.btn_register_getcode);

        mRegPhoneEdit = (EditText) findViewById(R.id.register_input_phone);
        mRegNickNameEdit = (EditText) findViewById(R.id.register_input_nickname);
        mRegPasswordEdit = (EditText) findViewById(R.id.register_input_password);
        mRegCodeEdit = (EditText) findViewById(R.id.register_input_code);
        mPasswordVisibiltyBtn = (ImageButton) findViewById(R.id.imgbtn_reg_pwd_visibility);
        mPasswordVisibiltyBtn.setOnClickListener(this);
        mAgreementCheckBox = (CheckBox) findViewById(R.id.checkbox_reg_agree);

        mBackBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mRegGetCodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_register:
                finish();
                break;

            case R.id.imgbtn_reg_pwd_visibility:
                // 0x91: 可见密码, 0x81: 隐藏密码
                if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == mRegPasswordEdit.getInputType()) {
                    mPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_invisible);
                    mRegPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                else {
                    mPasswordVisibiltyBtn.setImageResource(R.drawable.ic_pwd_visible);
                    mRegPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;

            case R.id.btn_register_getcode:
                // Requesting a code needs only a valid phone number; the other fields are not
                // looked at here.
                String phoneNo = mRegPhoneEdit.getText().toString();
                //判定手机号码是否合法
                if (Utils.isMobileIllegal(phoneNo)) {
                    UIHelper.showToast("电话号码没有填写或不正确！");
                    return;
                }
                doRegGetCode(phoneNo);
                break;

            case R.id.btn_register:
                String phone = mRegPhoneEdit.getText().toString();
                String password = mRegPasswordEdit.getText().toString();
                String name = mRegNickNameEdit.getText().toString();
                String code = mRegCodeEdit.getText().toString();
                // Checks run in the order phone, password, nickname, code, so the user sees a
                // single message, for the first bad field only.
                if (Utils.isMobileIllegal(phone)) {
                    UIHelper.showToast("电话号码没有填写或不正确！");
                    return;
                }
                if (!TextUtils.isEmpty(password)) {
                    // Spaces are removed before the format check, and that stripped value is what
                    // gets hashed and sent: "ab 12 34" is checked and sent as "ab1234". A password
                    // of only spaces passes the empty check and reaches isPwdIllegal as an empty
                    // string.
                    password = password.replace(" ", "");
                    if (Utils.isPwdIllegal(password)) {
                        UIHelper.showToast("输入的密码不合法，请重新输入6到12位密码，且必须包含数字和字母！");
                        return;
                    }
                }
                else {
                    UIHelper.showToast("请输入密码！");
                    return;
                }

                if (TextUtils.isEmpty(name)) {
                    UIHelper.showToast("请输入昵称！");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    UIHelper.showToast("请输入验证码！");
                    return;
                }

                doRegister(name, password, code, phone);
                break;
        }
    }

    private void doRegGetCode(String phoneNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userMobileNo", phoneNo);

        HttpManager.doRequestPost(HttpLink.Login.GETCODE,
                params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A success status shows the server message plus a reminder to check for
                        // the code. Any other status shows the server message alone.
                        String status = JsonUtil.getStatus(s);
                        // 验证码以短信发送，由服务器在注册时校验
                        LogUtil.e("userCode json-->status " + status);
                        String reusltMsg = JsonUtil.getStringResult(s);

                        if (JsonUtil.STATUS_SUCCESS.equals(status)) {
                            UIHelper.showToast(reusltMsg + "请注意查收验证码");
                        }
                        else {
                            UIHelper.showToast(reusltMsg);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.e("userCode json-->error");
                        UIHelper.showToast(getResources().getString(R.string.err_get_code_fail));
                    }
                }
        );
    }

    private void doRegister(String name, String password, String vcode, String phoneNo) {
        // Only the MD5 digest goes into the request, so the server receives the hash, not the
        // typed password.
        String userPwd = Utils.getMD5(password);

        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", name);
        params.put("code", vcode);
        params.put("userMobileNo", phoneNo);
        params.put("userPwd", userPwd);

        HttpManager.doRequestPost(HttpLink.Login.REGISTER,
                params, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        LogUtil.e("doRegister json-->" + s);
                        String status = JsonUtil.getStatus(s);
                        String reusltMsg = JsonUtil.getStringResult(s);
                        UIHelper.showToast(reusltMsg);
                        // Success closes this screen. On failure the fields keep their contents,
                        // so the user can correct them and submit again.
                        if (JsonUtil.STATUS_SUCCESS.equals(status)) {
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Transport errors show a fixed local failure message, since there is no
                        // server message to display.
                        LogUtil.e("doRegister json-->error");
                        UIHelper.showToast(getResources().getString(R.string.err_register_fail));
                    }
                }
        );
    }
}
