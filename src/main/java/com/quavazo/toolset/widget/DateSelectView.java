/*
 * A bottom popup with year, month and day NumberPickers that reports the choice as zero-padded
 * yyyy-MM-dd through SelectCallBack. The constructor presets month and day to today. updateDays
 * keeps the day maximum equal to the chosen month's length, and it runs on year or month changes,
 * after initDates and after setYearCurrent. Callers set the range with initDates, optionally the
 * year, then a callback, then show it.
 */
package com.quavazo.toolset.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.quavazo.toolset.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的年月日选择，确定后以 yyyy-MM-dd 回调
 */
public class DateSelectView extends PopupWindow {

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private SelectCallBack callBack;

    public DateSelectView(Context context, int style) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.date_select_layout, null);
        year = view.findViewById(R.id.year);
        month = view.findViewById(R.id.month);
        day = view.findViewById(R.id.day);
        Calendar today = Calendar.getInstance();
        month.setMinValue(1);
        month.setMaxValue(12);
        // Calendar months start at 0, hence the +1 for a picker that runs 1..12.
        month.setValue(today.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        NumberPicker.OnValueChangeListener fixDays = (picker, oldVal, newVal) -> updateDays();
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismiss();
            if (callBack != null) {
                callBack.updateView(String.format(Locale.CHINA, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue()));
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // The maximum is set before the day, so today's day, up to 31, is within range when it is
        // assigned.
        updateDays();
        day.setValue(today.get(Calendar.DAY_OF_MONTH));
    }

    public void initDates(int startYear, int endYear) {
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        updateDays();
    }

    public void setYearCurrent(int current) {
        year.setValue(current);
        updateDays();
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // A year value of 0, as before initDates, falls back to the current year. February then
        // gives 29 in leap years and 28 otherwise.
        calendar.set(year.getValue() == 0 ? calendar.get(Calendar.YEAR) : year.getValue(), month.getValue() - 1, 1);
        // Lowering the maximum clamps the current day, so 31 becomes 30 when switching to a 30-day
        // month.
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setSelectCallBack(SelectCallBack callBack) {
        this.callBack = callBack;
    }

    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface SelectCallBack {
        void updateView(String date);
    }
}
