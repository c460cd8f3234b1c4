/*
 * Wires DeleteAccountActivity's two view fields to its layout and clears them on unbind. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType throws when an
 * id is missing or has the wrong type. unbind nulls target before clearing the fields, so a second
 * call throws IllegalStateException instead of running twice.
 */
package com.cytavel.userbundle.business.deleteaccount.check;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.userbundle.business.login.view.MobileCodeView;

public class DeleteAccountActivity_ViewBinding implements Unbinder {
    private DeleteAccountActivity target;

    public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target, View source) {
        this.target = target;

        target.mobileCodeView = Utils.findRequiredViewAsType(source, R.id.mobile_code_view, "field 'mobileCodeView'", MobileCodeView.class);
        target.serviceTv = Utils.findRequiredViewAsType(source,R.id.info_service_tv, "field 'serviceTv'", TextView.class);

    }

    @Override
    public void unbind() {
        DeleteAccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mobileCodeView = null;
        target.serviceTv = null;
    }
}
