/*
 * Builds year, month and day NumberPickers whose ranges depend on one another. The year range
 * comes from the extras, and the month range narrows in the first and last year. The day range
 * follows the month's length and, with END_DAY, today's day in the final month. initView sets
 * year, then month, then day, and each value change re-runs the later steps in that order,
 * clamping the old value into the new range. Confirm returns the current values through setResult.
 */
package com.dorlano.app.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorlano.app.R;
import com.dorlano.app.base.BaseActivity;
import com.dorlano.app.view.custview.TitleBarView;

import java.util.Calendar;

/**
 * Date (or month) picker. The range runs from START_YEAR/START_MONTH to END_YEAR/END_MONTH; with
 * END_DAY the last month ends today. The pick is returned as "time" = "y-M-d" (the day is kept in
 * month mode too).
 */
public class TImePickerActivity extends BaseActivity implements NumberPicker.OnValueChangeListener {

    private NumberPicker np_year;
    private NumberPicker np_month;
    private NumberPicker np_day;
    private TextView tv_time_text;
    /**
     * Range bounds read from the extras; years default to the current year and months to 1 through
     * 12.
     */
    private int mStartYear;
    private int mEndYear;
    private int mStartMonth;
    private int mEndMonth;
    /**
     * When true, the end month of the end year is cut off at today's day of month.
     */
    private boolean mEndDay;
    /**
     * When true, a text preview of the pick is shown and refreshed on every change.
     */
    private boolean mShowText;

    @Override
    public View setInitView() {
        return View.inflate(this, R.layout.activity_time_picker, null);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        Calendar now = Calendar.getInstance();
        int year = intent.getIntExtra("year", now.get(Calendar.YEAR));
        // Calendar months are 0-based, so 1 is added to match the picker's 1-to-12 values.
        int month = intent.getIntExtra("month", now.get(Calendar.MONTH) + 1);
        int day = intent.getIntExtra("day", now.get(Calendar.DAY_OF_MONTH));
        mShowText = intent.getBooleanExtra("SHOW_TEXT", false);
        mStartYear = intent.getIntExtra("START_YEAR", now.get(Calendar.YEAR));
        mEndYear = intent.getIntExtra("END_YEAR", now.get(Calendar.YEAR));
        mStartMonth = intent.getIntExtra("START_MONTH", 1);
        mEndMonth = intent.getIntExtra("END_MONTH", 12);
        mEndDay = intent.getBooleanExtra("END_DAY", false);
        boolean showDay = intent.getBooleanExtra("SHOW_DAY", true);

        TitleBarView title = (TitleBarView) findViewById(R.id.time_picker_title);
        title.setTitleText(getString(R.string.choose_time));
        title.getIv_in_title_back().setOnClickListener(this);
        tv_time_text = (TextView) findViewById(R.id.tv_time_text);
        tv_time_text.setVisibility(mShowText ? View.VISIBLE : View.GONE);
        np_year = (NumberPicker) findViewById(R.id.np_year);
        np_month = (NumberPicker) findViewById(R.id.np_month);
        np_day = (NumberPicker) findViewById(R.id.np_day);
        np_day.setVisibility(showDay ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_time_confirm).setOnClickListener(this);

        np_year.setMinValue(mStartYear);
        // Taking the larger bound means a reversed range collapses to just the start year.
        np_year.setMaxValue(Math.max(mStartYear, mEndYear));
        // A requested year below the range becomes the start year, and one above it becomes the
        // end year.
        np_year.setValue(Math.min(Math.max(year, np_year.getMinValue()), np_year.getMaxValue()));
        // Turning wrapping off stops a scroll past one end from jumping to the other end.
        np_year.setWrapSelectorWheel(false);
        np_year.setOnValueChangedListener(this);
        np_month.setOnValueChangedListener(this);
        np_day.setOnValueChangedListener(this);
        // The month must follow the year and the day must follow both, because each range is
        // computed from the pickers set before it.
        updateMonthRange(month);
        updateDayRange(day);
        showText();
    }

    private void updateMonthRange(int month) {
        int year = np_year.getValue();
        // Only the start year is limited to START_MONTH and only the end year to END_MONTH. When
        // both are the same year both limits apply, so start month 3 and end month 7 give 3 to 7.
        int min = year == mStartYear ? mStartMonth : 1;
        int max = year == mEndYear ? mEndMonth : 12;
        np_month.setMinValue(min);
        np_month.setMaxValue(Math.max(min, max));
        np_month.setValue(Math.min(Math.max(month, np_month.getMinValue()), np_month.getMaxValue()));
        np_month.setWrapSelectorWheel(false);
    }

    private void updateDayRange(int day) {
        Calendar calendar = Calendar.getInstance();
        int year = np_year.getValue();
        int month = np_month.getValue();
        // Today's day is read before set() moves the calendar to the selected month.
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // Setting the day to 1 stops a current day such as the 31st from rolling the calendar into
        // the next month before getActualMaximum measures the length.
        calendar.set(year, month - 1, 1);
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (mEndDay && year == mEndYear && month == mEndMonth) {
            // On the 12th of the end month, for example, days stop at 12.
            max = Math.min(max, today);
        }
        np_day.setMinValue(1);
        np_day.setMaxValue(max);
        // The previous day is clamped, so a 31 chosen in March becomes 30 after switching to
        // April.
        np_day.setValue(Math.min(Math.max(day, 1), max));
        np_day.setWrapSelectorWheel(false);
    }

    private String getTime() {
        // No zero padding is added, so March 9 reads as year-3-9.
        return np_year.getValue() + "-" + np_month.getValue() + "-" + np_day.getValue();
    }

    private void showText() {
        if (mShowText) {
            tv_time_text.setText(getTime());
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == np_year) {
            // The month is refreshed before the day because clamping the month can change the
            // month's length.
            updateMonthRange(np_month.getValue());
            updateDayRange(np_day.getValue());
        } else if (picker == np_month) {
            updateDayRange(np_day.getValue());
        }
        // A day change alters no range, so only the preview is refreshed.
        showText();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_time_confirm) {
            Intent data = new Intent();
            // The day picker's value is included even when it is hidden.
            data.putExtra("time", getTime());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
