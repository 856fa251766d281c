/*
 * Shows the last step of booking tickets for an event and submits the order. onCreate binds the
 * views, then fills them from the Intent extras and from the user and event held by DataEngine.
 * Tapping the order button checks the phone number and the agreement box before submitEventOrder
 * posts the order. A success status opens a dialog whose buttons close this page and the seat and
 * time pages through finishOrderPage. A failure status or a network error only shows a toast and
 * leaves the page open for another try.
 */
package com.mia.whpd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.EventInfo;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.whpd.utils.Utils;
import com.mia.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动订票,提交订单界面
 */
public class EventBookSubmitActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mEventNameText;
	private TextView mEventAddressText;
	private TextView mEventBookTimeText;
	private TextView mEventBookSeatText;
	/**
	 * Prefilled with the user's mobile number, but its current text is what gets validated and
	 * sent as orderMobileNum.
	 */
	private EditText mEventBookTellEdit;
	private ImageButton mEventBookTellCancelImgBtn;

	/**
	 * Both come from DataEngine in initData; submitEventOrder reads them again for the user and
	 * activity ids.
	 */
	private UserInfo mUserInfo;
	private EventInfo mEventInfo;
	private CheckBox mAgreementCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_event_book_submit);

		// initView must run first, since initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.imgbtn_event_book_submit_back).setOnClickListener(
				this);
		findViewById(R.id.text_event_book_submit_cancel).setOnClickListener(
				this);
		findViewById(R.id.btn_event_book_submit_order).setOnClickListener(this);

		mAgreementCheckBox = (CheckBox) findViewById(R.id.checkbox_book_agree);

		mEventNameText = (TextView) findViewById(R.id.text_event_book_submit_name);
		mEventBookTimeText = (TextView) findViewById(R.id.text_event_book_submit_time);
		mEventAddressText = (TextView) findViewById(R.id.text_event_book_submit_address);
		mEventBookSeatText = (TextView) findViewById(R.id.text_event_book_submit_seat);
		mEventBookTellEdit = (EditText) findViewById(R.id.text_event_book_submit_tell);

		mEventBookTellCancelImgBtn = (ImageButton) findViewById(R.id.imgbtn_event_book_submit_tell_cancel);
		mEventBookTellCancelImgBtn.setOnClickListener(this);
	}

	private void initData() {

		// bookTime is shown here and also sent again as activityEventimes when ordering.
		String bookTime = getIntent().getStringExtra("bookTime");
		String bookShowSeat = getIntent().getStringExtra("bookShowSeat");

		mUserInfo = DataEngine.getInstance().getUserInfo();
		mEventInfo = DataEngine.getInstance().getEventInfo();

		mEventNameText.setText(mEventInfo.getActivityName());
		mEventAddressText.setText(String.format(
				getString(R.string.label_event_address),
				mEventInfo.getActivityAddress()));
		mEventBookTimeText.setText(String.format(
				getString(R.string.label_event_book_time), bookTime));
		// Only an event whose sales-online flag equals SALESONLINE_Y shows the chosen seats; any
		// other value shows the auto-seat label. In the online case an empty bookShowSeat leaves
		// the seat text untouched.
		if (Constant.SALESONLINE_Y.equals(mEventInfo.getActivitySalesOnline())) {
			if (!TextUtils.isEmpty(bookShowSeat)) {
				// The last character is dropped, the same trimming submitEventOrder applies to the
				// trailing separator of bookSeat.
				mEventBookSeatText.setText(String.format(
						getString(R.string.label_event_book_seat),
						(bookShowSeat.subSequence(0, bookShowSeat.length() - 1))));
			}
		} else {
			mEventBookSeatText
					.setText(getString(R.string.label_event_book_auto_seat));
		}
		mEventBookTellEdit.setText(mUserInfo.getUserMobileNo());
	}

	// 关闭本页及订票流程中的选座、选时间页面
	private void finishOrderPage() {

		// Each page is closed through the static instance field its class exposes; finish only
		// marks an activity to close, so the lines after it still run.
		LogUtil.e("finish current activity");
		EventBookSubmitActivity.this.finish();

		LogUtil.e("finish book seat activity");
		if (EventBookSeatActivity.instance != null) // 非选座流程中选座页未打开
			EventBookSeatActivity.instance.finish();

		LogUtil.e("finish book time activity");
		EventBookTimeActivity.instance.finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgbtn_event_book_submit_back:
			// Only this page closes, so the seat and time pages stay open; the cancel text closes
			// all of them.
			this.finish();
			break;
		case R.id.text_event_book_submit_cancel:
			finishOrderPage();
			break;
		case R.id.imgbtn_event_book_submit_tell_cancel:
			mEventBookTellEdit.setText("");
			break;
		case R.id.btn_event_book_submit_order:
			String mobileStr = mEventBookTellEdit.getText().toString();

			// The order is posted only when isMobileIllegal returns false and the agreement box is
			// checked; otherwise a toast names the failed check and nothing is sent.
			if (!Utils.isMobileIllegal(mobileStr)) {
				if (mAgreementCheckBox.isChecked()) {
					submitEventOrder();
				} else {
					UIHelper.showToast("请先同意订票须知及相关条款！");
				}
			} else {
				UIHelper.showToast("电话号码没有填写或不正确！");
			}
			break;
		default:
			break;
		}
	}

	private void submitEventOrder() {

		// Defaults to 1 when the extra is absent; when seats were chosen it is replaced by the
		// seat count below.
		int bookCount = getIntent().getIntExtra("bookCount", 1);
		String bookSeat = getIntent().getStringExtra("bookSeat");

		if (!TextUtils.isEmpty(bookSeat)) {
			// 去掉末尾分隔符,订票数量取所选座位数
			bookSeat = bookSeat.subSequence(0, bookSeat.length() - 1)
					.toString();
			// For bookSeat "12,13," the trimmed value is "12,13", split gives 2 parts, so
			// bookCount becomes 2.
			bookCount = bookSeat.split(",").length;
		}

		String userId = mUserInfo.getUserId();
		String activityId = mEventInfo.getActivityId();
		String orderMobileNum = mEventBookTellEdit.getText().toString(); // 手机号码
		String orderPrice = "0";// 默认传0
		// A missing or empty bookSeat is sent as an empty string rather than null, so seatId
		// always has a value.
		String seatIdValue = TextUtils.isEmpty(bookSeat) ? "" : bookSeat; // 座位信息
		String activityEventIds = getIntent().getStringExtra("bookEventId"); // 活动场次id

		String activityEventimes = getIntent().getStringExtra("bookTime"); // 活动场次的时间

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("activityId", activityId);
		params.put("bookCount", String.valueOf(bookCount)); // 订票数量
		params.put("orderMobileNum", orderMobileNum);
		params.put("orderPrice", orderPrice);
		params.put("activityEventIds", activityEventIds);
		params.put("seatId", seatIdValue); // 座位信息, 可为空
		params.put("activityEventimes", activityEventimes);

		HttpManager.doRequestPost(HttpLink.Event.SUBMIT_ORDER, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.e("appActivityOrder json-->" + response);
						// A reply that reaches onResponse can still be a rejection: success is
						// judged by the JSON status, and any other status shows the server's
						// message from the response.
						String status = JsonUtil.getStatus(response);
						if (!JsonUtil.STATUS_SUCCESS.equals(status)) {
							String reusltMsg = JsonUtil
									.getStringResult(response);
							UIHelper.showToast(reusltMsg);
						} else {
							showOrderSuccessDialog();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Network or server errors show a generic failure toast; the page stays
						// open so the order can be sent again.
						LogUtil.e("appActivityOrder json-->error");
						UIHelper.showToast(getResources().getString(
								R.string.err_submit_order_fail));
					}
				});
	}

	/**
	 * 预定成功,弹出对话框(去订单,知道了)
	 */
	private void showOrderSuccessDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(getString(R.string.msg_book_success));
		builder.setMessage(getString(R.string.msg_book_success_tips));

		builder.setPositiveButton(R.string.label_btn_goto_myorder,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The booking pages are marked to close first, then the order list is
						// opened using this activity as the context, which still works because
						// finish does not close it at once.
						finishOrderPage();
						UIHelper.showMyOrderActivity(EventBookSubmitActivity.this);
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
		// Touches outside do not close the dialog, and the key listener below consumes the back
		// key's press, so the user is left to pick one of the two buttons, each of which closes
		// the booking pages.
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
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
	 * 预定成功,弹出对话框(去订单,知道了)
	 */
	private void showOrderSuccessDialog1() {
		// Offers the same two actions as showOrderSuccessDialog through a plain AlertDialog with
		// different title and message strings, and does not block back presses or outside touches.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.tip_notice));
		builder.setMessage(getString(R.string.tip_order_success));

		builder.setPositiveButton(getString(R.string.label_btn_goto_myorder),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finishOrderPage();
						UIHelper.showMyOrderActivity(EventBookSubmitActivity.this);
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
