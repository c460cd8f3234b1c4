// Stand-in for the repackaged ORMLite prepared query (not served): a table's WHERE clause with its
// bound arguments, run by the Dao that built it.
package com.alibaba.j256.ormlite.stmt;

public interface PreparedQuery<T> {
    String getTableName();

    /** The WHERE clause with `?` placeholders, or null for every row. */
    String getWhereClause();

    String[] getArguments();
}
