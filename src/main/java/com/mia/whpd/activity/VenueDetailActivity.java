/*
 * Shows one venue, chosen by the "venueId" intent extra, and lets the user act on it. On each
 * resume it sends two parallel POST requests, one for the venue detail and one for the first page
 * of its comments. When the rooms flag matches, a third request fetches the venue's rooms. Each
 * response is parsed by JsonUtil into fields of the activity, and the matching show/update method
 * then redraws its part of the screen. The loaded VenueInfo is also stored in the DataEngine
 * singleton so later screens can read it. Praise and collect are toggles: each sends the opposite
 * request and, only when the server reports success, flips the flag on both venue objects and
 * redraws the button. Comment, praise and collect send a logged-out user to the login screen
 * instead. One click handler serves both the screen's buttons and the share popup's buttons.
 */
package com.mia.whpd.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.mia.navi.Pot;
import com.mia.whpd.R;
import com.mia.whpd.adapter.CommentListAdapter;
import com.mia.whpd.adapter.UserImageGridAdapter;
import com.mia.whpd.adapter.VenueRoomGridAdapter;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.CommentInfo;
import com.mia.whpd.data.VenueInfo;
import com.mia.whpd.data.VenueRoomInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.share.ShareHelper;
import com.mia.whpd.share.ShareInfo;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.CustomDialog;
import com.mia.widget.MiaDialog;
import com.mia.widget.ScrollGridView;
import com.mia.widget.ScrollInfoGridView;
import com.mia.widget.ScrollInfoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VenueDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Null until the detail request returns a parsable venue; most click actions check it first,
	 * because they would otherwise dereference nothing.
	 */
	private VenueInfo mVenueInfo;
	private ImageView mVenueIconImg;
	private TextView mVenueNameText, mVenueAddressText,
			mVenueTellText;
	private WebView mVenueDtlWebView;
	private LinearLayout mVenueRoomLayout;
	private ScrollGridView mVenueRoomGrid;
	private ScrollInfoGridView mPraiseAndScanView;
	private ScrollInfoListView mCommentListView;
	private ImageButton mVenueCommentImgBtn, mVenuePraiseImgBtn,
			mVenueCollectImgBtn;

	/**
	 * Replaced by each rooms response. The room grid's click listener indexes this list by
	 * position, so it has to match the list the grid adapter was built from.
	 */
	private List<VenueRoomInfo> mVenueRoomList = new ArrayList<VenueRoomInfo>();
	/**
	 * Replaced by each comments response; holds at most one page of comments, the first page of
	 * Constant.PAGE_SIZE items.
	 */
	private List<CommentInfo> mCommentList = new ArrayList<CommentInfo>();
	/**
	 * Total comment count from the server as a string, not the size of mCommentList. It stays "0"
	 * until the comments request succeeds, so the title first shows zero.
	 */
	private String mCommentCount = "0";

	/**
	 * Created anew each time the share button is pressed. The share-target cases in onClick rely
	 * on it being set, since their buttons exist only inside this popup.
	 */
	private PopupWindow mSharePopupWindow;

	/**
	 * Only binds views here; data loading is left to onResume so that it also runs again after
	 * returning from another screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_detail);
		initView();
	}

	/**
	 * Reloads detail and comments on every resume. Returning from the comment or login screen
	 * therefore shows the new comment count and the praise and collect state for the now logged-in
	 * user.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * Looks up every view and wires listeners once. Later methods assume these fields are
	 * non-null, so this must run before any data arrives.
	 */
	private void initView() {
		findViewById(R.id.imgbtn_venue_dtl_back).setOnClickListener(this);
		findViewById(R.id.btn_venue_dtl_adk).setOnClickListener(this);
		findViewById(R.id.imgbtn_venue_dtl_share).setOnClickListener(this);
		findViewById(R.id.text_locate_map).setOnClickListener(this);

		mVenueIconImg = (ImageView) findViewById(R.id.img_venue_dtl_icon);
		mVenueNameText = (TextView) findViewById(R.id.text_venue_dtl_name);
		mVenueAddressText = (TextView) findViewById(R.id.text_venue_dtl_address);
		mVenueTellText = (TextView) findViewById(R.id.text_venue_dtl_tell);
		mVenueDtlWebView = (WebView) findViewById(R.id.web_venue_dtl_details);

		mVenueRoomLayout = (LinearLayout) findViewById(R.id.layout_venue_room);
		mVenueRoomGrid = (ScrollGridView) findViewById(R.id.grid_venue_room);
		mVenueRoomGrid.setOnItemClickListener(mOnItemClickListener);

		mPraiseAndScanView = (ScrollInfoGridView) findViewById(R.id.info_scroll_grid_widget);
		mCommentListView = (ScrollInfoListView) findViewById(R.id.info_scroll_list_widget);

		mVenueCommentImgBtn = (ImageButton) findViewById(R.id.imgbtn_venue_dtl_comment);
		mVenuePraiseImgBtn = (ImageButton) findViewById(R.id.imgbtn_venue_dtl_praise);
		mVenueCollectImgBtn = (ImageButton) findViewById(R.id.imgbtn_venue_dtl_collect);

		mVenueCommentImgBtn.setOnClickListener(this);
		mVenuePraiseImgBtn.setOnClickListener(this);
		mVenueCollectImgBtn.setOnClickListener(this);
	}

	/**
	 * Starts both requests at once. Their responses can arrive in either order, which is why both
	 * paths refresh the comment count title.
	 */
	private void initData() {
		getVenueDetail();
		getVenueComment();
	}

	/**
	 * Fetches the venue detail for the current user. The user id is sent as an empty string when
	 * nobody is logged in, which the server presumably uses to set the praise and collect flags.
	 */
	private void getVenueDetail() {
		String userId = "";
		if (DataEngine.getInstance().getUserInfo() != null) {
			userId = DataEngine.getInstance().getUserInfo().getUserId();
		}
		String venueId = getIntent().getStringExtra("venueId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("venueId", venueId);
		params.put("userId", userId);
		HttpManager.doRequestPost(HttpLink.Venue.DETAIL, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						LogUtil.e("venueDetail json-->" + s);
						// JsonUtil may return null for a bad body; showVenueDetailView then draws
						// nothing, and the buttons guarded by mVenueInfo stay inert.
						mVenueInfo = JsonUtil.getVenueDetail(s);
						// Publishes the venue so other screens can reach it through DataEngine;
						// the praise and collect handlers below also update the venue held there.
						DataEngine.getInstance().setVenueInfo(mVenueInfo);
						showVenueDetailView();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtil.e("venueDetail json-->error");
						UIHelper.showToast(getResources().getString(
								R.string.err_load_data_fail));
					}
				});
	}

	/**
	 * Fills the header, the HTML description and the counters. The room section is shown and
	 * loaded only when the venue's room flag equals Constant.HAS_ROOM_Y; otherwise it is hidden
	 * and no room request is sent.
	 */
	private void showVenueDetailView() {
		if (mVenueInfo != null) {
			Glide.with(this).load(mVenueInfo.getVenueIconUrl()).into(mVenueIconImg);
			mVenueNameText.setText(mVenueInfo.getVenueName());
			mVenueAddressText.setText(mVenueInfo.getVenueAddress());
			mVenueTellText.setText(mVenueInfo.getVenueMobile());
			UIHelper.showWebWithImgContent(mVenueDtlWebView,
					mVenueInfo.getVenueMemo());
			// 是否有活动展室,2表示有
			if (Constant.HAS_ROOM_Y.equals(mVenueInfo.getVenueHasRoom())) {
				mVenueRoomLayout.setVisibility(View.VISIBLE);
				getVenueRooms();
			} else {
				mVenueRoomLayout.setVisibility(View.GONE);
			}
			// label_praise_scan is a format string whose first argument is the praise count and
			// whose second is the browse count; the result is parsed as HTML so the resource can
			// style the numbers.
			mPraiseAndScanView.setTitle(Html.fromHtml(String.format(
					getString(R.string.label_praise_scan),
					mVenueInfo.getVenuePraiseCount(),
					mVenueInfo.getVenueBrowseCount())));
			// The avatars of users who praised arrive as one comma-joined string; for example
			// "a.jpg,b.jpg" becomes a two-item array for the grid. If the string is empty, no
			// adapter is set and any earlier grid remains.
			String userHeadImgUrl = mVenueInfo.getUserHeadImgUrl();
			if (!TextUtils.isEmpty(userHeadImgUrl)) {
				String[] userHeadImgArr = userHeadImgUrl.split(",");
				UserImageGridAdapter praiseGridAdapter = new UserImageGridAdapter(
						this, userHeadImgArr);
				mPraiseAndScanView.setAdapter(praiseGridAdapter);
			}
			// Draws the comment title with whatever count is known now. It also covers the case
			// where the comments response came back before the detail response.
			updateCommentCountView();
			updatePraiseView();
			updateCollectView();
		}
	}

	/**
	 * Requests only the first page (index 0, Constant.PAGE_SIZE rooms) of this venue's rooms; no
	 * later pages are ever requested.
	 */
	private void getVenueRooms() {
		String venueId = getIntent().getStringExtra("venueId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("venueId", venueId);
		params.put("pageIndex", String.valueOf(0));
		params.put("pageNum", String.valueOf(Constant.PAGE_SIZE));
		HttpManager.doRequestPost(HttpLink.Venue.ROOM, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						LogUtil.e("activityRoom venue book json-->" + s);
						// The whole list is replaced, not appended, so a reload after a resume
						// does not duplicate rooms.
						mVenueRoomList = JsonUtil.getVenueRoomList(s);
						showVenueRoomsView();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtil.e("activityRoom json-->error");
						UIHelper.showToast(getResources().getString(
								R.string.err_load_data_fail));
					}
				});
	}

	/**
	 * Sets a new adapter only when rooms came back. An empty response leaves the grid's previous
	 * adapter in place.
	 */
	private void showVenueRoomsView() {
		int venueRoomSize = mVenueRoomList.size();
		if (venueRoomSize > 0) {
			VenueRoomGridAdapter roomAdapter = new VenueRoomGridAdapter(this,
					mVenueRoomList);
			mVenueRoomGrid.setAdapter(roomAdapter);
		}
	}

	/**
	 * The venue id is sent under the key "moldId", and COMMENT_TYPE_VENUE tells the shared event
	 * comment endpoint which kind of object the id refers to.
	 */
	private void getVenueComment() {
		String venueId = getIntent().getStringExtra("venueId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("moldId", venueId);
		params.put("type", Constant.COMMENT_TYPE_VENUE);
		params.put("pageIndex", String.valueOf(0));
		params.put("pageNum", String.valueOf(Constant.PAGE_SIZE));
		HttpManager.doRequestPost(HttpLink.Event.COMMENT_LIST, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						LogUtil.e("activityAppComment json-->" + s);
						mCommentList = JsonUtil.getCommentList(s);
						// Takes the total result count of the paged reply, so the title can show,
						// for example, 37 while the list holds only one page of items.
						mCommentCount = JsonUtil.getPageTotalResult(s);
						showVenueCommentView();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtil.e("activityAppComment json-->error");
						UIHelper.showToast(getResources().getString(
								R.string.err_load_data_fail));
					}
				});
	}

	/**
	 * The title is refreshed even when there are no comments, so it switches from the placeholder
	 * to the server's total. The list adapter is replaced only for a non-empty page.
	 */
	private void showVenueCommentView() {
		updateCommentCountView();
		int commentSize = mCommentList.size();
		if (commentSize > 0) {
			CommentListAdapter commentAdapter = new CommentListAdapter(this,
					mCommentList, false);
			mCommentListView.setAdapter(commentAdapter);
		}
	}

	/**
	 * Sends a praise for this venue. It needs a logged-in user, because getUserInfo() is
	 * dereferenced directly; onClick checks for that before calling.
	 */
	private void doPraiseVenue() {
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		String venueId = getIntent().getStringExtra("venueId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("venueId", venueId);
		HttpManager.doRequestPost(HttpLink.User.PRAISE_VENUE, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						LogUtil.e("praiseVenue json-->" + s);
						String status = JsonUtil.getStatus(s);
						String reusltMsg = JsonUtil.getStringResult(s);
						// The server's message is shown whatever the status, so the user also sees
						// why a rejected request failed.
						UIHelper.showToast(reusltMsg);
						// Local state changes only on STATUS_SUCCESS. On a failure status or a
						// network error the button keeps its old look, and the next tap sends the
						// same request again.
						if (JsonUtil.STATUS_SUCCESS.equals(status)) {
							mVenueInfo.setVenueIsPraise(Constant.PRAISE_Y);
							DataEngine.getInstance().getVenueInfo()
									.setVenueIsPraise(Constant.PRAISE_Y);
							updatePraiseView();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtil.e("praiseVenue json-->error");
						UIHelper.showToast(getResources().getString(
								R.string.err_praise_fail));
					}
				});
	}

	/**
	 * Mirror of doPraiseVenue: same parameters, the unpraise endpoint, and on success the flag
	 * becomes Constant.PRAISE_N.
	 */
	private void doUnpraiseVenue() {
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		String venueId = getIntent().getStringExtra("venueId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("venueId", venueId);
		HttpManager.doRequestPost(HttpLink.User.UNPRAISE_VENUE, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						LogUtil.e("delPraiseVenue json-->" + s);
						String status = JsonUtil.getStatus(s);
						String reusltMsg = JsonUtil.getStringResult(s);
						UIHelper.showToast(reusltMsg);
						if (JsonUtil.STATUS_SUCCESS.equals(status)) {
							mVenueInfo.setVenueIsPraise(Constant.PRAISE_N);
							DataEngine.getInstance().getVenueInfo()
									.setVenueIsPraise(Constant.PRAISE_N);
							updatePraiseView();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtil.e("delPraiseVenue json-->error");
						UIHelper.showToast(getResources().getString(
								R.string.err_unpraise_fail));
					}
				});
	}

	/**
	 * Any value other than Constant.PRAISE_Y, null included, shows the normal icon. mVenueInfo
	 * must be non-null here.
	 */
	private void updatePraiseView() {
		if (Constant.PRAISE_Y.equals(mVenueInfo.getVenueIsPraise())) {
			mVenuePraiseImgBtn.setImageResource(R.drawable.ic_good_pressed);
		} else {
			mVenuePraiseImgBtn.setImageResource(R.drawable.ic_good_normal);
		}
	}

	/**
	 * Same shape as doPraiseVenue but for the collect flag and endpoint; it likewise assumes a
	 * logged-in user and a loaded venue.
	 */
	private void doCollectVenue() {
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		String venueId = getIntent().getStringExtra("venueId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("venueId", venueId);
		HttpManager.doRequestPost(HttpLink.User.COLLECT_VENUE, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						LogUtil.e("collectVenue json-->" + s);
						String status = JsonUtil.getStatus(s);
						String reusltMsg = JsonUtil.getStringResult(s);
						UIHelper.showToast(reusltMsg);
						if (JsonUtil.STATUS_SUCCESS.equals(status)) {
							mVenueInfo.setVenueIsCollect(Constant.COLLECT_Y);
							DataEngine.getInstance().getVenueInfo()
									.setVenueIsCollect(Constant.COLLECT_Y);
							updateCollectView();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtil.e("collectVenue json-->error");
						UIHelper.showToast(getResources().getString(
								R.string.err_collect_fail));
					}
				});
	}

	/**
	 * Sends the uncollect request; on success it sets Constant.COLLECT_N on both venue objects and
	 * redraws the button.
	 */
	private void doUncollectVenue() {
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		String venueId = getIntent().getStringExtra("venueId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("venueId", venueId);
		HttpManager.doRequestPost(HttpLink.User.UNCOLLECT_VENUE, params,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						LogUtil.e("delCollectVenue json-->" + s);
						String status = JsonUtil.getStatus(s);
						String reusltMsg = JsonUtil.getStringResult(s);
						UIHelper.showToast(reusltMsg);
						if (JsonUtil.STATUS_SUCCESS.equals(status)) {
							mVenueInfo.setVenueIsCollect(Constant.COLLECT_N);
							DataEngine.getInstance().getVenueInfo()
									.setVenueIsCollect(Constant.COLLECT_N);
							updateCollectView();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						LogUtil.e("delCollectVenue json-->error");
						UIHelper.showToast(getResources().getString(
								R.string.err_uncollect_fail));
					}
				});
	}

	/**
	 * Only Constant.COLLECT_Y gives the pressed icon; every other value falls back to the normal
	 * icon.
	 */
	private void updateCollectView() {
		if (Constant.COLLECT_Y.equals(mVenueInfo.getVenueIsCollect())) {
			mVenueCollectImgBtn.setImageResource(R.drawable.ic_collection_pressed);
		} else {
			mVenueCollectImgBtn.setImageResource(R.drawable.ic_collection_normal);
		}
	}

	/**
	 * label_comment takes the count as its one format argument, and the result is parsed as HTML
	 * before it becomes the list title.
	 */
	private void updateCommentCountView() {
		mCommentListView
				.setTitle(Html.fromHtml(String.format(
						getString(R.string.label_comment), mCommentCount)));
	}

	/**
	 * The dialog used by the ask button: it shows the venue's phone number and, on confirm,
	 * dismisses itself before handing the same number to the system call screen.
	 */
	private void showAskDialog() {
		MiaDialog.Builder builder=new MiaDialog.Builder(this);
		builder.setMessage(mVenueInfo.getVenueMobile());
		builder.setPositiveButton(R.string.label_btn_call,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UIHelper.showSystemCallView(VenueDetailActivity.this,
								mVenueInfo.getVenueMobile());
					}
				});
		builder.setNegativeButton(R.string.label_text_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Same call prompt built with CustomDialog. It can be closed only through its two buttons,
	 * because outside touches are ignored and the back key is consumed.
	 */
	private void showAskDialog0() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(mVenueInfo.getVenueMobile());
		builder.setPositiveButton(R.string.label_btn_call,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UIHelper.showSystemCallView(VenueDetailActivity.this,
								mVenueInfo.getVenueMobile());
					}
				});
		builder.setNegativeButton(R.string.label_text_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog customDialog = builder.create();
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Returning true on the back key's ACTION_DOWN consumes the key, so the dialog
				// stays open; every other key is passed on by returning false.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
						return true;
					}
				}
				return false;
			}
		});
		customDialog.show();
	}

	/**
	 * Same call prompt as the platform AlertDialog, with an added title.
	 */
	private void showAskDialog1() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(mVenueInfo.getVenueMobile());
		builder.setTitle(getString(R.string.tip_notice));
		builder.setPositiveButton(getString(R.string.label_btn_call),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UIHelper.showSystemCallView(VenueDetailActivity.this,
								mVenueInfo.getVenueMobile());
					}
				});
		builder.setNegativeButton(getString(R.string.label_text_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Puts the tapped room into DataEngine before opening its detail screen, which is passed only
	 * the room id. The position indexes mVenueRoomList directly.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			DataEngine.getInstance().setVenueRoomInfo(
					mVenueRoomList.get(position));
			String roomId = mVenueRoomList.get(position).getRoomId();
			UIHelper.showVenueRoomDetailActivity(VenueDetailActivity.this,
					roomId);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Latitude and longitude arrive as strings. A null or non-numeric value throws inside the
		// try, the error is only printed, and the map is not opened.
		case R.id.text_locate_map:
			if (mVenueInfo != null) {
				try {
					final float lat = Float.parseFloat(mVenueInfo.getVenueLat());
					final float lng = Float.parseFloat(mVenueInfo.getVenueLon());
					final String address = mVenueInfo.getVenueAddress();
					UIHelper.showMapActivity(VenueDetailActivity.this, new Pot(lat, lng, "", address));
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.imgbtn_venue_dtl_back:
			finish();
			break;
		// Ignored until the detail has loaded, since the share popup copies its content from
		// mVenueInfo.
		case R.id.imgbtn_venue_dtl_share:
			if (mVenueInfo != null) {
				showSharePopupWindow();
			}
			break;
		case R.id.imgbtn_venue_dtl_comment:
			// Comment, praise and collect share one pattern: do nothing before the venue loads,
			// send a logged-out user to login, otherwise act.
			if (mVenueInfo != null) {
				if (DataEngine.getInstance().getUserInfo() == null) {
					UIHelper.showLoginActivity(this, 0);
				} else {
					UIHelper.showCommentActivity(this, Constant.COMMENT_TYPE_VENUE,
							mVenueInfo.getVenueId());
				}
			}
			break;
		case R.id.imgbtn_venue_dtl_praise:
			if (mVenueInfo != null) {
				if (DataEngine.getInstance().getUserInfo() == null) {
					UIHelper.showLoginActivity(this, 0);
				} else {
					// The request is chosen from the current flag, so one button toggles, and the
					// flag only flips after the server confirms.
					if (Constant.PRAISE_Y.equals(mVenueInfo.getVenueIsPraise())) {
						doUnpraiseVenue();
					} else {
						doPraiseVenue();
					}
				}
			}
			break;
		case R.id.imgbtn_venue_dtl_collect:
			if (mVenueInfo != null) {
				if (DataEngine.getInstance().getUserInfo() == null) {
					UIHelper.showLoginActivity(this, 0);
				} else {
					if (Constant.COLLECT_Y.equals(mVenueInfo.getVenueIsCollect())) {
						doUncollectVenue();
					} else {
						doCollectVenue();
					}
				}
			}
			break;
		case R.id.btn_venue_dtl_adk:
			if (mVenueInfo != null) {
				showAskDialog();
			}
			break;
		// The four share cases differ only in the platform name given to ShareHelper.doShare. Each
		// first closes the popup, then shares the venue's name, description, share URL and icon.
		case R.id.imgbtn_share_wx_friend:
			mSharePopupWindow.dismiss();
			if (mVenueInfo != null) {
				ShareInfo wxfShare = new ShareInfo();
				wxfShare.setTitle(mVenueInfo.getVenueName());
				wxfShare.setContent(mVenueInfo.getVenueMemo());
				wxfShare.setContentUrl(mVenueInfo.getShareUrl());
				wxfShare.setImageUrl(mVenueInfo.getVenueIconUrl());
				ShareHelper.doShare(this, WechatMoments.NAME, wxfShare);
			}
			break;
		case R.id.imgbtn_share_weichat:
			mSharePopupWindow.dismiss();
			if (mVenueInfo != null) {
				ShareInfo wxShare = new ShareInfo();
				wxShare.setTitle(mVenueInfo.getVenueName());
				wxShare.setContent(mVenueInfo.getVenueMemo());
				wxShare.setContentUrl(mVenueInfo.getShareUrl());
				wxShare.setImageUrl(mVenueInfo.getVenueIconUrl());
				ShareHelper.doShare(this, Wechat.NAME, wxShare);
			}
			break;
		case R.id.imgbtn_share_qq:
			mSharePopupWindow.dismiss();
			if (mVenueInfo != null) {
				ShareInfo qqShare = new ShareInfo();
				qqShare.setTitle(mVenueInfo.getVenueName());
				qqShare.setContent(mVenueInfo.getVenueMemo());
				qqShare.setContentUrl(mVenueInfo.getShareUrl());
				qqShare.setImageUrl(mVenueInfo.getVenueIconUrl());
				ShareHelper.doShare(this, QQ.NAME, qqShare);
			}
			break;
		case R.id.imgbtn_share_weibo:
			mSharePopupWindow.dismiss();
			if (mVenueInfo != null) {
				ShareInfo wbShare = new ShareInfo();
				wbShare.setTitle(mVenueInfo.getVenueName());
				wbShare.setContent(mVenueInfo.getVenueMemo());
				wbShare.setContentUrl(mVenueInfo.getShareUrl());
				wbShare.setImageUrl(mVenueInfo.getVenueIconUrl());
				ShareHelper.doShare(this, SinaWeibo.NAME, wbShare);
			}
			break;
		// Closes the popup without sharing.
		case R.id.share_cancel:
			mSharePopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new popup every time, registers this activity as the click handler for its five
	 * buttons and anchors it at the bottom of the screen.
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	private void showSharePopupWindow() {
		// Inflated without a parent, because the PopupWindow supplies the container; the
		// suppressed InflateParams lint warning is about this call.
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.layout_popup_share, null);
		popupView.findViewById(R.id.imgbtn_share_wx_friend).setOnClickListener(
				this);
		popupView
				.findViewById(R.id.imgbtn_share_weichat)
				.setOnClickListener(this);
		popupView.findViewById(R.id.imgbtn_share_qq).setOnClickListener(this);
		popupView.findViewById(R.id.imgbtn_share_weibo)
				.setOnClickListener(this);
		popupView.findViewById(R.id.share_cancel).setOnClickListener(this);

		// Full width and content height; the last argument makes the popup focusable, so it takes
		// key and touch focus while open.
		mSharePopupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mSharePopupWindow.setTouchable(true);
		// The interceptor returns false, so every touch still goes through the popup's normal
		// handling.
		mSharePopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// main_layout only gives a window token for placement; with BOTTOM gravity and zero
		// offsets the popup sits flush at the bottom edge.
		mSharePopupWindow.showAtLocation((View) findViewById(R.id.main_layout),
				Gravity.BOTTOM, 0, 0);
	}
}
