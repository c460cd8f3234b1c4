/*
 * An abstract LinearLayout that inflates a share panel and fills its container with one clickable
 * icon per share type given to setShareType. Subclasses map share types to icon resources in
 * configShareViewType through addShareItemConfig. A click on an icon passes a double-tap guard,
 * calls onShareItemClick, runs the first handler whose canHandle accepts the type, then notifies
 * OnShareClickListener with the type and the current sourceType. The cancel button only forwards
 * to OnCloseClickListener.
 */
package com.cytavel.bundlelibrary.share.shareView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseShareView extends LinearLayout {

    public interface OnCloseClickListener {
        void onCancel();
    }

    public interface OnShareClickListener {
        void onChangeListener(int shareType, int sourceType);
    }

    /**
     * 分享源
     */
    protected int sourceType;
    /**
     * 分享按鈕容器
     */
    protected ViewGroup shareItemContainer;
    /**
     * 分享Icon资源配置信息
     */
    protected SparseIntArray shareTypeIconConfig;

    /**
     * Kept in the order passed to setShareType, which is also the order of the icons.
     */
    private List<Integer> shareTypes;
    /**
     * Searched in the order they were added; the first match wins.
     */
    private List<IShareItemHandler> shareItemHandlers;

    protected OnCloseClickListener onCloseClickListener;
    protected OnShareClickListener onShareClickListener;

    public BaseShareView(Context context) {
        this(context, null);
    }

    public BaseShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the constructor, before subclass fields are initialised, so shareLayout and
     * configShareViewType overrides must not rely on them. The layout must contain
     * share_item_container and view_dialog_cancel.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(shareLayout(), this);
        shareTypeIconConfig = new SparseIntArray();
        shareTypes = new ArrayList<>();
        shareItemHandlers = new ArrayList<>();
        shareItemContainer = (ViewGroup) findViewById(R.id.share_item_container);
        findViewById(R.id.view_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                // Each listener owns its own DoubleTapCheck, so a quick repeat tap on this button
                // is dropped.
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                if (null != onCloseClickListener) {
                    onCloseClickListener.onCancel();
                }
            }
        });
        configShareViewType();
    }


    private void addAllShareItemViews() {
        for (int i = 0; i < shareTypes.size(); i++) {
            final Integer shareType = shareTypes.get(i);
            // A type with no registered icon reads as 0, which leaves the image empty but still
            // clickable.
            int icon = shareTypeIconConfig.get(shareType);
            addShareItemView(shareType, icon);
        }
    }

    protected void addShareItemConfig(int shareType, int icon) {
        shareTypeIconConfig.put(shareType, icon);
    }

    public void addShareItemHandler(IShareItemHandler shareItemHandler) {
        shareItemHandlers.add(shareItemHandler);
    }

    /**
     * 配置要分享的类型
     */
    protected abstract void configShareViewType();

    /**
     * View内部点击分享时
     */
    protected void onShareItemClick(int shareType) {
    }

    protected void addShareItemView(final int shareType, int iconResId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(iconResId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new View.OnClickListener() {

            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                onShareItemClick(shareType);
                // Only the first handler that accepts the type runs. The listener below is called
                // even when no handler matched, with sourceType read at click time.
                for (IShareItemHandler shareItemHandler : shareItemHandlers) {
                    if (shareItemHandler.canHandle(shareType)) {
                        shareItemHandler.handleShare(shareType);
                        break;
                    }
                }
                if (null != onShareClickListener) {
                    onShareClickListener.onChangeListener(shareType, sourceType);
                }
            }
        });
        shareItemContainer.addView(imageView);
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    /**
     * 设置分享方式
     */
    public void setShareType(List<Integer> shareTypes) {
        // A null or empty list is ignored, so the icons already shown stay in place.
        if (null == shareTypes || shareTypes.size() == 0) {
            return;
        }
        this.shareTypes.clear();
        this.shareTypes.addAll(shareTypes);
        // Clearing first means repeated calls replace the icons rather than adding duplicates.
        shareItemContainer.removeAllViews();
        addAllShareItemViews();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    protected int shareLayout() {
        return R.layout.view_base_share;
    }
}
