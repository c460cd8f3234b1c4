// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: conditions, order and paging of a query, and running it.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final From<T> from;
    private final ConditionGroup conditions = ConditionGroup.clause();
    private final List<String> orders = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orders.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public Where<T> offset(int count) {
        offset = count;
        return this;
    }

    private String tableName() {
        return FlowManager.getModelAdapter(from.table).getTableName();
    }

    private String build(String head, List<Object> args, boolean paging) {
        StringBuilder sql = new StringBuilder(head).append(" FROM ").append(tableName());
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendConditionToQuery(sql, args);
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orders.size(); i++) {
                if (i > 0) {
                    sql.append(',');
                }
                sql.append(orders.get(i));
            }
        }
        if (paging && (limit >= 0 || offset >= 0)) {
            sql.append(" LIMIT ").append(limit >= 0 ? limit : -1);
            if (offset >= 0) {
                sql.append(" OFFSET ").append(offset);
            }
        }
        return sql.toString();
    }

    private static String[] asStrings(List<Object> args) {
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
        }
        return values;
    }

    private DatabaseWrapper wrapper() {
        return FlowManager.getWritableDatabaseForTable(from.table);
    }

    public List<T> queryList() {
        return query(-1);
    }

    public T querySingle() {
        List<T> list = query(1);
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    private List<T> query(int max) {
        if (from.delete) {
            throw new IllegalStateException("a DELETE has no rows to read");
        }
        List<Object> args = new ArrayList<>();
        if (max >= 0 && limit < 0) {
            limit = max;
        }
        String sql = build("SELECT " + from.columns, args, true);
        ModelAdapter adapter = FlowManager.getModelAdapter(from.table);
        List<T> result = new ArrayList<>();
        Cursor cursor = wrapper().rawQuery(sql, asStrings(args));
        try {
            while (cursor.moveToNext()) {
                Model model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                result.add((T) model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public long count() {
        return count(wrapper());
    }

    public long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = build("SELECT COUNT(*)", args, false);
        Cursor cursor = wrapper.rawQuery(sql, asStrings(args));
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    /** Runs a DELETE (or, for a SELECT, nothing but the query). */
    public void execute() {
        List<Object> args = new ArrayList<>();
        if (from.delete) {
            String sql = build("DELETE", args, false);
            wrapper().execSQL(sql, args.toArray());
        } else {
            queryList();
        }
    }

    public AsyncQuery async() {
        return new AsyncQuery(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }
}
