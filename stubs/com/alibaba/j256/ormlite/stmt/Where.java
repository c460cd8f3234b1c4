// Stand-in for the repackaged ORMLite WHERE builder (not served): column tests kept on a stack; and()/or()
// join the clause before them with the one after, and(n)/or(n) join the last n clauses. Values go in
// as arguments, never into the SQL text.
package com.alibaba.j256.ormlite.stmt;

import com.alibaba.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public class Where<T, ID> {
    private static class Clause {
        final String sql;
        final List<String> args;

        Clause(String sql, List<String> args) {
            this.sql = sql;
            this.args = args;
        }
    }

    private final StatementBuilder<T, ID> builder;
    private final Deque<Clause> clauses = new ArrayDeque<>();
    private String pendingJoin;

    Where(StatementBuilder<T, ID> builder) {
        this.builder = builder;
    }

    private Where<T, ID> add(Clause clause) {
        if (pendingJoin != null) {
            if (clauses.isEmpty()) {
                throw new IllegalStateException(pendingJoin + " without a clause before it");
            }
            Clause left = clauses.pop();
            clause = join(pendingJoin, Arrays.asList(left, clause));
            pendingJoin = null;
        }
        clauses.push(clause);
        return this;
    }

    private static Clause join(String op, List<Clause> parts) {
        StringBuilder sql = new StringBuilder("(");
        List<String> args = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sql.append(' ').append(op).append(' ');
            }
            sql.append(parts.get(i).sql);
            args.addAll(parts.get(i).args);
        }
        return new Clause(sql.append(')').toString(), args);
    }

    private static String column(String columnName) {
        return '`' + columnName + '`';
    }

    public Where<T, ID> eq(String columnName, Object value) {
        if (value == null) {
            return isNull(columnName);
        }
        List<String> args = new ArrayList<>();
        args.add(TableInfo.toArgument(value));
        return add(new Clause(column(columnName) + " = ?", args));
    }

    public Where<T, ID> ne(String columnName, Object value) {
        if (value == null) {
            return isNotNull(columnName);
        }
        List<String> args = new ArrayList<>();
        args.add(TableInfo.toArgument(value));
        return add(new Clause(column(columnName) + " <> ?", args));
    }

    public Where<T, ID> isNull(String columnName) {
        return add(new Clause(column(columnName) + " IS NULL", new ArrayList<String>()));
    }

    public Where<T, ID> isNotNull(String columnName) {
        return add(new Clause(column(columnName) + " IS NOT NULL", new ArrayList<String>()));
    }

    /** The column equals one of the values (a null value matches no row). */
    public Where<T, ID> in(String columnName, Object... values) {
        StringBuilder sql = new StringBuilder(column(columnName)).append(" IN (");
        List<String> args = new ArrayList<>();
        for (Object value : values) {
            if (value == null) {
                continue;
            }
            sql.append(args.isEmpty() ? "?" : ",?");
            args.add(TableInfo.toArgument(value));
        }
        return add(new Clause(sql.append(')').toString(), args));
    }

    public Where<T, ID> and() {
        pendingJoin = "AND";
        return this;
    }

    public Where<T, ID> or() {
        pendingJoin = "OR";
        return this;
    }

    public Where<T, ID> and(int numClauses) {
        return joinLast("AND", numClauses);
    }

    public Where<T, ID> or(int numClauses) {
        return joinLast("OR", numClauses);
    }

    private Where<T, ID> joinLast(String op, int numClauses) {
        if (numClauses < 1 || clauses.size() < numClauses) {
            throw new IllegalStateException(op + " of " + numClauses + " clauses, " + clauses.size() + " given");
        }
        List<Clause> parts = new ArrayList<>();
        for (int i = 0; i < numClauses; i++) {
            parts.add(0, clauses.pop());
        }
        clauses.push(join(op, parts));
        return this;
    }

    String getClause() {
        if (clauses.isEmpty()) {
            return null;
        }
        if (pendingJoin != null || clauses.size() > 1) {
            throw new IllegalStateException("clauses not joined: an AND or OR is missing");
        }
        return clauses.peek().sql;
    }

    List<String> getArguments() {
        return clauses.isEmpty() ? new ArrayList<String>() : clauses.peek().args;
    }

    public PreparedQuery<T> prepare() throws SQLException {
        return asQuery().prepare();
    }

    public List<T> query() throws SQLException {
        return asQuery().query();
    }

    public T queryForFirst() throws SQLException {
        return asQuery().queryForFirst();
    }

    private QueryBuilder<T, ID> asQuery() throws SQLException {
        if (!(builder instanceof QueryBuilder)) {
            throw new SQLException("not a query: " + builder.getClass().getSimpleName());
        }
        return (QueryBuilder<T, ID>) builder;
    }
}
