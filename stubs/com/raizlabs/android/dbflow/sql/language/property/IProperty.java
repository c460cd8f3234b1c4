// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: a column (or expression) of a query.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** How the column is written in SQL (quoted). */
    String getQuery();

    /** The column name as a cursor or ContentValues key (unquoted). */
    String getCursorKey();
}
