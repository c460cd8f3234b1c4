package com.cytavel.magiccube.v2.click;

/**
 * Told when a countdown inside a card reaches one of its marks.
 */
public interface IOnCubeCountDownListener {

    void onCountDown(ICountDownResultAdapter adapter);
}
