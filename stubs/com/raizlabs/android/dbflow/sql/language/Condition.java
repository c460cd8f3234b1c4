// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: one comparison of a column with a value; a null value compares with IS / IS NOT NULL.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition implements SQLOperator {
    private final String column;
    private final String operation;
    private final Object value;

    public Condition(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column);
        if (value == null && "=".equals(operation)) {
            query.append(" IS NULL");
        } else if (value == null && "!=".equals(operation)) {
            query.append(" IS NOT NULL");
        } else {
            query.append(' ').append(operation).append(" ?");
            args.add(toSqlValue(value));
        }
    }

    static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        return value;
    }
}
