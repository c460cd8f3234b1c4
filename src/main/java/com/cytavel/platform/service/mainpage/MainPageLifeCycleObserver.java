package com.cytavel.platform.service.mainpage;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * A service that follows the home page's lifecycle: PortalActivity looks up every registered
 * implementation and adds it as an observer of its own lifecycle, so a business module can act
 * when the home page is created, shown, hidden or destroyed.
 */
public interface MainPageLifeCycleObserver extends DefaultLifecycleObserver {
}
