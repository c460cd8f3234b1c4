/*
 * Wraps an existing Window.Callback and passes window events on to the delegate given at
 * construction. When there is no delegate it answers false or null, or does nothing. A focus
 * change goes to the delegate first; the first one is then also reported to the focus listener
 * along with this wrapper, whose host object lets the listener find its own record.
 */
package prinotec;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class WindowCallbackWrapper implements Window.Callback {

    /**
     * ActivityAnalyzer looks up its cache by the identity of this object, so a different object
     * here finds no entry on the focus report.
     */
    private Object host;

    /**
     * The window's previous callback. It may be null, in which case each method returns false or
     * null, or does nothing.
     */
    private Window.Callback delegate;

    /**
     * Starts true and is cleared before the listener is notified, so the listener hears about at
     * most one focus change during this wrapper's lifetime.
     */
    private boolean pendingFocus = true;
    private OnWindowFocusChangedCallBack focusListener;

    public WindowCallbackWrapper(Object host, Window.Callback delegate, OnWindowFocusChangedCallBack focusListener) {
        this.host = host;
        this.delegate = delegate;
        this.focusListener = focusListener;
    }

    private Window.Callback getDelegate() {
        return delegate;
    }

    public Object getHost() {
        return host;
    }

    /**
     * Replacing the host after the entry was cached redirects the analyzer's lookup to the new
     * object.
     */
    public void setHost(Object host) {
        this.host = host;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // The delegate's result is returned unchanged, so whether the event is consumed is decided
        // entirely by the original callback.
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.dispatchGenericMotionEvent(event);
        }
        // With no delegate the event is reported as not handled.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.dispatchKeyShortcutEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.dispatchPopulateAccessibilityEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.dispatchTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.dispatchTrackballEvent(event);
        }
        return false;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            delegate.onActionModeFinished(mode);
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            delegate.onActionModeStarted(mode);
        }
    }

    @Override
    public void onAttachedToWindow() {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            delegate.onAttachedToWindow();
        }
    }

    @Override
    public void onContentChanged() {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            delegate.onContentChanged();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.onCreatePanelMenu(featureId, menu);
        }
        return false;
    }

    @Override
    public View onCreatePanelView(int featureId) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.onCreatePanelView(featureId);
        }
        // No delegate means no custom panel view is supplied.
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            delegate.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.onMenuItemSelected(featureId, item);
        }
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.onMenuOpened(featureId, menu);
        }
        return false;
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            delegate.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onPreparePanel(int featureId, View v, Menu menu) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.onPreparePanel(featureId, v, menu);
        }
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.onSearchRequested();
        }
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            // This SearchEvent overload exists on the callback only from API 23 (M). On older
            // versions the wrapper answers false without asking the delegate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return delegate.onSearchRequested(searchEvent);
            }
        }
        return false;

    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            delegate.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {



        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            // The original callback sees the focus change before the listener runs, so the page's
            // own handling happens first.
            delegate.onWindowFocusChanged(hasFocus);
        }
        // 只有首次才回调
        if (null != focusListener && pendingFocus==true) {
            // Clearing the flag here means later focus changes, gained or lost, go only to the
            // delegate.
            pendingFocus = false;
            // hasFocus is passed on as received, so the one report may be a loss of focus.
            focusListener.onWindowFocusChanged(hasFocus, this);
        }
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            return delegate.onWindowStartingActionMode(callback);
        }
        return null;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        Window.Callback delegate = getDelegate();
        if (null != delegate) {
            // Same API 23 guard as for the SearchEvent overload: older versions get null without
            // the delegate being asked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return delegate.onWindowStartingActionMode(callback, type);
            }
        }
        return null;


    }
}
