/*
 * Draws a month grid of day cells that can be clicked and marked. The constructor builds the
 * header and the 42 cells once. Every change of month or of the background map goes through
 * fillCells, which rewrites the text, tag, colour and background of all cells in place. Clicks are
 * passed on with the cell's position and date, and month changes are reported through the
 * date-changed listener.
 */
package com.mia.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A month of day cells: a weekday header, then 6 rows of 7 TextViews (Sunday first). Each cell
 * shows the day number and carries its date "yyyy-MM-dd" as tag and content description; cells of
 * the neighbouring months are grey and report their own date when clicked. Day backgrounds are kept
 * by date, so they survive month changes until removeAllBgColor.
 */
public class CalendarWidget extends LinearLayout {

    /**
     * row runs 0 to 5 and col 0 to 6, with 0 as Sunday. dateFormat is the clicked cell's tag, so
     * it may belong to the previous or next month.
     */
    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    /**
     * Called by showCalendar after the cells are refilled, with month 1 to 12. It is not called
     * for the month shown at construction.
     */
    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six weeks cover every month. A 31-day month that starts on Saturday needs 6 leading cells
     * plus 31 days, which is 37 cells, more than five rows hold.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final TextView[][] mCells = new TextView[ROWS][COLUMNS];
    /**
     * Maps a date "yyyy-MM-dd" to a drawable resource id, with 0 meaning the built-in mark;
     * fillCells reads it for every cell.
     */
    private final Map<String, Integer> mDayBackgrounds = new HashMap<String, Integer>();
    private int mYear;
    private int mMonth;
    private OnCalendarClickListener mClickListener;
    private OnCalendarDateChangedListener mDateChangedListener;

    public CalendarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        LinearLayout header = newRow();
        for (String weekDay : WEEK_DAYS) {
            TextView text = newCell(cellHeight);
            text.setText(weekDay);
            text.setTextColor(0xFF999999);
            header.addView(text);
        }
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = newRow();
            for (int c = 0; c < COLUMNS; c++) {
                final int cellRow = r;
                final int cellColumn = c;
                TextView cell = newCell(cellHeight);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) {
                            mClickListener.onCalendarClick(cellRow, cellColumn, (String) v.getTag());
                        }
                    }
                });
                mCells[r][c] = cell;
                row.addView(cell);
            }
        }
        Calendar today = Calendar.getInstance();
        mYear = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while this class keeps months as 1 to 12.
        mMonth = today.get(Calendar.MONTH) + 1;
        fillCells();
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // Each row adds itself to this widget, so rows stack in the order they are made, header
        // first.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newCell(int height) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 splits the row into seven equal columns.
        text.setLayoutParams(new LayoutParams(0, height, 1));
        return text;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        mDateChangedListener = listener;
    }

    public int getCalendarYear() {
        return mYear;
    }

    /** 1 to 12. */
    public int getCalendarMonth() {
        return mMonth;
    }

    /** Shows the month (1 to 12) of the year. */
    public void showCalendar(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so only the given date is set.
        calendar.clear();
        // The calendar is lenient, so out-of-range months roll over. lastMonth in January 2016
        // asks for month 0, set(2016, -1, 1) gives December 2015, and YEAR and MONTH read back
        // normalised.
        calendar.set(year, month - 1, 1);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        fillCells();
        if (mDateChangedListener != null) {
            mDateChangedListener.onCalendarDateChanged(mYear, mMonth);
        }
    }

    public void lastMonth() {
        showCalendar(mYear, mMonth - 1);
    }

    public void nextMonth() {
        showCalendar(mYear, mMonth + 1);
    }

    /** Marks one day ("yyyy-MM-dd") with a drawable resource; 0 gives the built-in mark. */
    public void setCalendarDayBgColor(String date, int bgResId) {
        // A later mark for the same date replaces the earlier one. The key must match the cell
        // tags exactly, zero padded, for example "2016-05-01".
        mDayBackgrounds.put(date, bgResId);
        fillCells();
    }

    /**
     * dates must not be null; all marks are stored before a single refill.
     */
    public void setCalendarDaysBgColor(List<String> dates, int bgResId) {
        for (String date : dates) {
            mDayBackgrounds.put(date, bgResId);
        }
        fillCells();
    }

    public void removeAllBgColor() {
        mDayBackgrounds.clear();
        fillCells();
    }

    private void fillCells() {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(mYear, mMonth - 1, 1);
        // Steps back to the Sunday on or before the 1st. 1 June 2016 is a Wednesday (DAY_OF_WEEK
        // 4), so the grid starts 3 days earlier, on 29 May.
        day.add(Calendar.DATE, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLUMNS; c++) {
                TextView cell = mCells[r][c];
                String date = String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR),
                        day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                cell.setTag(date);
                cell.setContentDescription(date);
                cell.setTextColor(day.get(Calendar.MONTH) + 1 == mMonth ? 0xFF333333 : 0xFFCCCCCC);
                Integer bg = mDayBackgrounds.get(date);
                if (bg == null) {
                    // Cells are reused across months, so an unmarked day must drop any background
                    // left from an earlier fill.
                    cell.setBackgroundDrawable(null);
                } else if (bg == 0) {
                    GradientDrawable mark = new GradientDrawable();
                    mark.setColor(0xFFE3F1FB);
                    cell.setBackgroundDrawable(mark);
                } else {
                    cell.setBackgroundResource(bg);
                }
                // Advances one day per cell, 42 days in all; Calendar handles crossing the end of
                // a month.
                day.add(Calendar.DATE, 1);
            }
        }
    }
}
