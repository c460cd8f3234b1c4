/*
 * Callbacks an option menu view uses to report a pop-menu request and an exit-app request.
 */
package com.mpaas.mriver.base.view.menu;

public interface IOptionMenuEventHandler {
    public void onPopMenuEvent();
	
	public void onExitAppEvent();
}
