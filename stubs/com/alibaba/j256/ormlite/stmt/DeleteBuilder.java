// Stand-in for the repackaged ORMLite delete builder (not served): a DELETE of the rows the WHERE
// clause finds, or of every row without one.
package com.alibaba.j256.ormlite.stmt;

import com.alibaba.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;

public class DeleteBuilder<T, ID> extends StatementBuilder<T, ID> {
    public DeleteBuilder(BaseDaoImpl<T, ID> dao) {
        super(dao);
    }

    /** The number of rows deleted. */
    public int delete() throws SQLException {
        return dao.deleteWhere(whereClause(), whereArguments());
    }
}
