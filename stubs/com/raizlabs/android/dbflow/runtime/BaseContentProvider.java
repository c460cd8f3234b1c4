// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: holder of the column-name to property lookup that generated _Table classes expose.
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public final class BaseContentProvider {
    private BaseContentProvider() {
    }

    public interface PropertyConverter {
        IProperty fromName(String name);
    }
}
