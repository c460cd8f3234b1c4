// Stand-in for the repackaged ORMLite update builder (not served): sets columns of the rows the WHERE
// clause finds.
package com.alibaba.j256.ormlite.stmt;

import android.content.ContentValues;

import com.alibaba.j256.ormlite.dao.BaseDaoImpl;
import com.alibaba.j256.ormlite.table.TableInfo;

import java.sql.SQLException;

public class UpdateBuilder<T, ID> extends StatementBuilder<T, ID> {
    private final ContentValues values = new ContentValues();

    public UpdateBuilder(BaseDaoImpl<T, ID> dao) {
        super(dao);
    }

    public UpdateBuilder<T, ID> updateColumnValue(String columnName, Object value) {
        TableInfo.put(values, columnName, value);
        return this;
    }

    /** The number of rows changed; nothing is changed before a column value is given. */
    public int update() throws SQLException {
        if (values.size() == 0) {
            throw new SQLException("no column to update");
        }
        return dao.updateWhere(values, whereClause(), whereArguments());
    }
}
