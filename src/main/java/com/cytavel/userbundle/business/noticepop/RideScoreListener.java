/*
 * Callbacks for rating dialog button taps, plus its showing and dismissal.
 */
package com.cytavel.userbundle.business.noticepop;

public interface RideScoreListener {
    void onPraise();
    void onComplain();
    void onLater();
    void onScoreDialogShown();
    void onScoreDialogDismissed();
}
