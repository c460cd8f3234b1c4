// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: SQL functions used as query columns.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {
    private final String expression;

    private Method(String expression) {
        this.expression = expression;
    }

    public static Method count() {
        return new Method("COUNT(*)");
    }

    @Override
    public String getQuery() {
        return expression;
    }

    @Override
    public String getCursorKey() {
        return expression;
    }
}
