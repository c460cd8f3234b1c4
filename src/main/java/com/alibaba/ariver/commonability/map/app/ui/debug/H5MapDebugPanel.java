/*
 * Builds and manages a debug overlay for an embedded map, attached on top of the page's render
 * view, with a main tab that switches between a data page and a log page. The data page shows the
 * map's current render data as a tree and can copy it as JSON text. The log page lists log bundles
 * pulled from the controller, filtered by a level tab, and scrolls to the newest entry until the
 * user drags the list. show inflates the views on first use and attaches them; hide detaches them;
 * both report to the controller, and every copy action goes through the page's setClipboard bridge
 * API.
 */
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.dialog.CreateDialogParam;
import com.alibaba.ariver.app.api.point.dialog.DialogPoint;
import com.alibaba.ariver.app.api.point.view.ToastPoint;
import com.alibaba.ariver.commonability.map.MapResources;
import com.alibaba.ariver.commonability.map.app.core.controller.H5MapDebugToolsController;
import com.alibaba.ariver.commonability.map.app.ui.tree.Node;
import com.alibaba.ariver.commonability.map.app.ui.tree.NodeHelper;
import com.alibaba.ariver.commonability.map.app.ui.tree.NodeTreeAdapter;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.zebra.ZebraLoader;
import com.alibaba.ariver.zebra.graphics.drawable.RoundImageDrawable;
import com.alibaba.fastjson.JSONObject;
import com.cytavel.atlas.utils.DoubleTapCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class H5MapDebugPanel {

    /**
     * Indices of the children in the log tab layout. syncLogDataByTab maps each index to a level
     * one lower, so INFO (2) filters on level 1, and ALL removes the filter.
     */
    public static final int LOG_TAB_INDEX_ALL = 0;
    public static final int LOG_TAB_INDEX_LOG = 1;
    public static final int LOG_TAB_INDEX_INFO = 2;
    public static final int LOG_TAB_INDEX_WARN = 3;
    public static final int LOG_TAB_INDEX_ERROR = 4;

    /**
     * Supplies logs, the map container and its render data, and is told when the panel is shown or
     * closed.
     */
    protected H5MapDebugToolsController mController;

    protected View mMaskView;
    protected View mContentView;
    protected TextView mTitleView;
    protected LinearLayout mDataContentLayout;
    protected NodeTreeAdapter mDataTreeAdapter;
    protected LinkedList<Node> mDataTreeList;
    protected ListView mDataTreeListView;
    protected LinearLayout mLogContentLayout;
    protected ListView mLogListView;
    protected H5MapLogAdapter mLogListAdapter;
    protected View mCopyLogButton;
    protected View mClearLogButton;
    protected View mCloseButton;
    protected View mCopyDataButton;
    protected View mCloseDataButton;
    protected LinearLayout mMainTabLayout;
    protected LinearLayout mLogTabLayout;
    protected H5MapDebugTab mMainTab;
    protected H5MapDebugTab mLogTab;

    /**
     * Level the log list is filtered on: -1 shows every log, otherwise 0 to 3 as stored under
     * LEVEL in each bundle's actionParam. It starts at -1 to match the log tab's initial selection
     * of index 0.
     */
    protected int mCurrentLogLevel = -1;
    /**
     * Set once the user starts dragging the log list, after which scrollListToBottom stops
     * following new entries; nothing in this class sets it back to false.
     */
    protected volatile boolean mListViewScrollByTouch;

    public H5MapDebugPanel(H5MapDebugToolsController controller) {
        mController = controller;
    }

    /**
     * Raises the panel above its sibling views, and does nothing until init has created it.
     */
    public void bringToFront() {
        if (mContentView != null) {
            mContentView.bringToFront();
        }
    }

    /**
     * Re-reads the whole log dump from the controller on each call. With no filter the dumped list
     * goes to the adapter unchanged; otherwise a new list keeps only bundles whose actionParam
     * LEVEL equals the filter, and a bundle without LEVEL counts as 0, so it appears under the Log
     * tab.
     */
    protected void doUpdateLogList() {
        List<Bundle> data = mController.dumpLogs();
        if (mCurrentLogLevel == -1) {
            mLogListAdapter.setDataProvider(data);
            return;
        }
        List<Bundle> filteredData = new ArrayList<>();
        for (Bundle bundle : data) {
            Bundle actionParam = BundleUtils.getParcelable(bundle, "actionParam");
            int logLevel = BundleUtils.getInt(actionParam, "LEVEL", 0);
            if (logLevel == mCurrentLogLevel) {
                filteredData.add(bundle);
            }
        }
        mLogListAdapter.setDataProvider(filteredData);
    }

    /**
     * Copies the render optimizer's data into a new JSON object, leaving out four keys; the result
     * feeds both the data tree and the copy-data button. Only the keys of ignoreFields are
     * checked, and its values are never read.
     */
    protected JSONObject getCurrentRenderData() {
        Map<String, Object> ignoreFields = new HashMap<>();
        ignoreFields.put("bind-events", null);
        ignoreFields.put("element", null);
        ignoreFields.put("show-indoormap", null);
        ignoreFields.put("type", null);

        JSONObject renderData = new JSONObject();
        for (Map.Entry<String, Object> entry : mController.getMapContainer().renderOptimizer.getData().entrySet()) {
            if (!ignoreFields.containsKey(entry.getKey())) {
                renderData.put(entry.getKey(), entry.getValue());
            }
        }
        return renderData;
    }

    /**
     * Returns the page render's view when it is a ViewGroup. It returns null when the page, the
     * render or a ViewGroup view is missing, and in that case show cannot attach the panel.
     */
    protected ViewGroup getRootView() {
        Page page = mController.getMapContainer().getPage();
        View view = page != null && page.getRender() != null ? page.getRender().getView() : null;
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /**
     * Detaches the panel from its parent and then notifies the controller. If the panel was never
     * created or is already detached, it returns before notifying, so repeated calls report only
     * once.
     */
    public void hide() {
        if (mContentView == null) {
            return;
        }
        if (mContentView.getParent() == null) {
            return;
        }
        if (mContentView.getParent() instanceof ViewGroup) {
            ViewGroup contentViewParent = (ViewGroup) mContentView.getParent();
            if (contentViewParent != null) {
                contentViewParent.removeView(mContentView);
            }
        }
        mController.onDebugPanelClose(this);
    }

    /**
     * Inflates the layout and wires every view and listener; show calls it lazily. Without a
     * Context it returns early and leaves mContentView null, so show skips attaching and a later
     * show tries again. Order matters here: the tree list and its adapter must exist before
     * syncDataTree runs. The log page starts hidden because the main tab selects index 0 (data)
     * inside its constructor, before its listener is attached, so that first selection never
     * reaches onChanged.
     */
    protected void init() {
        Context context = mController.getMapContainer().getContext();
        if (context == null) {
            return;
        }
        mContentView = LayoutInflater.from(context).inflate(MapResources.layout.layout_map_debug_panel, null);
        mMaskView = mContentView.findViewById(MapResources.id.mask);
        // Tapping the dimmed mask around the panel closes it.
        mMaskView.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                // A click is ignored when checkNotDoubleTap returns false. Each listener owns its
                // own checker, so different controls do not share this state.
                if(!doubleTap.checkNotDoubleTap()){
                    return;
                }
                hide();
            }
        });
        mTitleView = (TextView) mContentView.findViewById(MapResources.id.title);
        mTitleView.setText(mController.getMapContainer().appInfoController.getName() + " - " + "地图");
        // Loads the app logo asynchronously. A loaded bitmap becomes a rounded square icon left of
        // the title: 12dp radius, a size of twice the radius (24dp) and a 6dp gap to the text. A
        // null bitmap leaves the title without an icon.
        mController.getMapContainer().resourceLoader.loadImage(mController.getMapContainer().appInfoController.getLogo(),
            new ZebraLoader.OnLoadImageCallback() {
                @Override
                public void onComplete(Bitmap logo) {
                    if (logo != null) {
                        int logoRoundRadius = (int) mController.getMapContainer().metricsController
                            .convertDp(12);
                        int logoSize = logoRoundRadius * 2;
                        RoundImageDrawable logoDrawable = new RoundImageDrawable(logo);
                        logoDrawable.setBorderRadius(logoRoundRadius);
                        logoDrawable.setBounds(0, 0, logoSize, logoSize);
                        int logoTextPadding = (int) mController.getMapContainer().metricsController.convertDp(6);
                        mTitleView.setCompoundDrawablePadding(logoTextPadding);
                        mTitleView.setCompoundDrawables(logoDrawable, null, null, null);
                    }
                }
            });

        mDataContentLayout = mContentView.findViewById(MapResources.id.data_content);
        mDataTreeListView = mContentView.findViewById(MapResources.id.data_tree);
        mDataTreeList = new LinkedList<>();
        // The adapter holds this same LinkedList, so syncDataTree can refill it in place and only
        // has to notify the adapter.
        mDataTreeAdapter = new NodeTreeAdapter(mDataTreeListView, mDataTreeList);
        syncDataTree();
        mDataTreeListView.setAdapter(mDataTreeAdapter);

        mLogContentLayout = mContentView.findViewById(MapResources.id.log_content);
        mLogContentLayout.setVisibility(View.GONE);

        mMainTabLayout = mContentView.findViewById(MapResources.id.main_tab);
        mMainTab = new H5MapDebugTab(mMainTabLayout);
        // Index 0 shows the data page and rebuilds the tree so it is current when revealed; index
        // 1 shows the log page. Any other index changes nothing.
        mMainTab.setOnSelectedChangeListener(new H5MapDebugTab.OnSelectedChangeListener() {
            @Override
            public void onChanged(int index) {
                if (index == 0) {
                    mDataContentLayout.setVisibility(View.VISIBLE);
                    mLogContentLayout.setVisibility(View.GONE);
                    syncDataTree();
                } else if (index == 1) {
                    mDataContentLayout.setVisibility(View.GONE);
                    mLogContentLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mLogTabLayout = mContentView.findViewById(MapResources.id.log_tab);
        mLogTab = new H5MapDebugTab(mLogTabLayout);
        mLogTab.setOnSelectedChangeListener(new H5MapDebugTab.OnSelectedChangeListener() {
            @Override
            public void onChanged(int index) {
                syncLogDataByTab(index);
            }
        });

        // Starts from the full, unfiltered dump, which matches the initial mCurrentLogLevel of -1.
        mLogListAdapter = new H5MapLogAdapter(mController.dumpLogs());
        mLogListView = mContentView.findViewById(MapResources.id.log_list);
        mLogListView.setAdapter(mLogListAdapter);
        mLogListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only a finger drag sets the flag. Fling and idle states, and programmatic
                // setSelection calls, leave it as it is.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    mListViewScrollByTouch = true;
                }
            }
        });
        mLogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Every branch returns true, which consumes the long press, even when there is no
                // page to host the dialog.
                final Page page = mController.getMapContainer().getPage();
                if (page == null) {
                    return true;
                }
                Object item = mLogListAdapter.getItem(position);
                if (item instanceof Bundle) {
                    try {
                        // Shows the formatted line of this one log in a dialog that cannot be
                        // cancelled. The positive button copies the line to the clipboard and the
                        // negative button only logs. Any failure while building or showing the
                        // dialog is logged and swallowed.
                        final String log = mLogListAdapter.formatLog((Bundle) item).toString();
                        DialogPoint dialogPoint = ExtensionPoint.as(DialogPoint.class).node(page).create();
                        CreateDialogParam param = new CreateDialogParam("拷贝", log, "确定", "取消",
                            "left");
                        param.cancelable = false;
                        param.negativeListener = new DialogInterface.OnClickListener() {
                            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (!doubleTap.checkNotDoubleTap()) {
                                    return;
                                }
                                RVLogger.d("RVEmbedMapView", "H5MapDebugPanel: negative onClick");
                            }
                        };
                        param.positiveListener = new DialogInterface.OnClickListener() {
                            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (!doubleTap.checkNotDoubleTap()) {
                                    return;
                                }
                                RVLogger.d("RVEmbedMapView", "H5MapDebugPanel: positive onClick");
                                setClipboard(log);
                            }
                        };
                        dialogPoint.createDialog(page.getRender().getActivity(), param).show();
                    } catch (Throwable throwable) {
                        RVLogger.e("RVEmbedMapView", throwable);
                    }
                }
                return true;
            }
        });
        // Deferred to the list's message queue, so the first scroll to the newest entry runs after
        // the current setup pass rather than during it.
        mLogListView.post(new Runnable() {
            @Override
            public void run() {
                scrollListToBottom();
            }
        });

        mCopyLogButton = mContentView.findViewById(MapResources.id.copy_log);
        mCopyLogButton.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                try {
                    // Copies every entry the adapter currently holds, joined by newlines, so with
                    // a level filter active only the filtered lines are copied.
                    setClipboard(mLogListAdapter.formatLogs().toString());
                } catch (Throwable throwable) {
                    RVLogger.e("RVEmbedMapView", throwable);
                }
                mController.getMapContainer().reportController.reportDebugToolsClick("copyClick");
            }
        });
        mClearLogButton = mContentView.findViewById(MapResources.id.clear_log);
        mClearLogButton.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                // After the controller clears its logs, the current tab's filter is applied again
                // so the adapter gets a fresh dump in place of the old list.
                mController.clearLogs();
                syncLogDataByTab(mLogTab.getSelectedIndex());
                mController.getMapContainer().reportController.reportDebugToolsClick("clearClick");
            }
        });
        mCloseButton = mContentView.findViewById(MapResources.id.close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                hide();
                mController.getMapContainer().reportController.reportDebugToolsClick("closeClick");
            }
        });
        mCopyDataButton = mContentView.findViewById(MapResources.id.copy_data);
        mCopyDataButton.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                try {
                    // Copies the same render data the tree shows, as a single JSON string.
                    setClipboard(getCurrentRenderData().toString());
                } catch (Throwable throwable) {
                    RVLogger.e("RVEmbedMapView", throwable);
                }
                mController.getMapContainer().reportController.reportDebugToolsClick("copyClick");
            }
        });
        mCloseDataButton = mContentView.findViewById(MapResources.id.close_data);
        mCloseDataButton.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                hide();
                mController.getMapContainer().reportController.reportDebugToolsClick("closeClick");
            }
        });
    }

    /**
     * Appends a live log only when it matches the current filter, which keeps the list consistent
     * with what doUpdateLogList would build. Before init has created the list, messages are
     * dropped here. The scroll to the bottom runs whether or not the entry was added.
     */
    public void onReceiveDebugLoggerMessage(int logLevel, Bundle logInfo) {
        if (mLogListAdapter == null || mLogListView == null) {
            return;
        }
        if (mCurrentLogLevel == -1 || mCurrentLogLevel == logLevel) {
            mLogListAdapter.offer(logInfo);
        }
        scrollListToBottom();
    }

    /**
     * Rebuilds the tree only while the data page is selected; switching back to that page rebuilds
     * it anyway.
     */
    public void onReceiveRenderChangeMessage() {
        if (mMainTab.getSelectedIndex() == 0) {
            syncDataTree();
        }
    }

    /**
     * Jumps to the last entry, for example index 41 when 42 logs are shown, unless the user has
     * dragged the list. An empty list is left alone.
     */
    protected void scrollListToBottom() {
        if (!mListViewScrollByTouch && mLogListAdapter.getCount() > 0) {
            mLogListView.setSelection(mLogListAdapter.getCount() - 1);
        }
    }

    /**
     * Sends a setClipboard bridge call for the page, with the text under the key text and a fresh
     * unique id. The callback shows a toast only when the result has success set to true. A failed
     * call or a missing page produces nothing visible.
     */
    protected void setClipboard(String content) {
        final Page page = mController.getMapContainer().getPage();
        if (page != null) {
            JSONObject setClipboardParam = new JSONObject();
            setClipboardParam.put("text", content);
            NativeCallContext context = new NativeCallContext.Builder()
                .node(page).name("setClipboard").params(setClipboardParam).id(String.valueOf(NativeCallContext.generateUniqueId())).build();
            SendToNativeCallback callback = new SendToNativeCallback() {
                @Override
                public void onCallback(JSONObject jsonObject, boolean keep) {
                    if (JSONUtils.getBoolean(jsonObject, "success", false)) {
                        RVLogger.d("RVEmbedMapView", "H5MapDebugPanel: setClipboard success");
                        ToastPoint toastPoint = ExtensionPoint.as(ToastPoint.class).node(page).create();
                        toastPoint.showToast(mContentView.getContext(), "拷贝成功", 2000, "none", 0, 0);
                    }
                }
            };
            DefaultApiContext defaultApiContext = new DefaultApiContext(page, context.getPluginId());
            defaultApiContext.callBridgeApi(context, callback, false);
        }
    }

    /**
     * Creates the panel on first use, then attaches it to the page's root view if it has no parent
     * yet. The controller is notified after that attempt. A panel that already has a parent is
     * left untouched and triggers no second notification.
     */
    public void show() {
        if (mContentView == null) {
            init();
        }
        if (mContentView != null && mContentView.getParent() == null) {
            ViewGroup rootView = getRootView();
            if (rootView != null) {
                rootView.addView(mContentView);
            }
            mController.onDebugPanelShow(this);
        }
    }

    /**
     * Refills the shared tree list from the current render data and refreshes the adapter. Any
     * exception, such as one thrown while reading render data, is logged, and the list may be left
     * empty.
     */
    protected void syncDataTree() {
        try {
            mDataTreeList.clear();
            mDataTreeList.addAll(NodeHelper.toNodes(getCurrentRenderData()));
            mDataTreeAdapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
            RVLogger.e("RVEmbedMapView", throwable);
        }
    }

    /**
     * Maps a log tab index to a filter level (All to -1, Log 0, Info 1, Warn 2, Error 3) and
     * reloads the list. An unknown index returns without changing the filter or the list.
     */
    protected void syncLogDataByTab(int index) {
        switch (index) {
            case LOG_TAB_INDEX_ALL:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: All");
                mCurrentLogLevel = -1;
                break;
            case LOG_TAB_INDEX_LOG:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: Log");
                mCurrentLogLevel = 0;
                break;
            case LOG_TAB_INDEX_INFO:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: Info");
                mCurrentLogLevel = 1;
                break;
            case LOG_TAB_INDEX_WARN:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: Warn");
                mCurrentLogLevel = 2;
                break;
            case LOG_TAB_INDEX_ERROR:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: Error");
                mCurrentLogLevel = 3;
                break;
            default:
                return;
        }
        doUpdateLogList();
    }

}
