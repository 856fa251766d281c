/*
 * Shows one event's seat map, lets the user pick seats, and passes the picks to the booking
 * submission screen. initData reads the event from DataEngine and posts a seat request; the Volley
 * callback stores the parsed seats and calls initSeatData, which sorts them, rebuilds the
 * chosen-seat list and hands everything to SeatView. SeatView clicks and the per-slot remove
 * buttons add to or remove from the static mCheckedSeatList. Each change is re-rendered through
 * showSeat and modifyBookSeatView into five labelled slots split over two rows, and the next
 * button turns the list into the strings sent onward.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.EventInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.seat.NewSeatRowComparator;
import com.mia.widget.seat.SeatInfo;
import com.mia.widget.seat.SeatThumView;
import com.mia.widget.seat.SeatView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动预约——选座
 */
public class EventBookSeatActivity extends BaseActivity implements View.OnClickListener {
	//活动信息
	private EventInfo mEventInfo;
    /**
     * Static reference to the most recently created instance, assigned in onCreate and never
     * cleared in this class.
     */
    public static EventBookSeatActivity instance = null;
	/**
	 * Row layouts: part1 holds slots 0 to 2 and part2 holds slots 3 and 4; slot i shows the i-th
	 * entry of mCheckedSeatList.
	 */
	private LinearLayout mEventBookSeatPart1Layout;
	private LinearLayout mEventBookSeatPart2Layout;
	private LinearLayout mEventBookSeat0Layout;
	private LinearLayout mEventBookSeat1Layout;
	private LinearLayout mEventBookSeat2Layout;
	private LinearLayout mEventBookSeat3Layout;
	private LinearLayout mEventBookSeat4Layout;
	private TextView mEventBookSeat0Text;
	private TextView mEventBookSeat1Text;
	private TextView mEventBookSeat2Text;
	private TextView mEventBookSeat3Text;
	private TextView mEventBookSeat4Text;
	private ImageButton mEventBookSeat0Imgbtn;
	private ImageButton mEventBookSeat1Imgbtn;
	private ImageButton mEventBookSeat2Imgbtn;
	private ImageButton mEventBookSeat3Imgbtn;
	private ImageButton mEventBookSeat4Imgbtn;
	//已选座位
	public static List<SeatInfo> mCheckedSeatList = new ArrayList<SeatInfo>();
	//最多选择座位数
	private static final int MAX_SEAT_COUNT = 5;
	
	private SeatThumView mSeatThumView;
	private SeatView mSeatView;
	//活动信息
	private TextView mEventNameText;
	private TextView mEventTimeText;
	private TextView mEventAddressText;

