/*
 * Shows a network notice dialog whose close icon and confirm button both cancel it. The
 * constructor keeps the inflater and context. onCreate inflates the layout and wires both buttons,
 * each with its own DoubleTapCheck. show then installs that view and narrows the window to the
 * screen width minus a fixed margin. Touches outside the dialog do not cancel it.
 */
package com.alipay.user.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.alipay.user.mobile.security.ui.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class AUNetworkPopDialog extends Dialog {
	private LayoutInflater inflater;
	private View contentView;
	private Context context;
	/** 
	 * called when create the dialog
	 */
	public AUNetworkPopDialog(Context context){
	    super(context,R.style.alipay_dialog_with_no_title_style);
	    this.inflater = LayoutInflater.from(context);
	    this.context = context;
	}
	
	private static int getScreenWidth(Context context){
	        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		this.contentView = inflater.inflate(R.layout.alipay_dialog_network, null);
		ImageView close = (ImageView) contentView.findViewById(R.id.closeIcon);
		close.setOnClickListener(new View.OnClickListener() {
			// Each listener owns a separate DoubleTapCheck, so a tap on one button is not checked
			// against taps on the other.
			private final DoubleTapCheck doubleTap = new DoubleTapCheck();
			@Override
			public void onClick(View v) {
				if (!this.doubleTap.checkNotDoubleTap()) {
					return;
				}
				cancel();
			}
		});
		final Button sureBt = (Button) contentView.findViewById(R.id.comfirmSetting);
		sureBt.setOnClickListener(new View.OnClickListener() {
			private final DoubleTapCheck doubleTap = new DoubleTapCheck();
			@Override
			public void onClick(View v) {
				if (!this.doubleTap.checkNotDoubleTap()) {
					return;
				}
				cancel();
			}
		});
		// Only the two buttons, not a touch outside the window, close the dialog.
		this.setCanceledOnTouchOutside(false);
    }
	
	@Override
	public void show(){
	    super.show();
	    // contentView is created by onCreate, which Dialog.show runs on the first show, so this
	    // must follow super.show.
	    this.setContentView(contentView);
	    android.view.WindowManager.LayoutParams params = this.getWindow().getAttributes();
	    // For example, a 1080 px screen with a 60 px margin gives a 1020 px wide dialog; the
	    // height is left as the window already has it.
	    params.width = getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.alipay_dp_60);
	    this.getWindow().setAttributes(params);
	}
}
