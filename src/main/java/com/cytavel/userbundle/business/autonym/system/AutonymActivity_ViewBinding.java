/*
 * Connects AutonymActivity to its layout. The constructor looks up each required view in the
 * source view, casts it to the field's type, and attaches listeners. Both input fields get
 * watchers whose afterTextChanged calls onTextChanged. The two clear icons and the
 * person_autonym_tv link get debounced click handlers. Views that carry listeners are kept in
 * fields so unbind can detach them. unbind clears the activity's bound fields and throws if called
 * a second time.
 */
package com.cytavel.userbundle.business.autonym.system;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.userbundle.business.autonym.system.view.IdentificationCardEditText;

public class AutonymActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind call is detected.
   */
  private AutonymActivity target;

  /**
   * Each listener-carrying view and its watcher are kept only so unbind can remove exactly what
   * was added.
   */
  private View nameEdtViewView;

  private TextWatcher nameEdtViewTextWatcher;

  private View nameClearView;

  private View idCardEdtViewView;

  private TextWatcher idCardEdtViewTextWatcher;

  private View idCardClearView;

  private View personAutonymView;

  public AutonymActivity_ViewBinding(AutonymActivity target) {
    // Binds against the whole window decor view, so it must run after the content layout is set.
    // Otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AutonymActivity_ViewBinding(final AutonymActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws if the id is missing, and this description string goes into
    // that error message.
    view = Utils.findRequiredView(source, R.id.autonym_name_edt, "field 'nameEdtView' and method 'onTextChanged'");
    target.nameEdtView = Utils.castView(view, R.id.autonym_name_edt, "field 'nameEdtView'", EditText.class);
    nameEdtViewView = view;
    // Only afterTextChanged forwards, which matches the AFTER_TEXT_CHANGED callback declared on
    // the activity. Both fields call the same target method.
    nameEdtViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(nameEdtViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.name_clear_iv, "field 'nameClearIv' and method 'onNameClear'");
    target.nameClearIv = Utils.castView(view, R.id.name_clear_iv, "field 'nameClearIv'", ImageView.class);
    nameClearView = view;
    // DebouncingOnClickListener lets through one click and drops further clicks until it
    // re-enables itself, which stops a double tap from clearing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNameClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.autonym_id_card_edt, "field 'idCardEdtView' and method 'onTextChanged'");
    target.idCardEdtView = Utils.castView(view, R.id.autonym_id_card_edt, "field 'idCardEdtView'", IdentificationCardEditText.class);
    idCardEdtViewView = view;
    idCardEdtViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(idCardEdtViewTextWatcher);
    view = Utils.findRequiredView(source, R.id.id_card_clear_iv, "field 'idCardClearIv' and method 'onIdCardClear'");
    target.idCardClearIv = Utils.castView(view, R.id.id_card_clear_iv, "field 'idCardClearIv'", ImageView.class);
    idCardClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIdCardClear();
      }
    });
    // These views get no listener, so no local reference is kept, and unbind only sets the
    // activity field to null.
    target.paddingView = Utils.findRequiredView(source, R.id.padding_view, "field 'paddingView'");
    target.paddingNameView = Utils.findRequiredView(source, R.id.padding_name_view, "field 'paddingNameView'");
    target.confirmTvView = Utils.findRequiredViewAsType(source, R.id.autonym_confirm_tv, "field 'confirmTvView'", TextView.class);
    target.personAutonymLlt = Utils.findRequiredViewAsType(source, R.id.person_autonym_llt, "field 'personAutonymLlt'", LinearLayout.class);
    target.newPreferentialIv = Utils.findRequiredViewAsType(source, R.id.newPreferential_iv, "field 'newPreferentialIv'", ImageView.class);
    // The link has a click handler but no activity field, so only the local reference is stored.
    view = Utils.findRequiredView(source, R.id.person_autonym_tv, "method 'onPersonAutonym'");
    personAutonymView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPersonAutonym();
      }
    });
  }

  /**
   * Activity fields are cleared first, then listeners are detached from the stored views.
   */
  @Override
  public void unbind() {
    AutonymActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdtView = null;
    target.nameClearIv = null;
    target.idCardEdtView = null;
    target.idCardClearIv = null;
    target.paddingView = null;
    target.paddingNameView = null;
    target.confirmTvView = null;
    target.personAutonymLlt = null;
    target.newPreferentialIv = null;

    ((TextView) nameEdtViewView).removeTextChangedListener(nameEdtViewTextWatcher);
    // Removing the watchers before dropping the references stops later edits from calling
    // onTextChanged on an activity whose view fields are now null.
    nameEdtViewTextWatcher = null;
    nameEdtViewView = null;
    nameClearView.setOnClickListener(null);
    nameClearView = null;
    ((TextView) idCardEdtViewView).removeTextChangedListener(idCardEdtViewTextWatcher);
    idCardEdtViewTextWatcher = null;
    idCardEdtViewView = null;
    idCardClearView.setOnClickListener(null);
    idCardClearView = null;
    personAutonymView.setOnClickListener(null);
    personAutonymView = null;
  }
}
