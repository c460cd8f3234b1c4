// Stand-in for the repackaged ORMLite DAO type (not served): the calls the tree makes on one table's
// rows.
package com.alibaba.j256.ormlite.dao;

import com.alibaba.j256.ormlite.stmt.PreparedQuery;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public interface Dao<T, ID> {
    List<T> queryForAll() throws SQLException;

    List<T> query(PreparedQuery<T> preparedQuery) throws SQLException;

    QueryBuilder<T, ID> queryBuilder();

    int delete(T data) throws SQLException;

    int delete(Collection<T> datas) throws SQLException;

    /** Inserts a row whose id is unset or unknown, else updates the row of that id. */
    CreateOrUpdateStatus createOrUpdate(T data) throws SQLException;

    class CreateOrUpdateStatus {
        private final boolean created;
        private final boolean updated;
        private final int numLinesChanged;

        public CreateOrUpdateStatus(boolean created, boolean updated, int numLinesChanged) {
            this.created = created;
            this.updated = updated;
            this.numLinesChanged = numLinesChanged;
        }

        public boolean isCreated() {
            return created;
        }

        public boolean isUpdated() {
            return updated;
        }

        public int getNumLinesChanged() {
            return numLinesChanged;
        }
    }
}
