/*
 * Shows a contact-selection list that mixes letter title rows with checkable contact rows in one
 * RecyclerView. Each ContactModel's type is a layout resource id, used both as the view type and
 * as the layout to inflate, and onCreateViewHolder picks the holder class from it. groupMode is
 * given to contact holders when they are created and again on every bind. setData and setGroupMode
 * replace state and redraw the whole list.
 */
package io.rong.pet.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hello.pet.R;

import io.rong.pet.activity.OnCheckContactClickListener;
import io.rong.pet.select.ContactModel;
import io.rong.pet.viewholder.CheckableContactViewHolder;
import io.rong.pet.viewholder.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectContactAdapter extends RecyclerView.Adapter<BaseViewHolder<ContactModel>> {

    private List<ContactModel> data = new ArrayList<>();
    private int groupMode;
    private OnCheckContactClickListener checkableItemClickListener;

    public SelectContactAdapter(OnCheckContactClickListener checkableItemClickListener) {
        this.checkableItemClickListener = checkableItemClickListener;
    }

    /**
     * Returns the stored list itself, so changes made through it are not seen until a notify call.
     */
    public List<ContactModel> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's layout id, so only the two layouts checked in
        // onCreateViewHolder get a holder.
        return data != null ? data.get(position).getType() : 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<ContactModel> holder, int position) {
        holder.update(data.get(position), groupMode);
    }

    @Override
    public BaseViewHolder<ContactModel> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == R.layout.select_fragment_contact_item) {
            // The cast goes through the raw BaseViewHolder type because the contact holder is
            // typed on CheckableContactModel, not ContactModel.
            return (BaseViewHolder<ContactModel>) (BaseViewHolder) new CheckableContactViewHolder(itemView, groupMode, checkableItemClickListener);
        } else if (viewType == R.layout.contact_contact_title) {
            return (BaseViewHolder<ContactModel>) (BaseViewHolder) new TitleViewHolder(itemView);
        }
        return null;
    }

    /**
     * The list is stored as given, not copied, and the mode is stored before the full redraw so
     * bound rows get the new mode.
     */
    public void setData(List<ContactModel> data, int mode) {
        this.data = data;
        this.groupMode = mode;
        notifyDataSetChanged();
    }

    public void setGroupMode(int groupMode) {
        this.groupMode = groupMode;
        notifyDataSetChanged();
    }
}
