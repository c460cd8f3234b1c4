/*
 * Binds GuideDialogView's four view fields for ButterKnife: the constructor looks each id up in
 * the source view, failing if one is missing or of the wrong type, and unbind nulls the fields
 * again.
 */
package com.cytavel.bundlelibrary.business.dialog.guidedialog.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.WrapContentHeightViewPager;

public class GuideDialogView_ViewBinding implements Unbinder {
    private GuideDialogView target;

    public GuideDialogView_ViewBinding(GuideDialogView target) {
        // Uses the view itself as the source, since GuideDialogView inflates its layout into
        // itself.
        this(target, target);
    }

    public GuideDialogView_ViewBinding(GuideDialogView target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.guide_content_vp, "field 'viewPager'", WrapContentHeightViewPager.class);
        target.singleLltView = Utils.findRequiredViewAsType(source, R.id.guide_single_llt, "field 'singleLltView'", LinearLayout.class);
        target.bottomLltView = Utils.findRequiredViewAsType(source, R.id.guide_bottom_llt, "field 'bottomLltView'", LinearLayout.class);
        target.closeImgView = Utils.findRequiredViewAsType(source, R.id.guide_close, "field 'closeImgView'", ImageView.class);
    }

    @Override
    public void unbind() {
        GuideDialogView target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
        target.singleLltView = null;
        target.bottomLltView = null;
        target.closeImgView = null;
    }
}
