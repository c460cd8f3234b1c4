/*
 * Shows a centered list dialog of PopMenuItem rows, with an optional title, and reports the tapped
 * row index to a listener before closing. Constructors only store the items, title and maximum
 * height. onCreate inflates the view and attaches the inner adapter, and show then installs that
 * view and sizes the window. The adapter reads menuItems live on every call, so updateData swaps
 * the list and notifies the adapter rather than rebuilding views. Taps that checkNotDoubleTap
 * rejects are ignored.
 */
package com.alipay.user.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.user.mobile.security.ui.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

import java.util.ArrayList;

public class AUListDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * A row whose item type equals this value shows the selected image; any other type hides that
     * image.
     */
    public static final int TYPE_IS_SELECTED = 1001;
    private OnItemClickListener itemClickListener;
    private ListAdapter adapter;
    /**
     * Starts as an empty list, so a constructor given a null list leaves the dialog with zero rows
     * instead of a null field.
     */
    private ArrayList<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
    /**
     * An empty title means no title row is shown, and computeHeight uses a different row threshold
     * for it.
     */
    private String title = "";

    private final Context context;
    private final LayoutInflater inflater;
    private final int maxHeight;
    private View dialogView;
    private final DoubleTapCheck doubleTap;

    /**
     * Each string becomes its own PopMenuItem in a list the dialog owns; a null argument gives an
     * empty list. doubleTap is final, so every branch must assign it before returning.
     */
    public AUListDialog(Context context, ArrayList<String> strings) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxHeight = context.getResources().getDimensionPixelSize(R.dimen.alipay_list_dialog_max_height);
        if (strings == null) {
            this.doubleTap = new DoubleTapCheck();
            return;
        }
        for (String str : strings) {
            this.menuItems.add(new PopMenuItem(str));
        }
        this.doubleTap = new DoubleTapCheck();
    }

    /**
     * Unlike the string constructor, this keeps the caller's list by reference rather than copying
     * it.
     */
    public AUListDialog(String title, ArrayList<PopMenuItem> list, Context context) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        this.title = title;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxHeight = context.getResources().getDimensionPixelSize(R.dimen.alipay_list_dialog_max_height);
        if (list == null) {
            this.doubleTap = new DoubleTapCheck();
            return;
        }
        this.menuItems = list;
        this.doubleTap = new DoubleTapCheck();
    }

    public AUListDialog(ArrayList<PopMenuItem> list, Context context) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxHeight = context.getResources().getDimensionPixelSize(R.dimen.alipay_list_dialog_max_height);
        if (list == null) {
            this.doubleTap = new DoubleTapCheck();
            return;
        }
        this.menuItems = list;
        this.doubleTap = new DoubleTapCheck();
    }

    /**
     * Untitled dialogs with six or more items get maxHeight + 5 pixels; titled ones with five or
     * more get maxHeight; everything else wraps content. For example, five untitled items give
     * WRAP_CONTENT, but five titled items give maxHeight.
     */
    private int computeHeight() {
        if (this.menuItems != null && TextUtils.isEmpty(this.title) && this.menuItems.size() >= 6) {
            return this.maxHeight + 5;
        }
        if (this.menuItems == null || TextUtils.isEmpty(this.title) || this.menuItems.size() < 5) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return this.maxHeight;
    }

    private static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Recycled row views may carry an earlier row's state, so both branches set visibility
     * explicitly.
     */
    private void setSelectedState(ImageView imageView, int selected) {
        if (selected == TYPE_IS_SELECTED) {
            imageView.setImageResource(R.drawable.alipay_list_dialog_is_selected);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * A resource id wins over a drawable; with neither, the icon is hidden. The final VISIBLE
     * undoes a GONE left on a recycled view by an earlier row.
     */
    private void bindIcon(ImageView imageView, PopMenuItem popMenuItem) {
        int resid = popMenuItem.getResId();
        if (resid != 0) {
            imageView.setImageResource(resid);
        } else {
            Drawable drawable = popMenuItem.getDrawable();
            if (drawable == null) {
                imageView.setVisibility(View.GONE);
                return;
            }
            imageView.setImageDrawable(drawable);
        }
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and kept in a field, because show installs it as the content
        // view.
        this.dialogView = this.inflater.inflate(R.layout.alipay_list_dialog_pop, null);
        ListView listView = (ListView) this.dialogView.findViewById(R.id.dialog_listView);
        this.adapter = new ListAdapter();
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this);
        TextView listTitle = (TextView) this.dialogView.findViewById(R.id.list_title);
        // The title and its divider are made visible only for a non-empty title; otherwise they
        // keep whatever visibility the layout gives them.
        if (!TextUtils.isEmpty(this.title)) {
            listTitle.setText(this.title);
            listTitle.setVisibility(View.VISIBLE);
            this.dialogView.findViewById(R.id.list_title_divider).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Accepted taps record the click time, pass the list position to the listener if one is
        // set, and then dismiss whether or not a listener exists.
        if (this.doubleTap.checkNotDoubleTap()) {
            APPopClickTimeRecoder.recoder();
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(position);
            }
            dismiss();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // On the first show, Dialog.show runs onCreate, so dialogView is only set once super.show
        // returns; this call must stay after it.
        setContentView(this.dialogView);
        // Width is the screen width minus a margin dimension; for example, a 1080 px screen and a
        // 60 px margin give a 1020 px window.
        getWindow().setLayout(getScreenWidth(this.context) - this.context.getResources().getDimensionPixelSize(R.dimen.alipay_notice_dialog_width_margin_window), computeHeight());
        getWindow().setGravity(Gravity.CENTER);
    }

    public void updateData(ArrayList<PopMenuItem> list) {
        // Before onCreate has built the adapter, this call does nothing and the old list stays in
        // place.
        if (this.adapter != null) {
            // This clears the old list before swapping it out, unless the same list is passed back.
            // A list passed into a constructor is kept by reference, so the caller's old list is
            // emptied too. A null list makes getCount throw on the next layout pass.
            if (this.menuItems != list) {
                this.menuItems.clear();
            }
            this.menuItems = list;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds no copy of the data; every call reads the dialog's current menuItems field.
     */
    private final class ListAdapter extends BaseAdapter {
        private ListAdapter() {
        }

        @Override
        public int getCount() {
            return AUListDialog.this.menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return AUListDialog.this.menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows inflate the layout and look up their children; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = AUListDialog.this.inflater.inflate(R.layout.alipay_list_item_dialog, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                holder.stateView = (ImageView) convertView.findViewById(R.id.item_state);
                holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.item_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PopMenuItem menu = AUListDialog.this.menuItems.get(position);
            // A null item leaves the recycled view showing whatever its previous row set.
            if (menu != null) {
                holder.nameView.setText(menu.getName());
                AUListDialog.this.bindIcon(holder.iconView, menu);
                AUListDialog.this.setSelectedState(holder.stateView, menu.getType());
            }
            return convertView;
        }
    }

    /**
     * The argument is the tapped row's position, which is its index in the current menuItems list.
     */
    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    private static class ViewHolder {
        ImageView iconView;
        RelativeLayout itemBg;
        TextView nameView;
        ImageView stateView;

        private ViewHolder() {
        }
    }
}
