/*
 * Lets the user choose between event and venue search and sends the typed text to the common list
 * screen. The starting type comes from the "searchType" extra and defaults to
 * Constant.SEARCH_TYPE_EVENT. Tapping the tag view opens a small popup whose two entries change
 * mSearchType and the tag text. The popup is built on first use and toggled after that.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.utils.UIHelper;
import com.mia.whpd.utils.Utils;

public class SearchActivity extends BaseActivity implements View.OnClickListener{

	private TextView mSearchTag;
	private EditText mSearch;
	private String mTag;
	private int mSearchType = Constant.SEARCH_TYPE_EVENT;

	// pop 
	private PopupWindow mPopupWindow;
	private TextView mEvent;
	private TextView mVenue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
		initData();
	}

	private void initView() {
		mSearchTag = (TextView) findViewById(R.id.search_tv);
		mSearch = (EditText) findViewById(R.id.search_et);
		findViewById(R.id.imgbtn_search_back).setOnClickListener(this);
		findViewById(R.id.search_go).setOnClickListener(this);
		mSearchTag.setOnClickListener(this);
		mTag = getString(R.string.event);
	}

	private void initData() {
		mSearchType = getIntent().getIntExtra("searchType", Constant.SEARCH_TYPE_EVENT);
		if(Constant.SEARCH_TYPE_EVENT == mSearchType){
			updateSearchTag(R.string.event);
		}else if(Constant.SEARCH_TYPE_VENUE == mSearchType){
			updateSearchTag(R.string.venue);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgbtn_search_back:
			finish();
			break;

		case R.id.search_go:
			String searchText = mSearch.getText().toString();
			Bundle b = new Bundle();
			// The list screen reads the source, type and text from this Bundle. Empty text is
			// passed as is, and the field is cleared after the list screen is started.
			b.putInt(Constant.KEY_FROM, Constant.FROM_SEARCH);
			b.putInt(Constant.KEY_PARAM_SEARCH_TYPE,  mSearchType);
			b.putString(Constant.KEY_PARAM_SEARCH_TEXT, searchText);
			UIHelper.showCommonListActivity(this, b);
			mSearch.setText("");
			break;

		case R.id.search_tv:
			showPopupWindow();
			break;

		// These two ids belong to the popup's views, which share this click listener.
		case R.id.event_tv:
			updateSearchTag(R.string.event);
			mSearchType = Constant.SEARCH_TYPE_EVENT;
			break;

		case R.id.venue_tv:
			updateSearchTag(R.string.venue);
			mSearchType = Constant.SEARCH_TYPE_VENUE;
			break;

		}
	}

	private void showPopupWindow(){
		// The first tap inflates, sizes and shows the popup; later taps go through showOrDismiss
		// to toggle it.
		if(mPopupWindow == null){
			View contentView = View.inflate(this, R.layout.search_pop, null);
			mEvent = (TextView) contentView.findViewById(R.id.event_tv);
			mVenue = (TextView) contentView.findViewById(R.id.venue_tv);
			mEvent.setOnClickListener(this);
			mVenue.setOnClickListener(this);
			// The size is a fraction of the values returned by Utils: for 1080 by 1920 the popup
			// is 135 by 192.
			int width = Utils.getWindowsWidth(this)/8;
			int height = Utils.getwindowsHeight(this)/10;
			mPopupWindow = new PopupWindow(contentView, width, height);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
			mPopupWindow.showAsDropDown(mSearchTag, 20, 4);
		}else{
			showOrDismiss();
		}
	}

	private void showOrDismiss(){
		if(mPopupWindow != null){
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}else{
				mPopupWindow.showAsDropDown(mSearchTag, 20, 4);
			}
		}
	}

	/**
	 * When called from a popup entry the popup is showing, so this call closes it. During initData
	 * the popup is still null, so nothing happens.
	 */
	private void updateSearchTag(int res){
		mTag = getString(res);
		mSearchTag.setText(mTag);
		showOrDismiss();
	}

}
