package com.cytavel.userbundle.business.certificatephone.widget.timerPicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date (and optionally time) picker dialog bounded by a start and an end time, both
 * "yyyy-MM-dd HH:mm". The pick goes to the {@link ResultHandler} in the same format. Each column
 * is a NumberPicker whose range follows the columns to its left, so no date outside the bounds
 * can be chosen; the loop settings say whether a column wraps around.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final String title;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final boolean valid;

    private boolean showSpecificTime = true;
    private boolean yearLoop = true;
    private boolean monthLoop = true;
    private boolean dayLoop = true;

    private Dialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public CustomDatePicker(Context context, String title, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.title = title;
        this.handler = handler;
        Date s = parse(startDate);
        Date e = parse(endDate);
        valid = s != null && e != null && s.getTime() < e.getTime();
        if (valid) {
            start.setTime(s);
            end.setTime(e);
        }
    }

    private static Date parse(String value) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(value.length() > 10 ? FORMAT : "yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whether hour and minute columns are shown; without them the time part is 00:00. */
    public void showSpecificTime(boolean show) {
        showSpecificTime = show;
    }

    public void setIsLoop(boolean loop) {
        yearLoop = loop;
        monthLoop = loop;
        dayLoop = loop;
    }

    public void setMonIsLoop(boolean loop) {
        monthLoop = loop;
    }

    public void setDayIsLoop(boolean loop) {
        dayLoop = loop;
    }

    /**
     * Opens the dialog on the given date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"), kept within the
     * bounds; an unreadable date starts at the end bound.
     */
    public void show(String time) {
        if (!valid) {
            return;
        }
        Calendar selected = Calendar.getInstance();
        Date date = parse(time);
        selected.setTime(date != null ? date : end.getTime());
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        yearPicker.setMinValue(start.get(Calendar.YEAR));
        yearPicker.setMaxValue(end.get(Calendar.YEAR));
        yearPicker.setValue(selected.get(Calendar.YEAR));
        // Full ranges first, so that the values of an earlier show don't clamp the new ones.
        setRange(monthPicker, 1, 12, monthLoop);
        setRange(dayPicker, 1, 31, dayLoop);
        setRange(hourPicker, 0, 23, true);
        setRange(minutePicker, 0, 59, true);
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(selected.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(selected.get(Calendar.MINUTE));
        updateRanges(selected);
        hourPicker.setVisibility(showSpecificTime ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(showSpecificTime ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        LinearLayout columns = new LinearLayout(context);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = column(columns, 0, 0);
        monthPicker = column(columns, 1, 12);
        dayPicker = column(columns, 1, 31);
        hourPicker = column(columns, 0, 23);
        minutePicker = column(columns, 0, 59);
        root.addView(columns);

        NumberPicker.OnValueChangeListener follow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges(current());
            }
        };
        yearPicker.setOnValueChangedListener(follow);
        monthPicker.setOnValueChangedListener(follow);
        dayPicker.setOnValueChangedListener(follow);
        hourPicker.setOnValueChangedListener(follow);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(current().getTime()));
                dialog.dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        d.setContentView(root);
        return d;
    }

    private NumberPicker column(LinearLayout parent, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** The date the columns show now (without time columns the time is 00:00). */
    Calendar current() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, yearPicker.getValue());
        c.set(Calendar.MONTH, monthPicker.getValue() - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (showSpecificTime) {
            c.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            c.set(Calendar.MINUTE, minutePicker.getValue());
        }
        return c;
    }

    /** Narrows month, day, hour and minute to what the bounds allow for the columns on their left. */
    private void updateRanges(Calendar selected) {
        int year = selected.get(Calendar.YEAR);
        boolean atStart = year == start.get(Calendar.YEAR);
        boolean atEnd = year == end.get(Calendar.YEAR);
        setRange(monthPicker, atStart ? start.get(Calendar.MONTH) + 1 : 1,
                atEnd ? end.get(Calendar.MONTH) + 1 : 12, monthLoop);
        atStart &= monthPicker.getValue() == start.get(Calendar.MONTH) + 1;
        atEnd &= monthPicker.getValue() == end.get(Calendar.MONTH) + 1;
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(year, monthPicker.getValue() - 1, 1);
        setRange(dayPicker, atStart ? start.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? end.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH), dayLoop);
        atStart &= dayPicker.getValue() == start.get(Calendar.DAY_OF_MONTH);
        atEnd &= dayPicker.getValue() == end.get(Calendar.DAY_OF_MONTH);
        setRange(hourPicker, atStart ? start.get(Calendar.HOUR_OF_DAY) : 0, atEnd ? end.get(Calendar.HOUR_OF_DAY) : 23, true);
        atStart &= hourPicker.getValue() == start.get(Calendar.HOUR_OF_DAY);
        atEnd &= hourPicker.getValue() == end.get(Calendar.HOUR_OF_DAY);
        setRange(minutePicker, atStart ? start.get(Calendar.MINUTE) : 0, atEnd ? end.get(Calendar.MINUTE) : 59, true);
        yearPicker.setWrapSelectorWheel(yearLoop);
    }

    private static void setRange(NumberPicker picker, int min, int max, boolean loop) {
        int value = Math.max(min, Math.min(max, picker.getValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(loop);
    }
}
