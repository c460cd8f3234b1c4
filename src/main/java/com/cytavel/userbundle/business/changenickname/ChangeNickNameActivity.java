/*
 * Screen where the user edits a nickname. A text watcher keeps the current text, caps it at 12
 * characters and recolours the top bar's right action. The right action or the keyboard's send key
 * passes a non-empty name to ChangeNickNamePresenterImpl, which makes the network call and
 * finishes the screen. Back and the left top bar button also go through the presenter, so every
 * exit runs finishWithResult. init must bind the views before any listener or finish uses
 * nickNameEt.
 */
package com.cytavel.userbundle.business.changenickname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.userbundle.business.changenickname.presenter.ChangeNickNamePresenter;
import com.cytavel.userbundle.business.changenickname.presenter.ChangeNickNamePresenterImpl;

public class ChangeNickNameActivity extends BaseBackActivity implements ChangeNickNamePresenter.View{

	@BindView(R.id.nickname_et)
	EditText nickNameEt;

	private ChangeNickNamePresenter presenter;
	/**
	 * Latest text from the watcher, already trimmed to at most 12 characters; it is null until the
	 * first edit, which the empty check in onTopBarRightClick covers.
	 */
	private String nickName;

	public static void start(Context context) {
		Intent intent = new Intent(context, ChangeNickNameActivity.class);
		context.startActivity(intent);
	}

    /**
     * Uses startActivityForResult only when context is an Activity; otherwise it falls back to a
     * plain start, and no result comes back to the caller.
     */
    public static void startForResult(Context context, int requestCode){
		Intent intent = new Intent(context, ChangeNickNameActivity.class);
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent,requestCode);
		}else {
            context.startActivity(intent);
        }
	}

	@Override
	public int getTopBarId() {
		return R.id.top_bar;
	}

	@Override
	protected void onTopBarLeftClick() {
		// Leaving through the top bar goes through the presenter, so setResult runs before finish.
		presenter.finishWithResult();
	}

	@Override
	protected void onTopBarRightClick() {
		// An empty or never-typed name is ignored, so no request is sent.
		if(!TextUtils.isEmpty(nickName)){
			presenter.changeNickName(nickName);
		}
	}

	@Override
	public void finish() {
		// Hides the soft keyboard before closing, using the EditText's window token; nickNameEt
		// must already be bound.
		InputMethodManager imm = (InputMethodManager) getApplicationContext().
				getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nickNameEt.getWindowToken(), 0);
		super.finish();
	}

	@Override
	protected int getContentView() {
		return R.layout.user_activity_change_nick_name;
	}

	@Override
	protected void init() {
		super.init();
		// Binding must come first, because the listeners below and finish() dereference
		// nickNameEt.
		setUnbinder(ButterKnife.bind(this));
		presenter = new ChangeNickNamePresenterImpl(this, this);
		// Starts the security password check as soon as the screen opens.
		presenter.checkSecurityStatus();
		nickNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				nickName = s.toString();
				if (!TextUtils.isEmpty(nickName)) {
					// The right action uses one colour resource while there is text and another
					// when the field is empty.
					topBar.setRightActionColor(R.color.color_B2);
					// Example: typing a 13th character gives length 13, delete(12, 13) removes it
					// to leave 12, and a limit message is shown. Editing s here fires
					// afterTextChanged again, so a longer paste loses one character per pass until
					// 12 remain.
					if (nickName.length() > 12) {
						s.delete(12, 13);
						nickName = s.toString();
						showMessage(getString(R.string.nickname_length_limit));
					}
				} else {
					topBar.setRightActionColor(R.color.text_color_cccccc);
				}
			}
		});
		nickNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's send key acts like the right top bar button, including its empty
				// check.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					onTopBarRightClick();
				}
				// Returning true consumes every editor action, not just send.
				return true;
			}
		});
	}

	@Override
	protected boolean isTintStatusBar() {
		return true;
	}

	@Override
	public void onBackPressed() {
		// Hardware back also finishes through the presenter instead of the default back behaviour.
		presenter.finishWithResult();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the presenter after the base class has torn the screen down.
		presenter = null;
	}
}
