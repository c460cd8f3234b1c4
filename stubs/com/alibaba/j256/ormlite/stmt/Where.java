// Stand-in for the repackaged ORMLite Where clause (not served): column equality terms joined by AND,
// their values bound as arguments.
package com.alibaba.j256.ormlite.stmt;

import java.util.ArrayList;
import java.util.List;

public class Where<T, ID> {
    private final QueryBuilder<T, ID> builder;
    private final StringBuilder clause = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();

    Where(QueryBuilder<T, ID> builder) {
        this.builder = builder;
    }

    public Where<T, ID> eq(String columnName, Object value) {
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        if (value == null) {
            clause.append('`').append(columnName).append("` IS NULL");
        } else {
            clause.append('`').append(columnName).append("` = ?");
            arguments.add(String.valueOf(value));
        }
        return this;
    }

    public PreparedQuery<T> prepare() {
        return builder.prepare();
    }

    String getClause() {
        return clause.length() == 0 ? null : clause.toString();
    }

    List<String> getArguments() {
        return arguments;
    }
}
