// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: converts a model field type to a column value and back.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {
    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
