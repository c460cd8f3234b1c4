// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: a model that stores itself through its table's ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel implements Model {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    @Override
    public boolean save() {
        return adapter().save(this);
    }

    @Override
    public long insert() {
        return adapter().insert(this);
    }

    @Override
    public boolean update() {
        return adapter().update(this);
    }

    @Override
    public boolean delete() {
        return adapter().delete(this);
    }

    @Override
    public boolean exists() {
        return adapter().exists(this, FlowManager.getWritableDatabaseForTable(getClass()));
    }

    /** The same operations, run on the DBFlow background thread. */
    public AsyncModel<BaseModel> async() {
        return new AsyncModel<>(this);
    }
}
