/*
 * Connects AutonymPersonActivity to its layout. The constructor looks up each required view by id,
 * casts it into the activity's fields and attaches listeners, and unbind undoes all of it. The
 * three text fields get watchers that call the activity's onTextChanged after every edit. The
 * three clear icons get click listeners that call the matching clear method, and the next button
 * is only looked up. Views and watchers are kept in private fields so that unbind can detach
 * exactly the listeners it added.
 */
package com.cytavel.userbundle.business.autonym.person;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class AutonymPersonActivity_ViewBinding implements Unbinder {
  private AutonymPersonActivity target;

  private View nameEdtBinding;

  private TextWatcher nameTextWatcher;

  private View nameClearBinding;

  private View cardNoEdtBinding;

  private TextWatcher cardNoTextWatcher;

  private View cardNoClearBinding;

  private View countryEdtBinding;

  private TextWatcher countryTextWatcher;

  private View countryClearBinding;

  public AutonymPersonActivity_ViewBinding(AutonymPersonActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AutonymPersonActivity_ViewBinding(AutonymPersonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, so a layout missing
    // any of these ids breaks binding at once instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.autonym_name_edt, "field 'nameEdtView' and method 'onTextChanged'");
    target.nameEdtView = Utils.castView(view, R.id.autonym_name_edt, "field 'nameEdtView'", EditText.class);
    nameEdtBinding = view;
    // Only afterTextChanged does any work, so the activity sees the finished text of each edit.
    nameTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // An edit in any of the three fields triggers the same full recomputation in the activity.
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    view = Utils.findRequiredView(source, R.id.name_clear_iv, "field 'nameClearIv' and method 'onNameClear'");
    target.nameClearIv = Utils.castView(view, R.id.name_clear_iv, "field 'nameClearIv'", ImageView.class);
    nameClearBinding = view;
    // doClick forwards the tap to the activity's clear handler for this field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNameClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.autonym_cardno_edt, "field 'cardNoEdtView' and method 'onTextChanged'");
    target.cardNoEdtView = Utils.castView(view, R.id.autonym_cardno_edt, "field 'cardNoEdtView'", EditText.class);
    cardNoEdtBinding = view;
    cardNoTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(cardNoTextWatcher);
    view = Utils.findRequiredView(source, R.id.cardno_clear_iv, "field 'cardNoClearIv' and method 'onCardNoClear'");
    target.cardNoClearIv = Utils.castView(view, R.id.cardno_clear_iv, "field 'cardNoClearIv'", ImageView.class);
    cardNoClearBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardNoClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.autonym_country_edt, "field 'countryEdtView' and method 'onTextChanged'");
    target.countryEdtView = Utils.castView(view, R.id.autonym_country_edt, "field 'countryEdtView'", EditText.class);
    countryEdtBinding = view;
    countryTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(countryTextWatcher);
    view = Utils.findRequiredView(source, R.id.country_clear_iv, "field 'countryClearIv' and method 'onNationalityClear'");
    target.countryClearIv = Utils.castView(view, R.id.country_clear_iv, "field 'countryClearIv'", ImageView.class);
    countryClearBinding = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNationalityClear();
      }
    });
    // The next button gets no listener here; the activity sets its own in init.
    target.nextTvView = Utils.findRequiredViewAsType(source, R.id.autonym_next_tv, "field 'nextTvView'", TextView.class);
  }

  @Override
  public void unbind() {
    AutonymPersonActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdtView = null;
    target.nameClearIv = null;
    target.cardNoEdtView = null;
    target.cardNoClearIv = null;
    target.countryEdtView = null;
    target.countryClearIv = null;
    target.nextTvView = null;

    ((TextView) nameEdtBinding).removeTextChangedListener(nameTextWatcher);
    // Each watcher and click listener is removed from its view before the reference is dropped, so
    // the views stop calling into the activity.
    nameTextWatcher = null;
    nameEdtBinding = null;
    nameClearBinding.setOnClickListener(null);
    nameClearBinding = null;
    ((TextView) cardNoEdtBinding).removeTextChangedListener(cardNoTextWatcher);
    cardNoTextWatcher = null;
    cardNoEdtBinding = null;
    cardNoClearBinding.setOnClickListener(null);
    cardNoClearBinding = null;
    ((TextView) countryEdtBinding).removeTextChangedListener(countryTextWatcher);
    countryTextWatcher = null;
    countryEdtBinding = null;
    countryClearBinding.setOnClickListener(null);
    countryClearBinding = null;
  }
}
