// Stand-in for the RongCloud demo-app (SealTalk) Room type converters io.rong.business.db.TypeConverters
// (source module, not served): dates are stored as epoch milliseconds.
package io.rong.business.db;

import java.util.Date;

public class TypeConverters {

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
