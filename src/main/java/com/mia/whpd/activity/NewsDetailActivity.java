/*
 * Shows one news article (its title, summary line and HTML body) along with up to five comments
 * and up to six recommended articles, each fetched by its own POST request every time the screen
 * resumes. The article id comes from the launching intent and is held in mNewsId. Tapping a
 * recommendation replaces that id and reloads all three sections in place, while the category from
 * the intent stays fixed. The loaded detail in mNewsDetailInfo gates the praise, share and comment
 * actions, and its praise flag decides whether a tap sends a praise or an un-praise request.
 * Sharing opens a bottom popup whose buttons route back into the same click handler.
 */
package com.mia.whpd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.adapter.CommentListAdapter;
import com.mia.whpd.adapter.NewsRecommendListAdapter;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.CommentInfo;
import com.mia.whpd.data.NewsDetailInfo;
import com.mia.whpd.data.NewsInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.share.ShareHelper;
import com.mia.whpd.share.ShareInfo;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.HorizontalListView;
import com.mia.widget.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 新闻详情
 *
 */
public class NewsDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Page size sent with the comment request, so at most five comments are asked for, starting
	 * from page 0.
	 */
	private static final int COMMENT_COUNT = 5;
	/**
	 * Page size for the recommended-news request, so at most six recommendations are asked for.
	 */
	private static final int RECOMMEND_COUNT = 6;

	private ScrollView mNewsDtlScrollView;
	private LinearLayout mLayoutContainer;
	private TextView mNewsTitleText;
	private TextView mNewsBasicText;
	private WebView mNewsDetailWebView;
	private ScrollListView mNewsCommentsListView;
	private HorizontalListView mNewsRecommendListView;

	private ImageButton mNewsCollectImgBtn;
	private ImageButton mNewsPraiseImgBtn;
	private ImageButton mNewsShareImgBtn;

	/**
	 * Raw screen coordinates of the last ACTION_DOWN on the recommendation strip, used to tell a
	 * sideways drag from a vertical one.
	 */
	private int lastX;
	private int lastY;

	/**
	 * Null until the detail request returns a parsed result; the praise, share and comment buttons
	 * do nothing while it is null.
	 */
	private NewsDetailInfo mNewsDetailInfo;
	private List<CommentInfo> mCommentList = new ArrayList<CommentInfo>();
	/**
	 * Backs the recommendation adapter and is replaced wholesale by each successful response, so
	 * item clicks index into the same list the current adapter was built from.
	 */
	private List<NewsInfo> mRecommendNewsList = new ArrayList<NewsInfo>();

	/**
	 * A new popup is created each time sharing is opened, and each share button dismisses it
	 * before sharing.
	 */
	private PopupWindow mSharePopupWindow;

	/**
	 * Id of the article on screen, read from the intent in onCreate and overwritten when a
	 * recommendation is tapped.
	 */
	private String mNewsId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		initView();

		// Reading the id after initView is fine because no request is sent until onResume, which
		// runs after onCreate.
		mNewsId = getIntent().getStringExtra("newsId");
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Reloads every section each time the screen comes back, so returning from login or from
		// the comment screen shows fresh praise state and comments.
		initData();
	}
	
	private void initView() {
		findViewById(R.id.imgbtn_news_dtl_back).setOnClickListener(this);
		// 我要评论
		findViewById(R.id.btn_news_comment).setOnClickListener(this);
		
		// 新闻标题
		mNewsTitleText = (TextView) findViewById(R.id.text_news_dtl_title);
		// 新闻概要
		mNewsBasicText = (TextView) findViewById(R.id.text_news_dtl_basic_info);
		// 新闻内容
		mNewsDetailWebView = (WebView) findViewById(R.id.web_news_dtl_content);

		// 新闻收藏
		mNewsCollectImgBtn = (ImageButton) findViewById(R.id.imgbtn_news_collect);
		// 新闻点赞
		mNewsPraiseImgBtn = (ImageButton) findViewById(R.id.imgbtn_news_praise);
		// 新闻分享
		mNewsShareImgBtn = (ImageButton) findViewById(R.id.imgbtn_news_share);
		
		mNewsCollectImgBtn.setOnClickListener(this);
		mNewsPraiseImgBtn.setOnClickListener(this);
		mNewsShareImgBtn.setOnClickListener(this);

		mNewsDtlScrollView = (ScrollView)findViewById(R.id.scrollview_news_dtl);
		mLayoutContainer = (LinearLayout)findViewById(R.id.layout_news_dtl_container);
		mNewsCommentsListView = (ScrollListView)findViewById(R.id.listview_goodcomments);
		mNewsRecommendListView = (HorizontalListView)findViewById(R.id.listview_news_recommend);
		mNewsRecommendListView.setOnItemClickListener(mNewsRecommendItemClickListener);
		// Keeps the horizontal recommendation strip usable while it sits inside the vertical
		// scroll view.
		mNewsRecommendListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the container from taking the gesture away from the strip as soon as any
				// touch arrives.
				mLayoutContainer.requestDisallowInterceptTouchEvent(true);
				int x = (int) event.getRawX();
				int y = (int) event.getRawY();
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					lastX = x;
					lastY = y;
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					int dy = y - lastY;
					int dx = x - lastX;
					// Whichever axis moved more wins. A move of dx 40, dy 10 counts as sideways
					// and lets the scroll view's parent intercept again, while dx 5, dy 30 keeps
					// interception blocked.
					if (Math.abs(dx) > Math.abs(dy)) {
						// 左右滚动
						mNewsDtlScrollView.getParent().requestDisallowInterceptTouchEvent(false);
					} else {
						// 上下滚动
						mNewsDtlScrollView.getParent().requestDisallowInterceptTouchEvent(true);
					}
					break;
				}
				default:
					break;
				}

				// Returning false leaves the event to the strip's own handling, so its scrolling
				// and item clicks still work.
				return false;
			}
		});
	}

	/**
	 * The three requests are independent and may finish in any order; each response fills only its
	 * own section.
	 */
	private void initData() {
		getNewsDetail();
		
		getNewsComment();
		
		getNewsRecommend();
	}

	private void getNewsDetail() {
		// A guest sends an empty userId; a logged-in user sends their own id.
		String userId = "";
		if(DataEngine.getInstance().getUserInfo() != null){
			userId = DataEngine.getInstance().getUserInfo().getUserId();
		}
		// Category from the launching intent. It is never changed, so a tapped recommendation is
		// fetched under the original category.
		String newsType = getIntent().getStringExtra("newsType");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("newsId", mNewsId);
		params.put("dictCode", newsType);
		params.put("userId", userId);
		
		HttpManager.doRequestPost(HttpLink.News.DETAIL, 
				params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						LogUtil.e("newsDetail json-->"+json);
						
						// The parsed result is stored before rendering, and showNewsDetailView
						// draws nothing if parsing yields null.
						mNewsDetailInfo = JsonUtil.getNewsDetail(json);
						showNewsDetailView();
					}
					
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("newsDetail json-->error");
						
						UIHelper.showToast(getResources().getString(R.string.err_load_data_fail));
					}
					
				});
	}
	
	private void showNewsDetailView(){
		if(mNewsDetailInfo != null){
			// Scrolls back to the top so that an article loaded from a recommendation starts at
			// its title.
			mNewsDtlScrollView.scrollTo(0, 0);
			mNewsTitleText.setText(mNewsDetailInfo.getNewsTitle());
			
			// Fills the label_news_basic_info format string with the tag name, source, creation
			// date and browse count, in that order.
			String basicStr = String.format(
					getString(R.string.label_news_basic_info),
					mNewsDetailInfo.getNewsTagName(), 
					mNewsDetailInfo.getNewsSource(),
					mNewsDetailInfo.getNewsCreateDate(), 
					mNewsDetailInfo.getNewsBrowseCount());
			mNewsBasicText.setText(basicStr);
			
			UIHelper.showWebWithImgContent(mNewsDetailWebView, mNewsDetailInfo.getNewsContent());// 设置新闻内容
			
			updatePraiseView();			
		}
	}
	
	private void updatePraiseView(){
		// Only an exact match with PRAISE_Y shows the pressed icon; any other value, including
		// null, shows the normal one.
		if(Constant.PRAISE_Y.equals(mNewsDetailInfo.getCommonIsPraise())){
			// 已点赞
			mNewsPraiseImgBtn.setImageResource(R.drawable.ic_good_pressed);
		}else{
			mNewsPraiseImgBtn.setImageResource(R.drawable.ic_good_normal);
		}
	}

	private void doNewsPraise(){
		// Only reached from onClick after the login check has found user info.
		String userId = DataEngine.getInstance().getUserInfo().getUserId();

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("newsId", mNewsId);

		HttpManager.doRequestPost(HttpLink.User.PRAISE_NEWS,
				params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						LogUtil.e("praiseActivity json-->" + json);

						String reusltMsg = null;
						String status = JsonUtil.getStatus(json);
						// A non-success status shows the server's own message and leaves the local
						// praise state unchanged.
						if (!JsonUtil.STATUS_SUCCESS.equals(status)) {
							// 出错
							reusltMsg = JsonUtil.getStringResult(json);
						} else {
							reusltMsg = "点赞成功！";

							// The local flag is updated instead of refetching the detail, so the
							// next tap on the button sends an un-praise request.
							mNewsDetailInfo.setCommonIsPraise(Constant.PRAISE_Y);
							updatePraiseView();
						}

						UIHelper.showToast(reusltMsg);
					}

				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("praiseActivity json-->error");

						UIHelper.showToast("点赞失败！");
					}

				});
	}
	
	private void doNewsUnPraise(){
		String userId = DataEngine.getInstance().getUserInfo().getUserId();

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("newsId", mNewsId);

		HttpManager.doRequestPost(HttpLink.User.UNPRAISE_NEWS,
				params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						LogUtil.e("praiseActivity json-->" + json);

						String reusltMsg = null;
						String status = JsonUtil.getStatus(json);
						if (!JsonUtil.STATUS_SUCCESS.equals(status)) {
							// 出错
							reusltMsg = JsonUtil.getStringResult(json);
						} else {
							reusltMsg = "取消点赞成功！";

							// This mirrors the praise path: setting PRAISE_N makes the next tap
							// send a praise request.
							mNewsDetailInfo.setCommonIsPraise(Constant.PRAISE_N);
							updatePraiseView();
						}

						UIHelper.showToast(reusltMsg);
					}

				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("praiseActivity json-->error");

						UIHelper.showToast("取消点赞失败！");
					}

				});
	}
		
	private void getNewsComment() {
		Map<String, String> params = new HashMap<String, String>();
		// Comments are keyed by moldId plus the news comment type; page 0 with COMMENT_COUNT
		// returns the first five.
		params.put("moldId", mNewsId);
		params.put("type", Constant.COMMENT_TYPE_NEWS);
		params.put("pageIndex", String.valueOf(0));
		params.put("pageNum", String.valueOf(COMMENT_COUNT));
		
		HttpManager.doRequestPost(HttpLink.Event.COMMENT_LIST, 
				params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						LogUtil.e("activityAppComment json-->"+json);
						
						mCommentList = JsonUtil.getCommentList(json);
						showNewsCommentView();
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
	
	private void showNewsCommentView(){
        int commentSize = mCommentList.size();
        // An empty result removes the adapter, so comments from a previously shown article do not
        // linger.
        if(commentSize > 0){
            CommentListAdapter commentAdapter = new CommentListAdapter(this, mCommentList, false);
            mNewsCommentsListView.setAdapter(commentAdapter);
        }else{
            mNewsCommentsListView.setAdapter(null);
        }
	}
	
	private void getNewsRecommend(){
		String newsType = getIntent().getStringExtra("newsType");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("dictCode", newsType);
		// Uses the general news list endpoint, filtered to recommended items of the news data type
		// within the intent's category.
		params.put("dataType", String.valueOf(Constant.DATA_TYPE_NEWS));
		params.put("newsIsRecommend", Constant.NEWS_RECOMMEND_Y);// 推荐新闻
		params.put("pageIndex", String.valueOf(0));
		params.put("pageNum", String.valueOf(RECOMMEND_COUNT));
		
		HttpManager.doRequestPost(HttpLink.News.LIST, 
				                  params,
				                  new Response.Listener<String>() {

					@Override
					public void onResponse(String json) {
						LogUtil.e("newsList recommend json-->"+json);
						
						String status = JsonUtil.getStatus(json);
						// Unlike the detail and comment responses, this one checks the status
						// field before parsing; on failure it shows a toast and leaves the old
						// strip untouched.
						if(JsonUtil.STATUS_SUCCESS.equals(status)){
							// 获取数据成功
							mRecommendNewsList = JsonUtil.getNewsList(json);
							showNewsRecommendView();
						}else{
							UIHelper.showToast(getResources().getString(R.string.err_load_data_fail));							
						}
					}
					
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("newsList json-->error");
						
						UIHelper.showToast(getResources().getString(R.string.err_load_data_fail));
					}
					
				});
	}

	private void showNewsRecommendView(){
		int newsRecommendSize = mRecommendNewsList.size();
		// The strip is hidden entirely when there are no recommendations.
		if(newsRecommendSize > 0){
			mNewsRecommendListView.setVisibility(View.VISIBLE);
			NewsRecommendListAdapter adapter = new NewsRecommendListAdapter(NewsDetailActivity.this, mRecommendNewsList);
			mNewsRecommendListView.setAdapter(adapter);
		}else{
			mNewsRecommendListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_news_dtl_back:
			finish();
			break;
		case R.id.imgbtn_news_collect:
			if(DataEngine.getInstance().getUserInfo() == null){
				// 登录
				UIHelper.showLoginActivity(NewsDetailActivity.this, 0);
			}
			
			break;
		case R.id.imgbtn_news_praise:
			if(mNewsDetailInfo != null){
				if(DataEngine.getInstance().getUserInfo() == null){
					// 登录
					UIHelper.showLoginActivity(NewsDetailActivity.this, 0);
				}else{
					// The current flag decides the direction, so this one button toggles praise on
					// and off.
					if(Constant.PRAISE_Y.equals(mNewsDetailInfo.getCommonIsPraise())){
						// 取消点赞
						doNewsUnPraise();
					}else{
						// 点赞
						doNewsPraise();
					}
				}
			}
			break;
		case R.id.imgbtn_news_share:
			if(mNewsDetailInfo != null){
				// 新闻分享
				showSharePopupWindow();
			}
			
			break;
		case R.id.btn_news_comment:
			// Opens the comment screen with the loaded article's own id, not with mNewsId.
			if(mNewsDetailInfo != null){
				if(DataEngine.getInstance().getUserInfo() == null){
					// 登录
					UIHelper.showLoginActivity(NewsDetailActivity.this, 0);
				}else{
					// 打开评论界面
					UIHelper.showCommentActivity(NewsDetailActivity.this, Constant.COMMENT_TYPE_NEWS, mNewsDetailInfo.getNewsId());
				}
			}
			break;
		// Each share button closes the popup first, then builds a ShareInfo from the loaded title,
		// body and share URL. The buttons differ only in the platform name passed to ShareHelper;
		// this one uses WeChat Moments.
		case R.id.imgbtn_share_wx_friend:
			mSharePopupWindow.dismiss();

			if (mNewsDetailInfo != null) {
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setTitle(mNewsDetailInfo.getNewsTitle());// 标题
				shareInfo.setContent(mNewsDetailInfo.getNewsContent());// 新闻内容
				shareInfo.setContentUrl(mNewsDetailInfo.getShareUrl());// 链接

				ShareHelper.doShare(NewsDetailActivity.this, WechatMoments.NAME, shareInfo);
			}
			break;
		// Same steps as the Moments share, sent to a WeChat chat.
		case R.id.imgbtn_share_weichat:
			mSharePopupWindow.dismiss();

			if (mNewsDetailInfo != null) {
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setTitle(mNewsDetailInfo.getNewsTitle());// 标题
				shareInfo.setContent(mNewsDetailInfo.getNewsContent());// 新闻内容
				shareInfo.setContentUrl(mNewsDetailInfo.getShareUrl());// 链接

				ShareHelper.doShare(NewsDetailActivity.this, Wechat.NAME, shareInfo);
			}
			break;
		case R.id.imgbtn_share_qq:
			mSharePopupWindow.dismiss();

			if (mNewsDetailInfo != null) {
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setTitle(mNewsDetailInfo.getNewsTitle());// 标题
				shareInfo.setContent(mNewsDetailInfo.getNewsContent());// 新闻内容
				shareInfo.setContentUrl(mNewsDetailInfo.getShareUrl());// 链接

				ShareHelper.doShare(NewsDetailActivity.this, QQ.NAME, shareInfo);
			}
			break;
		case R.id.imgbtn_share_weibo:
			mSharePopupWindow.dismiss();

			if (mNewsDetailInfo != null) {
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.setTitle(mNewsDetailInfo.getNewsTitle());// 标题
				shareInfo.setContent(mNewsDetailInfo.getNewsContent());// 新闻内容
				shareInfo.setContentUrl(mNewsDetailInfo.getShareUrl());// 链接

				ShareHelper.doShare(NewsDetailActivity.this, SinaWeibo.NAME, shareInfo);
			}
			break;
		case R.id.share_cancel:
			mSharePopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	private void showSharePopupWindow(){
		// Inflated with a null parent, so the layout root's own layout params are not applied; the
		// popup's full width and wrap-content height are used instead.
		View popupView = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.layout_popup_share, null);
		popupView.findViewById(R.id.imgbtn_share_wx_friend).setOnClickListener(NewsDetailActivity.this);
		popupView.findViewById(R.id.imgbtn_share_weichat).setOnClickListener(NewsDetailActivity.this);
		popupView.findViewById(R.id.imgbtn_share_qq).setOnClickListener(NewsDetailActivity.this);
		popupView.findViewById(R.id.imgbtn_share_weibo).setOnClickListener(NewsDetailActivity.this);
		popupView.findViewById(R.id.share_cancel).setOnClickListener(NewsDetailActivity.this);

		// The last argument makes the popup focusable.
		mSharePopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mSharePopupWindow.setTouchable(true);
		mSharePopupWindow.setTouchInterceptor(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false never consumes a touch, so events pass through to the popup's
				// normal handling.
				return false;
			}
		});
		
		// Anchored to the bottom edge of the main layout with no offset.
		mSharePopupWindow.showAtLocation((View) findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
	}
	
	private OnItemClickListener mNewsRecommendItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes the list the current adapter was built from.
			NewsInfo newsInfo = mRecommendNewsList.get(position);
			
			// 在本界面加载所选的推荐新闻
			mNewsId = newsInfo.getNewsId();
			// Reloads detail, comments and recommendations for the new id; the category from the
			// intent is reused.
			initData();
		}
		
	};
}
