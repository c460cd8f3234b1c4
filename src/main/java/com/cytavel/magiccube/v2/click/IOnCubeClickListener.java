package com.cytavel.magiccube.v2.click;

/**
 * Gets a card's click URL first; returning true means the host handled it and the engine's own
 * routing is skipped.
 */
public interface IOnCubeClickListener {

    boolean onCubeClick(String url);

    /**
     * Leaves every click to the engine; hosts override what they handle.
     */
    class OnCubeClickListenerWrapper implements IOnCubeClickListener {

        @Override
        public boolean onCubeClick(String url) {
            return false;
        }
    }
}
