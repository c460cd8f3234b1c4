/*
 * Renders a list of CheckListView.CheckData rows, each with a checkbox, a title and a message, and
 * reports check changes and free text to a single OnCheckListViewListener. One configured row, the
 * "other" option, also shows an EditText while checked. setOtherOption gives that row's 1-based
 * index, and one shared TextWatcher reports its text. The base adapter calls onCreateHolder and
 * onViewHolderUpdate, which delegate to createViewHolder and bindItem. Clicks go through
 * updateChecked, which sets the checkbox, notifies the listener, then shows or hides the input.
 */
package com.cytavel.userbundle.business.deposit.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.adapter.BaseListAdapter;
import com.cytavel.userbundle.business.deposit.view.CheckListView;

import java.util.List;

public class CheckListAdapter extends BaseListAdapter {

    /**
     * This index is 1-based and is compared with position + 1, so the default 0 never matches any
     * row.
     */
    private int otherIndex;
    private boolean otherEnabled;
    private String otherHint;
    private CheckListAdapter.OnCheckListViewListener listener;

    public CheckListAdapter(List dataSource) {
        super(dataSource);
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.item_check_llt)
        LinearLayout checkLltView;

        @BindView(R.id.item_check_cbx)
        CheckBox checkBox;

        @BindView(R.id.item_check_tv)
        TextView title;

        @BindView(R.id.item_check_split)
        View splitView;

        @BindView(R.id.item_check_edt)
        EditText otherEdtView;

        @BindView(R.id.item_check_msg_tv)
        TextView msgTxtView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected ViewHolder createViewHolder(int viewType, ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_check_listview, parent, false);
        ViewHolder holder = new ViewHolder(root);
        ButterKnife.bind(holder, root);
        return holder;
    }

    public void setOnCheckListViewListener(OnCheckListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Both click listeners are replaced on every bind and capture this position, so a click
     * reports the position the row was last bound to.
     */
    protected void bindItem(final ViewHolder holder, final int position) {
        CheckListView.CheckData checkData = (CheckListView.CheckData) getItem(position);
        holder.title.setText(checkData.getTitle());
        holder.msgTxtView.setText(checkData.getMessage());
        holder.checkBox.setChecked(checkData.isChecked());
        updateOtherInput(holder, position, checkData.isChecked());

        holder.view.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                // The row and the checkbox each own a separate DoubleTapCheck, so they are
                // filtered independently; a rejected tap changes nothing.
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                // A click on the row flips the box here, so the new state is the negation of the
                // current one.
                updateChecked(holder, position, !holder.checkBox.isChecked());
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!tapCheck.checkNotDoubleTap()) {
                    return;
                }
                // A click on the checkbox has already toggled it by the time onClick runs, so its
                // current state is the new state.
                updateChecked(holder, position, holder.checkBox.isChecked());
            }
        });
    }

    private void updateOtherInput(ViewHolder holder, int position, boolean check) {
        // Example: setOtherOption(true, hint, 3) makes position 2 the "other" row. Every other
        // row, and every row while the option is disabled, hides the input.
        if (otherIndex == (position + 1) && otherEnabled) {
            if (check) {
                // Removing first keeps the shared watcher registered only once on this EditText;
                // TextView allows duplicate watchers, and a duplicate would report each edit
                // twice.
                holder.otherEdtView.removeTextChangedListener(otherTextWatcher);
                showOtherInput(holder);
            } else {
                hideOtherInput(holder);
            }
        } else {
            hideOtherInput(holder);
        }
    }

    public void setOtherOption(boolean enabled, String hint, int index) {
        otherEnabled = enabled;
        otherHint = hint;
        // 1-based position of the "other" item
        otherIndex = index;
    }

    private void updateChecked(ViewHolder holder, int position, boolean checked) {
        holder.checkBox.setChecked(checked);
        if (listener != null) {
            // The CheckData item is not modified here; on a later rebind the checkbox again takes
            // the item's isChecked value.
            listener.onChecked(position, checked, ((CheckListView.CheckData) dataSource.get(position)).getTitle());
        }
        updateOtherInput(holder, position, checked);
    }

    private void showOtherInput(ViewHolder holder) {
        holder.splitView.setVisibility(View.VISIBLE);
        holder.otherEdtView.setVisibility(View.VISIBLE);
        holder.otherEdtView.setHint(otherHint);
        holder.otherEdtView.addTextChangedListener(otherTextWatcher);
    }

    private void hideOtherInput(ViewHolder holder) {
        holder.splitView.setVisibility(View.GONE);
        holder.otherEdtView.setVisibility(View.GONE);
        // The text is emptied before the watcher is removed, so if the watcher was attached the
        // listener receives onOther with an empty string.
        holder.otherEdtView.setText(null);
        holder.otherEdtView.removeTextChangedListener(otherTextWatcher);
    }

    /**
     * One watcher serves every holder and cannot tell which EditText fired. It always reports
     * otherIndex - 1, the 0-based position of the "other" row; with index 3 that is 2.
     */
    private TextWatcher otherTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (listener != null) {
                listener.onOther(otherIndex - 1, s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public interface OnCheckListViewListener {
        void onChecked(int index, boolean checked, String title);

        void onOther(int index, String other);
    }

    @Override
    protected BaseListAdapter.ViewHolder onCreateHolder(int viewType, ViewGroup parent) {
        return createViewHolder(viewType, parent);
    }

    @Override
    protected void onViewHolderUpdate(BaseListAdapter.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }
}
