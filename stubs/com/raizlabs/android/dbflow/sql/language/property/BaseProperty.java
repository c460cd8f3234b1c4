// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: a table column that builds conditions.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Condition;

public abstract class BaseProperty<T> implements IProperty {
    private final Class<?> table;
    private final String name;

    protected BaseProperty(Class<?> table, String name) {
        this.table = table;
        this.name = QueryBuilder.stripQuotes(name);
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    @Override
    public String getCursorKey() {
        return name;
    }

    public Condition eq(Object value) {
        return new Condition(getQuery(), "=", value);
    }

    public Condition is(Object value) {
        return eq(value);
    }

    public Condition notEq(Object value) {
        return new Condition(getQuery(), "!=", value);
    }

    public Condition lessThanOrEq(Object value) {
        return new Condition(getQuery(), "<=", value);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
