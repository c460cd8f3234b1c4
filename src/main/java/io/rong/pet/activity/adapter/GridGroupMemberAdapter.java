/*
 * Backs a grid of group members for a group-details screen. The list is trimmed to the member
 * limit, and if the viewer is the group owner one extra cell is added at the end with a
 * delete-member icon. updateListView sets the list and redraws the grid, getCount sizes the grid
 * from that list, and getView fills either the trailing delete cell or a member cell from a
 * recycled ViewHolder. Taps on either kind of cell are passed to the single OnItemClickedListener,
 * if one is set.
 */
package io.rong.pet.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hello.pet.R;
import com.hello.pet.support.utils.PetOssUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pet.chat.utils.GroupUtil;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import io.rong.pet.net.entity.response.UserInfo;

import java.util.List;

public class GridGroupMemberAdapter extends BaseAdapter {

    private Context context;
    private List<UserInfo> list;
    /**
     * Maximum number of members kept by updateListView; zero or less keeps the whole list.
     */
    private int showMemberLimit;//显示群详情的成员数量限制
    /**
     * When true, getCount adds one trailing cell that getView draws as the delete-member button.
     */
    private boolean isGroupOwner;//判断是否为群主
    private OnItemClickedListener onItemClickedListener;

    public GridGroupMemberAdapter(Context context, int showMemberLimit, boolean isGroupOwner) {
        this.context = context;
        this.showMemberLimit = showMemberLimit;
        this.isGroupOwner = isGroupOwner;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an owner still sees one cell (the delete button) before
        // any data arrives; for example, 3 members give 4 cells for an owner and 3 for anyone
        // else.
        if (isGroupOwner) {
            return ((list == null ? 0 : list.size()) + 1);
        } else {
            return (list == null ? 0 : list.size());
        }
    }

    @Override
    public UserInfo getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Get a View that displays the item at the specified position in the data set.
     *
     * @param position    The position of the item within the current data set whose view we want.
     * @param convertView The old view to reuse, if possible. The method should check that this view
     *                    is non-null and of an appropriate type before use. If it is not possible to convert
     *                    this view to display correctly, it should create a new view.
     * @param parent      The parent that this view will be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cell views are reused, so every branch below must reset each view it touches; otherwise
        // values from the previous cell stay on screen.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.profile_item_grid_group_member, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.profile_iv_grid_member_avatar);
            holder.usernameTv = (TextView) convertView.findViewById(R.id.profile_iv_grid_tv_username);
            holder.tvAvatar = (TextView) convertView.findViewById(R.id.profile_tv_avatar);
            holder.groupOwnerFlag = (TextView) convertView.findViewById(R.id.group_owner_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RoundedImageView avatarView = holder.avatarView;
        TextView usernameTv = holder.usernameTv;
        TextView tvAvatar = holder.tvAvatar;
        TextView groupOwnerFlag = holder.groupOwnerFlag;
        // The delete cell is always the last position, only for the owner; with 3 members,
        // position 3 of 4 lands here and never reads the list.
        if (position == getCount() - 1 && isGroupOwner) {
            avatarView.setVisibility(View.VISIBLE);
            tvAvatar.setVisibility(View.GONE);
            usernameTv.setText("");
            // Clears any avatar image left by a recycled member cell, so only the background icon
            // shows.
            avatarView.setImageDrawable(null);
            avatarView.setBackgroundResource(R.drawable.ic_group_delete_member);
            // The listener is set again on every bind because this view may last have been bound
            // as a member cell.
            avatarView.setOnClickListener((View v) -> {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onDeleteMemberClicked(false);
                }
            });
            holder.groupOwnerFlag.setVisibility(View.GONE);
        } else {
            UserInfo userInfo = list.get(position);
            // Role type 1 shows the flag view; other members keep its space as INVISIBLE so the
            // layout does not shift.
            if (userInfo.getRoleType().intValue() == 1) {
                groupOwnerFlag.setVisibility(View.VISIBLE);
            } else {
                groupOwnerFlag.setVisibility(View.INVISIBLE);
            }
            usernameTv.setText(userInfo.getNickName());

            // Clears the delete icon background in case this view was last used as the delete
            // cell.
            avatarView.setBackgroundResource(android.R.color.transparent);
            String avatarUrl = userInfo.getAvatar();
            if (avatarUrl != null) {
                avatarView.setVisibility(View.VISIBLE);
                tvAvatar.setVisibility(View.GONE);
                // Requests an 80x80 resized version of the avatar before Glide loads and
                // centre-crops it.
                String url = PetOssUtils.Companion.buildResizedUrl(avatarUrl, 80, 80, false);
                ((DrawableRequestBuilder<String>) Glide.with(context)
                        .load(url)
                        .centerCrop())
                        .into(holder.avatarView);
            } else {
                // With no avatar URL, a text view shows the nickname's first character instead of
                // an image.
                avatarView.setVisibility(View.GONE);
                tvAvatar.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(userInfo.getNickName())) {
                    // An emoji nickname shows its first two UTF-16 chars, which covers an emoji
                    // stored as a surrogate pair; for example, "Bob" shows "B", and a one-char
                    // emoji name shows nothing.
                    if(GroupUtil.INSTANCE.isFirstCharEmoji(userInfo.getNickName())){
                        if(userInfo.getNickName().length() <=1){
                            tvAvatar.setText("");
                        }else{
                            tvAvatar.setText(userInfo.getNickName().substring(0,2));
                        }
                    }else{
                        tvAvatar.setText(userInfo.getNickName().substring(0,1));
                    }
                } else {
                    tvAvatar.setText("");
                }
            }
            // The avatar and the text placeholder both forward the member captured at this bind,
            // so a recycled cell reports its current member.
            avatarView.setOnClickListener((View v) -> {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onMemberClicked(userInfo);
                }
            });
            tvAvatar.setOnClickListener((View v) -> {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onMemberClicked(userInfo);
                }
            });
        }
        return convertView;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    /**
     * Example: a limit of 10 and 15 members keeps the first 10; the subList is a view that shares
     * storage with the caller's list.
     */
    public void updateListView(List<UserInfo> list) {
        if (showMemberLimit > 0 && list != null && list.size() > showMemberLimit) {
            list = list.subList(0, showMemberLimit);
        }
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the child views found in getView, stored on the cell with setTag, so lookups run only
     * when a cell is inflated.
     */
    private class ViewHolder {
        RoundedImageView avatarView;
        TextView usernameTv;
        TextView tvAvatar;
        TextView groupOwnerFlag;
    }

    /**
     * Callbacks for grid taps: the delete cell calls onDeleteMemberClicked with false, and a
     * member cell calls onMemberClicked with its UserInfo.
     */
    public interface OnItemClickedListener {
        void onDeleteMemberClicked(boolean modify);

        void onMemberClicked(UserInfo info);
    }
}
