/*
 * Lets layout params expose their parsed AutoLayoutInfo for rescaling.
 */
package com.mpaas.mriver.integration.view.autolayout;

public interface AutoLayoutInfoProvider {
    /**
     * @return {@link AutoLayoutInfo}
     */
    public AutoLayoutInfo getAutoLayoutInfo();
}
