/*
 * Hosts a TravelDataFragment in the activity's content frame. At init it reads an optional
 * adSource query parameter from the launching intent's data URI and passes it as the fragment
 * argument "adSource". updateFragment() later finds the fragment by its tag and forwards an image
 * URL to its shareImage().
 */
package com.cytavel.userbundle.business.traveldata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.util.FragmentManagementUtil;

public class TravelDataActivity extends BaseActivity {

    /**
     * An intent built here carries no data URI, so the fragment receives an empty adSource.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, TravelDataActivity.class);
        context.startActivity(starter);
    }

    public void initFragment() {
        // Falls back to an empty string when there is no intent, no data URI, or no adSource
        // parameter.
        String adSource = "";
        if (getIntent() != null && getIntent().getData() != null) {
            String queryAdSource = getIntent().getData().getQueryParameter("adSource");
            if (queryAdSource != null) {
                adSource = queryAdSource;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("adSource", adSource);
        // The fragment's tag is its simple class name, which is the same tag updateFragment()
        // looks up.
        FragmentManagementUtil.showFragmentAddOrReplace(this, this.getSupportFragmentManager(), R.id.flContent, TravelDataFragment.class,
                TravelDataFragment.class.getSimpleName(), bundle, true, true, null);

    }

    public void updateFragment(String url) {
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag(TravelDataFragment.class.getSimpleName());
        // If the fragment has not been added yet, or the tag holds another type, the URL is
        // dropped silently.
        if (fragment != null && fragment instanceof TravelDataFragment) {
            TravelDataFragment travelDataFragment = (TravelDataFragment) fragment;
            travelDataFragment.shareImage(url);
        }
    }



    @Override
    protected int getContentView() {
        return R.layout.activity_traveldata_v2;
    }

    @Override
    protected void init() {
        super.init();
        // The fragment is added only after the base class's own init has run.
        initFragment();
    }

}
