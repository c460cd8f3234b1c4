/*
 * Finds the six views of a check-list row inside source and stores them in the
 * CheckListAdapter.ViewHolder fields. It fails at bind time if any required id is missing or is of
 * another type. splitView is fetched as a plain View because its field needs no cast. unbind
 * clears all six fields and may run only once.
 */
package com.cytavel.userbundle.business.deposit.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class CheckListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CheckListAdapter.ViewHolder target;

  public CheckListAdapter$ViewHolder_ViewBinding(CheckListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.checkLltView = Utils.findRequiredViewAsType(source, R.id.item_check_llt, "field 'checkLltView'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.item_check_cbx, "field 'checkBox'", CheckBox.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_check_tv, "field 'title'", TextView.class);
    target.splitView = Utils.findRequiredView(source, R.id.item_check_split, "field 'splitView'");
    target.otherEdtView = Utils.findRequiredViewAsType(source, R.id.item_check_edt, "field 'otherEdtView'", EditText.class);
    target.msgTxtView = Utils.findRequiredViewAsType(source, R.id.item_check_msg_tv, "field 'msgTxtView'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the holder reachable for clearing after this.target is nulled, which
    // marks the binding finished so a repeat call throws.
    CheckListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkLltView = null;
    target.checkBox = null;
    target.title = null;
    target.splitView = null;
    target.otherEdtView = null;
    target.msgTxtView = null;
  }
}
