/*
 * Generated-style ButterKnife binder for SetInfoActivity. The constructor fills the activity's
 * annotated view fields and attaches debounced click listeners. It also keeps each clicked view so
 * that unbind can detach the listener and clear the fields.
 */
package com.cytavel.userbundle.business.setinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class SetInfoActivity_ViewBinding implements Unbinder {

    private SetInfoActivity target;

    public SetInfoActivity_ViewBinding(SetInfoActivity activity) {
        // Uses the window's decor view as the root for every lookup.
        this(activity, activity.getWindow().getDecorView());
    }

    public SetInfoActivity_ViewBinding(final SetInfoActivity target, View source) {
        this.target = target;

        // findRequiredView and its variants throw if the id is absent, so every view bound here
        // must exist in the layout.
        target.headImgView = Utils.findRequiredViewAsType(source, R.id.view_person_headimg, "field 'headImgView'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.setinfo_nickname_tv, "field 'nickNameTxtView' and method 'onChangeNickName'");
        target.nickNameTxtView = Utils.castView(view, R.id.setinfo_nickname_tv, "field 'nickNameTxtView'", TextView.class);
        // The view is kept so unbind can remove the listener later.
        nickNameView = view;
        // Both the nickname text and the edit icon below call onChangeNickName.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeNickName();
            }
        });
        target.setinfoAutonymLl = Utils.findRequiredViewAsType(source, R.id.setinfo_autonym_ll, "field 'setinfoAutonymLl'", LinearLayout.class);
        target.autonymTxtView = Utils.findRequiredViewAsType(source, R.id.setinfo_autonym_tv, "field 'autonymTxtView'", TextView.class);
        target.timeTxtView = Utils.findRequiredViewAsType(source, R.id.setinfo_registertime_tv, "field 'timeTxtView'", TextView.class);

        view = Utils.findRequiredView(source, R.id.person_headimg_rl, "method 'changeUserHeadImage'");
        headRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeUserHeadImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_iv, "method 'onChangeNickName'");
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeNickName();
            }
        });
    }

    @Override
    public void unbind() {
        SetInfoActivity target = this.target;
        // A second unbind call throws IllegalStateException instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the annotated fields are cleared. The fields assigned in initViews are left
        // untouched.
        target.headImgView = null;
        target.nickNameTxtView = null;
        target.setinfoAutonymLl = null;
        target.autonymTxtView = null;
        target.timeTxtView = null;

        nickNameView.setOnClickListener(null);
        nickNameView = null;

        headRowView.setOnClickListener(null);
        headRowView = null;

        editView.setOnClickListener(null);
        editView = null;

    }

    /**
     * These views are held only to detach their listeners in unbind.
     */
    private View nickNameView;
    private View headRowView;
    private View editView;
}
