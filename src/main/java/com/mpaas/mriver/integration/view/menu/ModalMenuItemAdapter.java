/*
 * Feeds menu entries to a RecyclerView as icon-and-title cells. setData copies the list and
 * refreshes. onCreateViewHolder inflates a cell, scales it by the menu scale and attaches the one
 * shared click listener. onBindViewHolder tags the cell with its data, picks an icon from a URL, a
 * drawable or an icon-font glyph, widens the first cell, and shows at most one badge. Because the
 * listener is attached only when a cell is created, setOnClickListener has to be called before any
 * cells exist.
 */
package com.mpaas.mriver.integration.view.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.antui.badge.bubble.AUBubbleView;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.mpaas.mriver.base.util.H5ImageListener;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.integration.MriverResourceIds;
import com.mpaas.mriver.integration.view.autolayout.AutoLayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModalMenuItemAdapter extends RecyclerView.Adapter<ModalMenuItemAdapter.MenuItemViewHolder> {

    private final Context context;
    private final Resources resources;
    /**
     * Menu scale, applied both to the dimension fields below and to each inflated cell.
     */
    private final float scale;

    private final String appId;

    private final List<TinyMenuItemData> items = new ArrayList<>();

    /**
     * Filled lazily by getMenuTitle on its first call and never refilled.
     */
    private final Map<String, String> titles = new HashMap<>();

    private int firstItemPadding;

    private int itemWidth;

    private Typeface iconFont;

    /**
     * Attached in onCreateViewHolder; cells created while this is null keep no listener.
     */
    private View.OnClickListener clickListener;

    public ModalMenuItemAdapter(Context context, String appId) {
        this.context = context;
        this.resources = context.getResources();
        this.appId = appId;

        // Dimensions are multiplied by the scale and truncated: 60 px at scale 0.9 gives 54.
        this.scale = TinyMenuUtils.getMenuScale(context);
        this.firstItemPadding = (int) (this.resources.getDimensionPixelSize(MriverResourceIds.dimen.tiny_modal_menu_item_first_padding) * scale);
        this.itemWidth = (int) (this.resources.getDimensionPixelSize(MriverResourceIds.dimen.tiny_modal_menu_item_width) * scale);

        // Loaded once per adapter and set on every holder's icon-font text.
        this.iconFont = Typeface.createFromAsset(context.getAssets(), "mrv_iconfont.ttf");
    }

    /**
     * Returns the backing list itself; changes made through it are shown only after a notify call.
     */
    public List<TinyMenuItemData> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final MenuItemViewHolder holder, int position) {
        final TinyMenuItemData data = items.get(position);
        // Tagging the cell with its data gives the single shared click listener a way to find the
        // tapped entry.
        holder.itemView.setTag(data);
        bindMenuIcon(holder, data);
        holder.titleText.setText(data.menuName);

        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        // Only the first cell gets the leading padding, and it is added to the cell's width so the
        // content width stays equal: with padding 20 and width 54, the first cell is 74 wide.
        // Other cells reset both values, because a recycled holder may have been first before.
        if (position == 0) {
            holder.itemView.setPadding(firstItemPadding, 0, 0, 0);
            layoutParams.width = firstItemPadding + itemWidth;
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
            layoutParams.width = itemWidth;
        }

        // All badges are hidden first because holders are recycled; the tips bubble is never shown
        // here.
        holder.redDot.setVisibility(View.GONE);
        holder.redDotTips.setVisibility(View.GONE);
        holder.redDotNumber.setVisibility(View.GONE);
        // A badge shows only when both type and count are positive: type 1 shows the number, type
        // 2 a plain dot, and any other type shows nothing.
        if (data.badgeType > 0 && data.messageCount > 0) {
            if (data.badgeType == 1) {
                holder.redDotNumber.setVisibility(View.VISIBLE);
                holder.redDotNumber.setStyleAndContent(AUBadgeView.Style.NUM, "");
                holder.redDotNumber.setMsgCount(data.messageCount, true);

            } else if (data.badgeType == 2) {
                holder.redDot.setVisibility(View.VISIBLE);
                holder.redDot.setStyleAndContent(AUBadgeView.Style.POINT, "");
            }
        }
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(MriverResourceIds.layout.tiny_modal_menu_item, parent, false);
        view.setOnClickListener(clickListener);

        MenuItemViewHolder holder = new MenuItemViewHolder(view);
        AutoLayoutUtils.scaleView(view, scale);
        return holder;
    }

    private void bindMenuIcon(final MenuItemViewHolder holder, TinyMenuItemData data) {
        final String iconUrl = data.iconUrl;
        Drawable h5MenuIcon = data.h5MenuIcon;

        // Icons are chosen in this order: an image from the URL, loaded asynchronously, then the
        // drawable, then an icon-font glyph colored by mid.
        if (!TextUtils.isEmpty(iconUrl)) {
            holder.iconFontText.setVisibility(View.GONE);
            holder.iconImage.setVisibility(View.VISIBLE);

            // The URL tag guards the async callback: if the holder was rebound to another URL
            // before the bitmap arrives, the bitmap is dropped.
            holder.iconImage.setTag(iconUrl);
            H5ImageUtil.loadImage(iconUrl, appId, new H5ImageListener() {
                @Override
                public void onImage(Bitmap bitmap) {
                    if (iconUrl.equals(holder.iconImage.getTag())) {
                        holder.iconImage.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            if (h5MenuIcon != null) {
                holder.iconFontText.setVisibility(View.GONE);
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.iconImage.setImageDrawable(h5MenuIcon);
            } else {
                holder.iconFontText.setVisibility(View.VISIBLE);
                holder.iconImage.setVisibility(View.GONE);

                // The map's value becomes the icon-font text, so it is drawn with iconFont rather
                // than as the title, which comes from menuName.
                String title = getMenuTitle(data.mid);
                holder.iconFontText.setText(title);
                holder.iconFontText.setTextColor(getMenuColor(data.mid));
            }
        }
    }

    private String getMenuTitle(String mid) {
        if (titles.isEmpty()) {
            titles.put("1001", resources.getString(MriverResourceIds.string.modal_menu_item_about));

            titles.put("1004", resources.getString(MriverResourceIds.string.modal_menu_item_desktop_shortcut));

            titles.put("1022", resources.getString(MriverResourceIds.string.modal_menu_item_add_to_home));
            titles.put("1023", resources.getString(MriverResourceIds.string.modal_menu_item_remove_from_home));

            titles.put("BACK_TO_HOME", resources.getString(MriverResourceIds.string.modal_menu_item_go_to_homepage));

            titles.put("1011", resources.getString(MriverResourceIds.string.menu_item_unfavorite_icon_font_unicode));

            titles.put("1005", resources.getString(MriverResourceIds.string.menu_item_favorite_icon_font_unicode));

            titles.put("1002", resources.getString(MriverResourceIds.string.modal_menu_item_share));

            titles.put("1012", resources.getString(MriverResourceIds.string.modal_menu_item_message));

            titles.put("1013", resources.getString(MriverResourceIds.string.modal_menu_item_feedback));

            titles.put("1014", resources.getString(MriverResourceIds.string.menu_item_back_to_home));

            titles.put("OPEN_PERFORMANCE_ID", resources.getString(MriverResourceIds.string.menu_item_performance));
            titles.put("CLOSE_PERFORMANCE_ID", resources.getString(MriverResourceIds.string.menu_item_performance));

            titles.put("OPEN_VCONSOLE_ID", resources.getString(MriverResourceIds.string.menu_item_debug));
            titles.put("CLOSE_VCONSOLE_ID", resources.getString(MriverResourceIds.string.menu_item_debug));

            titles.put("1015", resources.getString(MriverResourceIds.string.modal_menu_item_custom_service));

            titles.put("1016", resources.getString(MriverResourceIds.string.menu_my_favorite_tiny_app));

            titles.put("INTERGRATE_SETTING_ID", resources.getString(MriverResourceIds.string.menu_setting_icon));

            titles.put("1021", resources.getString(MriverResourceIds.string.modal_menu_item_setting));

            titles.put("1025", resources.getString(MriverResourceIds.string.modal_menu_item_refresh));

            titles.put("default", resources.getString(MriverResourceIds.string.menu_item_default));
        }

        // Unknown ids, a null mid and empty resource strings all fall back to the default string.
        final String cachedTitle = titles.get(mid);
        return TextUtils.isEmpty(cachedTitle) ? resources.getString(MriverResourceIds.string.menu_item_default) : cachedTitle;
    }

    private int getMenuColor(String mid) {
        // A null mid becomes "" because switching on a null String throws NullPointerException;
        // ids without a case keep the default color.
        if (TextUtils.isEmpty(mid)) {
            mid = "";
        }

        int colorId = MriverResourceIds.color.tiny_menu_item_default;

        switch (mid) {
            case "1004":
                colorId = MriverResourceIds.color.tiny_menu_item_shortcut;
                break;
            case "1022":
            case "1023":
                colorId = MriverResourceIds.color.tiny_menu_item_add_to_home;
                break;
            case "1005":
            case "1011":
                colorId = MriverResourceIds.color.tiny_menu_item_favorite;
                break;
            case "1002":
                colorId = MriverResourceIds.color.tiny_menu_item_share;
                break;
            case "1012":
                colorId = MriverResourceIds.color.tiny_menu_item_message;
                break;
            case "1014":
                colorId = MriverResourceIds.color.tiny_menu_item_backHome;
                break;
            case "1025":
                colorId = MriverResourceIds.color.tiny_menu_item_relaunch;
                break;
        }

        return resources.getColor(colorId);
    }

    public void setData(List<TinyMenuItemData> itemList) {
        // The elements are copied, so later changes to itemList are not seen; a null list throws
        // from addAll.
        items.clear();
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * Looks up the cell's child views once, so binding doesn't search for them each time.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        AUImageView iconImage;
        AUTextView iconFontText;
        AUTextView titleText;
        AUBubbleView redDotTips;
        AUBadgeView redDot;
        AUBadgeView redDotNumber;

        MenuItemViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(MriverResourceIds.id.tiny_menu_item_image);
            iconFontText = itemView.findViewById(MriverResourceIds.id.tiny_menu_item_iconfont);
            titleText = itemView.findViewById(MriverResourceIds.id.tiny_menu_item_title);

            redDotTips = itemView.findViewById(MriverResourceIds.id.tiny_menu_red_dot_tips);
            redDot = itemView.findViewById(MriverResourceIds.id.tiny_menu_red_dot);
            redDotNumber = itemView.findViewById(MriverResourceIds.id.tiny_menu_red_dot_number);

            iconFontText.setTypeface(iconFont);
        }
    }
}
