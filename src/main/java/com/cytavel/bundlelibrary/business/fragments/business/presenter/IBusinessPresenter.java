/*
 * Contract a business fragment uses to drive its presenter: read its type, pass intents and the
 * map, and push visibility, lock state and resume, pause and stop events.
 */
package com.cytavel.bundlelibrary.business.fragments.business.presenter;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface IBusinessPresenter extends BasePresenter {

    int getType();

    void handleIntent(Intent data);

    void setMap(AMap map);

    void setVisible(boolean visible);

    void onResume2();

    void setLocked(boolean locked);


    void onPause2();

    void onStop2();


}
