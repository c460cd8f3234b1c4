package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历与出行图表的日期、数值工具
 */
public final class CalendarUtil {

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    private CalendarUtil() {
    }

    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    static LocalCalendar create(int year, int month, int day) {
        LocalCalendar calendar = new LocalCalendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    static LocalCalendar fromJavaCalendar(Calendar calendar) {
        return create(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Whole days from min to max, e.g. 7 for one week apart.
     */
    public static int differ(Calendar max, Calendar min) {
        long maxDay = startOfDay(max);
        long minDay = startOfDay(min);
        return (int) Math.round((maxDay - minDay) / (double) ONE_DAY);
    }

    private static long startOfDay(Calendar calendar) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return c.getTimeInMillis();
    }

    /**
     * Months from min to max, e.g. 6 from January to July.
     */
    public static int differMonth(Calendar max, Calendar min) {
        return (max.get(Calendar.YEAR) - min.get(Calendar.YEAR)) * 12 + max.get(Calendar.MONTH) - min.get(Calendar.MONTH);
    }

    /**
     * 0 is Sunday, 6 is Saturday.
     */
    public static int getWeekFormCalendar(LocalCalendar calendar) {
        return calendar.toJavaCalendar().get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * The days of one month, from day 1.
     */
    static List<LocalCalendar> initCalendarForMonthView(int year, int month, CalendarViewDelegate delegate) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<LocalCalendar> items = new ArrayList<>();
        for (int day = 1; day <= days; day++) {
            LocalCalendar item = create(year, month, day);
            item.setCurrentDay(item.equals(delegate.getCurrentDay()));
            items.add(item);
        }
        return items;
    }

    /**
     * The seven days of the week (Sunday first) that starts on the given Sunday.
     */
    static List<LocalCalendar> initCalendarForWeekView(LocalCalendar sunday, CalendarViewDelegate delegate) {
        Calendar c = sunday.toJavaCalendar();
        List<LocalCalendar> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalCalendar item = fromJavaCalendar(c);
            item.setCurrentDay(item.equals(delegate.getCurrentDay()));
            items.add(item);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return items;
    }

    /**
     * The twelve months of the calendar's year, each as its first day.
     */
    static List<LocalCalendar> initCalendarForYearView(LocalCalendar calendar, CalendarViewDelegate delegate) {
        List<LocalCalendar> items = new ArrayList<>();
        LocalCalendar today = delegate.getCurrentDay();
        for (int month = 1; month <= 12; month++) {
            LocalCalendar item = create(calendar.getYear(), month, 1);
            item.setCurrentDay(calendar.getYear() == today.getYear() && month == today.getMonth());
            items.add(item);
        }
        return items;
    }

    /**
     * The Sunday that starts the calendar's week.
     */
    static LocalCalendar getWeekStart(LocalCalendar calendar) {
        Calendar c = calendar.toJavaCalendar();
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - 1));
        return fromJavaCalendar(c);
    }

    /**
     * The top of the chart scale: the maximum rounded up to an even whole number, at least 2, so
     * that its half is whole too.
     */
    public static int getChartLimitHeight(float maxMileage) {
        int limit = (int) Math.ceil(maxMileage);
        if (limit % 2 != 0) {
            limit++;
        }
        return Math.max(limit, 2);
    }

    /**
     * A bar's height as a share of the chart, against the scale of getChartLimitHeight.
     */
    public static float getChartHeight(float mileage, float maxMileage) {
        if (mileage <= 0) {
            return 0f;
        }
        return Math.min(1f, mileage / getChartLimitHeight(maxMileage));
    }

    /**
     * Axis labels: 10000 and over in ten-thousands, e.g. 12000 gives "1.2w".
     */
    public static String formatIntToStr(int value) {
        if (value >= 10000) {
            return formatFloatToStr(value / 10000f) + "w";
        }
        return String.valueOf(value);
    }

    /**
     * One decimal, trailing zero dropped, e.g. 3.0 gives "3" and 3.25 gives "3.3".
     */
    public static String formatFloatToStr(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * The mileage label under a day of the month view.
     */
    public static String formatMonthFloatToStr(float value) {
        return formatFloatToStr(value);
    }

    public static boolean isNumeric(String value) {
        return value != null && value.matches("-?\\d+(\\.\\d+)?");
    }
}
