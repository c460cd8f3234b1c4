package com.cytavel.userbundle.business.traveldata.view.calendar;

import com.cytavel.userbundle.business.traveldata.model.entity.CalendarEntity;

import java.io.Serializable;

/**
 * 日历中的一天（年视图中代表一个月，总计视图中代表一年），携带该格子的出行数据
 */
public class LocalCalendar implements Serializable {

    private int year;

    /**
     * 1 to 12
     */
    private int month;

    private int day;

    private boolean currentDay;

    private int schemeColor;

    private CalendarEntity calendarEntity;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public CalendarEntity getCalendarEntity() {
        return calendarEntity;
    }

    public void setCalendarEntity(CalendarEntity calendarEntity) {
        this.calendarEntity = calendarEntity;
    }

    public java.util.Calendar toJavaCalendar() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    public int compareTo(LocalCalendar other) {
        return Integer.compare(year * 10000 + month * 100 + day, other.year * 10000 + other.month * 100 + other.day);
    }

    /**
     * The month key, e.g. 202403.
     */
    public String toMonthString() {
        return year + (month < 10 ? "0" + month : String.valueOf(month));
    }

    /**
     * e.g. 2024年3月
     */
    public String toMonthStringWithUnit() {
        return year + "年" + month + "月";
    }

    /**
     * The week starting on this day, e.g. 3.10-3.16.
     */
    public String toWeekString() {
        java.util.Calendar end = toJavaCalendar();
        end.add(java.util.Calendar.DAY_OF_MONTH, 6);
        return month + "." + day + "-" + (end.get(java.util.Calendar.MONTH) + 1) + "." + end.get(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalCalendar)) {
            return false;
        }
        LocalCalendar that = (LocalCalendar) o;
        return year == that.year && month == that.month && day == that.day;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    /**
     * The day key in the form the travel data uses, e.g. 20240315.
     */
    @Override
    public String toString() {
        return toMonthString() + (day < 10 ? "0" + day : String.valueOf(day));
    }
}
