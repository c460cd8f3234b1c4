/*
 * Holds one process-wide Integer badge count, created on the first getInstance call; the private
 * constructor forces all access through that instance.
 */
package com.cytavel.userbundle.observer.model.entity;

import androidx.lifecycle.MutableLiveData;

public class BadgerLiveData extends MutableLiveData<Integer> {

    private static BadgerLiveData mBadgerLiveData;

    private BadgerLiveData() {
    }

    public static BadgerLiveData getInstance() {
        if (mBadgerLiveData == null) {
            mBadgerLiveData = new BadgerLiveData();
        }
        return mBadgerLiveData;
    }
}
