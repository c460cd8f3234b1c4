/*
 * Wraps one DialogHelper built from the given Activity and forwards every toast, alert, pop-up and
 * progress call to it unchanged.
 */
package com.alipay.user.mobile.base.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.alipay.user.mobile.ui.widget.APNormalPopDialog;

/**
 * 普通ui操作提供方式
 */
public class ActivityUIHelper {

    final static String TAG   = "ActivityUIHelper";
    public static final int PERIOD          = 3000;
    /**
     * Created once in the constructor and shared by every method, so all dialogs and toasts of
     * this helper go through the same activity.
     */
    private final DialogHelper dialogHelper;

    public ActivityUIHelper(Activity activity) {
        this.dialogHelper = new DialogHelper(activity);
    }

    /**
     * Does the same as dismissProgress: it closes only the progress dialog and does not finish the
     * activity.
     */
    public void finish() {
    	this.dialogHelper.dismissProgressDialog();
    }

    public void toast(String text, int duration) {
        dialogHelper.toast(text, duration);
    }

    public void alert(String title, String msg, String btn1, DialogInterface.OnClickListener listener1,
            String btn2, DialogInterface.OnClickListener listener2){
    	dialogHelper.alert(title, msg, btn1, listener1, btn2, listener2);
    }

    public void showProgress(String msg) {
    	this.dialogHelper.showProgressDialog(msg);
    }

    public void dismissProgress(){
    	this.dialogHelper.dismissProgressDialog();
    }

	/**
	 * Null listener handling is up to DialogHelper.alertPop.
	 */
	public void alertPop(String title, String subtitle, String info,String buttonText,
			APNormalPopDialog.OnClickPositiveListener positiveListener,
			String negativeText,
			APNormalPopDialog.OnClickNegativeListener negativeListener) {
		this.dialogHelper.alertPop(title, subtitle, info, buttonText, positiveListener, negativeText, negativeListener);
	}
}
