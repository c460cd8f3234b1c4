/*
 * Dialog that shows the camera tip panel for a chosen type, with a close button, in a full-size
 * window that is dimmed behind and has a transparent background. setType only stores the type. It
 * is applied to the tip view in onCreate, which runs when the dialog is first shown, so setType
 * must be called before show.
 */
package com.cytavel.userbundle.business.certificatephone.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class UserCameraTipDialog extends Dialog
{

    private Context context;
    private UserCameraTipView cameraTipView;

    private int type;

    public UserCameraTipDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    private void adjustWindow()
    {
        Window window = getWindow();
        // Sets the width to the screen width minus twice the hmui_size_38dp dimension; for
        // example, with that dimension at 114 px on a 1080 px screen, 1080 − 228 = 852 px. The
        // setLayout call below then replaces both width and height with match parent.
        WindowManager.LayoutParams params = window.getAttributes();
        // Together with FLAG_DIM_BEHIND this darkens what lies behind the dialog at half strength.
        params.dimAmount = 0.5f;
        params.horizontalMargin = 0.0f;
        Display d = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        d.getSize(point);
        params.width = point.x - 2 * context.getResources().getDimensionPixelSize(R.dimen.hmui_size_38dp);
        window.setAttributes(params);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent background leaves only the layout's own drawing visible over the dim.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_camera_tip);
        adjustWindow();

        cameraTipView = findViewById(R.id.tip_view);
        // Hides the take-picture button but keeps its space in the layout, so the tip panel keeps
        // the same shape as elsewhere.
        cameraTipView.setType(type).setTakePictureVisibility(View.INVISIBLE);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
        {

            // Kept per listener, so repeated quick taps on close are ignored.
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View v)
            {
                if(!doubleTap.checkNotDoubleTap())
                {
                    return;
                }
                dismiss();
            }
        });
    }

    public UserCameraTipDialog setType(int type)
    {
        this.type = type;
        return this;
    }
}
