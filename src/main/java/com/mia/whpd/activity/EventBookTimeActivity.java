/*
 * Lets the user pick a day on a calendar and one of up to six time slots for the event held by
 * DataEngine, then passes the matching event id and time to the next booking screen. onCreate runs
 * initView before initData, because initData writes into the views that initView looks up.
 * initData, calendar clicks and slot clicks all write the shared mSelectedDate and mSelectedTime.
 * The next button joins those two values and looks the result up in the event's comma-separated
 * lists of times, ids and statuses. setCalendarActivityDate fills mActivityDate, and the calendar
 * click listener accepts only days in that list.
 */
package com.mia.whpd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mia.whpd.R;
import com.mia.whpd.constant.Constant;
import com.mia.whpd.constant.DataEngine;
import com.mia.whpd.data.EventInfo;
import com.mia.whpd.data.EventTimeBean;
import com.mia.whpd.utils.FormatUtils;
import com.mia.whpd.utils.UIHelper;
import com.mia.widget.CalendarWidget;
import com.mia.widget.NumberPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class EventBookTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate to the most recently created instance, so other code can reach the running
     * screen through the class.
     */
    public static EventBookTimeActivity instance = null;

    private TextView mEventNameText;
    private TextView mEventTimeText;
    private TextView mEventBookedTimeText;
    private TextView mEventAddressText;

    private TextView mEventTimeQuan0Text;
    private TextView mEventTimeQuan1Text;
    private TextView mEventTimeQuan2Text;
    private TextView mEventTimeQuan3Text;
    private TextView mEventTimeQuan4Text;
    private TextView mEventTimeQuan5Text;

    private LinearLayout mEventTimePart2Layout;
    private LinearLayout mEventBookCountLayout;

    private NumberPickerView mAmountView;

    private EventInfo mEventInfo;

    private CalendarWidget mCalendarWidget;
    private TextView mCalendarMonthText;

    /**
     * Chosen day as a yyyy-MM-dd string; empty means no day is chosen, which blocks the next
     * button.
     */
    private String mSelectedDate = "";
    /**
     * Text of the chosen slot view; it is cleared whenever a new day is picked, so a slot must be
     * picked again for that day.
     */
    private String mSelectedTime = "";

    /**
     * Every day from the bookable start through the event end, as yyyy-MM-dd strings; a calendar
     * day is selectable only if it appears here.
     */
    private List<String> mActivityDate = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the static reference is already set while the base
        // class runs its own setup.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_book_time);
        // initView must come first: initData dereferences the view fields it assigns.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.imgbtn_event_book_time_back).setOnClickListener(this);
        findViewById(R.id.text_event_book_time_reset).setOnClickListener(this);
        findViewById(R.id.btn_event_book_time_next).setOnClickListener(this);

        mEventNameText = (TextView) findViewById(R.id.text_event_book_time_name);
        mEventTimeText = (TextView) findViewById(R.id.text_event_book_time_time);
        mEventBookedTimeText = (TextView) findViewById(R.id.text_event_book_time);
        mEventAddressText = (TextView) findViewById(R.id.text_event_book_time_address);
        mEventTimeQuan0Text = (TextView) findViewById(R.id.text_event_book_time_quan0);
        mEventTimeQuan1Text = (TextView) findViewById(R.id.text_event_book_time_quan1);
        mEventTimeQuan2Text = (TextView) findViewById(R.id.text_event_book_time_quan2);

        mEventTimePart2Layout = (LinearLayout) findViewById(R.id.layout_event_book_time_part2);
        mEventTimeQuan3Text = (TextView) findViewById(R.id.text_event_book_time_quan3);
        mEventTimeQuan4Text = (TextView) findViewById(R.id.text_event_book_time_quan4);
        mEventTimeQuan5Text = (TextView) findViewById(R.id.text_event_book_time_quan5);

        mEventTimeQuan0Text.setOnClickListener(this);
        mEventTimeQuan1Text.setOnClickListener(this);
        mEventTimeQuan2Text.setOnClickListener(this);
        mEventTimeQuan3Text.setOnClickListener(this);
        mEventTimeQuan4Text.setOnClickListener(this);
        mEventTimeQuan5Text.setOnClickListener(this);

        findViewById(R.id.calendar_last_month_venue_book).setOnClickListener(this);
        findViewById(R.id.calendar_next_month_venue_book).setOnClickListener(this);

        mCalendarWidget = (CalendarWidget) findViewById(R.id.calendar_venue_book);
        mCalendarMonthText = (TextView) findViewById(R.id.calendar_month_venue_book);
        // Day taps go to mCalendarClickListener, and month changes update the month label through
        // mCalendarDateChangedListener.
        mCalendarWidget.setOnCalendarClickListener(mCalendarClickListener);
        mCalendarWidget.setOnCalendarDateChangedListener(mCalendarDateChangedListener);

        mEventBookCountLayout = (LinearLayout) findViewById(R.id.layout_book_count);
        mAmountView = (NumberPickerView) findViewById(R.id.amount_view);
        mAmountView.setGoods_storage(5);
        mAmountView.setEditable(false);
    }

    /**
     * Loads the event and resets every selection to its default: the first bookable day, the first
     * slot and a count of one. The reset button calls this again, so it also serves as the reset
     * path. If there is no event, nothing on screen is filled.
     */
    private void initData() {
        mEventInfo = DataEngine.getInstance().getEventInfo();
        if (mEventInfo != null) {
        	
        	Date date = new Date();
        	
        	// currentTime is the current clock time one day ahead, so the earliest default day is
        	// tomorrow.
        	Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            long currentTime = calendar.getTime().getTime();

            String startDay =  mEventInfo.getActivityStartTime();
            String format = "yyyy-MM-dd";
            // The event start is turned into a Date with the day pattern. If that start is earlier
            // than tomorrow, tomorrow is used. For example, an event that began last week defaults
            // to tomorrow, while one starting next month defaults to its own first day.
            date = FormatUtils.formatDate(startDay,format);
            long startTime = date.getTime();
            if (startTime < currentTime) {
                startTime = currentTime;
            }
            mSelectedDate = FormatUtils.formatTime(startTime, format);
        	
            // Shows the widget's current month first; the block below replaces this label with the
            // month of the selected day.
            mCalendarMonthText.setText(String.format(getString(R.string.label_calendar_month),
                    mCalendarWidget.getCalendarMonth(), mCalendarWidget.getCalendarYear()));

            if (!TextUtils.isEmpty(mSelectedDate)) {
                // Splits the yyyy-MM-dd string on its dashes. The year is the text before the
                // first dash, and the month is the text between the first and last dash, so "07"
                // parses to 7.
                int years = Integer.parseInt(mSelectedDate.substring(0, mSelectedDate.indexOf("-")));
                int month = Integer.parseInt(mSelectedDate.substring(mSelectedDate
                        .indexOf("-") + 1, mSelectedDate.lastIndexOf("-")));
                mCalendarMonthText.setText(String.format(getString(R.string.label_calendar_month),
                        month, years));
                mCalendarWidget.showCalendar(years, month);
                // Order matters: clear all highlights, repaint the bookable range, then paint the
                // selected day last so its highlight sits on top.
                mCalendarWidget.removeAllBgColor();
                setCalendarActivityDate();
                mCalendarWidget.setCalendarDayBgColor(mSelectedDate,
                        R.drawable.ic_bg_carlendar_day_selected);

            }

            mAmountView.setAmount(1);

            mEventNameText.setText(mEventInfo.getActivityName());
            mEventTimeText.setText(String.format(getString(R.string.label_event_time_book),
                    mEventInfo.getActivityStartTime(), mEventInfo.getActivityEndTime()));
            mEventAddressText.setText(String.format(getString(R.string.label_event_address),
                    mEventInfo.getActivityAddress()));

            // Fills and shows the slot views before clearing their backgrounds, so the first slot
            // can then be marked as checked.
            handlerTimeQuanView();
            resetTimeQuanImage();

            List<EventTimeBean> eventTimeBeans = new ArrayList<EventTimeBean>();
            String eventTimes = mEventInfo.getActivityEventimes();
            String eventStatus = mEventInfo.getStatus();
            String eventIds = mEventInfo.getActivityEventIds();
            // The three strings are parallel lists: entry i of status, time and id describe one
            // session. The loop length follows the status list, so the time and id lists need at
            // least as many entries.
            String[] eventStatusArr = eventStatus.split(",");
            String[] eventTimeArr = eventTimes.split(",");
            String[] eventIdArr = eventIds.split(",");

            for (int i = 0; i < eventStatusArr.length; i++) {
                EventTimeBean timeBean = new EventTimeBean();
                timeBean.setEventStatus(eventStatusArr[i]);
                timeBean.setEventTime(eventTimeArr[i]);
                timeBean.setEventId(eventIdArr[i]);
                eventTimeBeans.add(timeBean);
            }

            // The first timeQuantum entry becomes the default slot. It is the same text
            // handlerTimeQuanView put on slot 0, so it matches what a tap on that slot would
            // store.
            String timeQuan = mEventInfo.getTimeQuantum();
            if (!TextUtils.isEmpty(timeQuan)) {
                String[] timeQuanArr = timeQuan.split(",");
                int len = timeQuanArr.length;
                if (len > 0) {
                    mSelectedTime = timeQuanArr[0];
                    mEventTimeQuan0Text.setBackgroundResource(R.drawable.ic_bg_time_checked);
                    // The booked-time label shows the day and slot joined by a space, the same
                    // string the next button looks up.
                    mEventBookedTimeText.setText(String.format(
                            getString(R.string.label_event_book_time), mSelectedDate + " "
                                    + mSelectedTime));
                }
            }

            // For SALESONLINE_Y events the count picker is hidden, because that path opens the
            // seat screen and passes no amount; other events show it and pass its value on.
            if (Constant.SALESONLINE_Y.equals(mEventInfo.getActivitySalesOnline())) {
                mEventBookCountLayout.setVisibility(View.GONE);
            } else {
                mEventBookCountLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_event_book_time_back:
                finish();
                break;
            // Reset reruns initData, which re-reads the event and restores the default day, slot
            // and count.
            case R.id.text_event_book_time_reset:
                initData();
                break;
            // The arrows only page the calendar; the label is updated by
            // mCalendarDateChangedListener and the selected day does not change.
            case R.id.calendar_last_month_venue_book:
                mCalendarWidget.lastMonth();
                break;
            case R.id.calendar_next_month_venue_book:
                mCalendarWidget.nextMonth();
                break;
            case R.id.text_event_book_time_quan0:
            case R.id.text_event_book_time_quan1:
            case R.id.text_event_book_time_quan2:
            case R.id.text_event_book_time_quan3:
            case R.id.text_event_book_time_quan4:
            case R.id.text_event_book_time_quan5:
                // Clears all six backgrounds, then checks only the tapped one, so at most one slot
                // looks selected.
                resetTimeQuanImage();
                ((TextView) v).setBackgroundResource(R.drawable.ic_bg_time_checked);
                // The slot value is the view's displayed text, which handlerTimeQuanView copied
                // from timeQuantum.
                mSelectedTime = ((TextView) v).getText().toString();
                mEventBookedTimeText.setText(String.format(
                        getString(R.string.label_event_book_time), mSelectedDate + " "
                                + mSelectedTime));
                break;
            // Validates the selection against the event's session lists and opens the seat screen
            // or the submit screen with the matched id.
            case R.id.btn_event_book_time_next:
                if (mEventInfo != null) {
                    if (TextUtils.isEmpty(mSelectedDate) || TextUtils.isEmpty(mSelectedTime)) {
                        UIHelper.showToast("请选择日期和时间段！");
                        return;
                    } else {
                        // The key is "yyyy-MM-dd" plus a space plus the slot text. It must equal
                        // one activityEventimes entry exactly, or no id is found.
                        String bookTime = mSelectedDate + " " + mSelectedTime;
                        String bookEventId = "";
                        // "0" is the default, so a missing match and a session whose status is "0"
                        // are both rejected by the check below.
                        String eventStatus = "0";
                        String eventIds = mEventInfo.getActivityEventIds();
                        String status = mEventInfo.getStatus();
                        String times = mEventInfo.getActivityEventimes();
                        String[] idArr = eventIds.split(",");
                        String[] statusArr = status.split(",");
                        String[] timeArr = times.split(",");
                        // The first matching time wins; idArr and statusArr are read at the same
                        // index, so all three lists must stay in the same order.
                        for (int i = 0; i < timeArr.length; i++) {							//选择预约的时间在传入数组中，记录对应的ID和状态，并退出循环
							if (bookTime.equals(timeArr[i])) {
								bookEventId = idArr[i];
								eventStatus = statusArr[i];
								break;
							}
						}

                        if (TextUtils.isEmpty(bookEventId) || eventStatus.equals("0")) {		//选择的时间在传入数组中未找到或状态为0
                            UIHelper.showToast("请选择活动时间内有效的日期和时间段！");
                            return;
                        }

                        // The seat screen gets only id and time; the submit screen also gets two
                        // empty strings and the picker's count.
                        if (Constant.SALESONLINE_Y.equals(mEventInfo.getActivitySalesOnline())) {
                            UIHelper.showEventBookSeatActivity(this, bookEventId, bookTime);
                        } else {
                            UIHelper.showEventBookSubmitActivity(this, bookEventId, bookTime, "",
                                    "",mAmountView.getAmount());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles a tap on a calendar day. A day from an adjacent month shown in the grid pages the
     * calendar there instead of selecting it.
     */
    private CalendarWidget.OnCalendarClickListener mCalendarClickListener = new CalendarWidget.OnCalendarClickListener() {

        @Override
        public void onCalendarClick(int row, int col, String dateFormat) {
            // dateFormat is yyyy-MM-dd, and the month is the text between its two dashes.
            int month = Integer.parseInt(dateFormat
                    .substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
            // -11 covers the year boundary: viewing month 1 and tapping a day of month 12 gives 1
            // - 12 = -11, so the calendar goes back. Viewing 12 and tapping 1 also gives 1 - 12 =
            // -11 in the next test, so it goes forward.
            if ((mCalendarWidget.getCalendarMonth() - month) == 1
                    || (mCalendarWidget.getCalendarMonth() - month) == -11) { // 跨年的状况特殊处理
                mCalendarWidget.lastMonth();
            } else if ((month - mCalendarWidget.getCalendarMonth()) == 1
                    || (month - mCalendarWidget.getCalendarMonth()) == -11) {
                mCalendarWidget.nextMonth();
            } else {
                // Days in the shown month are selectable only inside the bookable range; taps
                // outside it are ignored and the old selection stays.
                if (mActivityDate.size() > 0 && mActivityDate.contains(dateFormat)) {
                    // Same repaint order as initData: clear, paint the range, then highlight the
                    // tapped day on top.
                    mCalendarWidget.removeAllBgColor();
                    setCalendarActivityDate();
                    mCalendarWidget.setCalendarDayBgColor(dateFormat,
                            R.drawable.ic_bg_carlendar_day_selected);
                    mSelectedDate = dateFormat;
                    handlerTimeQuanView();
                    resetTimeQuanImage();
                    // The slot is cleared because the old one may not exist for the new day, and
                    // the label then shows only the day followed by a space.
                    mSelectedTime = "";
                    mEventBookedTimeText.setText(String.format(
                            getString(R.string.label_event_book_time),
                            mSelectedDate + " " + mSelectedTime));
                }
            }
        }
    };

    private CalendarWidget.OnCalendarDateChangedListener mCalendarDateChangedListener = new CalendarWidget.OnCalendarDateChangedListener() {

        @Override
        public void onCalendarDateChanged(int year, int month) {
            mCalendarMonthText.setText(String.format(getString(R.string.label_calendar_month),
                    month, year));
        }
    };

    /**
     * Adds each day from the later of the event start and today through the event end to
     * mActivityDate, then hands the whole list to the calendar. It adds to the list without
     * clearing it first.
     */
    private void setCalendarActivityDate() {
        if (mEventInfo != null) {
            String format = "yyyy-MM-dd";
            String startDay = mEventInfo.getActivityStartTime();
            String endDay = mEventInfo.getActivityEndTime();
            // Today is formatted and parsed again with the day pattern to drop the clock time, so
            // day counts below come out as whole days.
            String currDay = FormatUtils.formatTime(new Date(),format);
            Date date = FormatUtils.formatDate(startDay,format);
            Date endDate = FormatUtils.formatDate(endDay,format);
            Date currDate = FormatUtils.formatDate(currDay,format);
            long startTime = date.getTime();
            long endTime = endDate.getTime();
            long currentTime = currDate.getTime();
            // The range starts today here, while initData's default day starts tomorrow, so today
            // can still be tapped when it is in range.
            if (startTime < currentTime) {
                startTime = currentTime;
            }
            // One day in milliseconds is 86,400,000, which still fits in an int before it is
            // stored as a long.
            long dayTime = 1000*60*60*24;
            // Integer division truncates, and the loop runs day + 1 times so both ends are
            // included. A start today and an end two days later gives day = 2 and three entries.
            int day = (int) ((endTime-startTime)/dayTime);
            for (int i = 0;i < day+1;i++){
            	// i is widened to long by dayTime, so the product cannot overflow int even over
            	// long ranges.
            	long time = i*dayTime + startTime;
            	mActivityDate.add(FormatUtils.formatTime(time, format));
            }
            mCalendarWidget.setCalendarDaysBgColor(mActivityDate, 0);
        }
    }

    /**
     * Sets all six slots to the unchecked background. Every slot selection calls this first so
     * that only one slot stays checked.
     */
    private void resetTimeQuanImage() {
        mEventTimeQuan0Text.setBackgroundResource(R.drawable.ic_bg_time_unchecked);
        mEventTimeQuan1Text.setBackgroundResource(R.drawable.ic_bg_time_unchecked);
        mEventTimeQuan2Text.setBackgroundResource(R.drawable.ic_bg_time_unchecked);
        mEventTimeQuan3Text.setBackgroundResource(R.drawable.ic_bg_time_unchecked);
        mEventTimeQuan4Text.setBackgroundResource(R.drawable.ic_bg_time_unchecked);
        mEventTimeQuan5Text.setBackgroundResource(R.drawable.ic_bg_time_unchecked);
    }

    /**
     * Shows one slot view per comma-separated timeQuantum entry and sets its text. The first row
     * holds slots 0 to 2 and the second row holds slots 3 to 5. If timeQuantum is empty, the views
     * are left as they were.
     */
    private void handlerTimeQuanView() {
        if (mEventInfo != null) {
            String timeQuan = mEventInfo.getTimeQuantum();
            if (!TextUtils.isEmpty(timeQuan)) {
                String[] timeQuanArr = timeQuan.split(",");
                int len = timeQuanArr.length;
                // Everything starts hidden. Slots 3 to 5 are not reset here, but the second row's
                // layout is GONE, so they stay hidden unless a later case shows it.
                mEventTimeQuan0Text.setVisibility(View.GONE);
                mEventTimeQuan1Text.setVisibility(View.GONE);
                mEventTimeQuan2Text.setVisibility(View.GONE);
                mEventTimePart2Layout.setVisibility(View.GONE);
                if (len > 0) {
                    switch (len) {
                        case 1:
                            mEventTimeQuan0Text.setVisibility(View.VISIBLE);
                            // Unused slots in a shown row are INVISIBLE rather than GONE, so they
                            // keep their space and the used slots keep their positions.
                            mEventTimeQuan1Text.setVisibility(View.INVISIBLE);
                            mEventTimeQuan2Text.setVisibility(View.INVISIBLE);
                            mEventTimeQuan0Text.setText(timeQuanArr[0]);
                            break;
                        case 2:
                            mEventTimeQuan0Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan1Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan2Text.setVisibility(View.INVISIBLE);
                            mEventTimeQuan0Text.setText(timeQuanArr[0]);
                            mEventTimeQuan1Text.setText(timeQuanArr[1]);
                            break;
                        case 3:
                            mEventTimeQuan0Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan1Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan2Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan0Text.setText(timeQuanArr[0]);
                            mEventTimeQuan1Text.setText(timeQuanArr[1]);
                            mEventTimeQuan2Text.setText(timeQuanArr[2]);
                            break;
                        case 4:
                            mEventTimeQuan0Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan1Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan2Text.setVisibility(View.VISIBLE);
                            // From four entries on, the second row's layout is shown as well as
                            // the individual slot views inside it.
                            mEventTimePart2Layout.setVisibility(View.VISIBLE);
                            mEventTimeQuan3Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan4Text.setVisibility(View.INVISIBLE);
                            mEventTimeQuan5Text.setVisibility(View.INVISIBLE);
                            mEventTimeQuan0Text.setText(timeQuanArr[0]);
                            mEventTimeQuan1Text.setText(timeQuanArr[1]);
                            mEventTimeQuan2Text.setText(timeQuanArr[2]);
                            mEventTimeQuan3Text.setText(timeQuanArr[3]);
                            break;
                        case 5:
                            mEventTimeQuan0Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan1Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan2Text.setVisibility(View.VISIBLE);
                            mEventTimePart2Layout.setVisibility(View.VISIBLE);
                            mEventTimeQuan3Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan4Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan5Text.setVisibility(View.INVISIBLE);
                            mEventTimeQuan0Text.setText(timeQuanArr[0]);
                            mEventTimeQuan1Text.setText(timeQuanArr[1]);
                            mEventTimeQuan2Text.setText(timeQuanArr[2]);
                            mEventTimeQuan3Text.setText(timeQuanArr[3]);
                            mEventTimeQuan4Text.setText(timeQuanArr[4]);
                            break;
                        case 6:
                            mEventTimeQuan0Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan1Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan2Text.setVisibility(View.VISIBLE);
                            mEventTimePart2Layout.setVisibility(View.VISIBLE);
                            mEventTimeQuan3Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan4Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan5Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan0Text.setText(timeQuanArr[0]);
                            mEventTimeQuan1Text.setText(timeQuanArr[1]);
                            mEventTimeQuan2Text.setText(timeQuanArr[2]);
                            mEventTimeQuan3Text.setText(timeQuanArr[3]);
                            mEventTimeQuan4Text.setText(timeQuanArr[4]);
                            mEventTimeQuan5Text.setText(timeQuanArr[5]);
                            break;
                        // More than six entries shows the first six; the rest get no view and
                        // cannot be selected.
                        default:
                            mEventTimeQuan0Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan1Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan2Text.setVisibility(View.VISIBLE);
                            mEventTimePart2Layout.setVisibility(View.VISIBLE);
                            mEventTimeQuan3Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan4Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan5Text.setVisibility(View.VISIBLE);
                            mEventTimeQuan0Text.setText(timeQuanArr[0]);
                            mEventTimeQuan1Text.setText(timeQuanArr[1]);
                            mEventTimeQuan2Text.setText(timeQuanArr[2]);
                            mEventTimeQuan3Text.setText(timeQuanArr[3]);
                            mEventTimeQuan4Text.setText(timeQuanArr[4]);
                            mEventTimeQuan5Text.setText(timeQuanArr[5]);
                            break;
                    }
                }
            }
        }
    }
}
