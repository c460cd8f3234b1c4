package com.mpaas.mriver.integration.view.autolayout;

/**
 * In class <code>android.widget.ViewGroup</code>, there is a class body named "LayoutParams" which is used to hold the layout information.<br>
 * This interface declares that the LayoutParams should implement {@link com.mpaas.mriver.integration.view.autolayout.AutoLayoutInfoProvider}
 * interface so that when AutoLayout is triggered, we can get the AutoLayoutInfo from LayoutParams object.
 */

public interface AutoLayoutView {

}
