// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: the start of a DELETE, and whole-table deletes.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, null, true);
    }

    /** Deletes every row of each table, at once. */
    public static void tables(Class<?>... tables) {
        if (tables == null) {
            return;
        }
        for (Class<?> table : tables) {
            table(table);
        }
    }

    public static <T> void table(Class<T> table) {
        new Delete().from(table).execute();
    }
}
