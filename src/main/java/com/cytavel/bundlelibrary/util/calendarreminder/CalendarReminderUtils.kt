/*
 * Writes events with alert reminders into the Android calendar provider, and finds or deletes
 * existing events, through ContentResolver calls on the calendars, events and reminders content
 * URIs. Both add methods first get a calendar id from findOrCreateCalendarId, which reads the
 * first calendar row and, if there is none, inserts a sync-adapter calendar and reads again. They
 * then insert an event with times converted from seconds to milliseconds. Last comes a reminder
 * row keyed by the new event id, so the event must exist before its reminder. Lookup and deletion
 * scan every event row and match exact values.
 */
package com.cytavel.bundlelibrary.util.calendarreminder

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.text.TextUtils
import com.cytavel.bundlelibrary.util.calendarreminder.model.entity.AddCalendarEventStatusEnum
import com.cytavel.publicbundle.logger.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object CalendarReminderUtils {
    /**
     * Literal content URIs for the provider's calendars, events and reminders tables; every query
     * and insert below parses one of these.
     */
    private val calendarsUrl = "content://com.android.calendar/calendars"
    private val eventsUrl = "content://com.android.calendar/events"
    private val remindersUrl = "content://com.android.calendar/reminders"

    /**
     * Identity of the calendar that insertCalendar creates; accountName also fills OWNER_ACCOUNT
     * and, with accountType, the insert URI.
     */
    private val calendarName = "示例"
    private val accountName = "HelloCalendarAccount"
    private val accountType = "com.cytavel"
    private val calendarDisplayName = "示例日历"

    /**
     * Queries first and inserts only when no calendar exists, then queries again; -1 results if
     * the insert fails or the second query finds nothing. The id is that of the first row of an
     * unfiltered query, so it need not be the calendar created here.
     */
    private fun findOrCreateCalendarId(context : Context): Int {
        return queryCalendarId(context).takeIf {
            it >= 0
        } ?: insertCalendar(context).takeIf {
            it >= 0
        }?.run {
            queryCalendarId(context)
        } ?: -1
    }

    private fun queryCalendarId(context : Context): Int {
        val userCursor = context.contentResolver.query(
                Uri.parse(calendarsUrl), null,
                null,null,null)
        // use closes the cursor on every path, and a null cursor gives -1.
        return userCursor?.use {
            val count = userCursor.count
            // Logs four columns of each row, which leaves the cursor past its end.
            while (userCursor.moveToNext()) {
                Logger.debugTagged("CalendarReminder", "CALENDAR_DISPLAY_NAME：" + userCursor
                        .getString(userCursor.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)))
                Logger.debugTagged("CalendarReminder", "NAME：" + userCursor
                        .getString(userCursor.getColumnIndex(CalendarContract.Calendars.NAME)))
                Logger.debugTagged("CalendarReminder", "ACCOUNT_NAME：" + userCursor
                        .getString(userCursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME)))
                Logger.debugTagged("CalendarReminder", "ACCOUNT_TYPE：" + userCursor
                        .getString(userCursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_TYPE)))
            }
            if (count > 0) {
                // Rewinds after the logging loop so the id comes from the first row.
                userCursor.moveToFirst()
                userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID))
            } else {
                -1
            }
        } ?: -1
    }

    /**
     * 插入一条日历账户信息
     * @param context
     * @return 返回uri记录的Id  如果<0则表示插入失败
     */
    private fun insertCalendar(context: Context): Long {
        val timezone = TimeZone.getDefault()
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, calendarName)
            put(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                    CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timezone.id)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName)
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        }

        // Calendars are written as a sync adapter for this account, with name and type matching
        // the inserted values, as the provider requires for calendar inserts.
        val calendarUri = Uri.parse(calendarsUrl).run {
            buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                    .build()
        }

        val result = context.contentResolver.insert(calendarUri, values)
        // parseId reads the trailing id of the returned URI; a null result maps to -1.
        return result?.run {
            ContentUris.parseId(this)
        } ?: -1
    }

    /**
     * 将时间戳转换为时间标准格式
     * @param time 时间戳 单位：秒
     * @return 形如 yyyyMMddTHHmmss 的时间字符串，转换失败时为空串
     */
    fun formatEventTime(time: Long): String {
        // Seconds become milliseconds for Date, formatted in the device's default time zone;
        // dashes and colons are then dropped and the space becomes T, giving the compact form used
        // in the RRULE UNTIL value.
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val dateStr = sdf.format(Date(time * 1000))
            val utcTime = dateStr.replace("-", "").replace(" ", "T").replace(":", "")
            utcTime
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 删除日历中指定标题的事件
     * @param title 标题
     */
    fun deleteEventByTitle(context: Context?, title: String): Boolean {
        if (context == null) return false

        val resolver = context.contentResolver
        val eventsUri = Uri.parse(eventsUrl)

        val cursor = resolver.query(eventsUri, null, null, null, null) ?: return false

        try {
            // Scans every event; the first row whose title equals a non-empty title is deleted and
            // the method returns at once, so later rows with that title stay. An empty title never
            // matches, and the scan ends in false.
            while (cursor.moveToNext()) {
                val eventTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE))
                if (!TextUtils.isEmpty(title) && title == eventTitle) {
                    val eventId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID))
                    val deleteUri = ContentUris.withAppendedId(eventsUri, eventId.toLong())
                    return resolver.delete(deleteUri, null, null) != -1
                }
            }
        } catch (e: Exception) {
            // Any failure while reading or deleting is printed and ends in false; finally closes
            // the cursor, even after the early return.
            e.printStackTrace()
        } finally {
            cursor.close()
        }
        return false
    }

    /**
     * Returns true only when one row matches title, description, start and end exactly; a null
     * title or description never matches, and exceptions give false.
     */
    fun hasEvent(context: Context?, title: String?, description: String?, startTime: Long, endTime: Long): Boolean {
        // Converted to milliseconds because the add methods store DTSTART and DTEND in
        // milliseconds.
        val startMillis = startTime * 1000    //开始时间
        val endMillis = endTime * 1000    //结束时间

        if (context == null) return false

        val resolver = context.contentResolver
        val eventsUri = Uri.parse(eventsUrl)

        val cursor = resolver.query(eventsUri, null, null, null, null) ?: return false
        try {
            while (cursor.moveToNext()) {
                val eventTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE))
                val descriptionTemp = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION))
                // A null DTEND or DTSTART yields null here, so that row never matches and the scan
                // goes on.
                val timeBegin = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTSTART))?.toLongOrNull()   //开始时间（时间戳）
                val timeEnd = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTEND))?.toLongOrNull()       //结束时间

                if (title != null && title == eventTitle) {
                    if (description != null && description == descriptionTemp) {
                        if(startMillis == timeBegin && endMillis == timeEnd){
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } finally {
            cursor.close()
        }
        return false
    }

    /**
     * Returns false on a null context, no calendar id, or a null result from either insert; a
     * failed reminder insert leaves the event row in place.
     */
    fun addEventWithReminder(context: Context?, title: String?, description: String?, startTime: Long, endTime: Long = 0L, remindMinutes: Int): Boolean {
        context ?: return false

        val calendarId = findOrCreateCalendarId(context) //获取日历账户的id
        if (calendarId < 0) {
            return false
        }

        val cal = Calendar.getInstance() // 初始化 Calendar 对象
        cal.timeInMillis = startTime * 1000    //开始时间
        val startMillis = cal.time.time
        // An end before the start, including the default endTime 0 with a positive start, becomes
        // start plus 600000 ms. Example: startTime 1000 and endTime 0 give startMillis 1000000 and
        // endMillis 1600000.
        cal.timeInMillis = if(endTime < startTime){
            startMillis + 10 * 60 * 1000
        }else{
            endTime * 1000    //结束时间
        }
        val endMillis =cal.time.time

        val values = ContentValues().apply {
            put(CalendarContract.Events.TITLE, title) // 标题
            put(CalendarContract.Events.DESCRIPTION, description) // 描述
            put(CalendarContract.Events.CALENDAR_ID, calendarId) // 日历id
            put(CalendarContract.Events.DTSTART, startMillis) // 开始时间
            put(CalendarContract.Events.DTEND, endMillis) // 结束时间
            put(CalendarContract.Events.HAS_ALARM, 1)  //1代表新增提醒
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }

        val uri = context.contentResolver.insert(Uri.parse(eventsUrl), values) ?: return false
        val eventId = ContentUris.parseId(uri)

        // 设置提前提醒的分钟数
        val reminderValues = ContentValues().apply {
            // The id parsed from the event URI ties this reminder to the event just inserted.
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            put(CalendarContract.Reminders.MINUTES, remindMinutes) // 提前提醒的分钟数
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT) // 提醒方法
        }

        val reminderUri = context.contentResolver.insert(Uri.parse(remindersUrl), reminderValues)
        return reminderUri != null
    }

    /**
     * 添加日历事件
     * @param context
     * @param title 日程标题
     * @param description 内容描述
     * @param startTime Long格式的开始时间戳 单位：秒
     * @param endTime Long格式的结束时间戳 单位：秒
     * @param remindMinutes 提前提醒的分钟数
     * @return 添加结果状态
     */
    fun addEventWithStatus(context: Context?, title: String?, description: String?, startTime: Long, endTime: Long = 0L, remindMinutes: Int): AddCalendarEventStatusEnum {
        // Works like addEventWithReminder but adds a daily recurrence and reports the failing
        // stage, checked in order: null context, calendar id, event insert, reminder insert.
        context ?: return AddCalendarEventStatusEnum.PARAMS_ERROR

        val calendarId = findOrCreateCalendarId(context) //获取日历账户的id
        if (calendarId < 0) {
            return AddCalendarEventStatusEnum.GET_CALENDAR_ACCOUNT_FAIL
        }
        // 初始化 Calendar 对象

        val cal = Calendar.getInstance()
        cal.timeInMillis = startTime * 1000    //开始时间
        val startMillis = cal.time.time
        if(endTime < startTime){                //结束时间早于开始时间时默认10分钟
            cal.timeInMillis = startMillis + 10 * 60 * 1000
        }else{
            cal.timeInMillis = endTime * 1000    //结束时间
        }

        val endMillis =cal.time.time

        val values = ContentValues().apply {
            put(CalendarContract.Events.TITLE, title) // 标题
            put(CalendarContract.Events.DESCRIPTION, description) // 描述
            put(CalendarContract.Events.CALENDAR_ID, calendarId) // 日历id
            put(CalendarContract.Events.DTSTART, startMillis) // 开始时间
            put(CalendarContract.Events.DTEND, endMillis) // 结束时间
            put(CalendarContract.Events.HAS_ALARM, 1)  //1代表新增提醒

            // Formatted from the adjusted end, so with endTime 0 UNTIL lies at the end of the
            // default 10-minute event.
            val tutcTime = formatEventTime(endMillis / 1000)
            // formatEventTime gives an empty string on failure, and the event is then stored
            // without a recurrence rule.
            if (!tutcTime.isBlank()) {
                // Repeats daily until the formatted end time, with weeks starting on Sunday.
                put(CalendarContract.Events.RRULE, "FREQ=DAILY;UNTIL=$tutcTime;WKST=SU")
            }

            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }

        val uri = context.contentResolver.insert(Uri.parse(eventsUrl), values) ?: return AddCalendarEventStatusEnum.ADD_CALENDAR_EVENT_FAIL
        val eventId = ContentUris.parseId(uri)

        // 设置提前提醒的分钟数
        val reminderValues = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            put(CalendarContract.Reminders.MINUTES, remindMinutes) // 提前提醒的分钟数
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT) // 提醒方法
        }

        // A null reminder URI reports a reminder failure, while the event already inserted stays
        // in the calendar.
        context.contentResolver.insert(Uri.parse(remindersUrl), reminderValues)
                ?:return AddCalendarEventStatusEnum.ADD_CALENDAR_REMIND_EVENT_FAIL

        return AddCalendarEventStatusEnum.SUCCESS
    }

}
