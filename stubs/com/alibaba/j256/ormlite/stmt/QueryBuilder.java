// Stand-in for the repackaged ORMLite query builder (not served): a SELECT of the table's rows.
package com.alibaba.j256.ormlite.stmt;

import com.alibaba.j256.ormlite.dao.BaseDaoImpl;

import java.sql.SQLException;
import java.util.List;

public class QueryBuilder<T, ID> extends StatementBuilder<T, ID> {
    private Long limit;

    public QueryBuilder(BaseDaoImpl<T, ID> dao) {
        super(dao);
    }

    public QueryBuilder<T, ID> limit(Long maxRows) {
        limit = maxRows;
        return this;
    }

    public PreparedQuery<T> prepare() {
        final String clause = whereClause();
        final String[] args = whereArguments();
        final String tableName = dao.getTableName();
        final Long maxRows = limit;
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
                return args;
            }

            @Override
            public Long getLimit() {
                return maxRows;
            }
        };
    }

    public List<T> query() throws SQLException {
        return dao.query(prepare());
    }

    public T queryForFirst() throws SQLException {
        return dao.queryForFirst(prepare());
    }
}