	/**
	 * Comma-separated "row_column" entries that initSeatShow turns back into selected seats;
	 * showRealySeat is read entry by entry in parallel for the displayed column.
	 */
	private String realySeat;
	private String showRealySeat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the static reference already points here while the
        // base class runs its onCreate.
        instance = EventBookSeatActivity.this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_book_seat);
		// initView must run before initData, since initData writes into the header TextViews that
		// initView looks up.
		initView();
		initData();
	}
	
	private void initView(){
		//关闭按钮
		findViewById(R.id.imgbtn_event_book_seat_back).setOnClickListener(this);
		//重选按钮
		findViewById(R.id.text_event_book_seat_reset).setOnClickListener(this);
		//下一步按钮
		findViewById(R.id.btn_event_book_seat_next).setOnClickListener(this);
		
		
		// SeatView gets its click listener here, but its init with seat data happens later in
		// initSeatData, once the request answers.
		mSeatView = (SeatView) findViewById(R.id.mSSView);
		mSeatView.setOnSeatClickListener(mSeatClickListener);
		mSeatThumView = (SeatThumView) findViewById(R.id.ss_ssthumview);
		//活动信息
		mEventNameText = (TextView) findViewById(R.id.text_event_book_seat_name);
		mEventTimeText = (TextView) findViewById(R.id.text_event_book_seat_time);
		mEventAddressText = (TextView) findViewById(R.id.text_event_book_seat_address);
		mEventBookSeatPart1Layout = (LinearLayout) findViewById(R.id.layout_event_book_seat_part1);
		mEventBookSeat0Layout = (LinearLayout) findViewById(R.id.layout_event_book_seat0);
		mEventBookSeat1Layout = (LinearLayout) findViewById(R.id.layout_event_book_seat1);
		mEventBookSeat2Layout = (LinearLayout) findViewById(R.id.layout_event_book_seat2);
		mEventBookSeat3Layout = (LinearLayout) findViewById(R.id.layout_event_book_seat3);
		mEventBookSeat4Layout = (LinearLayout) findViewById(R.id.layout_event_book_seat4);
		mEventBookSeatPart2Layout = (LinearLayout) findViewById(R.id.layout_event_book_seat_part2);
		mEventBookSeat0Text = (TextView) findViewById(R.id.text_event_book_seat0);
		mEventBookSeat1Text = (TextView) findViewById(R.id.text_event_book_seat1);
		mEventBookSeat2Text = (TextView) findViewById(R.id.text_event_book_seat2);
		mEventBookSeat3Text = (TextView) findViewById(R.id.text_event_book_seat3);
		mEventBookSeat4Text = (TextView) findViewById(R.id.text_event_book_seat4);
		mEventBookSeat0Imgbtn = (ImageButton) findViewById(R.id.imgbtn_event_book_seat0);
		mEventBookSeat1Imgbtn = (ImageButton) findViewById(R.id.imgbtn_event_book_seat1);
		mEventBookSeat2Imgbtn = (ImageButton) findViewById(R.id.imgbtn_event_book_seat2);
		mEventBookSeat3Imgbtn = (ImageButton) findViewById(R.id.imgbtn_event_book_seat3);
		mEventBookSeat4Imgbtn = (ImageButton) findViewById(R.id.imgbtn_event_book_seat4);
		mEventBookSeat0Imgbtn.setOnClickListener(this);
		mEventBookSeat1Imgbtn.setOnClickListener(this);
		mEventBookSeat2Imgbtn.setOnClickListener(this);
		mEventBookSeat3Imgbtn.setOnClickListener(this);
		mEventBookSeat4Imgbtn.setOnClickListener(this);
	}
	
	private void initData(){
		// The event comes from the shared DataEngine, not the intent; when it is null, no seat
		// request is sent and the header stays empty.
		mEventInfo = DataEngine.getInstance().getEventInfo();
		if(mEventInfo!=null){
			//获取可选择座位信息
			doGetEventSeat();
			//活动信息
			mEventNameText.setText(mEventInfo.getActivityName());
			mEventTimeText.setText(String.format(getString(R.string.label_event_time_book), 
					mEventInfo.getActivityStartTime(),mEventInfo.getActivityEndTime()));
			mEventAddressText.setText(String.format(getString(R.string.label_event_address),mEventInfo.getActivityAddress()));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imgbtn_event_book_seat_back:
			//关闭
			finish();
			break;
		case R.id.text_event_book_seat_reset:
			//重选
			for(SeatInfo ms : mCheckedSeatList){
				// Puts status 1, the value this class sets whenever a seat is deselected, on each
				// chosen seat object before initSeatData clears the list and re-initialises
				// SeatView.
				ms.setStatus(1);
			}
			initSeatData();
			break;
		case R.id.imgbtn_event_book_seat0:
			removeSeat(0);
			break;
		case R.id.imgbtn_event_book_seat1:
			removeSeat(1);
			break;
		case R.id.imgbtn_event_book_seat2:
			removeSeat(2);
			break;
		case R.id.imgbtn_event_book_seat3:
			removeSeat(3);
			break;
		case R.id.imgbtn_event_book_seat4:
			removeSeat(4);
			break;
		case R.id.btn_event_book_seat_next:
			//下一步
			if(mEventInfo!=null){
				// Builds two strings from the chosen seats in list order, each entry followed by a
				// comma: seats at row 3 column 7 and row 3 column 8 give seatStr "3_7,3_8,", while
				// seatShowStr holds the label_seat_info text for each.
				String seatShowStr = "";
				String seatStr = "";
				String seatStrSplit = ","; 
				for(SeatInfo seatInfo : mCheckedSeatList){
					seatShowStr += String.format(getString(R.string.label_seat_info),
							seatInfo.getRow(), seatInfo.getColumn())+seatStrSplit;
					seatStr += (seatInfo.getRow()+"_"+seatInfo.getColumn())+seatStrSplit;
				}
				// Both strings are empty only when no seat is chosen, so this stops the user
				// moving on with an empty selection.
				if (TextUtils.isEmpty(seatShowStr) ||TextUtils.isEmpty(seatStr)){
					UIHelper.showToast("请选择座位！");
				} else {
					// bookTime and bookEventId come from this activity's own intent extras and are
					// forwarded unchanged; bookTime is also sent as activityEventimes in
					// doGetEventSeat.
					String bookTime = getIntent().getStringExtra("bookTime");
					String bookEventId = getIntent().getStringExtra("bookEventId");
					UIHelper.showEventBookSubmitActivity(this,bookEventId,bookTime,seatStr, seatShowStr,0);
				}
			}
			break;
		}
	}

    /**
     * Removes the seat shown in slot position (0 to 4); the index lines up because
     * modifyBookSeatView fills slot i from the i-th list entry, so a visible slot has an entry at
     * the same index.
     */
    private void removeSeat(int position){
        SeatInfo tmpSeatInfo = null;
        tmpSeatInfo = mCheckedSeatList.get(position);
        // Changing the status does not by itself redraw SeatView, hence the postInvalidate after
        // the list is updated.
        tmpSeatInfo.setStatus(1);
        deleteSeat(tmpSeatInfo);
        mSeatView.postInvalidate();
    }
	
	//点击座位事件
	private SeatView.OnNewSeatClickListener mSeatClickListener = new SeatView.OnNewSeatClickListener(){

		// Called by SeatView when a seat is deselected; removal matches by row and column, not by
		// object identity.
		@Override
		public boolean unClick(SeatInfo ms) {
			deleteSeat(ms);
			return false;
		}

		// Appends without a size or duplicate check here; MAX_SEAT_COUNT is only handed to
		// SeatView in initSeatData.
		@Override
		public boolean onClick(SeatInfo ms) {
			mCheckedSeatList.add(ms);
			showSeat();
			return false;
		}
	};

	/**
	 * All seats returned by the server, replaced wholesale on each successful response.
	 */
	private List<SeatInfo> mSeatInfoList = new ArrayList<SeatInfo>();

	/**
	 * 初始座位
	 */
	private void initSeatData() {

		// Clearing first drops any earlier selection; only the entries rebuilt by initSeatShow are
		// marked as chosen again.
		mCheckedSeatList.clear();
		//按行排序
		NewSeatRowComparator comparator = new NewSeatRowComparator();
		// Sorted by NewSeatRowComparator before positions are assigned, so each seat's position is
		// its index in the sorted list.
		Collections.sort(mSeatInfoList, comparator);
		initSeatShow();
		//显示座位
		int count = 0;
		// Position is the 0-based index in sorted order. A seat whose row and column match a
		// chosen entry gets status 4 (selected), so a rebuilt "2_5" entry marks the seat at row 2
		// column 5.
		for (SeatInfo msSeatInfo : mSeatInfoList){
			msSeatInfo.setPosition(count);
			count ++;
			//已选择
			if(mCheckedSeatList.size()>0){
				for(SeatInfo ms : mCheckedSeatList){
					if(ms.getColumn() == msSeatInfo.getColumn()&&ms.getRow()==msSeatInfo.getRow()){
						msSeatInfo.setStatus(4);//选中
					}
				}
			}
		}
		// MAX_SEAT_COUNT (5) matches the five display slots that modifyBookSeatView fills.
		mSeatView.init(mSeatInfoList, mSeatThumView, MAX_SEAT_COUNT);
	}
	private void initSeatShow() {
		// Needs more than two characters; the shortest valid text is a single "r_c" entry such as
		// "1_2".
		if(null!=realySeat && realySeat.length()>2){
			String[] seatArray = realySeat.split(",");
			String[] showseatArray = showRealySeat.split(",");
			if(null!=seatArray && seatArray.length>0){
				int index=0;
				for(String seatStr : seatArray){
					String[] strArray = seatStr.split("_");
					// Each showRealySeat entry is read at the same index as its realySeat entry,
					// and only its second field, the column to display, is used.
					String[] showstrArray = showseatArray[index].split("_");
					if(null!=strArray && strArray.length>0){
						SeatInfo msSeatInfo = new SeatInfo();
						// Both parts are parsed with Integer.parseInt, so a non-numeric field
						// throws NumberFormatException, and an entry without an underscore has no
						// strArray[1] and throws ArrayIndexOutOfBoundsException.
						msSeatInfo.setRow(Integer.parseInt(strArray[0]));
						msSeatInfo.setColumn(Integer.parseInt(strArray[1]));
						msSeatInfo.setStatus(4);//选中
						msSeatInfo.setShow_column(Integer.parseInt(showstrArray[1]));
						mCheckedSeatList.add(msSeatInfo);
					}
					index = index + 1;
				}
			}
		}
		// Runs even when nothing was parsed, so the slot rows are refreshed after every reload and
		// hidden when the list is empty.
		showSeat();
	}

	private void showSeat(){
		String seatStr = "";
		// Every entry, including the last, ends with a comma; String.split drops the trailing
		// empty piece, so three seats yield three slot labels.
		if(mCheckedSeatList.size()>0){
			String seatStrSplit = ",";
			for(SeatInfo seatInfo : mCheckedSeatList){
				seatStr += String.format(getString(R.string.label_seat_info),
						seatInfo.getRow(),seatInfo.getColumn())+seatStrSplit;
			}
		}
		modifyBookSeatView(seatStr);
	}

	//从已选座位中移除
	private void deleteSeat(SeatInfo ms){
		// If several entries share the seat's row and column, the last match found is removed, and
		// only that one.
		SeatInfo mst = null;
		if(mCheckedSeatList.size()>0){
			for(SeatInfo tmpInfo : mCheckedSeatList){
				if(ms.getColumn() == tmpInfo.getColumn()&&ms.getRow()==tmpInfo.getRow()){
					mst = tmpInfo;
				}
			}
		}

		// With no match, both the list and the slot view stay untouched.
		if(mst!=null){
			mCheckedSeatList.remove(mst);
			showSeat();
		}
	}
	
	//获取可选择座位信息
	private void doGetEventSeat(){
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
	    String activityId = mEventInfo.getActivityId();
		String activityEventimes = getIntent().getStringExtra("bookTime");
	    Map<String,String> params = new HashMap<String, String>();
	    params.put("userId", userId);
	    params.put("activityId",activityId);
		params.put("activityEventimes",activityEventimes);
	    // Volley delivers both callbacks on the main thread, so the response handler can update
	    // views directly; on error, the previous seat list and view are left as they were.
	    HttpManager.doRequestPost(HttpLink.Event.BOOK_SEAT,params,
	    		new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.e("appActivityBook json-->"+response);
						//座位信息json解析
						mSeatInfoList = JsonUtil.getSeatInfoList(response);
						//初始化数据
						initSeatData();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e("appActivityBook json-->error");
						UIHelper.showToast(getResources().getString(R.string.err_load_data_fail));
					}
				});
	}

	/**
	 * Both rows are hidden first, then shown according to how many comma-separated labels seatStr
	 * holds.
	 */
	private void modifyBookSeatView(String seatStr){
		if(TextUtils.isEmpty(seatStr)){
			mEventBookSeatPart1Layout.setVisibility(View.GONE);
			mEventBookSeatPart2Layout.setVisibility(View.GONE);
		}else{
			String[] seatArr = seatStr.split(",");
			int len = seatArr.length;
			mEventBookSeatPart1Layout.setVisibility(View.GONE);
			mEventBookSeatPart2Layout.setVisibility(View.GONE);
			if(len>0){
				switch(len){
					case 1:
						mEventBookSeatPart1Layout.setVisibility(View.VISIBLE);
						mEventBookSeat0Layout.setVisibility(View.VISIBLE);
						// Unused slots in a visible row are set INVISIBLE rather than GONE, so the
						// filled slots keep their place in the row.
						mEventBookSeat1Layout.setVisibility(View.INVISIBLE);
						mEventBookSeat2Layout.setVisibility(View.INVISIBLE);
						mEventBookSeat0Text.setText(seatArr[0]);
						break;
					case 2:
						mEventBookSeatPart1Layout.setVisibility(View.VISIBLE);
						mEventBookSeat0Layout.setVisibility(View.VISIBLE);
						mEventBookSeat1Layout.setVisibility(View.VISIBLE);
						mEventBookSeat2Layout.setVisibility(View.INVISIBLE);
						mEventBookSeat0Text.setText(seatArr[0]);
						mEventBookSeat1Text.setText(seatArr[1]);
						break;
					case 3:
						mEventBookSeatPart1Layout.setVisibility(View.VISIBLE);
						mEventBookSeat0Layout.setVisibility(View.VISIBLE);
						mEventBookSeat1Layout.setVisibility(View.VISIBLE);
						mEventBookSeat2Layout.setVisibility(View.VISIBLE);
						mEventBookSeat0Text.setText(seatArr[0]);
						mEventBookSeat1Text.setText(seatArr[1]);
						mEventBookSeat2Text.setText(seatArr[2]);
						break;
					case 4:
						mEventBookSeatPart1Layout.setVisibility(View.VISIBLE);
						mEventBookSeat0Layout.setVisibility(View.VISIBLE);
						mEventBookSeat1Layout.setVisibility(View.VISIBLE);
						mEventBookSeat2Layout.setVisibility(View.VISIBLE);
						mEventBookSeatPart2Layout.setVisibility(View.VISIBLE);
						mEventBookSeat3Layout.setVisibility(View.VISIBLE);
						// The part2 row is shown only from four seats up, so slots 3 and 4 stay
						// hidden for one to three seats.
						mEventBookSeat4Layout.setVisibility(View.INVISIBLE);
						mEventBookSeat0Text.setText(seatArr[0]);
						mEventBookSeat1Text.setText(seatArr[1]);
						mEventBookSeat2Text.setText(seatArr[2]);
						mEventBookSeat3Text.setText(seatArr[3]);
						break;
					case 5:
						mEventBookSeatPart1Layout.setVisibility(View.VISIBLE);
						mEventBookSeat0Layout.setVisibility(View.VISIBLE);
						mEventBookSeat1Layout.setVisibility(View.VISIBLE);
						mEventBookSeat2Layout.setVisibility(View.VISIBLE);
						mEventBookSeatPart2Layout.setVisibility(View.VISIBLE);
						mEventBookSeat3Layout.setVisibility(View.VISIBLE);
						mEventBookSeat4Layout.setVisibility(View.VISIBLE);
						mEventBookSeat0Text.setText(seatArr[0]);
						mEventBookSeat1Text.setText(seatArr[1]);
						mEventBookSeat2Text.setText(seatArr[2]);
						mEventBookSeat3Text.setText(seatArr[3]);
						mEventBookSeat4Text.setText(seatArr[4]);
						break;
					// More than five labels show only the first five; entries past index 4 get no
					// slot and no remove button.
					default:
						mEventBookSeatPart1Layout.setVisibility(View.VISIBLE);
						mEventBookSeat0Layout.setVisibility(View.VISIBLE);
						mEventBookSeat1Layout.setVisibility(View.VISIBLE);
						mEventBookSeat2Layout.setVisibility(View.VISIBLE);
						mEventBookSeatPart2Layout.setVisibility(View.VISIBLE);
						mEventBookSeat3Layout.setVisibility(View.VISIBLE);
						mEventBookSeat4Layout.setVisibility(View.VISIBLE);
						mEventBookSeat0Text.setText(seatArr[0]);
						mEventBookSeat1Text.setText(seatArr[1]);
						mEventBookSeat2Text.setText(seatArr[2]);
						mEventBookSeat3Text.setText(seatArr[3]);
						mEventBookSeat4Text.setText(seatArr[4]);
				}
			}
		}
	}

}
