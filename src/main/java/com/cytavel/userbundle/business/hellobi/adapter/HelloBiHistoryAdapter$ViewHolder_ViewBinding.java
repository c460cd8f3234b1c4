/*
 * Binds the three text views of a hello-bi history row holder to views in its inflated layout, and
 * clears them again. The constructor looks each view up by id and fails if it is missing or of the
 * wrong type; unbind nulls the fields.
 */
package com.cytavel.userbundle.business.hellobi.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class HelloBiHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {

    private HelloBiHistoryAdapter.ViewHolder target;

    public HelloBiHistoryAdapter$ViewHolder_ViewBinding(HelloBiHistoryAdapter.ViewHolder target, View source) {
        this.target = target;
        target.typeTxtView = Utils.findRequiredViewAsType(source, R.id.item_hellobi_type, "field 'typeTxtView'", TextView.class);
        target.timeTxtView = Utils.findRequiredViewAsType(source, R.id.item_hellobi_time, "field 'timeTxtView'", TextView.class);
        target.countTxtView = Utils.findRequiredViewAsType(source, R.id.item_hellobi_count, "field 'countTxtView'", TextView.class);
    }

    @Override
    public void unbind() {
        HelloBiHistoryAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null, because the first call cleared it, and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.typeTxtView = null;
        target.timeTxtView = null;
        target.countTxtView = null;
    }
}
