/*
 * RecyclerView adapter that shows medal icons from a list it owns and reports icon taps by
 * position to an optional listener. setMedals replaces the list contents and refreshes the whole
 * view. onCreateViewHolder and onBindViewHolder delegate to the public create and bind methods.
 */
package com.cytavel.userbundle.business.medal.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.imageloader.ImageLoaderManager;
import com.cytavel.userbundle.business.medal.model.entity.Medal;

import java.util.ArrayList;
import java.util.List;

public class MedalDetailAdapter extends RecyclerView.Adapter<MedalDetailAdapter.IconViewHolder> {


    private Context context;
    /**
     * The adapter's own list. setMedals copies into it, and getMedals returns this same live
     * instance.
     */
    private List<Medal> medals;
    private OnItemClickListener itemClickListener;

    public MedalDetailAdapter(Context context) {
        this.context = context;
        medals = new ArrayList<>();
    }

    @NonNull
    public IconViewHolder createIconViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_medal_icon, parent, false);
        return new IconViewHolder(view);
    }

    public List<Medal> getMedals() {
        return medals;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

    static class IconViewHolder extends RecyclerView.ViewHolder {

        final AppCompatImageView iconView;

        IconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.medalIconView);
        }
    }

    /**
     * The icon is looked up by getAdapterPosition, but the click reports the position captured at
     * bind time. Each bind installs a new listener with its own DoubleTapCheck, so the tap filter
     * starts fresh whenever the holder is rebound.
     */
    public void bindIconViewHolder(@NonNull IconViewHolder holder, final int position) {

        String icon = medals.get(holder.getAdapterPosition()).getMedalIcon();
        if (icon != null) {
            ImageLoaderManager.Companion.loadImageFromUrl(icon, holder.iconView);
        }

        holder.iconView.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                // Taps that checkNotDoubleTap rejects are dropped before reaching the listener.
                if (!tapCheck.checkNotDoubleTap()) {
                    return;

                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }


            }
        });


    }

    /**
     * The list is cleared first and then refilled. A null argument throws from addAll after the
     * clear, which leaves the adapter's list empty.
     */
    public void setMedals(ArrayList<Medal> medals) {
        this.medals.clear();
        this.medals.addAll(medals);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return medals.size();
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        bindIconViewHolder(holder, position);
    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createIconViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
