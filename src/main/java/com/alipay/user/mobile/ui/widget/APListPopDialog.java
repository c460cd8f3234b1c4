/*
 * Shows a list of menu entries in a popup dialog and closes it once an entry is tapped.
 * Constructors fill the shared items list, onCreate inflates the layout and binds the inner
 * ListAdapter to it, and show attaches that layout and sizes the window. The adapter reads items
 * on every getView, so updateData only swaps that list and asks the adapter to redraw. Because
 * super.show() runs onCreate on the first show, contentView and adapter exist only after the first
 * call to show, and updateData does nothing before then. A tap passes through a double-tap guard,
 * reports its position to the listener, then dismisses the dialog.
 */
package com.alipay.user.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.Iterator;

/**
 * 弹框样式
 *
 */
public class APListPopDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Type value that makes a row show the selected check mark; any other type leaves that mark
     * hidden.
     */
    public static final int TYPE_IS_SELECTED = 1001;
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        ImageView iconView;
        RelativeLayout itemBg;
        TextView nameView;
        ImageView stateView;
    }

    /**
     * 内部adapter
     */
    private final class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the ListView hands one back; otherwise inflates a new row and
         * stores its holder. Every bound field is set on each call, because a recycled row still
         * shows the previous item's icon and state.
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            PopMenuItem item;
            APListPopDialog.ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.alipay_list_item_dialog, null);
                holder = new ViewHolder();
                holder.iconView = ((ImageView) convertView.findViewById(R.id.item_icon));
                holder.nameView = ((TextView) convertView.findViewById(R.id.item_name));
                holder.stateView = ((ImageView) convertView.findViewById(R.id.item_state));
                holder.itemBg = ((RelativeLayout) convertView.findViewById(R.id.item_bg));
                convertView.setTag(holder);
            } else {
                holder = (APListPopDialog.ViewHolder) convertView.getTag();
            }
            item = items.get(index);
            // A null entry keeps whatever the recycled row last showed.
            if (item == null) {
                return convertView;
            }
            holder.nameView.setText(item.getName());
            bindItemIcon(holder.iconView, item);
            updateSelectedIcon(holder.stateView, item.getType());

            if (index == items.size())
                convertView.setBackgroundResource(R.drawable.alipay_list_dialog_item_bottom_bg_selector);
            return convertView;
        }
    }

    /**
     * Holds the caller's own list when one of the PopMenuItem constructors is used, so edits the
     * caller makes later show up at the next adapter refresh.
     */
    private ArrayList<PopMenuItem> items = new ArrayList<PopMenuItem>();
    private String title = "";
    private final Context context;
    private final LayoutInflater inflater;
    private ListAdapter adapter;
    private View contentView;
    /**
     * Height cap in pixels for long lists, read once from dimension resources; computeListHeight
     * uses it.
     */
    private final int maxListHeight;
    private OnItemClickListener itemClickListener;
    private final DoubleTapCheck doubleTap;

    public APListPopDialog(Context context, ArrayList<String> it) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxListHeight = context.getResources().getDimensionPixelSize(
                R.dimen.alipay_list_dialog_max_height);
        // A null list leaves items empty, so the dialog shows no rows.
        if (it == null) {
            this.doubleTap = new DoubleTapCheck();
            return;
        }
        // Wraps each string in a PopMenuItem; only this constructor builds its own list rather
        // than adopting the caller's.
        Iterator<String> itor = it.iterator();
        while (itor.hasNext()) {
            String item = itor.next();
            items.add(new PopMenuItem(item));
        }
        this.doubleTap = new DoubleTapCheck();
    }

    public APListPopDialog(ArrayList<PopMenuItem> data, Context context){
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxListHeight = context.getResources().getDimensionPixelSize(
                R.dimen.alipay_list_dialog_max_height);
        if (data == null) {
            this.doubleTap = new DoubleTapCheck();
            return;
        }
        this.items = data;
        this.doubleTap = new DoubleTapCheck();
    }

    public APListPopDialog(String title, ArrayList<PopMenuItem> data, Context context) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        this.title = title;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxListHeight = context.getResources().getDimensionPixelSize(
                R.dimen.alipay_list_dialog_max_height);
        if (data == null) {
            this.doubleTap = new DoubleTapCheck();
            return;
        }
        this.items = data;
        this.doubleTap = new DoubleTapCheck();
    }

    /**
     * 计算list高度，过高会截断
     */
    private int computeListHeight() {
        // With no title, six or more rows get the cap plus 5 pixels. With a title, five or more
        // rows get the plain cap, which leaves room for the title bar. Fewer rows wrap their
        // content. For example, 4 rows and a title give WRAP_CONTENT, and 6 rows with no title
        // give maxListHeight + 5.
        if ((items != null) && (TextUtils.isEmpty(title)) && (items.size() >= 6)) {
            return maxListHeight + 5;
        }
        if ((items != null) && (!TextUtils.isEmpty(title)) && (items.size() >= 5)) {
            return maxListHeight;
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 获取屏幕宽度
     */
    private static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
    }

    /**
     * 根据type更新图标
     */
    private void updateSelectedIcon(ImageView view, int type) {
        // Defaults to GONE so a recycled row that had been selected loses its check mark.
        int visibility = View.GONE;
        switch (type) {
            case TYPE_IS_SELECTED:
                view.setImageResource(R.drawable.alipay_list_dialog_is_selected);
                visibility = View.VISIBLE;
                break;
        }
        view.setVisibility(visibility);
    }

    /**
     * A non-zero resource id wins over a drawable, because 0 is never a valid Android resource id.
     * If neither is set, the icon is hidden. Visibility is set again each time because rows are
     * recycled.
     */
    private void bindItemIcon(ImageView iconView, PopMenuItem item) {
        int resId = item.getResId();
        if (resId != 0) {
            iconView.setImageResource(resId);
        } else {
            Drawable dw = item.getDrawable();
            if (dw != null) {
                iconView.setImageDrawable(dw);
            } else {
                iconView.setVisibility(View.GONE);
                return;
            }
        }
        iconView.setVisibility(View.VISIBLE);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only builds the view tree here; show() attaches it with setContentView after the window
        // exists.
        contentView = inflater.inflate(R.layout.alipay_list_dialog_pop, null);
        ListView listView = (ListView) contentView.findViewById(R.id.dialog_listView);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        TextView titleView = (TextView) contentView.findViewById(R.id.list_title);
        // The title and its divider are switched on only for a non-empty title; otherwise they
        // keep their layout defaults.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);

            View titleDivider = contentView.findViewById(R.id.list_title_divider);
            titleDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Repeated taps that arrive too close together are dropped, so the listener runs once and
        // dismiss is not called twice.
        if (doubleTap.checkNotDoubleTap()) {
            APPopClickTimeRecoder.recoder();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(index);
            }
            // Dismisses even when no listener is set.
            dismiss();
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void show() {
        // Must come first: it creates the window and, on the first call, runs onCreate, which
        // builds contentView.
        super.show();
        setContentView(contentView);
        // The width is the screen width minus a margin resource on each side combined; the height
        // comes from the row count and whether there is a title.
        int width = getScreenWidth(context)
                - context.getResources().getDimensionPixelSize(R.dimen.alipay_notice_dialog_width_margin_window);
        int height = computeListHeight();
        getWindow().setLayout(width, height);
    }

    /**
     * 更新Dialog后并刷新
     */
    public void updateData(ArrayList<PopMenuItem> datas) {
        // Does nothing until onCreate has built the adapter.
        if (adapter != null) {
            // Clears the old list unless the same list is passed in again; if a constructor
            // adopted the caller's list, that caller's list is emptied here.
            if (this.items != datas) {
                this.items.clear();
            }
            this.items = datas;
            adapter.notifyDataSetChanged();
        }
    }
}
