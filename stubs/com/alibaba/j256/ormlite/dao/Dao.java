// Stand-in for the repackaged ORMLite DAO type (not served): the calls the tree makes on one table's
// rows.
package com.alibaba.j256.ormlite.dao;

import com.alibaba.j256.ormlite.stmt.DeleteBuilder;
import com.alibaba.j256.ormlite.stmt.PreparedQuery;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.alibaba.j256.ormlite.stmt.UpdateBuilder;
import com.alibaba.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public interface Dao<T, ID> {
    List<T> queryForAll() throws SQLException;

    List<T> query(PreparedQuery<T> preparedQuery) throws SQLException;

    /** The first row the query finds, or null. */
    T queryForFirst(PreparedQuery<T> preparedQuery) throws SQLException;

    T queryForId(ID id) throws SQLException;

    QueryBuilder<T, ID> queryBuilder();

    DeleteBuilder<T, ID> deleteBuilder();

    UpdateBuilder<T, ID> updateBuilder();

    /** Inserts the row; a generated id is set on the object. */
    int create(T data) throws SQLException;

    /** Updates the row of the object's id. */
    int update(T data) throws SQLException;

    int delete(T data) throws SQLException;

    int delete(Collection<T> datas) throws SQLException;

    /** Inserts a row whose id is unset or unknown, else updates the row of that id. */
    CreateOrUpdateStatus createOrUpdate(T data) throws SQLException;

    /** Runs the tasks in one transaction: all their changes are kept, or none when one throws. */
    <CT> CT callBatchTasks(Callable<CT> callable) throws Exception;

    /** The connection this thread keeps until endThreadConnection. */
    DatabaseConnection startThreadConnection() throws SQLException;

    void endThreadConnection(DatabaseConnection connection) throws SQLException;

    String getTableName();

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
