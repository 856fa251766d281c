/*
 * Builds the dialog in code each time show() runs and reports the chosen date through
 * OnYearMonthDayPickListener. The range is held as {year, month 1-12, day} arrays. show() puts
 * today inside the range; updateRanges then narrows the month and day wheels to what the chosen
 * year and month allow, and runs again whenever the year or month wheel changes. The wheels are
 * fields shared by show, updateRanges and the OK button. The colours and the range are read while
 * show() builds the views, so set them first.
 */
package com.mia.widget.picker;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year-month-day picker (mode 0, the only one used): a dialog with three NumberPickers (year,
 * month, day) kept inside the range, and the buttons "取消" and "确定". OK reports the date as
 * zero-padded text ("2016", "05", "09"), so picked dates compare correctly as strings.
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    /**
     * Shows months and days with two digits in the wheels, and also makes the reported text on OK:
     * 5 becomes "05".
     */
    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    private final Activity mActivity;
    private int[] mRangeStart = {1900, 1, 1};
    private int[] mRangeEnd = {2100, 12, 31};
    private int mLineColor = 0xFFDDDDDD;
    private int mTextColor = 0xFF333333;
    private OnYearMonthDayPickListener mListener;
    private NumberPicker mYearPicker;
    private NumberPicker mMonthPicker;
    private NumberPicker mDayPicker;

    public DatePicker(Activity activity, int mode) {
        mActivity = activity;
    }

    public void setRangeStart(int year, int month, int day) {
        mRangeStart = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month, int day) {
        mRangeEnd = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        mListener = listener;
    }

    /** Colour of the lines above and below the wheels. */
    public void setLineColor(int color) {
        mLineColor = color;
    }

    /** Colour of the labels and buttons. */
    public void setTextColor(int color) {
        mTextColor = color;
    }

    /** Opens the dialog on today's date, or the nearest end of the range. */
    public void show() {
        final Dialog dialog = new Dialog(mActivity);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(line());
        LinearLayout wheels = new LinearLayout(mActivity);
        wheels.setGravity(Gravity.CENTER_VERTICAL);
        mYearPicker = wheel(wheels, "年");
        mMonthPicker = wheel(wheels, "月");
        mDayPicker = wheel(wheels, "日");
        mMonthPicker.setFormatter(TWO_DIGITS);
        mDayPicker.setFormatter(TWO_DIGITS);
        root.addView(wheels);
        root.addView(line());

        Calendar today = Calendar.getInstance();
        // Calendar counts months from 0 and the range counts from 1, hence the + 1 here and the -
        // 1 in updateRanges.
        int[] start = {today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)};
        // If today is outside the range, the wheels start at the nearer end of it.
        if (compare(start, mRangeStart) < 0) {
            start = mRangeStart;
        } else if (compare(start, mRangeEnd) > 0) {
            start = mRangeEnd;
        }
        // Each wheel's bounds are set before its value, since NumberPicker keeps values inside
        // min..max. First the year range is set, then updateRanges sets the months for that year.
        // After the month value, updateRanges runs again to set the days for that month before the
        // day value.
        mYearPicker.setMinValue(mRangeStart[0]);
        mYearPicker.setMaxValue(mRangeEnd[0]);
        mYearPicker.setValue(start[0]);
        updateRanges();
        mMonthPicker.setValue(start[1]);
        updateRanges();
        mDayPicker.setValue(start[2]);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYearPicker.setOnValueChangedListener(onChange);
        mMonthPicker.setOnValueChangedListener(onChange);

        LinearLayout buttons = new LinearLayout(mActivity);
        button(buttons, "取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button(buttons, "确定").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Values set without scrolling (setValue) have not narrowed the ranges yet.
                updateRanges();
                if (mListener != null) {
                    mListener.onDatePicked(String.format(Locale.US, "%04d", mYearPicker.getValue()),
                            TWO_DIGITS.format(mMonthPicker.getValue()), TWO_DIGITS.format(mDayPicker.getValue()));
                }
            }
        });
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.show();
    }

    /** Limits the months to the chosen year and the days to the chosen month, within the range. */
    private void updateRanges() {
        int year = mYearPicker.getValue();
        // With the range starting 2016.05.09, year 2016 allows months 5 to 12 and, in month 5,
        // days 9 to 31; any other year allows months 1 to 12. Narrowing a wheel's bounds also
        // moves its current value inside them, so the month read next is already valid.
        mMonthPicker.setMinValue(year == mRangeStart[0] ? mRangeStart[1] : 1);
        mMonthPicker.setMaxValue(year == mRangeEnd[0] ? mRangeEnd[1] : 12);
        int month = mMonthPicker.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Days in that month, e.g. 29 for February 2016; clear() leaves only the year, month and
        // day 1 set.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean startMonth = year == mRangeStart[0] && month == mRangeStart[1];
        boolean endMonth = year == mRangeEnd[0] && month == mRangeEnd[1];
        mDayPicker.setMinValue(startMonth ? mRangeStart[2] : 1);
        mDayPicker.setMaxValue(endMonth ? Math.min(mRangeEnd[2], days) : days);
    }

    /**
     * Orders two dates. The weight 10000 outweighs any month difference (at most 11, times 100),
     * and 100 outweighs any day difference (at most 30), so the sign follows year, then month,
     * then day. 2016.05.09 against 2016.12.01 gives -700 + 8 = -692, meaning earlier.
     */
    private static int compare(int[] a, int[] b) {
        return (a[0] - b[0]) * 10000 + (a[1] - b[1]) * 100 + (a[2] - b[2]);
    }

    private NumberPicker wheel(LinearLayout row, String label) {
        NumberPicker picker = new NumberPicker(mActivity);
        // Stops the wheel's text field from taking focus, so values change by scrolling rather
        // than typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setContentDescription(label);
        // Width 0 with weight 1 makes the three wheels share the row equally, with each label
        // taking its own width after its wheel.
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView text = new TextView(mActivity);
        text.setText(label);
        text.setTextColor(mTextColor);
        row.addView(text);
        return picker;
    }

    private View line() {
        View line = new View(mActivity);
        line.setBackgroundColor(mLineColor);
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mActivity.getResources().getDisplayMetrics())));
        return line;
    }

    private Button button(LinearLayout row, String text) {
        Button button = new Button(mActivity);
        button.setText(text);
        button.setTextColor(mTextColor);
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
