// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: SQL name quoting.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** The name in backticks unless it already is quoted (or is "*"). */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.equals("*") || name.contains("(")) {
            return name;
        }
        if (name.startsWith("`") && name.endsWith("`") && name.length() > 1) {
            return name;
        }
        return "`" + name.replace(".", "`.`") + "`";
    }

    public static String stripQuotes(String name) {
        if (name != null && name.length() > 1 && name.startsWith("`") && name.endsWith("`")) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }
}
