// Stand-in for the repackaged ORMLite statement builder (not served): the DAO and WHERE clause that a
// query, delete or update statement is built on.
package com.alibaba.j256.ormlite.stmt;

import com.alibaba.j256.ormlite.dao.BaseDaoImpl;

public abstract class StatementBuilder<T, ID> {
    protected final BaseDaoImpl<T, ID> dao;
    protected Where<T, ID> where;

    protected StatementBuilder(BaseDaoImpl<T, ID> dao) {
        this.dao = dao;
    }

    /** A new WHERE clause for this statement (replacing an earlier one). */
    public Where<T, ID> where() {
        where = new Where<>(this);
        return where;
    }

    public void setWhere(Where<T, ID> where) {
        this.where = where;
    }

    protected String whereClause() {
        return where == null ? null : where.getClause();
    }

    protected String[] whereArguments() {
        return where == null ? null : where.getArguments().toArray(new String[0]);
    }

    BaseDaoImpl<T, ID> getDao() {
        return dao;
    }
}
