// Stand-in for the repackaged ORMLite unchecked DAO (not served): a DAO whose SQL errors come as
// RuntimeExceptions.
package com.alibaba.j256.ormlite.dao;

import java.sql.SQLException;
import java.util.List;

public class RuntimeExceptionDao<T, ID> {
    private final Dao<T, ID> dao;

    public RuntimeExceptionDao(Dao<T, ID> dao) {
        this.dao = dao;
    }

    public List<T> queryForAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public int create(T data) {
        try {
            return dao.create(data);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public int update(T data) {
        try {
            return dao.update(data);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public int delete(T data) {
        try {
            return dao.delete(data);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
