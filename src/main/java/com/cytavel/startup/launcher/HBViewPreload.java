/*
 * Inflates registered layouts ahead of time on a single background thread and leaves each result
 * in HBPreViewManager under the item's key. Items are registered with addView and started with
 * startInflate, or submitted one at a time with inflateView. Nothing is submitted until
 * setEnable(true). Because the executor has one thread, inflations run one after another in
 * submission order.
 */
package com.cytavel.startup.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HBViewPreload {
    private static HBViewPreload mInstance;
    private ExecutorService mThreadPool;
    public List<HBAsyncViewItem> mViews = new CopyOnWriteArrayList<>();
    private boolean enable = false;
    public static final String HOME_VIEW_KEY = "newHomeFragment";
    public static final String GIRD_VIEW_ITEM_KEY = "HomeGirdItem";
    public static final String HOME_TOP_ENTER_VIEW = "newHomeTopEnter";
    public static final String TAB_VIEW_PARENT = "tabViewParent";
    public static final String TAB_VIEW_ITEM = "tabViewItem";

    private HBViewPreload() {
        mThreadPool = Executors.newSingleThreadExecutor();
    }

    private void asyncInflate(Context context, HBAsyncViewItem hbAsyncViewItem) {
        // Skips null items, items with no layout id (0) and items already inflating, and skips
        // everything while disabled.
        if (hbAsyncViewItem != null && hbAsyncViewItem.layoutResId != 0
                && !hbAsyncViewItem.isInflating() && enable) {
            inflateWithThreadPool(context, hbAsyncViewItem);
        }
    }

    public static HBViewPreload getInstance() {
        if (mInstance == null) {
            synchronized (HBViewPreload.class) {
                if (mInstance == null) {
                    mInstance = new HBViewPreload();
                }
            }
        }

        return mInstance;
    }

    private void inflateViews(Context context) {
        if (mViews != null && !mViews.isEmpty() && enable) {
            for (HBAsyncViewItem view : mViews) {
                asyncInflate(context, view);
            }
        }
    }

    private void inflateWithThreadPool(final Context context, final HBAsyncViewItem view) {
        mThreadPool.execute(() -> {
            // Checked again on the worker, since the item may have been cancelled or begun
            // inflating after it was queued.
            if (view.isInflating() || view.isCancel()) {

            } else {
                try {
                    onAsyncInflateStart(view);
                    // attachToRoot is false, so parent only supplies layout parameters and the
                    // view is not added to it.
                    view.inflatedView = new HBViewPreload.BasicInflater(context).inflate(view.layoutResId, view.parent, false);
                    onAsyncInflateEnd(view, true);
                } catch (RuntimeException e) {
                    // Only a RuntimeException is caught; the inflating flag is reset and no view
                    // is stored.
                    onAsyncInflateEnd(view, false);
                }
            }

        });
    }

    private void onAsyncInflateEnd(HBAsyncViewItem view, boolean result) {
        view.setInflating(false);
        if (result) {
            // Stored views queue up, so inflating the same item twice leaves two views under its
            // key.
            HBPreViewManager.getInstance().setView(view.inflateKey, view.inflatedView);
        }

    }

    private void onAsyncInflateStart(HBAsyncViewItem view) {
        view.setInflating(true);
    }

    public HBViewPreload addView(HBAsyncViewItem mRequest) {
        mViews.add(mRequest);
        return this;
    }

    public void clear() {
        // Empties the stored views only; registered items in mViews remain and can be inflated
        // again.
        HBPreViewManager.getInstance().clear();
    }

    public void inflateView(Context context, HBAsyncViewItem mRequest) {
        asyncInflate(context, mRequest);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void startInflate(Context context) {
        inflateViews(context);
    }

    private static class BasicInflater extends LayoutInflater {
        private static final String[] sClassPrefixList = new String[]{"android.widget.", "android.webkit.", "android.app."};

        BasicInflater(Context context) {
            super(context);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            // Clones stay BasicInflater, so inflaters derived from this one keep the same prefix
            // lookup.
            return new HBViewPreload.BasicInflater(newContext);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            // Unqualified tag names are tried with each prefix in turn; for example, TextView
            // resolves as android.widget.TextView. A ClassNotFoundException moves on to the next
            // prefix, and names that fit none fall back to the base LayoutInflater lookup.
            String[] prefixes = sClassPrefixList;
            int count = prefixes.length;

            for (int i = 0; i < count; ++i) {
                String prefix = prefixes[i];

                try {
                    View view = this.createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }

            return super.onCreateView(name, attrs);
        }
    }
}
