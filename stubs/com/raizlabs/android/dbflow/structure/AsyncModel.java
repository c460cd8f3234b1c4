// Stand-in for DBFlow 3.x (com.raizlabs.android.dbflow), not served: runs a model's save/insert/update/delete on the DBFlow background thread.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class AsyncModel<TModel extends Model> {
    private final TModel model;

    public AsyncModel(TModel model) {
        this.model = model;
    }

    private void run(Runnable runnable) {
        FlowManager.getBackgroundExecutor().execute(runnable);
    }

    public void save() {
        run(new Runnable() {
            @Override
            public void run() {
                model.save();
            }
        });
    }

    public void insert() {
        run(new Runnable() {
            @Override
            public void run() {
                model.insert();
            }
        });
    }

    public void update() {
        run(new Runnable() {
            @Override
            public void run() {
                model.update();
            }
        });
    }

    public void delete() {
        run(new Runnable() {
            @Override
            public void run() {
                model.delete();
            }
        });
    }
}
