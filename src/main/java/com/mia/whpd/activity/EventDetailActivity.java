/*
 * Shows one event's details, its praise and collect state and the first page of its comments,
 * keyed by the "eventId" extra of the launching intent. Every resume re-runs two independent POST
 * requests through HttpManager: the detail response fills mEventInfo and the DataEngine singleton,
 * then the views, while the comment response fills the comment list and total. Praise and collect
 * requests update both mEventInfo and DataEngine's copy on success, then redraw their icons. All
 * clicks, including those inside the share popup, go through onClick. That method ignores event
 * actions until detail has loaded and sends users with no DataEngine account to login.
 */
package com.mia.whpd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.CommentInfo;
import com.mia.whpd.data.EventInfo;
import com.mia.whpd.data.UserInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.share.ShareHelper;
import com.mia.whpd.share.ShareInfo;
import com.mia.whpd.utils.FormatUtils;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.whpd.utils.Utils;
import com.mia.widget.ScrollInfoGridView;
import com.mia.widget.ScrollInfoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView mEventIconImg;
	private ImageView mEventTagImg;
	private TextView mEventNameText;
	private TextView mEventPublishText;
	private TextView mEventTimeText;
	private TextView mEventAddressText;
	private TextView mEventLeftTicketText; 
	private WebView mEventDetailWebView;
	private ScrollInfoGridView mPraiseAndScanView;
	/**
	 * Starts empty so showEventCommentView can take its size safely. It is replaced wholesale by
	 * each comment response, never appended to.
	 */
	private List<CommentInfo> mCommentList = new ArrayList<CommentInfo>();
	private ScrollInfoListView mCommentListView;
	/**
	 * Holds the total comment count as text, "0" until the comment response arrives. Both response
	 * handlers redraw the title from it, so the title shows whatever total is known when each
	 * response lands.
	 */
	private String mCommentCount = "0";
	
	private ImageButton mEventCommentImgBtn;
	private ImageButton mEventPraiseImgBtn;
	private ImageButton mEventCollectImgBtn;
	private Button mEventBookBtn;
	
	/**
	 * Created only in showSharePopupWindow. The share-platform and cancel buttons that dismiss it
	 * live inside that popup, so it already exists whenever they are clicked.
	 */
	private PopupWindow mSharePopupWindow;
	
	/**
	 * Stays null until a detail response parses. onClick checks it before every event action, and
	 * the update*View helpers dereference it without a check.
	 */
	private EventInfo mEventInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		// Views must be bound here, before onResume triggers the requests whose callbacks write
		// into them.
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation. Returning from the login, comment or booking
		// screens therefore re-fetches the detail and comments and redraws them.
		initData();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		/* 标题栏 */
		findViewById(R.id.imgbtn_event_dtl_back).setOnClickListener(this);
		findViewById(R.id.imgbtn_event_dtl_share).setOnClickListener(this);
		
		/* 底部评论、点赞、收藏按钮 */
		findViewById(R.id.text_locate_map).setOnClickListener(this);
		mEventCommentImgBtn = (ImageButton) findViewById(R.id.imgbtn_event_comment);
		mEventPraiseImgBtn = (ImageButton) findViewById(R.id.imgbtn_event_praise);
		mEventCollectImgBtn = (ImageButton) findViewById(R.id.imgbtn_event_collect);
		mEventBookBtn = (Button) findViewById(R.id.btn_event_book);
		mEventCommentImgBtn.setOnClickListener(this);
		mEventPraiseImgBtn.setOnClickListener(this);
		mEventCollectImgBtn.setOnClickListener(this);
		mEventBookBtn.setOnClickListener(this);
		
		/* 文字信息 */
		mEventIconImg = (ImageView) findViewById(R.id.img_event_icon_dtl);
		mEventTagImg = (ImageView) findViewById(R.id.img_event_dtl_tag);
		mEventNameText = (TextView) findViewById(R.id.text_event_dtl_name);
		mEventPublishText = (TextView) findViewById(R.id.text_event_dtl_publisher);
		mEventTimeText = (TextView) findViewById(R.id.text_event_dtl_time);
		mEventAddressText = (TextView) findViewById(R.id.text_event_dtl_address);
		mEventLeftTicketText = (TextView) findViewById(R.id.text_event_dtl_left_ticket);
		
		/* 图文详情 */
		mEventDetailWebView = (WebView) findViewById(R.id.web_event_dtl_details);
		
		/* 点赞、浏览 */
		mPraiseAndScanView = (ScrollInfoGridView) findViewById(R.id.info_scroll_grid_widget);
		
		/* 评论列表 */
		mCommentListView = (ScrollInfoListView) findViewById(R.id.info_scroll_list_widget);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		/* 获取活动详情 */
		getEventDetail();
		
		/* 获取评论列表 */ 
		getEventComment();
	}
	
	/**
	 * 获取活动详情信息
	 */
	private void getEventDetail() {
		UserInfo user = DataEngine.getInstance().getUserInfo();
		// A visitor who is not logged in sends an empty userId instead of leaving the key out.
		String userId = (user == null) ? "" : user.getUserId();
		// Every request in this class reads the event id from this same intent extra, rather than
		// from mEventInfo.
		String eventId = getIntent().getStringExtra("eventId");
		LogUtil.e("eventId:" + eventId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", eventId);  
		params.put("userId", userId);
		HttpManager.doRequestPost(HttpLink.Event.DETAIL, 
				params, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						LogUtil.e("activityDetail json-->" + json);
						// The parse result is not checked here; showEventDetailView handles a null
						// result by drawing nothing.
						mEventInfo = JsonUtil.getEventDetail(json);
						// The same parsed object is also published to DataEngine. The praise and
						// collect handlers later change DataEngine's copy alongside mEventInfo to
						// keep them in step.
						DataEngine.getInstance().setEventInfo(mEventInfo);
						showEventDetailView();
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("activityDetail json-->error");
						// On failure mEventInfo keeps its previous value. After a failed refresh
						// the screen therefore keeps showing the last loaded detail.
						UIHelper.showToast(getResources().getString(R.string.err_load_data_fail));
					}
				});
	}
	
	/**
	 * 显示活动详情界面
	 */
	private void showEventDetailView() {
		// A null parse leaves every view as it was. It also leaves the guarded buttons in onClick
		// inert.
		if(mEventInfo != null) {
			/* 活动标签 */
			setEventTagImage(mEventInfo.getActivityTagName());
			
			/* 活动图标 */
			Glide.with(this).load(mEventInfo.getActivityIconUrl()).into(mEventIconImg);
			
			/* 活动名字 */
			mEventNameText.setText(mEventInfo.getActivityName());
			
			/* 活动发布人 */
			mEventPublishText.setText(mEventInfo.getActivityPublicUser());
			
			/* 活动时间 */
			mEventTimeText.setText(String.format(getString(R.string.label_event_time_book), 
					mEventInfo.getActivityStartTime(), mEventInfo.getActivityEndTime()));
			
			/* 活动地点 */
			mEventAddressText.setText(mEventInfo.getActivityAddress());
			
			/* 活动余票 */
			mEventLeftTicketText.setText(mEventInfo.getActivityAbleCount());
			
			/* 活动详情 */
			UIHelper.showWebWithImgContent(mEventDetailWebView, mEventInfo.getActivityMemo());
			
			/* 点赞、浏览 */
			String praiseScanText = String.format(getString(R.string.label_praise_scan), 
					mEventInfo.getActivityPraiseCount(), mEventInfo.getActivityBrowseCount());
			// The formatted label is passed through Html.fromHtml so any markup in the resource is
			// rendered rather than shown as text.
			mPraiseAndScanView.setTitle(Html.fromHtml(praiseScanText));
			
			/* 点赞头像 */
			String userHeadImgUrl = mEventInfo.getUserHeadImgUrl();
			// When the URL string is empty, no adapter is set, so a grid filled earlier keeps its
			// old images.
			if(!TextUtils.isEmpty(userHeadImgUrl)) {
				// The server sends avatar URLs as one comma-separated string. For example,
				// "a.jpg,b.jpg" splits into two entries and gives two grid cells.
				String[] userHeadImgArr = userHeadImgUrl.split(",");
				mPraiseAndScanView.setAdapter(new UserImageGridAdapter(this, userHeadImgArr));
			}
			/* 评论 */
			updateCommentCountView();
			
			/* 是否点赞 */
			updatePraiseView();
			
			/* 是否收藏 */
			updateCollectView();
			
			/* 是否可以报名 */
			if(Constant.RESERVATION_Y.equals(mEventInfo.getActivityIsReservation())) {
			    // Only the date part is parsed with pattern yyyy-MM-dd. The result is then
			    // compared with the current epoch milliseconds.
			    long endMill = FormatUtils.getTimeWithOutTimeZoneFixed(
			    		mEventInfo.getActivityEndTime(), "yyyy-MM-dd");
			    long curMill = System.currentTimeMillis();
			    // An end instant earlier than now means the event is over. This check takes
			    // priority over the ticket check below.
			    if(endMill < curMill) {
			    	mEventBookBtn.setEnabled(false);
			    	mEventBookBtn.setText(R.string.msg_activity_finished);
			    } else if(Utils.parseInt(mEventInfo.getActivityAbleCount()) < 1 ) {
			    	mEventBookBtn.setEnabled(false);
			    	mEventBookBtn.setText(R.string.msg_no_ticket_left);
			    }
			} else {
				// Events whose reservation flag is anything other than RESERVATION_Y, including
				// null, cannot be booked at all.
				mEventBookBtn.setEnabled(false);
				mEventBookBtn.setText(R.string.msg_not_support_book);
			}
		}
	}
	
	/**
	 * 获取活动评论
	 */
	private void getEventComment() {
		String eventId = getIntent().getStringExtra("eventId");
		// Always requests the first page of PAGE_SIZE entries. Paging beyond it is not done on
		// this screen.
		int pageIndex = 0;

		Map<String, String> params = new HashMap<String, String>();
		// Comments are looked up by the event id under the key "moldId", together with the event
		// comment type.
		params.put("moldId", eventId);
		params.put("type", Constant.COMMENT_TYPE_EVENT);
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("pageNum", String.valueOf(Constant.PAGE_SIZE));
		HttpManager.doRequestPost(HttpLink.Event.COMMENT_LIST, 
				params, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						LogUtil.e("activityAppComment json-->" + json);
						mCommentList = JsonUtil.getCommentList(json);
						// This total comes from the response's page metadata. It can be larger
						// than the number of comments actually loaded on this one page.
						mCommentCount = JsonUtil.getPageTotalResult(json);
						showEventCommentView();
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("activityAppComment json-->error");
						UIHelper.showToast(getResources().getString(R.string.err_load_data_fail));
					}
				});
	}
	
	/**
	 * 显示活动评论信息
	 */
	private void showEventCommentView() {
		updateCommentCountView();
		int size = mCommentList.size();
		// An empty page leaves any adapter set earlier in place instead of clearing the list.
		if(size > 0) {
			mCommentListView.setAdapter(new CommentListAdapter(this, mCommentList, false));
		}
	}
	
	/**
	 * 收藏活动
	 */
	private void doCollectEvent() {
		// Assumes a logged-in user. onClick calls this only after checking that DataEngine has
		// user info.
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		String eventId = getIntent().getStringExtra("eventId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("activityId", eventId);
		
		HttpManager.doRequestPost(HttpLink.User.COLLECT_EVENT, 
				params, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						LogUtil.e("collectActivity json-->" + json);
						String status = JsonUtil.getStatus(json);
						String reusltMsg = JsonUtil.getStringResult(json);
						// The server's message is shown whether or not the status is success. The
						// local state changes only on success.
						if(JsonUtil.STATUS_SUCCESS.equals(status)) {
							mEventInfo.setActivityIsCollect(Constant.COLLECT_Y);
							// Changes the DataEngine copy too, so both holders of the event agree
							// on the collect flag.
							DataEngine.getInstance().getEventInfo().setActivityIsCollect(Constant.COLLECT_Y);
							updateCollectView();
						}
						UIHelper.showToast(reusltMsg);
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("collectActivity json-->error");
						// A transport failure leaves the collect flag and icon unchanged.
						UIHelper.showToast(getResources().getString(R.string.err_collect_fail));
					}
				});
	}
	
	/**
	 * 取消收藏活动
	 */
	private void doUncollectEvent() {
		// Same precondition as doCollectEvent: only reached when a user is logged in.
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		String eventId = getIntent().getStringExtra("eventId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("activityId", eventId);
		
		HttpManager.doRequestPost(HttpLink.User.UNCOLLECT_EVENT, 
				params, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						LogUtil.e("collectActivity json-->" + json);
						String status = JsonUtil.getStatus(json);
						String reusltMsg = JsonUtil.getStringResult(json);
						if(JsonUtil.STATUS_SUCCESS.equals(status)) {
							// On success the flag becomes COLLECT_N in both copies, and the icon
							// is redrawn to the normal state.
							mEventInfo.setActivityIsCollect(Constant.COLLECT_N);
							DataEngine.getInstance().getEventInfo().setActivityIsCollect(Constant.COLLECT_N);
							updateCollectView();
						}
						UIHelper.showToast(reusltMsg);
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("collectActivity json-->error");
						UIHelper.showToast(getResources().getString(R.string.err_uncollect_fail));
					}
				});
	}
	
	/**
	 * 显示收藏情况
	 */
	private void updateCollectView() {
		// Any value other than COLLECT_Y, including null, draws the uncollected icon. Callers must
		// ensure mEventInfo is non-null.
		if(Constant.COLLECT_Y.equals(mEventInfo.getActivityIsCollect())) {
			mEventCollectImgBtn.setImageResource(R.drawable.ic_collection_pressed);
		} else {
			mEventCollectImgBtn.setImageResource(R.drawable.ic_collection_normal);
		}
	}
	
	/**
	 * 点赞活动
	 */
	private void doPraiseEvent() {
		// Requires a logged-in user, which onClick checks before calling.
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		String eventId = getIntent().getStringExtra("eventId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("activityId", eventId);
		
		HttpManager.doRequestPost(HttpLink.User.PRAISE_EVENT, 
				params, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						LogUtil.e("praiseActivity json-->" + json);
						String status = JsonUtil.getStatus(json);
						String reusltMsg = JsonUtil.getStringResult(json);
						if(JsonUtil.STATUS_SUCCESS.equals(status)) {
							// The praise flag changes only on a success status, so the icon
							// reflects server-confirmed state.
							mEventInfo.setActivityIsPraise(Constant.PRAISE_Y);
							DataEngine.getInstance().getEventInfo().setActivityIsPraise(Constant.PRAISE_Y);
							updatePraiseView();
						}
						UIHelper.showToast(reusltMsg);
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("praiseActivity json-->error");
						UIHelper.showToast(getResources().getString(R.string.err_praise_fail));
					}
				});
	}
	
	/**
	 * 取消点赞活动
	 */
	private void doUnpraiseEvent() {
		// Requires a logged-in user, like the other praise and collect requests.
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		String eventId = getIntent().getStringExtra("eventId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("activityId", eventId);
		
		HttpManager.doRequestPost(HttpLink.User.UNPRAISE_EVENT, 
				params, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						LogUtil.e("delpraiseActivity json-->" + json);
						String status = JsonUtil.getStatus(json);
						String reusltMsg = JsonUtil.getStringResult(json);
						if(JsonUtil.STATUS_SUCCESS.equals(status)) {
							// On success both copies get PRAISE_N, and the icon is redrawn.
							mEventInfo.setActivityIsPraise(Constant.PRAISE_N);
							DataEngine.getInstance().getEventInfo().setActivityIsPraise(Constant.PRAISE_N);
							updatePraiseView();
						}
						UIHelper.showToast(reusltMsg);
					}
				}, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("delpraiseActivity json-->error");
						UIHelper.showToast(getResources().getString(R.string.err_unpraise_fail));
					}
				});
	}
	
	/**
	 * 显示点赞情况
	 */
	private void updatePraiseView() {
		// Anything but PRAISE_Y, including null, draws the unpressed icon. Callers must ensure
		// mEventInfo is non-null.
		if(Constant.PRAISE_Y.equals(mEventInfo.getActivityIsPraise())) {
			mEventPraiseImgBtn.setImageResource(R.drawable.ic_good_pressed);
		} else {
			mEventPraiseImgBtn.setImageResource(R.drawable.ic_good_normal);
		}
	}
	
	/**
	 * 显示评论总数
	 */
	private void updateCommentCountView() {
		// The count is formatted into an HTML-capable label and rendered with Html.fromHtml. It is
		// called from both the detail and the comment callbacks.
		mCommentListView.setTitle(Html.fromHtml(
				String.format(getString(R.string.label_comment), mCommentCount)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_event_dtl_back:
			finish();
			break;
		case R.id.imgbtn_event_dtl_share:
			// Sharing needs the loaded name, URL and icon, so the menu does not open before detail
			// arrives.
			if(mEventInfo != null) {
				showSharePopupWindow();
			}
			break;
		case R.id.text_locate_map:
			if(mEventInfo != null) {
				// Parsing the coordinates can fail on a null or non-numeric value. The catch then
				// only prints the trace, and the map is not opened.
				try {
					float lat = Float.parseFloat(mEventInfo.getActivityLat());
					float lng = Float.parseFloat(mEventInfo.getActivityLon());
					String address = mEventInfo.getActivityAddress();
					UIHelper.showMapActivity(
							this, 
							new Pot(lat, lng, "", address));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.imgbtn_event_comment:
			if(mEventInfo != null) {
				// Commenting, praising, collecting and booking all share this rule: without user
				// info in DataEngine, the login screen opens with request code 0 instead.
				if(DataEngine.getInstance().getUserInfo() == null) {
					UIHelper.showLoginActivity(this, 0);
				} else {
					// 活动类型为2，是自身的Id
					UIHelper.showCommentActivity(this, Constant.COMMENT_TYPE_EVENT, mEventInfo.getActivityId());
				}
			}
			break;
		case R.id.imgbtn_event_praise:
			if(mEventInfo != null) {
				if(DataEngine.getInstance().getUserInfo() == null) {
					UIHelper.showLoginActivity(this, 0);
				} else {
					// The current flag decides the direction. A praised event sends an unpraise
					// request; any other value sends a praise request.
					if(Constant.PRAISE_Y.equals(mEventInfo.getActivityIsPraise())) {
						doUnpraiseEvent();
					} else {
						doPraiseEvent();
					}
				}
			}
			break;
		case R.id.imgbtn_event_collect:
			if(mEventInfo != null) {
				if(DataEngine.getInstance().getUserInfo() == null) {
					UIHelper.showLoginActivity(this, 0);
				} else {
					// The same toggle rule as praise applies, using the collect flag.
					if(Constant.COLLECT_Y.equals(mEventInfo.getActivityIsCollect())) {
						doUncollectEvent();
					} else {
						doCollectEvent();
					}
				}
			}
			break;
		case R.id.btn_event_book:
			if(mEventInfo != null) {
				if(DataEngine.getInstance().getUserInfo() == null) {
					UIHelper.showLoginActivity(this, 0);
				} else {
					// No event data is passed to the booking screen here.
					UIHelper.showEventBookTimeActivity(this);
				}
			}
			break;
		case R.id.imgbtn_share_wx_friend:
			// The popup is dismissed before sharing, even if mEventInfo is null.
			mSharePopupWindow.dismiss();
			if(mEventInfo != null) {
				// All four share cases build the same payload: the event name as title and
				// content, the share URL and the icon URL. They differ only in the platform name
				// given to ShareHelper.
				ShareInfo wxfShare = new ShareInfo();
				wxfShare.setTitle(mEventInfo.getActivityName());
				wxfShare.setContent(mEventInfo.getActivityName());
				wxfShare.setContentUrl(mEventInfo.getShareUrl());
				wxfShare.setImageUrl(mEventInfo.getActivityIconUrl());
				ShareHelper.doShare(this, WechatMoments.NAME, wxfShare);
			}
			break;
		case R.id.imgbtn_share_weichat:
			mSharePopupWindow.dismiss();
			if(mEventInfo != null) {
				ShareInfo wxShare = new ShareInfo();
				wxShare.setTitle(mEventInfo.getActivityName());
				wxShare.setContent(mEventInfo.getActivityName());
				wxShare.setContentUrl(mEventInfo.getShareUrl());
				wxShare.setImageUrl(mEventInfo.getActivityIconUrl());
				ShareHelper.doShare(this, Wechat.NAME, wxShare);
			}
			break;
		case R.id.imgbtn_share_qq:
			mSharePopupWindow.dismiss();
			if(mEventInfo != null) {
				ShareInfo qqShare = new ShareInfo();
				qqShare.setTitle(mEventInfo.getActivityName());
				qqShare.setContent(mEventInfo.getActivityName());
				qqShare.setContentUrl(mEventInfo.getShareUrl());
				qqShare.setImageUrl(mEventInfo.getActivityIconUrl());
				ShareHelper.doShare(this, QQ.NAME, qqShare);
			}
			break;
		case R.id.imgbtn_share_weibo:
			mSharePopupWindow.dismiss();
			if(mEventInfo != null) {
				ShareInfo wbShare = new ShareInfo();
				wbShare.setTitle(mEventInfo.getActivityName());
				wbShare.setContent(mEventInfo.getActivityName());
				wbShare.setContentUrl(mEventInfo.getShareUrl());
				wbShare.setImageUrl(mEventInfo.getActivityIconUrl());
				ShareHelper.doShare(this, SinaWeibo.NAME, wbShare);
			}
			break;
		// Cancel only closes the popup.
		case R.id.share_cancel:
			mSharePopupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示分享菜单
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	private void showSharePopupWindow() {
		// Inflated with no parent, so the popup supplies the layout parameters instead.
		View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_share, null);
		popupView.findViewById(R.id.imgbtn_share_wx_friend).setOnClickListener(this);
		popupView.findViewById(R.id.imgbtn_share_weichat).setOnClickListener(this);
		popupView.findViewById(R.id.imgbtn_share_qq).setOnClickListener(this);
		popupView.findViewById(R.id.imgbtn_share_weibo).setOnClickListener(this);
		popupView.findViewById(R.id.share_cancel).setOnClickListener(this);
		// A new popup is built on every share click and replaces the field. Full width, content
		// height, and focusable so it takes input focus.
		mSharePopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT, true);
		mSharePopupWindow.setTouchable(true);
		// Returning false means touches are not consumed here and go on to the popup's own
		// handling.
		mSharePopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Anchored to the activity's main layout and shown at the bottom edge with no offset.
		mSharePopupWindow.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 设置活动标签图标
	 */
	private void setEventTagImage(String tag) {
		// An empty tag, or one matching none of the constants below, leaves the tag image
		// unchanged.
		if(!TextUtils.isEmpty(tag)) {
			if(Constant.TAG_MUSIC.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_music);
			} else if(Constant.TAG_READ.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_read);
			} else if(Constant.TAG_SPORT.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_sport);
			} else if(Constant.TAG_MATCH.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_match);
			} else if(Constant.TAG_CLASS.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_class);
			} else if(Constant.TAG_ART.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_art);
			} else if(Constant.TAG_DANCE.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_dance);
			} else if(Constant.TAG_PAINT.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_paint);
			} else if(Constant.TAG_MOVIE.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_movie);
			} else if(Constant.TAG_SHOW.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_show);
			} else if(Constant.TAG_PHOTO.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_photo);
			} else if(Constant.TAG_XIQU.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_xiqu);
			} else if(Constant.TAG_ZHIYUANZHE.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_zhiyuanzhe);
			} else if(Constant.TAG_ZHANLAN.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_zhanlan);
			} else if(Constant.TAG_TRAINNING.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_trainning);
			} else if(Constant.TAG_OTHER.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_other);
			} else if(Constant.TAG_QINZI.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_qinzi);
			} else if(Constant.TAG_DIY.equals(tag)) {
				mEventTagImg.setImageResource(R.drawable.ic_tag_diy);
			}
		}
	}
	
}
