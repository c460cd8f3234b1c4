/*
 * A share panel view that offers share types 1 to 5 and registers an icon for each of types 1 to 7
 * in configShareViewType. The three-argument constructor does all setup; the other two pass null
 * attributes and style 0 to it. showAsDialog wraps the view in a ShareDialog that its close button
 * dismisses.
 */
package com.cytavel.bundlelibrary.share.shareView.shareall;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.dialog.ShareDialog;
import com.cytavel.bundlelibrary.share.shareView.BaseShareView;

import java.util.Arrays;

public class ShareAllView extends BaseShareView {
    public ShareAllView(Context context) {
        this(context,null);
    }

    public ShareAllView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ShareAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super returns, so the base view is built before the type list is set; types 6
        // and 7 get icons but are not in this list.
        setShareType(Arrays.asList(new Integer[]{1, 2, 3, 4, 5}));
    }

    @Override
    protected void configShareViewType() {
        // The type numbers match the handlers in this package: 1 to 5 go to
        // ShareCoreHandler.startShare and 6 to QrShareHandler.
        addShareItemConfig(1, R.drawable.icon_wx_session);
        addShareItemConfig(2, R.drawable.icon_wx_timeline);
        addShareItemConfig(3, R.drawable.icon_qq_session);
        addShareItemConfig(4, R.drawable.icon_qq_qzone);
        addShareItemConfig(5, R.drawable.icon_sina);
        addShareItemConfig(6, R.drawable.qrcode_share);
        addShareItemConfig(7, R.drawable.icon_sms);
    }

    @Override
    protected void onShareItemClick(int shareType) {
        super.onShareItemClick(shareType);
    }

    /**
     * 以Dialog方式显示
     */
    public Dialog showAsDialog(){
        // The dialog is only created and returned, never shown here, so callers must call show()
        // themselves.
        ShareDialog dialog = new ShareDialog(getContext());
        dialog.setContentView(this);
        setOnCloseClickListener(new OnCloseClickListener() {
            @Override
            public void onCancel() {
                // The isShowing check makes a close tap on an already dismissed dialog do nothing.
                if (dialog.isShowing()) dialog.dismiss();
            }
        });
        return dialog;
    }
}
