/*
 * Embed view marked with the custom_encounter type. createView builds one HBCustomEncounterView on
 * first use and resizes it on every call, so the repeated createView calls in
 * BaseEmbedView.getView all return the same view.
 */
package com.cytavel.bifrost.embedview.encounterview;

import android.view.View;
import android.widget.FrameLayout;

import com.cytavel.bifrost.annotation.BifrostCustomService;

import java.util.Map;

@BifrostCustomService(type = "custom_encounter")
public class HBEmbedEncounterView extends BaseEmbedView {

    private HBCustomEncounterView mCustomEncounterView;


    @Override
    public View createView(int width, int height, String id, String type, Map<String, String> options) {
        // Caching keeps the view that getView returns identical to baseView, which is the view
        // onDestroy passes to destroyView.
        if (mCustomEncounterView == null) {
            mCustomEncounterView = new HBCustomEncounterView(mContext);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        mCustomEncounterView.setLayoutParams(layoutParams);

        return mCustomEncounterView;
    }

    @Override
    public void destroyView(View view) {
    }

}
