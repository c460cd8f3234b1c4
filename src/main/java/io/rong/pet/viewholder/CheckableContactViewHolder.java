/*
 * Draws one contact row with name, avatar or text initials, owner and self flags, and a check box,
 * and lets the row be selected when group mode is 1. update stores the current model and mode on
 * each bind. The row click listener, set once in the constructor, reads them, so a reused holder
 * always acts on its latest item. Tapping the row in mode 1 flips the model's check state and
 * reports it to the listener. Tapping the avatar opens that user's page and records a click event.
 * The current user's id is read once when the holder is built.
 */
package io.rong.pet.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hello.pet.R;
import com.hello.pet.support.utils.PetOssUtils;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriRequest;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pet.chat.utils.GroupUtil;

import io.rong.imkit.utils.ChatUbtUtils;
import io.rong.pet.activity.OnCheckContactClickListener;
import io.rong.pet.net.entity.response.UserInfo;
import io.rong.pet.select.CheckType;
import io.rong.pet.select.CheckableContactModel;
import io.rong.pet.util.PetImUtil;

/**
 * Support check state of Contact Item
 */
public class CheckableContactViewHolder extends CheckableBaseViewHolder<CheckableContactModel> {

    private RoundedImageView avatarView;
    private TextView nameTextView;

    private final TextView groupOwnerFlag;

    private final TextView myselfFlag;
    private ImageView checkBox;
    private int mGroupMode;
    private CheckableContactModel model;
    private final View userDivider;
    private final TextView tvAvatar;
    /**
     * Read once per holder; used to show the self flag and to pick the tracking event's first
     * argument.
     */
    private final String mUserId;

    private OnCheckContactClickListener checkableItemClickListener;

    public CheckableContactViewHolder(View itemView, int groupMode, OnCheckContactClickListener checkableItemClickListener) {
        super(itemView);
        mGroupMode = groupMode;
        mUserId = PetImUtil.INSTANCE.userId(itemView.getContext());
        this.checkableItemClickListener = checkableItemClickListener;
        avatarView = (RoundedImageView) itemView.findViewById(R.id.iv_portrait);
        tvAvatar = (TextView) itemView.findViewById(R.id.tv_avatar);
        nameTextView = (TextView) itemView.findViewById(R.id.tv_contact_name);
        checkBox = (ImageView) itemView.findViewById(R.id.cb_select);
        groupOwnerFlag = (TextView) itemView.findViewById(R.id.group_owner_flag);
        myselfFlag = (TextView) itemView.findViewById(R.id.tv_myself_flg);
        userDivider = itemView.findViewById(R.id.user_divider);
        itemView.setOnClickListener(new View.OnClickListener() {
            // Each row holds its own DoubleTapCheck, so repeated taps are limited per row view.
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                // A tap rejected by the check is dropped before any state changes.
                if (!doubleTap.checkNotDoubleTap())
                    return;
                // only toggles selection in group mode 1
                if (mGroupMode == 1) {
                    // CHECKED becomes NONE and any other state becomes CHECKED; the check image is
                    // not redrawn here but on the next update call.
                    model.setCheckType(model.getCheckType() == CheckType.CHECKED ? CheckType.NONE : CheckType.CHECKED);
                    checkableItemClickListener.onContactContactClick(model);
                }
            }
        });
    }

    private void startUserPage(UserInfo userInfoModel) {

        // Opens the user page through the router with the tapped member's id as the "userId"
        // extra.
        HelloUriRequest request = HelloRouter.createPathRequest(itemView.getContext(), "/pet/minePage");
        //传递userId参数
        request.putExtra("userId", userInfoModel.getUserId());
        request.start();
        // The event's first argument differs for the current user's own avatar; a null current id
        // always takes the other branch.
        if (mUserId != null && mUserId.equals(userInfoModel.getUserId())) {
            ChatUbtUtils.trackButtonClickAvatarEvent("2", userInfoModel.getUserId(), "2");
        } else {
            ChatUbtUtils.trackButtonClickAvatarEvent("1", userInfoModel.getUserId(), "2");
        }
    }


    @Override
    public void update(CheckableContactModel data, int mode) {
        // The mode is refreshed on every bind because setGroupMode can change it after this holder
        // was created with the old value.
        mGroupMode = mode;
        model = data;
        // The bean is cast to UserInfo, so contact models given to this holder must carry one.
        UserInfo bean = (UserInfo) data.getBean();
        nameTextView.setText(bean.getNickName());
        // Resets the background every bind so no earlier background stays on a reused row.
        avatarView.setBackgroundResource(android.R.color.transparent);

        // Role type 1 shows the owner flag; otherwise it is GONE and its space collapses.
        if (bean.getRoleType().intValue() == 1) {
            groupOwnerFlag.setVisibility(View.VISIBLE);
        } else {
            groupOwnerFlag.setVisibility(View.GONE);
        }

        if (bean.getUserId() != null && bean.getUserId().equals(mUserId)) {
            myselfFlag.setVisibility(View.VISIBLE);
        } else {
            myselfFlag.setVisibility(View.GONE);
        }
        String avatarUrl = bean.getAvatar();
        if (avatarUrl != null) {
            avatarView.setVisibility(View.VISIBLE);
            tvAvatar.setVisibility(View.GONE);
            // Loads an 80x80 resized avatar, centre-cropped; a null URL falls through to text
            // initials.
            String url = PetOssUtils.Companion.buildResizedUrl(avatarUrl, 80, 80, false);
            Glide.with(itemView.getContext()).load(url).centerCrop().into(avatarView);
        } else {
            avatarView.setVisibility(View.GONE);
            tvAvatar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getNickName())) {
                // An emoji nickname shows its first two UTF-16 chars; for example, "Amy" shows
                // "A", and a one-char emoji name shows nothing.
                if (GroupUtil.INSTANCE.isFirstCharEmoji(bean.getNickName())) {
                    if (bean.getNickName().length() <= 1) {
                        tvAvatar.setText("");
                    } else {
                        tvAvatar.setText(bean.getNickName().substring(0, 2));
                    }
                } else {
                    tvAvatar.setText(bean.getNickName().substring(0, 1));
                }
            } else {
                tvAvatar.setText("");
            }
        }

        // The check box and divider show only in group mode 1, the same mode in which row taps
        // toggle selection.
        if (mGroupMode == 1) {
            checkBox.setVisibility(View.VISIBLE);
            userDivider.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
            userDivider.setVisibility(View.GONE);
        }

        // NONE shows the unchecked image and CHECKED the selected image; UNCHECKED and DISABLE
        // leave the current image as it is.
        updateCheck(checkBox, data.getCheckType());
        // Avatar taps open the profile and do not go through the row's selection click.
        avatarView.setOnClickListener((view1) -> {
            startUserPage(bean);
        });
        tvAvatar.setOnClickListener((view2) -> {
            startUserPage(bean);
        });
    }
}
