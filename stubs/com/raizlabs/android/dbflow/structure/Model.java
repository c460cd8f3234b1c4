// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: a table row that stores itself.
package com.raizlabs.android.dbflow.structure;

public interface Model {
    /** Inserts or updates the row. */
    boolean save();

    long insert();

    boolean update();

    boolean delete();

    boolean exists();
}
