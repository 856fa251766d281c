/*
 * Lets the user pick a team, a date and a time slot for a room booking, then submits the booking.
 * onCreate finds the views and starts two independent POST requests: one loads the user's teams
 * into the spinner, and the other loads per-date open periods, whose response picks a default date
 * and slot and marks bookable days on the calendar. Calendar clicks, slot clicks and the reset
 * button update the shared fields mSelectedDate and mSelectedTime. The next button checks that
 * selection against the loaded status list before posting the booking and, on success, opening the
 * submit screen with the returned id. Each record's open periods and statuses are parallel
 * comma-separated strings matched by index, shown in up to six slot views across two rows.
 */
package com.mia.whpd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mia.whpd.R;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.TeamUserInfo;
import com.mia.whpd.data.VenueRoomTimeQuanInfo;
import com.mia.whpd.http.HttpLink;
import com.mia.whpd.http.HttpManager;
import com.mia.whpd.utils.FormatUtils;
import com.mia.whpd.utils.JsonUtil;
import com.mia.whpd.utils.LogUtil;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.CalendarWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包场活动选择日期和时间段
 * 
 */
public class VenueRoomBookTimeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Assigned to the most recently created instance in onCreate, before super.onCreate runs.
	 */
	public static VenueRoomBookTimeActivity instance = null;
	
	/**
	 * Lists team names; choosing an entry fills the manager and phone labels below it.
	 */
	private Spinner mVenueRoomBookTeamSpinner;
	private TextView mVenueRoomBookManagerText;
	private TextView mVenueRoomBookPhoneText;
	
	/**
	 * The first row holds slot views 0 to 2 and the second row holds 3 to 5; handlerTimeQuanView
	 * decides which rows and views are visible from the slot count.
	 */
	private LinearLayout mVenueTimeFirstLayout;
	private TextView mVenueTimeQuan0Text;
	private TextView mVenueTimeQuan1Text;
	private TextView mVenueTimeQuan2Text;
	
	private LinearLayout mVenueTimeSecondLayout;
	private TextView mVenueTimeQuan3Text;
	private TextView mVenueTimeQuan4Text;
	private TextView mVenueTimeQuan5Text;
	
	/**
	 * Dash-separated year-month-day text, compared by string equality with each record's
	 * getCurDate; empty means no date is chosen yet.
	 */
	private String mSelectedDate = "";
	/**
	 * Text of the chosen slot view; it is cleared on every date change, so a slot must be picked
	 * again for the new day.
	 */
	private String mSelectedTime = "";
	
    private CalendarWidget mCalendarWidget;
    private TextView mCalendarMonthText;
    /**
     * Dates that have an open-period record; they are highlighted on the calendar and are the only
     * days a click can select. setCalendarActivityDate appends to this list on each call.
     */
    private List<String> mActivityDate = new ArrayList<String>();
    
    /**
     * Replaced wholesale by the team response; TeamNameAdapter and the next-button check read this
     * field directly.
     */
    private List<TeamUserInfo> mTeamUserInfoList = new ArrayList<TeamUserInfo>();
    /**
     * Replaced by the open-time response; each entry is one date carrying parallel openPeriod and
     * status strings.
     */
    private List<VenueRoomTimeQuanInfo> mRoomTimeQuanList = new ArrayList<VenueRoomTimeQuanInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		VenueRoomBookTimeActivity.instance = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_venue_room_book);
		// initView must run first because both response handlers write to views it looks up.
		initView();
		initData();
	}
	
	private void initView() {
		findViewById(R.id.imgbtn_venue_room_book_back).setOnClickListener(this);
		findViewById(R.id.text_venue_room_book_reset).setOnClickListener(this);
		findViewById(R.id.btn_venue_room_book_next).setOnClickListener(this);
		
		mVenueRoomBookTeamSpinner = (Spinner) findViewById(R.id.spinner_venue_room_book_team);
		mVenueRoomBookManagerText = (TextView) findViewById(R.id.text_venue_room_book_manager);
		mVenueRoomBookPhoneText = (TextView) findViewById(R.id.text_venue_room_book_phone);
		
		mVenueTimeFirstLayout = (LinearLayout) findViewById(R.id.layout_venue_book_time_first);
		mVenueTimeQuan0Text = (TextView) findViewById(R.id.text_venue_book_time_quan0);
		mVenueTimeQuan1Text = (TextView) findViewById(R.id.text_venue_book_time_quan1);
		mVenueTimeQuan2Text = (TextView) findViewById(R.id.text_venue_book_time_quan2);
		
		mVenueTimeSecondLayout = (LinearLayout) findViewById(R.id.layout_venue_book_time_second);
		mVenueTimeQuan3Text = (TextView) findViewById(R.id.text_venue_book_time_quan3);
		mVenueTimeQuan4Text = (TextView) findViewById(R.id.text_venue_book_time_quan4);
		mVenueTimeQuan5Text = (TextView) findViewById(R.id.text_venue_book_time_quan5);
		
		// Both rows stay hidden until a date with open periods is known.
		mVenueTimeFirstLayout.setVisibility(View.GONE);
		mVenueTimeSecondLayout.setVisibility(View.GONE);
		
		mVenueTimeQuan0Text.setOnClickListener(this);
		mVenueTimeQuan1Text.setOnClickListener(this);
		mVenueTimeQuan2Text.setOnClickListener(this);
		mVenueTimeQuan3Text.setOnClickListener(this);
		mVenueTimeQuan4Text.setOnClickListener(this);
		mVenueTimeQuan5Text.setOnClickListener(this);
		
		findViewById(R.id.calendar_last_month_venue_book).setOnClickListener(this);
		findViewById(R.id.calendar_next_month_venue_book).setOnClickListener(this);
		mCalendarWidget = (CalendarWidget) findViewById(R.id.calendar_venue_book);
		mCalendarMonthText = (TextView) findViewById(R.id.calendar_month_venue_book);
		mCalendarWidget.setOnCalendarClickListener(mCalendarClickListener);
		mCalendarWidget.setOnCalendarDateChangedListener(mCalendarDateChangedListener);
	}
	
	private void initData(){
		// The two requests are not ordered; each response fills only its own list and views, so
		// either may arrive first.
		getVenueRoomTeamInfo();
		getVenueRoomOpenTime();
	}
	
	/**
	 * Only the first record is scanned, and its first status entry equal to "1" becomes the
	 * default. For example, status "0,1,1" with openPeriod "A,B,C" stops at index 1, selecting
	 * that record's date and time "B". The fields are not cleared beforehand, so when reset finds
	 * no free slot, the earlier date and time stay selected.
	 */
	private void initDefaultSeclectDateTime() {
		VenueRoomTimeQuanInfo defaultTimeQuan = null;
		int defaultSelectedId = 0;
		int roomTimeQuanSize = mRoomTimeQuanList.size();
		if(roomTimeQuanSize > 0){
			VenueRoomTimeQuanInfo roomTimeQuan = mRoomTimeQuanList.get(0);
			
			String status = roomTimeQuan.getStatus();
			if(!TextUtils.isEmpty(status)){
				String[] timeStatusArr = status.split(",");
				int len = timeStatusArr.length;
				for(int i = 0; i < len; i++){
					if("1".equals(timeStatusArr[i])){
						defaultTimeQuan = roomTimeQuan;
						defaultSelectedId = i;
						mSelectedDate = roomTimeQuan.getCurDate();
						mSelectedTime = roomTimeQuan.getOpenPeriod().split(",")[i];
						break;
					}
				}
			}
		}
		
		// Current time, formatted below as year-month-day; it is used only when no date has been
		// selected.
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		date = calendar.getTime();
        String dateString = FormatUtils.formatTime(date, "yyyy-MM-dd");
        if(TextUtils.isEmpty(mSelectedDate)){
        	mSelectedDate = dateString;
        }
    	// Shows the widget's own month first; the label is overwritten below once a selected date
    	// is parsed.
    	mCalendarMonthText.setText(String.format(getString(R.string.label_calendar_month),
                mCalendarWidget.getCalendarMonth(), mCalendarWidget.getCalendarYear()));
    	
    	if(!TextUtils.isEmpty(mSelectedDate)){
    		// For text Y-M-D, the year is the part before the first dash and the month is the part
    		// between the first and last dash; the calendar then jumps to that month.
    		int years = Integer.parseInt(mSelectedDate.substring(0, mSelectedDate.indexOf("-")));
            int month = Integer.parseInt(mSelectedDate.substring(mSelectedDate.indexOf("-") + 1, mSelectedDate.lastIndexOf("-")));
    		
    		//修改当前日历年份月份
            mCalendarMonthText.setText(String.format(getString(R.string.label_calendar_month), month, years));
            mCalendarWidget.showCalendar(years, month);
            
            //清除之前选择的日期，重新选择
            mCalendarWidget.removeAllBgColor();
            
            //设置活动日
            setCalendarActivityDate();
            
            mCalendarWidget.setCalendarDayBgColor(mSelectedDate, R.drawable.ic_bg_carlendar_day_selected);
    	}
        
        //第一个日期中有可用时间段时，默认选中第一个可用时间段
        if(null != defaultTimeQuan){
        	String timeQuan = defaultTimeQuan.getOpenPeriod();
        	handlerTimeQuanView(timeQuan);
        	
        	//重置时间段图片
        	resetTimeQuanImage();
        	// defaultSelectedId is the index from the status scan; it selects which slot view gets
        	// the checked background.
        	switch (defaultSelectedId) {
				case 0:
					mVenueTimeQuan0Text.setBackgroundResource(R.drawable.ic_bg_time_checked);
					break;
				case 1:
					mVenueTimeQuan1Text.setBackgroundResource(R.drawable.ic_bg_time_checked);
					break;
				case 2:
					mVenueTimeQuan2Text.setBackgroundResource(R.drawable.ic_bg_time_checked);
					break;
				case 3:
					mVenueTimeQuan3Text.setBackgroundResource(R.drawable.ic_bg_time_checked);
					break;
				case 4:
					mVenueTimeQuan4Text.setBackgroundResource(R.drawable.ic_bg_time_checked);
					break;
				case 5:
					mVenueTimeQuan5Text.setBackgroundResource(R.drawable.ic_bg_time_checked);
					break;
				default:
					mVenueTimeQuan4Text.setBackgroundResource(R.drawable.ic_bg_time_checked);
					break;
			}
        }
	}
	
	/**
	 * Appends every record's date to mActivityDate and paints all of them with one call.
	 */
	private void setCalendarActivityDate() {
		int roomTimeQuanSize = mRoomTimeQuanList.size();
		if(roomTimeQuanSize > 0){
			for(int i = 0; i < roomTimeQuanSize; i++){
				VenueRoomTimeQuanInfo tempTimeQuan = mRoomTimeQuanList.get(i);
				mActivityDate.add(tempTimeQuan.getCurDate());
			}
		}
        mCalendarWidget.setCalendarDaysBgColor(mActivityDate, 0);
    }
	
	/**
	 * Posts the current user's id. On success the parsed list is stored in DataEngine and bound to
	 * the spinner. On failure only a toast is shown, the list stays empty, and the next button
	 * refuses to continue.
	 */
	private void getVenueRoomTeamInfo(){
		String userId = DataEngine.getInstance().getUserInfo().getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		HttpManager.doRequestPost(HttpLink.Venue.ROOM_TEAM, params, new Response.Listener<String>(){
			@Override
			public void onResponse(String json) {
				LogUtil.e("roomTeamUser json-->" + json);
				
				mTeamUserInfoList = JsonUtil.getTeamUserInfoList(json);
				//保存场地包场团队信息列表
				DataEngine.getInstance().setTeamUserInfoList(mTeamUserInfoList);
				showVenueTeamUserInfoView();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("roomTeamUser json-->error");
				UIHelper.showToast(getResources().getString(R.string.err_load_data_fail));
			}
		});
	}

	/**
	 * Binds the adapter and, whenever the spinner reports a selection, writes that team's manager
	 * name and phone into the labels and stores the chosen TeamUserInfo in DataEngine.
	 */
	private void showVenueTeamUserInfoView() {
		mVenueRoomBookTeamSpinner.setAdapter(new TeamNameAdapter());
		mVenueRoomBookTeamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner positions match list indexes because the adapter reads the same list.
				TeamUserInfo teamUser = mTeamUserInfoList.get(position);
				mVenueRoomBookManagerText.setText(String.format(getString(R.string.label_venue_room_book_manager),
						teamUser.getUserName()));
				mVenueRoomBookPhoneText.setText(String.format(getString(R.string.label_venue_room_book_phone),
						teamUser.getUserMobileNo()));
				//保存场地包场负责人信息
				DataEngine.getInstance().setTeamUserInfo(teamUser);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * The room id comes from the "roomId" intent extra; the next button reads the same extra when
	 * booking.
	 */
	private void getVenueRoomOpenTime(){
		String roomId = getIntent().getStringExtra("roomId");
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", roomId);
		HttpManager.doRequestPost(HttpLink.Venue.ROOM_OPEN_TIME, params, new Response.Listener<String>(){
			@Override
			public void onResponse(String json) {
				LogUtil.e("roomAppDetail json-->" + json);
				
				mRoomTimeQuanList = JsonUtil.getVenueRoomTimeQuanList(json);
				
				// Defaults can only be computed once the open-time list has arrived.
				initDefaultSeclectDateTime();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("roomAppDetail json-->error");
				UIHelper.showToast(getResources().getString(R.string.err_load_data_fail));
			}
		});
	}
	
	/**
	 * 更新场地可包场时间段
	 */
	private void updateVenueRoomTimeView() {
		// Shows the slots of the record for the selected date and unchecks every slot view; if no
		// record matches, both rows are hidden.
		VenueRoomTimeQuanInfo roomTimeQuan = findOpenRoomTimeQuan();
		if(null != roomTimeQuan){
			String timeQuan = roomTimeQuan.getOpenPeriod();
			handlerTimeQuanView(timeQuan);
			
			//重置时间段图片
			resetTimeQuanImage();
		}else{
			mVenueTimeFirstLayout.setVisibility(View.GONE);
			mVenueTimeSecondLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns the first record whose date equals mSelectedDate, or null if there is none,
	 * including before the list has loaded.
	 */
	private VenueRoomTimeQuanInfo findOpenRoomTimeQuan(){
		for (VenueRoomTimeQuanInfo timeQuan : mRoomTimeQuanList) {
			//找到当前选中日期
			if(mSelectedDate.equals(timeQuan.getCurDate())){
				return timeQuan;
			}
		}
		return null;
	}
	
	/**
	 * On a non-success status, shows the server's message as a toast. On success, opens the submit
	 * screen with the returned booking id and a "date time" string built from the selection
	 * fields.
	 */
	private void doVenueRoomBook(String roomId, String orderDate, String timeQuan) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomId", roomId);
		params.put("orderRoomDate", orderDate);
		params.put("openPeriod", timeQuan);
		HttpManager.doRequestPost(HttpLink.Venue.ROOM_BOOK, params, new Response.Listener<String>(){
			@Override
			public void onResponse(String json) {
				LogUtil.e("roomBook json-->" + json);
				String status = JsonUtil.getStatus(json);
				if(!JsonUtil.STATUS_SUCCESS.equals(status)){
					String reusltMsg = JsonUtil.getStringResult(json);
					UIHelper.showToast(reusltMsg);
				}else{
					String bookId = JsonUtil.getRoomBookId(json);
					// Uses the fields rather than the parameters; when called from onClick both
					// hold the same values.
					UIHelper.showVenueRoomBookSubmitActivity(VenueRoomBookTimeActivity.this, bookId, mSelectedDate + " " + mSelectedTime);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtil.e("roomBook json-->error");
				UIHelper.showToast(getResources().getString(R.string.err_book_fail));
			}
		});
	}

	/**
	 * 选择当前日历
	 */
	private CalendarWidget.OnCalendarClickListener mCalendarClickListener = new CalendarWidget.OnCalendarClickListener() {
        // A click on a day of the previous or next month turns the page instead of selecting it.
        // If the shown month minus the clicked month is 1, or -11 when month 1 is shown and 12 was
        // clicked, the calendar goes back; the mirror case goes forward. Otherwise the day is
        // selected only if it is in mActivityDate.
        @Override
        public void onCalendarClick(int row, int col, String dateFormat) {
            //点击上月
            int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
            if (mCalendarWidget.getCalendarMonth() - month == 1 //跨年跳转
                    || mCalendarWidget.getCalendarMonth() - month == -11) {
                mCalendarWidget.lastMonth();

            } else if (month - mCalendarWidget.getCalendarMonth() == 1    //跨年跳转
                    || month - mCalendarWidget.getCalendarMonth() == -11) {
                mCalendarWidget.nextMonth();

            } else {
                // Repaints in the same order as the default path: clear, mark bookable days, then
                // highlight the clicked day.
                if (mActivityDate.size() > 0 && mActivityDate.contains(dateFormat)) {
                    mCalendarWidget.removeAllBgColor();
                    setCalendarActivityDate();
                    mCalendarWidget.setCalendarDayBgColor(dateFormat,
                            R.drawable.ic_bg_carlendar_day_selected);
                    mSelectedDate = dateFormat;
                    
                    //更新场地可包场时间段
                    updateVenueRoomTimeView();
					
					// Cleared after the slot view is rebuilt, since the previous slot text may not
					// exist on the new date.
					mSelectedTime = "";
                }
            }
        }
    };


    /**
     * 日历月份变化
     */
    private CalendarWidget.OnCalendarDateChangedListener mCalendarDateChangedListener = new CalendarWidget.OnCalendarDateChangedListener() {
        @Override
        public void onCalendarDateChanged(int year, int month) {
            // Keeps the month label in step with paging done through the arrows or adjacent-month
            // clicks.
            mCalendarMonthText.setText(String.format(getString(R.string.label_calendar_month), month, year));
        }
    };
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//上个月
		case R.id.calendar_last_month_venue_book:
			mCalendarWidget.lastMonth();
			break;
		//下个月
		case R.id.calendar_next_month_venue_book:
			mCalendarWidget.nextMonth();
			break;
		
		//返回
		case R.id.imgbtn_venue_room_book_back:
			finish();
			break;
		//重新选择场地时间段
		case R.id.text_venue_room_book_reset:
			//重置到默认日期和时间段
			initDefaultSeclectDateTime();
			break;
		case R.id.text_venue_book_time_quan0:
		case R.id.text_venue_book_time_quan1:
		case R.id.text_venue_book_time_quan2:
		case R.id.text_venue_book_time_quan3:
		case R.id.text_venue_book_time_quan4:
		case R.id.text_venue_book_time_quan5:
			//重置时间段图片
			resetTimeQuanImage();
			view.setBackgroundResource(R.drawable.ic_bg_time_checked);
			// The view's text becomes the selection; the next button later matches it by string
			// equality against the openPeriod entries.
			mSelectedTime = ((TextView)view).getText().toString();
			break;
		//下一步
		case R.id.btn_venue_room_book_next:
			// Stops here when the team list is empty, including when the team request failed.
			if(mTeamUserInfoList.size() < 1) {
				UIHelper.showToast("请联系管理员创建团队!");
				return;
			}
			
			if(TextUtils.isEmpty(mSelectedDate) || TextUtils.isEmpty(mSelectedTime)){
				UIHelper.showToast("请选择日期和时间段！");
				return;
			}
			
			// Finds the record for the selected date, then each openPeriod index whose text equals
			// mSelectedTime, and accepts only if the status at that same index is "1". For
			// example, openPeriod "A,B" with status "1,0" and selected "B" reaches index 1, reads
			// "0", and rejects.
			boolean timeQuanEnabled = false;
			VenueRoomTimeQuanInfo roomTimeQuan = findOpenRoomTimeQuan();
			if(null != roomTimeQuan){
				String timeQuan = roomTimeQuan.getOpenPeriod();
				
				/**
				 * 时间段状态，1:可用
				 */
				String timeQuanStatus = roomTimeQuan.getStatus();
				//判断选中的时间段是否可用
				if(!TextUtils.isEmpty(timeQuan)){
					String[] timeQuanArr = timeQuan.split(",");
					int len = timeQuanArr.length;
					for(int i = 0; i < len; i++){
						if(mSelectedTime.equals(timeQuanArr[i])){
							//找到对应的时间段状态
							String timeStatus = timeQuanStatus.split(",")[i];
							if("1".equals(timeStatus)){
								timeQuanEnabled = true;
								break;
							}
						}
					}
				}
			}
			
			//选择无效时间段
			if(!timeQuanEnabled){
				UIHelper.showToast("请选择有效的日期和时间段！");
				return;
			}
			
			//roomId
			String roomId = getIntent().getStringExtra("roomId");
			// Sends the room id from the intent together with the selected date and slot text.
			doVenueRoomBook(roomId, mSelectedDate, mSelectedTime);
			break;
		}
	}
	
	/**
	 * 重置时间段图片
	 */
	private void resetTimeQuanImage() {
		// Gives all six slot views the unchecked background so that at most one is marked as
		// checked.
		mVenueTimeQuan0Text.setBackgroundResource(R.drawable.ic_bg_time_unchecked);
		mVenueTimeQuan1Text.setBackgroundResource(R.drawable.ic_bg_time_unchecked);
		mVenueTimeQuan2Text.setBackgroundResource(R.drawable.ic_bg_time_unchecked);
		mVenueTimeQuan3Text.setBackgroundResource(R.drawable.ic_bg_time_unchecked);
		mVenueTimeQuan4Text.setBackgroundResource(R.drawable.ic_bg_time_unchecked);
		mVenueTimeQuan5Text.setBackgroundResource(R.drawable.ic_bg_time_unchecked);
	}
	
	/**
	 * 处理场地可包场时间段
	 * @param timeQuan 逗号分隔的时间段
	 */
	private void handlerTimeQuanView(String timeQuan ) {
		// Both rows are hidden first, then the count of comma-separated entries decides what is
		// shown. Unused views in a visible row are set INVISIBLE so they keep their space. Four
		// entries show the full first row plus view 3, and more than six show only the first six.
		// An empty string hides both rows.
		if(!TextUtils.isEmpty(timeQuan)){
			String[] timeQuanArr = timeQuan.split(",");
			int len = timeQuanArr.length;
			mVenueTimeFirstLayout.setVisibility(View.GONE);
			mVenueTimeSecondLayout.setVisibility(View.GONE);
			
			if(len > 0){
				switch (len) {
				case 1:
					mVenueTimeFirstLayout.setVisibility(View.VISIBLE);
					
					mVenueTimeQuan0Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan1Text.setVisibility(View.INVISIBLE);
					mVenueTimeQuan2Text.setVisibility(View.INVISIBLE);
					
					mVenueTimeQuan0Text.setText(timeQuanArr[0]);
					break;
				case 2:
					mVenueTimeFirstLayout.setVisibility(View.VISIBLE);
					
					mVenueTimeQuan0Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan1Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan2Text.setVisibility(View.INVISIBLE);
					
					mVenueTimeQuan0Text.setText(timeQuanArr[0]);
					mVenueTimeQuan1Text.setText(timeQuanArr[1]);
					break;
				case 3:
					mVenueTimeFirstLayout.setVisibility(View.VISIBLE);
					
					mVenueTimeQuan0Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan1Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan2Text.setVisibility(View.VISIBLE);
					
					mVenueTimeQuan0Text.setText(timeQuanArr[0]);
					mVenueTimeQuan1Text.setText(timeQuanArr[1]);
					mVenueTimeQuan2Text.setText(timeQuanArr[2]);
					break;
				case 4:
					mVenueTimeFirstLayout.setVisibility(View.VISIBLE);
					mVenueTimeQuan0Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan1Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan2Text.setVisibility(View.VISIBLE);
					
					mVenueTimeSecondLayout.setVisibility(View.VISIBLE);
					mVenueTimeQuan3Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan4Text.setVisibility(View.INVISIBLE);
					mVenueTimeQuan5Text.setVisibility(View.INVISIBLE);
					
					mVenueTimeQuan0Text.setText(timeQuanArr[0]);
					mVenueTimeQuan1Text.setText(timeQuanArr[1]);
					mVenueTimeQuan2Text.setText(timeQuanArr[2]);
					mVenueTimeQuan3Text.setText(timeQuanArr[3]);
					break;
				case 5:
					mVenueTimeFirstLayout.setVisibility(View.VISIBLE);
					mVenueTimeQuan0Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan1Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan2Text.setVisibility(View.VISIBLE);
					
					mVenueTimeSecondLayout.setVisibility(View.VISIBLE);
					mVenueTimeQuan3Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan4Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan5Text.setVisibility(View.INVISIBLE);
					
					mVenueTimeQuan0Text.setText(timeQuanArr[0]);
					mVenueTimeQuan1Text.setText(timeQuanArr[1]);
					mVenueTimeQuan2Text.setText(timeQuanArr[2]);
					mVenueTimeQuan3Text.setText(timeQuanArr[3]);
					mVenueTimeQuan4Text.setText(timeQuanArr[4]);
					break;
				case 6:
					mVenueTimeFirstLayout.setVisibility(View.VISIBLE);
					mVenueTimeQuan0Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan1Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan2Text.setVisibility(View.VISIBLE);
					
					mVenueTimeSecondLayout.setVisibility(View.VISIBLE);
					mVenueTimeQuan3Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan4Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan5Text.setVisibility(View.VISIBLE);
					
					mVenueTimeQuan0Text.setText(timeQuanArr[0]);
					mVenueTimeQuan1Text.setText(timeQuanArr[1]);
					mVenueTimeQuan2Text.setText(timeQuanArr[2]);
					mVenueTimeQuan3Text.setText(timeQuanArr[3]);
					mVenueTimeQuan4Text.setText(timeQuanArr[4]);
					mVenueTimeQuan5Text.setText(timeQuanArr[5]);
					break;
				default:
					mVenueTimeFirstLayout.setVisibility(View.VISIBLE);
					mVenueTimeQuan0Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan1Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan2Text.setVisibility(View.VISIBLE);
					
					mVenueTimeSecondLayout.setVisibility(View.VISIBLE);
					mVenueTimeQuan3Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan4Text.setVisibility(View.VISIBLE);
					mVenueTimeQuan5Text.setVisibility(View.VISIBLE);
					
					mVenueTimeQuan0Text.setText(timeQuanArr[0]);
					mVenueTimeQuan1Text.setText(timeQuanArr[1]);
					mVenueTimeQuan2Text.setText(timeQuanArr[2]);
					mVenueTimeQuan3Text.setText(timeQuanArr[3]);
					mVenueTimeQuan4Text.setText(timeQuanArr[4]);
					mVenueTimeQuan5Text.setText(timeQuanArr[5]);
					break;
				}
			}
		}else{
			mVenueTimeFirstLayout.setVisibility(View.GONE);
			mVenueTimeSecondLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads mTeamUserInfoList at each call, so it reflects whatever list the team response last
	 * assigned.
	 */
	private class TeamNameAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mTeamUserInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return mTeamUserInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since items carry no other id here.
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new view on every call instead of reusing convertView, and shows the
			// entry's team user name.
			View view = View.inflate(VenueRoomBookTimeActivity.this, R.layout.spinner_item_team_name, null);
			TextView tv = (TextView) view.findViewById(R.id.text_spinner_room_team_name);
			tv.setText(mTeamUserInfoList.get(position).getTeamUserName());
			return view;
		}
	}
}
