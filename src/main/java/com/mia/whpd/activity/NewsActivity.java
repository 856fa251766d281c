/*
 * Two text tabs each select a category code. switchTo restyles the tabs, empties the list and
 * posts a request for that code's news. The response replaces both mNewsList and the list's
 * adapter. A row tap opens the detail for the item at that position, with mCurNewsType.
 * showNewsList sets mNewsList and the adapter together, so tapped positions match the rows on
 * screen.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.adapter.NewsListAdapter;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.data.NewsInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新闻列表: two categories, each loaded from the news list by its dictCode. The detail screen gets
 * the dictCode of the category the item came from.
 */
public class NewsActivity extends BaseActivity implements OnClickListener {
	private TextView mFocusText;
	private TextView mCultureText;
	private ListView mNewsListView;

	/**
	 * Starts as the focus code; every switchTo overwrites it before the request reads it.
	 */
	private String mCurNewsType = Constant.NEWS_CODE_FOCUS;
	private List<NewsInfo> mNewsList = new ArrayList<NewsInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);

		findViewById(R.id.text_news_back).setOnClickListener(this);
		mFocusText = (TextView) findViewById(R.id.text_news_focus);
		mCultureText = (TextView) findViewById(R.id.text_news_culture);
		mFocusText.setOnClickListener(this);
		mCultureText.setOnClickListener(this);
		mNewsListView = (ListView) findViewById(R.id.list_news);
		mNewsListView.setOnItemClickListener(mOnItemClickListener);

		// Loads the focus category on open, which also styles both tabs.
		switchTo(Constant.NEWS_CODE_FOCUS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_news_back:
			finish();
			break;
		case R.id.text_news_focus:
			switchTo(Constant.NEWS_CODE_FOCUS);
			break;
		case R.id.text_news_culture:
			switchTo(Constant.NEWS_CODE_CULTURE);
			break;
		default:
			break;
		}
	}

	private void switchTo(String newsType) {
		// Any code other than the focus code styles the culture tab as the selected one.
		boolean focus = Constant.NEWS_CODE_FOCUS.equals(newsType);
		TextView selected = focus ? mFocusText : mCultureText;
		TextView unselected = focus ? mCultureText : mFocusText;
		// Passing null clears the sliding-block background from the tab that is no longer
		// selected.
		UIHelper.setViewBackGround(unselected, null);
		unselected.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
		UIHelper.setViewBackGround(selected, getResources().getDrawable(R.drawable.image_sliding_block));
		selected.setTextColor(getResources().getColor(R.color.tab_text_selected_color));

		mCurNewsType = newsType;
		// The previous category's rows go at once, so a tap never pairs them with the new dictCode.
		showNewsList(new ArrayList<NewsInfo>());
		getNewsData();
	}

	private void getNewsData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("dictCode", mCurNewsType);
		params.put("dataType", String.valueOf(Constant.DATA_TYPE_NEWS));
		params.put("newsIsRecommend", Constant.NEWS_RECOMMEND_N);
		// Page 0 with a page size of 1000 asks for the whole category in one request; the screen
		// does no further paging.
		params.put("pageIndex", String.valueOf(0));
		params.put("pageNum", String.valueOf(1000));

		HttpManager.doRequestPost(HttpLink.News.LIST, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				LogUtil.e("newsList json-->" + json);
				// A non-success status leaves the cleared list empty and shows the load-failure
				// toast.
				if (JsonUtil.STATUS_SUCCESS.equals(JsonUtil.getStatus(json))) {
					showNewsList(JsonUtil.getNewsList(json));
				} else {
					UIHelper.showToast(getResources().getString(R.string.err_load_data_fail));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("newsList json-->error");
				UIHelper.showToast(getResources().getString(R.string.err_load_data_fail));
			}
		});
	}

	private void showNewsList(List<NewsInfo> newsList) {
		// A new adapter is built for each list, so the adapter's rows and mNewsList are always the
		// same list.
		mNewsList = newsList;
		mNewsListView.setAdapter(new NewsListAdapter(this, mNewsList));
	}

	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mNewsList, which is the list the current adapter was built
			// from.
			NewsInfo news = mNewsList.get(position);
			UIHelper.showNewsDetail(NewsActivity.this, news.getNewsId(), mCurNewsType);
		}
	};
}
