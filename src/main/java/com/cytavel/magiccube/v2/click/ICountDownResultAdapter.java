package com.cytavel.magiccube.v2.click;

/**
 * The countdown event a card hands to {@link IOnCubeCountDownListener}; hosts pass it on as it is.
 */
public interface ICountDownResultAdapter {
}
