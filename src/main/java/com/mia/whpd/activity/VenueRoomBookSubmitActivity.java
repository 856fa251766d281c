/*
 * Final step of booking a venue room. It shows venue, address, time and room from DataEngine and
 * the "bookTime" extra, prefills the contact phone from the team user, and loads a local HTML
 * notice. Submitting needs a phone that Utils.isMobileIllegal accepts and a ticked agreement box;
 * it then posts the booking with the "bookId" extra. A failed status toasts the server message.
 * Success opens a dialog whose buttons close this screen and the booking-time screen, and one
 * button also opens the order list.
 */
package com.mia.whpd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.TeamUserInfo;
import com.mia.whpd.data.VenueInfo;
import com.mia.whpd.data.VenueRoomInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.whpd.utils.Utils;
import com.mia.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public class VenueRoomBookSubmitActivity extends BaseActivity implements
		View.OnClickListener {

	private CheckBox mAgreementCheckBox;
	private TextView mVenueBookNameText;
	private TextView mVenueBookTimeText;
	private TextView mVenueBookAddressText;
	private TextView mVenueBookRoomText;
	private EditText mVenueBookTellEdit;
	private ImageButton mVenueBookTellCancelImgBtn;

	/**
	 * Read from DataEngine in initData. submitVenueOrder later takes the team user's name and id
	 * from mTeamUserInfo rather than from DataEngine.
	 */
	private VenueInfo mVenueInfo;
	private VenueRoomInfo mVenueRoomInfo;
	private TeamUserInfo mTeamUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_room_book_submit);

		// initView must run first, because initData writes into the views it looks up.
		initView();

		initData();
	}

	private void initView() {
		findViewById(R.id.imgbtn_venue_room_book_submit_back).setOnClickListener(this);
		findViewById(R.id.text_venue_room_book_submit_cancel)
				.setOnClickListener(this);
		findViewById(R.id.btn_venue_room_book_submit_order).setOnClickListener(this);

		mAgreementCheckBox = (CheckBox) findViewById(R.id.checkbox_book_agree);
		mVenueBookNameText = (TextView) findViewById(R.id.text_venue_book_name);
		mVenueBookTimeText = (TextView) findViewById(R.id.text_venue_book_time);
		mVenueBookAddressText = (TextView) findViewById(R.id.text_venue_book_address);
		mVenueBookRoomText = (TextView) findViewById(R.id.text_venue_book_room_name);

		mVenueBookTellEdit = (EditText) findViewById(R.id.text_venue_book_submit_tell);
		mVenueBookTellCancelImgBtn = (ImageButton) findViewById(R.id.imgbtn_venue_book_submit_tell_cancel);
		mVenueBookTellCancelImgBtn.setOnClickListener(this);

		WebView webView = (WebView) findViewById(R.id.web_book_venue_notice);
		// The booking notice is a static page shipped in the app's assets folder.
		webView.loadUrl("file:///android_asset/notice_book_venue.htm");
	}

	private void initData() {
		mVenueInfo = DataEngine.getInstance().getVenueInfo();
		mVenueRoomInfo = DataEngine.getInstance().getVenueRoomInfo();
		mTeamUserInfo = DataEngine.getInstance().getTeamUserInfo();

		String bookTime = getIntent().getStringExtra("bookTime");
		mVenueBookNameText.setText(mVenueInfo.getVenueName());
		// Each label resource serves as a format pattern that receives one value: address, time or
		// room name.
		mVenueBookAddressText.setText(String.format(
				getString(R.string.label_venue_room_book_address),
				mVenueInfo.getVenueAddress()));
		mVenueBookTimeText.setText(String.format(
				getString(R.string.label_venue_room_book_time), bookTime));
		mVenueBookRoomText.setText(String.format(
				getString(R.string.label_venue_room_book_room),
				mVenueRoomInfo.getRoomName()));

		// Only a default: the number actually submitted is read back from this field at submit
		// time.
		mVenueBookTellEdit.setText(mTeamUserInfo.getUserMobileNo());
	}

	/**
	 * Closes this screen and, through its static instance, the booking-time screen, so the user
	 * returns past both.
	 */
	private void finishOrderPage() {
		finish();
		VenueRoomBookTimeActivity.instance.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow closes only this screen, while the cancel text uses finishOrderPage to
		// leave the whole booking flow.
		case R.id.imgbtn_venue_room_book_submit_back:
			finish();
			break;
			
		case R.id.text_venue_room_book_submit_cancel:
			finishOrderPage();
			break;
		
		case R.id.imgbtn_venue_book_submit_tell_cancel:
			mVenueBookTellEdit.setText("");
			break;
		
		case R.id.btn_venue_room_book_submit_order:
			String mobileStr = mVenueBookTellEdit.getText().toString();
			// The phone check runs before the agreement check, so a bad number is reported even
			// when the box is unticked.
			if (Utils.isMobileIllegal(mobileStr)) {
				UIHelper.showToast("电话号码没有填写活不正确！");
				return;
			}
			
			if (!mAgreementCheckBox.isChecked()){
				UIHelper.showToast("请先同意订票须知及相关条款！");
				return;
			}
			
			submitVenueOrder();
			
			break;
		}
	}

	private void submitVenueOrder() {
		// The user id comes from the logged-in UserInfo, while the order name and team user id
		// come from the team user loaded in initData.
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		String bookId = getIntent().getStringExtra("bookId");
		String orderName = mTeamUserInfo.getUserName();
		String orderTel = mVenueBookTellEdit.getText().toString();
		String teamUserId = mTeamUserInfo.getTuserId();

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("bookId", bookId);
		params.put("orderName", orderName);
		params.put("orderTel", orderTel);
		params.put("teamUserId", teamUserId);

		HttpManager.doRequestPost(HttpLink.Venue.SUBMIT_ORDER, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtil.e("roomOrderConfirm json-->" + response);
						String status = JsonUtil.getStatus(response);
						// Only a failure shows the server message; a success status goes straight
						// to the dialog without a toast.
						if(!JsonUtil.STATUS_SUCCESS.equals(status)){
							String reusltMsg = JsonUtil.getStringResult(response);
							UIHelper.showToast(reusltMsg);
						}else{
							showOrderSuccessDialog();
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("roomOrderConfirm json-->error");
						UIHelper.showToast(getResources().getString(R.string.err_submit_order_fail));
					}
				});

	}

	/**
	 * Both buttons call finishOrderPage; the positive one also opens the order list afterwards.
	 */
	private void showOrderSuccessDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(getString(R.string.msg_book_success));
		builder.setMessage(getString(R.string.msg_book_success_tips));
		builder.setPositiveButton(R.string.label_btn_goto_myorder,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finishOrderPage();
						UIHelper.showMyOrderActivity(VenueRoomBookSubmitActivity.this);
					}
				});

		builder.setNegativeButton(R.string.label_btn_known,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finishOrderPage();
					}
				});

		CustomDialog customDialog = builder.create();
		// With outside touches ignored and the back key consumed below, the two buttons are the
		// only way to close the dialog.
		customDialog.setCanceledOnTouchOutside(false);
		// Swallow the back key so the dialog can only be closed through its buttons
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

		customDialog.show();

	}

	/**
	 * Builds a success dialog with the platform AlertDialog instead of CustomDialog. It has the
	 * same two button actions but different title and message strings. It sets no key listener and
	 * no outside-touch rule.
	 */
	private void showOrderSuccessDialog1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.tip_notice));
		builder.setMessage(getString(R.string.tip_order_success));
		builder.setPositiveButton(getString(R.string.label_btn_goto_myorder),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finishOrderPage();
						UIHelper.showMyOrderActivity(VenueRoomBookSubmitActivity.this);
					}
				});

		builder.setNegativeButton(getString(R.string.label_btn_known),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finishOrderPage();
					}
				});

		builder.create().show();
	}
}
