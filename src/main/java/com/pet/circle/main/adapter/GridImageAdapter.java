/*
 * Grid adapter for media chosen for a post, with one extra "add" cell at the end while the count
 * is below the limit. The limit depends on the first item: a video means selectMaxVideo, and
 * anything else or an empty list means selectMaxPic. Tapping a media cell's delete icon removes it
 * at once, except for videos, which first ask for confirmation in a dialog. Each removal through
 * the icon rebinds the whole grid and reports the removed item and its former index to the delete
 * listener.
 */
package com.pet.circle.main.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;
import com.pet.circle.main.listener.OnItemLongClickListener;
import com.pet.circle.main.utils.MTDialogUtilKt;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    // UI 相关
    public static final int TYPE_CAMERA = 1;
    /**
     * TYPE_CAMERA marks the trailing add cell and TYPE_PICTURE marks every media cell; one layout
     * serves both and onBindViewHolder switches on the type.
     */
    public static final int TYPE_PICTURE = 2;
    public static final String TAG = "PictureSelector";
    private final LayoutInflater mInflater;
    /**
     * The constructor copies the given items into this list, so later changes to the caller's list
     * do not show here; getData hands out this list itself, so changes through it skip any notify
     * call.
     */
    private final ArrayList<LocalMedia> list = new ArrayList<>();

    /**
     * Limits read by getMaxSize; which one applies depends on the type of the first item.
     */
    private int selectMaxPic = 9;//最大图片数量9
    private int selectMaxVideo = 1;//最大视频数量1
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;
    private OnItemDeleteListener onItemDeleteListener;

    public GridImageAdapter(Context context, List<LocalMedia> list) {
        this.mInflater = LayoutInflater.from(context);
        this.list.addAll(list);
    }

    /**
     * The add cell sits one past the last media index, so a position equal to the size means the
     * add cell.
     */
    private boolean isShowAddItem(int position) {
        return position == list.size();
    }

    public ArrayList<LocalMedia> getData() {
        return list;
    }

    /**
     * 删除
     */
    public void delete(int position) {
        // Ignores NO_POSITION and indexes past the end; unlike the delete icon, it does not call
        // the delete listener.
        try {
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Example: 3 images with a limit of 9 give 4 cells, the last being the add cell; 1 video
        // with a limit of 1 gives 1 cell and no add cell.
        if (list.size() < getMaxSize()) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //未达上限，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.drawable.post_card_add_image);
            holder.mImg.setOnClickListener(new View.OnClickListener() {

                // Each add-cell click listener has its own DoubleTapCheck, so quick repeated taps
                // call openPicture only once.
                private final DoubleTapCheck doubleTap = new DoubleTapCheck();

                @Override
                public void onClick(View v) {
                    // 防抖
                    if (!doubleTap.checkNotDoubleTap()) return;
                    if (mItemClickListener != null) {
                        mItemClickListener.openPicture();
                    }
                }
            });
            holder.tvAddDesc.setVisibility(View.VISIBLE);
            // The add cell is at position 0 only when the list is empty, so the hint text shows
            // only then.
            if (position == 0) {
                holder.tvAddDesc.setText(R.string.post_card_add_pic_and_video);
            } else {
                holder.tvAddDesc.setText("");
            }
            // INVISIBLE rather than GONE keeps the delete icon's space, so the add cell's layout
            // does not shift.
            holder.mIvDel.setVisibility(View.INVISIBLE);
            holder.mImg.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            holder.tvAddDesc.setVisibility(View.INVISIBLE);
            holder.mIvDel.setVisibility(View.VISIBLE);
            holder.mImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.mIvDel.setOnClickListener(v -> {
                // The position is read at click time, because the position given to
                // onBindViewHolder can be out of date after earlier removals.
                int index = holder.getAbsoluteAdapterPosition();
                if (index != RecyclerView.NO_POSITION && list.size() > index) {
                    // Video items go through the confirmation dialog; all others are removed at
                    // once.
                    if (PictureMimeType.isHasVideo(list.get(index).getMimeType())) {
                        //如果是视频资源，则提示要删除一下
                        deleteVideoConfirm(holder.itemView.getContext(), index);
                    } else {
                        LocalMedia removedItem = list.remove(index);
                        notifyDataSetChanged();
                        if (onItemDeleteListener != null) {
                            onItemDeleteListener.onItemDelete(removedItem, index);
                        }
                    }
                }
            });

            LocalMedia media = list.get(position);
            int chooseModel = media.getChooseModel();
            String path = media.getAvailablePath();
            long duration = media.getDuration();
            // Duration text and the play icon show only for video; for audio the next branch makes
            // the duration visible again with an audio icon.
            holder.tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            holder.mIvVideoPlay.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (chooseModel == SelectMimeType.ofAudio()) {
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ps_ic_audio,
                        0, 0, 0);
            } else {
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ps_ic_video,
                        0, 0, 0);
            }
            holder.tvDuration.setText(DateUtils.formatDurationTime(duration));
            if (chooseModel == SelectMimeType.ofAudio()) {
                holder.mImg.setImageResource(R.drawable.ps_audio_placeholder);
            } else {
                // 视频显示缩略图
                if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    // Videos load their thumbnail path instead of the media path.
                    path = media.getVideoThumbnailPath();
                }
                // A content path is parsed into a Uri only when the item is neither cropped nor
                // compressed; otherwise the path string is passed to Glide as is.
                Glide.with(holder.itemView.getContext())
                        .load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()
                                ? Uri.parse(path)
                                : path)
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mImg);
            }
            // Click and long-click listeners are attached only if set before binding; a listener
            // set later takes effect on the next bind.
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(view -> {
                    int adapterPosition = holder.getAbsoluteAdapterPosition();
                    mItemClickListener.onItemClick(view, adapterPosition);
                });
            }
            if (mItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(view -> {
                    int adapterPosition = holder.getAbsoluteAdapterPosition();
                    mItemLongClickListener.onItemLongClick(holder, adapterPosition, view);
                    return true;
                });
            }
        }
    }

    /**
     * The cancel button does nothing; the confirm button removes the index captured when the
     * delete icon was tapped, then rebinds and reports it.
     */
    private void deleteVideoConfirm(Context context, final int index) {
        MTDialogUtilKt.showDialog04(
                context,
                context.getString(R.string.dialog_delete_video_title),
                context.getString(R.string.dialog_delete_video_cancel),
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {

                    }
                },
                context.getString(R.string.dialog_delete_video_confirm),
                new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        LocalMedia removedMedia = list.remove(index);
                        notifyDataSetChanged();
                        if (onItemDeleteListener != null) {
                            onItemDeleteListener.onItemDelete(removedMedia, index);
                        }
                    }
                }
        );
    }

    /**
     * Removes without any notify call, so the caller must refresh the adapter afterwards.
     */
    public void remove(int position) {
        if (position < list.size()) {
            list.remove(position);
        }
    }

    /**
     * Holds the cell's views, found once by id when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mIvDel;
        TextView tvDuration;
        TextView tvAddDesc;
        ImageView mIvVideoPlay;


        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
            tvDuration = view.findViewById(R.id.tv_duration);
            tvAddDesc = view.findViewById(R.id.tv_add_pic_desc);
            mIvVideoPlay = view.findViewById(R.id.video_play);
        }
    }

    public int getSelectMaxPic() {
        return selectMaxPic;
    }

    public void setSelectMaxPic(int selectMaxPic) {
        this.selectMaxPic = selectMaxPic;
    }

    public int getSelectMaxVideo() {
        return selectMaxVideo;
    }

    public void setSelectMaxVideo(int selectMaxVideo) {
        this.selectMaxVideo = selectMaxVideo;
    }

    /**
     * Example: if the first item is a video, the limit is selectMaxVideo (1 by default), so no add
     * cell appears once it is chosen.
     */
    public int getMaxSize() {
        if (list.size() > 0) {
            LocalMedia localMedia = list.get(0);
            if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                return selectMaxVideo;
            } else {
                return selectMaxPic;
            }
        } else {
            return selectMaxPic;
        }
    }

    /**
     * 设置点击事件
     *
     * @param mItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }

    /**
     * 设置清除事件
     *
     * @param onItemDeleteListener
     */
    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    /**
     * openPicture is called from the add cell and onItemClick from media cells with their current
     * adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void openPicture();
    }

    /**
     * Gets the removed item and the index it had before removal.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(LocalMedia media, int position);
    }
}
