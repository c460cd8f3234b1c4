// Stand-in for the repackaged ORMLite query builder (not served): a query on one table, narrowed by
// its Where clause.
package com.alibaba.j256.ormlite.stmt;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T, ID> {
    private final String tableName;
    private Where<T, ID> where;

    public QueryBuilder(String tableName) {
        this.tableName = tableName;
    }

    public Where<T, ID> where() {
        where = new Where<>(this);
        return where;
    }

    public PreparedQuery<T> prepare() {
        final String clause = where == null ? null : where.getClause();
        final List<String> args = where == null ? new ArrayList<String>() : where.getArguments();
        return new PreparedQuery<T>() {
            @Override
            public String getTableName() {
                return tableName;
            }

            @Override
            public String getWhereClause() {
                return clause;
            }

            @Override
            public String[] getArguments() {
                return args.toArray(new String[0]);
            }
        };
    }
}
