/*
 * Receives the checkable model a click refers to; GroupUserSelectFragment implements it to gather
 * checked members.
 */
package io.rong.pet.activity;

import io.rong.pet.select.CheckableContactModel;

public interface OnCheckContactClickListener {
    void onContactContactClick(CheckableContactModel contactModel);
}
