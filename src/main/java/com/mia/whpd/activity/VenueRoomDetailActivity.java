/*
 * Shows the details of one activity room. The room id comes from the launching Intent's "roomId"
 * extra and is posted to the room-info endpoint. The parsed reply is stored in mVenueRoomDtlInfo
 * and then written into the views. This Activity is the click listener both for its own buttons
 * and for the share popup's buttons, so onClick switches on the view id. Booking goes ahead only
 * after the details have loaded and a logged-in manager-type user is present; otherwise the login
 * screen opens or a toast refuses the booking.
 */
package com.mia.whpd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.data.VenueRoomDetailInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.share.ShareHelper;
import com.mia.whpd.share.ShareInfo;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

/** 
 * 活动室详细信息Activity
*/

public class VenueRoomDetailActivity extends BaseActivity implements OnClickListener {
	private ImageView mVenueRoomDtlIconImg;
	private TextView mVenueRoomDtlNameText;
	private TextView mVenueRoomDtlChargeText;
	private TextView mVenueRoomDtlAddressText;
	private TextView mVenueRoomDtlTellText;
	private TextView mVenueRoomDtlAreaText;
	private TextView mVenueRoomDtlCapacityText;
	private TextView mVenueRoomDtlDeviceText;
	private WebView mVenueRoomDtlDescWebView;
	
