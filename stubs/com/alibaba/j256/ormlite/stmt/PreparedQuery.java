// Stand-in for the repackaged ORMLite prepared query (not served): a table's WHERE clause with its
// arguments and row limit.
package com.alibaba.j256.ormlite.stmt;

public interface PreparedQuery<T> {
    String getTableName();

    /** The WHERE clause with `?` placeholders, or null for every row. */
    String getWhereClause();

    String[] getArguments();

    /** The most rows to return, or null for all. */
    Long getLimit();
}
