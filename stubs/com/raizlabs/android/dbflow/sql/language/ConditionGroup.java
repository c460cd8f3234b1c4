// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: conditions joined by AND / OR, in parentheses when nested.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLOperator {
    private final List<SQLOperator> operators = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLOperator operator) {
        return add("AND", operator);
    }

    public ConditionGroup or(SQLOperator operator) {
        return add("OR", operator);
    }

    private ConditionGroup add(String separator, SQLOperator operator) {
        if (operator != null) {
            separators.add(separator);
            operators.add(operator);
        }
        return this;
    }

    public boolean isEmpty() {
        return operators.isEmpty();
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        for (int i = 0; i < operators.size(); i++) {
            if (i > 0) {
                query.append(' ').append(separators.get(i)).append(' ');
            }
            SQLOperator operator = operators.get(i);
            boolean nested = operator instanceof ConditionGroup;
            if (nested) {
                query.append('(');
            }
            operator.appendConditionToQuery(query, args);
            if (nested) {
                query.append(')');
            }
        }
    }
}
