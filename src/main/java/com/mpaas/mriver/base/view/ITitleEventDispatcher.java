/*
 * Callbacks a title bar uses to report back, option-menu item, home and title clicks.
 */
package com.mpaas.mriver.base.view;

public interface ITitleEventDispatcher {
	public void onBackPressed();
	
	public void onOptionMenuClick(final int itemId);
	
	public void onHomeClick();
	
	public void onTitleClick();
}
