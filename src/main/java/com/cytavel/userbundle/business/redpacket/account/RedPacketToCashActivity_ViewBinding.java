/*
 * Binds the seven view fields of RedPacketToCashActivity by resource id and clears them again on
 * unbind. Each lookup requires the view to exist under the given root and to have the named type;
 * otherwise ButterKnife throws with the field name in the message.
 */
package com.cytavel.userbundle.business.redpacket.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class RedPacketToCashActivity_ViewBinding implements Unbinder {
    private RedPacketToCashActivity target;

    public RedPacketToCashActivity_ViewBinding(RedPacketToCashActivity target) {
        // Without an explicit root, lookups search the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public RedPacketToCashActivity_ViewBinding(RedPacketToCashActivity target, View source) {
        this.target = target;

        target.tvCashNum = Utils.findRequiredViewAsType(source, R.id.tv_cash_num, "field 'tvCashNum'", TextView.class);
        target.tvModification = Utils.findRequiredViewAsType(source, R.id.tv_modification, "field 'tvModification'", TextView.class);
        target.editCashAccount = Utils.findRequiredViewAsType(source, R.id.edit_cash_account, "field 'editCashAccount'", EditText.class);
        target.btnDeleteAccount = Utils.findRequiredViewAsType(source, R.id.btn_delete_account, "field 'btnDeleteAccount'", ImageView.class);
        target.editAccountName = Utils.findRequiredViewAsType(source, R.id.edit_account_name, "field 'editAccountName'", EditText.class);
        target.btnDeleteAccountName = Utils.findRequiredViewAsType(source, R.id.btn_delete_accountname, "field 'btnDeleteAccountName'", ImageView.class);
        target.btnGotoUse = Utils.findRequiredViewAsType(source, R.id.b_goto_use, "field 'btnGotoUse'", TextView.class);
    }

    @Override
    public void unbind() {
        RedPacketToCashActivity target = this.target;
        // A second unbind throws instead of passing silently, because the first call set target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity holds no view references, and any later use of these fields
        // throws NullPointerException.
        target.tvCashNum = null;
        target.tvModification = null;
        target.editCashAccount = null;
        target.btnDeleteAccount = null;
        target.editAccountName = null;
        target.btnDeleteAccountName = null;
        target.btnGotoUse = null;
    }
}
