// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: a piece of a WHERE clause, written with ? placeholders and its bound values.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
