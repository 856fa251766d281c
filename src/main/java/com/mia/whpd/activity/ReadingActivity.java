/*
 * Shows a grid of reading items for one of three tabs (platform, magazine or book) and opens the
 * tapped item's URL in the online reader. Each tab switch restyles the three tab labels, stores
 * that tab's code in mCurReadType and fetches the tab's list in a single large page. A response is
 * checked against the tab that is selected when it arrives, so only the selected tab's data
 * reaches the grid. The screen starts on the platform tab.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.adapter.ReadGridAdapter;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.data.NewsInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.ScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadingActivity extends BaseActivity implements OnClickListener {
    private ScrollGridView mReadGridView;
    
	private TextView mReadPlatformText;
	private TextView mReadMagazineText;
	private TextView mReadBookText;
	
	/**
	 * Code of the selected tab, also used as the dictCode of the next request. The initial book
	 * value is replaced by the platform tab in initData before any request goes out.
	 */
	private String mCurReadType = Constant.READ_CODE_BOOK;
    /**
     * Replaced by each accepted response and shared with the item click listener, which indexes it
     * by grid position.
     */
    private List<NewsInfo> mNewsList = new ArrayList<NewsInfo>();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reading);
		
		initView();
	}

	private void initView(){
		findViewById(R.id.imgbtn_read_back).setOnClickListener(this);
		
		mReadPlatformText = (TextView)findViewById(R.id.text_read_platform);
		mReadMagazineText = (TextView)findViewById(R.id.text_read_magazine);
		mReadBookText = (TextView)findViewById(R.id.text_read_book);
		
		mReadPlatformText.setOnClickListener(this);
		mReadMagazineText.setOnClickListener(this);
		mReadBookText.setOnClickListener(this);
		
		mReadGridView = (ScrollGridView)findViewById(R.id.grid_read_list);
		mReadGridView.setOnItemClickListener(mOnItemClickListener);
		
		// Data is loaded once here, from onCreate, so returning to this screen keeps the current
		// tab and grid.
		initData();
	}
	
	private void initData(){
		switchToReadPlatform();
	}
	
	/**
	 * Each switch method clears the background of the other two tabs and greys their text. It then
	 * gives its own tab the sliding-block background and the selected colour, and only after that
	 * requests data.
	 */
	private void switchToReadPlatform(){
		// 阅读平台
		UIHelper.setViewBackGround(mReadBookText, null);
		mReadBookText.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
		
		UIHelper.setViewBackGround(mReadMagazineText, null);
		mReadMagazineText.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
		
		UIHelper.setViewBackGround(mReadPlatformText, getResources()
				.getDrawable(R.drawable.image_sliding_block));
		mReadPlatformText.setTextColor(getResources().getColor(R.color.tab_text_selected_color));
		
		mCurReadType = Constant.READ_CODE_PLATFORM;
		getReadData();
	}
	
	private void switchToReadMagazine(){
		// 阅读杂志
		UIHelper.setViewBackGround(mReadBookText, null);
		mReadBookText.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
		
		UIHelper.setViewBackGround(mReadPlatformText, null);
		mReadPlatformText.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
		
		UIHelper.setViewBackGround(mReadMagazineText, getResources()
				.getDrawable(R.drawable.image_sliding_block));
		mReadMagazineText.setTextColor(getResources().getColor(R.color.tab_text_selected_color));
		
		mCurReadType = Constant.READ_CODE_ZAZHI;
		getReadData();
	}
	
	private void switchToReadBook(){
		// 阅读图书
		UIHelper.setViewBackGround(mReadMagazineText, null);
		mReadMagazineText.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
		
		UIHelper.setViewBackGround(mReadPlatformText, null);
		mReadPlatformText.setTextColor(getResources().getColor(R.color.tab_text_unselected_color));
		
		UIHelper.setViewBackGround(mReadBookText, getResources()
				.getDrawable(R.drawable.image_sliding_block));
		mReadBookText.setTextColor(getResources().getColor(R.color.tab_text_selected_color));
		
		mCurReadType = Constant.READ_CODE_BOOK;
		getReadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_read_back:
			finish();
			break;
		case R.id.text_read_platform:
			// 阅读平台
			switchToReadPlatform();
			break;
		case R.id.text_read_magazine:
			// 阅读杂志
			switchToReadMagazine();
			break;
		case R.id.text_read_book:
			// 阅读图书
			switchToReadBook();
			break;
		default:
			break;
		}
	}
	
	private void getReadData(){
		// Captures the tab this request is for, so the response can be compared with the tab that
		// is selected when it arrives.
		final String readType = mCurReadType;
		Map<String, String> params = new HashMap<String, String>();
		params.put("dictCode", mCurReadType);
		params.put("dataType", String.valueOf(Constant.DATA_TYPE_READ));
		params.put("newsIsRecommend", Constant.NEWS_RECOMMEND_N);// 非推荐新闻
		params.put("pageIndex", String.valueOf(0));
		// Asks for one page of up to 1000 items, so the whole category loads at once with no
		// paging.
		params.put("pageNum", String.valueOf(1000));
		
		HttpManager.doRequestPost(HttpLink.News.LIST, 
                                  params,
                                  new Response.Listener<String>() {

                                        @Override
                                        public void onResponse(String json) {
                                                LogUtil.e("newsList json-->"+json);
                                                
                                                String status = JsonUtil.getStatus(json);
                                                // Example: the user taps platform and then magazine
                                                // quickly. If the platform reply lands after
                                                // mCurReadType has become the magazine code, it is
                                                // dropped and the grid waits for the magazine reply.
                                                if(!readType.equals(mCurReadType)){
                                                        return; // a late reply for a tab the user left
                                                }
                                                if(JsonUtil.STATUS_SUCCESS.equals(status)){
                                                        // 获取数据成功
                                                	mNewsList = JsonUtil.getNewsList(json);
                                                        showNewsListView();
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
	
	private void showNewsListView(){
		int newsSize = mNewsList.size();
		// An empty list removes the adapter, so the grid no longer shows the previous tab's items.
		if(newsSize > 0){
			ReadGridAdapter adapter = new ReadGridAdapter(ReadingActivity.this, mNewsList);
			mReadGridView.setAdapter(adapter);
		}else{
			mReadGridView.setAdapter(null);
		}
	}
	
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item's video URL field is the value passed to the online reader.
			String pdfUrl = mNewsList.get(position).getVideoUrl();
			UIHelper.showOnlineReadingDetail(ReadingActivity.this, pdfUrl);
		}
	};
}
