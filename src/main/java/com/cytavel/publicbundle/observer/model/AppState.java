/*
 * Holds app-wide state in one instance created eagerly: a background flag that is also published
 * through LiveData, and the stored name of the top activity.
 */
package com.cytavel.publicbundle.observer.model;

import androidx.lifecycle.MutableLiveData;

public class AppState {

    /**
     * Starts as true, while the LiveData has no value until the first setBackGround call.
     */
    private boolean backGround = true;

    private String topActivity;

    /**
     * 后台状态liveData
     */
    public final MutableLiveData<Boolean> backGroundState = new MutableLiveData<>();

    private static AppState appStateInstance = new AppState();
    private AppState() { }

    public static AppState getInstance(){
        return appStateInstance;
    }

    public String getTopActivity() {
        return topActivity;
    }

    public boolean isBackGround() {
        return backGround;
    }

    public void setBackGround(boolean backGround) {
        this.backGround = backGround;
        // LiveData.setValue must run on the main thread, so setBackGround must be called there
        // too.
        backGroundState.setValue(backGround);
    }

    public void setTopActivity(String topActivity) {
        this.topActivity = topActivity;
    }
}
