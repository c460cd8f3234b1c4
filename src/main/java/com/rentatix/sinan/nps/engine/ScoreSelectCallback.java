/*
 * Callback receiving the integer score of the item the user just tapped.
 */
package com.rentatix.sinan.nps.engine;

public interface ScoreSelectCallback {
    void onScoreSelected(int score);
}
