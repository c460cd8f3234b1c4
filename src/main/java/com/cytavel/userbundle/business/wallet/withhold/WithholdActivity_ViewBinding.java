/*
 * Binds rvWithhold to the RecyclerView found by id under the given root, by default the window's
 * decor view, and throws if it is missing or of another type. unbind clears both the activity
 * reference and the field.
 */
package com.cytavel.userbundle.business.wallet.withhold;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class WithholdActivity_ViewBinding implements Unbinder {

    private WithholdActivity activity;

    public WithholdActivity_ViewBinding(WithholdActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public WithholdActivity_ViewBinding(WithholdActivity activity, View view) {
        this.activity = activity;
        activity.rvWithhold = Utils.findRequiredViewAsType(view, R.id.rv_withhold, "field 'rvWithhold'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WithholdActivity activity = this.activity;
        if (null == activity) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.rvWithhold = null;
    }

}