	/**
	 * Null until the detail request succeeds and JsonUtil returns a result. The book button and
	 * showVenueRoomDetailView both check it, so neither does anything before the data arrives.
	 */
	private VenueRoomDetailInfo mVenueRoomDtlInfo;
	/**
	 * A new window is created on every share press, and the popup handlers dismiss whichever
	 * window was created last.
	 */
	private PopupWindow mSharePopupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_room_detail);
		initView();
		// initView must run first, because the request callback writes into the views it looks up.
		initData();
	}
	
	/** 
	* @Title: initView 
	* @Description: 初始化View
	* @return void 
	*/
	private void initView(){
		findViewById(R.id.imgbtn_venue_room_dtl_back).setOnClickListener(this);
		findViewById(R.id.imgbtn_venue_room_dtl_share).setOnClickListener(this);
		findViewById(R.id.btn_venue_room_dtl_book).setOnClickListener(this);
		mVenueRoomDtlIconImg = (ImageView)findViewById(R.id.img_venue_room_dtl_icon);
		mVenueRoomDtlNameText = (TextView)findViewById(R.id.text_venue_room_dtl_name);
		mVenueRoomDtlChargeText = (TextView)findViewById(R.id.text_venue_room_dtl_charge);
		mVenueRoomDtlAddressText = (TextView)findViewById(R.id.text_venue_room_dtl_address);
		mVenueRoomDtlTellText = (TextView)findViewById(R.id.text_venue_room_dtl_tell);
		mVenueRoomDtlAreaText = (TextView)findViewById(R.id.text_venue_room_dtl_area);
		mVenueRoomDtlCapacityText = (TextView)findViewById(R.id.text_venue_room_dtl_capacity);
		mVenueRoomDtlDeviceText = (TextView)findViewById(R.id.text_venue_room_dtl_device);
		mVenueRoomDtlDescWebView = (WebView)findViewById(R.id.web_venue_room_dtl_desc);
	}
	
	private void initData(){
		getVenueRoomDetail();
	}
	
	/** 
	* @Title: getVenueRoomDetail 
	* @Description: 获取活动室详情
	* @return void 
	*/
	private void getVenueRoomDetail(){
		Intent intent = getIntent();
		// A missing extra yields null, and that null is put into the request params as is.
		String roomId = intent.getStringExtra("roomId");
		Map<String, String> params = new HashMap<String, String>();
    	params.put("roomId", roomId);
    	// The request is sent as a POST. The success listener stores the parsed result and renders
    	// it. The error listener only logs and shows a load-failure toast, so the detail views are
    	// left unfilled.
    	HttpManager.doRequestPost(HttpLink.Venue.VENUE_ROOM_INFO, params,new Listener<String>(){
			@Override
			public void onResponse(String jsonStr) {
				LogUtil.e("roomAppDetail json-->" + jsonStr);
				// Replaces any earlier result. If parsing gives null, the render step below does
				// nothing.
				mVenueRoomDtlInfo = JsonUtil.getVenueRoomDetailInfo(jsonStr);
				showVenueRoomDetailView();
			}
    	},new ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				LogUtil.e("roomAppDetail json-->error");
				UIHelper.showToast(getResources().getString(R.string.err_load_data_fail));
			}
    	});
	}
	
	/** 
	* @Title: showVenueRoomDetailView 
	* @Description: 显示活动室详情
	* @return void 
	*/
	private void showVenueRoomDetailView(){
		if ( mVenueRoomDtlInfo != null ) {
			UIHelper.showNetImage(this, mVenueRoomDtlInfo.getRoomPicUrl(), R.drawable.ic_icon, 
					mVenueRoomDtlIconImg);
			
			mVenueRoomDtlNameText.setText(mVenueRoomDtlInfo.getRoomName());
			// The fee starts at zero, so a fee string that parseFloat rejects leads to the free
			// badge. For example, "12.5" parses to 12.5 and the labelled fee is shown, while "abc"
			// or "0" selects the free background.
			float fee = 0.0f;
			try {
				fee = Float.parseFloat(mVenueRoomDtlInfo.getRoomFee());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (fee > 0) {
				mVenueRoomDtlChargeText.setBackgroundResource(R.drawable.bg_blue_rect_edit);
				// fee+"" turns the float back into text, so a fee of "12" is displayed as "12.0".
				mVenueRoomDtlChargeText.setText(String.format(getString(R.string.label_venue_room_dtl_fee), fee+""));
			}else{
				// The free case sets only the background and leaves the view's text as the layout
				// defines it.
				mVenueRoomDtlChargeText.setBackgroundResource(R.drawable.ic_charge_free);
			}
			mVenueRoomDtlAddressText.setText(String.format(getString(R.string.label_venue_room_dtl_address), 
					mVenueRoomDtlInfo.getVenueAddress()));
			
			mVenueRoomDtlTellText.setText(String.format(getString(R.string.label_venue_room_dtl_tell), 
					mVenueRoomDtlInfo.getRoomConsultTel()));
			
			mVenueRoomDtlAreaText.setText(String.format(getString(R.string.label_venue_room_dtl_area), 
					mVenueRoomDtlInfo.getRoomArea()));
			
			mVenueRoomDtlCapacityText.setText(String.format(getString(R.string.label_venue_room_dtl_capacity), 
					mVenueRoomDtlInfo.getRoomCapacity()));
			
			mVenueRoomDtlDeviceText.setText(mVenueRoomDtlInfo.getFacility());
			// The room remark is handed to UIHelper to render as web content with images, not as
			// plain text.
			UIHelper.showWebWithImgContent(mVenueRoomDtlDescWebView, mVenueRoomDtlInfo.getRoomRemark());
		}
	}
	
	@Override
	public void onClick(View v) {
		// This one listener handles both the Activity's buttons and the popup's buttons, because
		// showSharePopupWindow registers this Activity on the popup views.
		switch ( v.getId() ) {
		case R.id.imgbtn_venue_room_dtl_back :
			finish();
			break;
		case R.id.imgbtn_venue_room_dtl_share :
			showSharePopupWindow();
			break;
		case R.id.btn_venue_room_dtl_book :
			// Taps on the book button before the details arrive are ignored.
			if(mVenueRoomDtlInfo != null){
				UserInfo userInfo = DataEngine.getInstance().getUserInfo();
				// No user in DataEngine is treated as not logged in, so the login screen opens
				// instead of the booking screen.
				if(userInfo == null){
					UIHelper.showLoginActivity(this,0);
				}else{
					//2为管理员
					if(Constant.USERTYPE_MANAGER.equals(userInfo.getUserType())){
						// The room id passed to the booking screen is read again from the Intent,
						// not taken from the loaded details.
						Intent intent = getIntent();
						String roomId = intent.getStringExtra("roomId");
						UIHelper.showVenueRoomBookActivity(this, roomId);
					}else{
						UIHelper.showToast("您不是管理员，不能预订活动室！");
					}
				}
			}
			break;
		case R.id.imgbtn_share_wx_friend :
			// Each share case follows the same steps: dismiss the popup, build a ShareInfo whose
			// only non-empty field is a title, and pass it to ShareHelper with the target
			// platform's NAME constant. These ids exist only inside the popup view, so the window
			// has already been created when they are clicked.
			mSharePopupWindow.dismiss();
			
			ShareInfo wxfShareInfo = new ShareInfo();
			wxfShareInfo.setTitle("朋友圈分享");
			wxfShareInfo.setContent("");
			wxfShareInfo.setContentUrl("");
			wxfShareInfo.setImageUrl("");
			ShareHelper.doShare(this, WechatMoments.NAME, wxfShareInfo);
			
			break;
		case R.id.imgbtn_share_weichat :
			mSharePopupWindow.dismiss();
			
			ShareInfo wxShareInfo = new ShareInfo();
			wxShareInfo.setTitle("微信分享");
			wxShareInfo.setContent("");
			wxShareInfo.setContentUrl("");
			wxShareInfo.setImageUrl("");
			ShareHelper.doShare(this, Wechat.NAME, wxShareInfo);
			
			break;
		case R.id.imgbtn_share_qq :
			mSharePopupWindow.dismiss();
			
			ShareInfo qqShareInfo = new ShareInfo();
			qqShareInfo.setTitle("QQ分享");
			qqShareInfo.setContent("");
			qqShareInfo.setContentUrl("");
			qqShareInfo.setImageUrl("");
			ShareHelper.doShare(this, QQ.NAME, qqShareInfo);
			
			break;
		case R.id.imgbtn_share_weibo :
			mSharePopupWindow.dismiss();
			
			ShareInfo wbShareInfo = new ShareInfo();
			wbShareInfo.setTitle("微博分享");
			wbShareInfo.setContent("");
			wbShareInfo.setContentUrl("");
			wbShareInfo.setImageUrl("");
			ShareHelper.doShare(this, SinaWeibo.NAME, wbShareInfo);
			
			break;
		// Cancel only closes the popup.
		case R.id.share_cancel :
			mSharePopupWindow.dismiss();
			break;
		default :
			break;
		}
	}
	
	/** 
	* @Title: showSharePopupWindow 
	* @Description: 显示分享选择框
	* @return void 
	*/
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	private void showSharePopupWindow(){
		LayoutInflater inflater = LayoutInflater.from(this);
		// The layout is inflated with no parent, so the popup's size comes from the PopupWindow
		// constructor below.
		View shareView =  inflater.inflate(R.layout.layout_popup_share, null);
		shareView.findViewById(R.id.imgbtn_share_wx_friend).setOnClickListener(this);
		shareView.findViewById(R.id.imgbtn_share_weichat).setOnClickListener(this);
		shareView.findViewById(R.id.imgbtn_share_qq).setOnClickListener(this);
		shareView.findViewById(R.id.imgbtn_share_weibo).setOnClickListener(this);
		shareView.findViewById(R.id.share_cancel).setOnClickListener(this);
		// The width fills the parent, the height wraps the content, and the last argument makes
		// the window focusable.
		mSharePopupWindow = new PopupWindow(shareView, LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT,true);
		mSharePopupWindow.setTouchable(true);  
		// Returning false passes every touch on to the popup's normal handling, so this
		// interceptor adds no behaviour of its own.
		mSharePopupWindow.setTouchInterceptor(new OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
            	return false;
            }  
        });
        // main_layout serves only as the anchor whose window the popup attaches to. Gravity.BOTTOM
        // with zero offsets places the popup at the bottom edge.
        mSharePopupWindow.showAtLocation((View) findViewById(R.id.main_layout),
        		Gravity.BOTTOM, 0, 0);
	}
}
