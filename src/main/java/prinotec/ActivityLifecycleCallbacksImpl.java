package prinotec;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Base for page trackers that follow only some Activity lifecycle events: every event is accepted
 * and ignored unless a subclass overrides it.
 */
public abstract class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // followed by subclasses that need it
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // followed by subclasses that need it
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // followed by subclasses that need it
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // followed by subclasses that need it
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // followed by subclasses that need it
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // followed by subclasses that need it
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // followed by subclasses that need it
    }
}
