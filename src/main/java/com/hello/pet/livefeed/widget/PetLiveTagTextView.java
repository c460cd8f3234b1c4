/*
 * Renders one live chat message as spannable text, in this order: an image chip for each tag, a
 * coloured clickable nickname, the message text, and optionally a thumbnail loaded from a URL.
 * setContentAndTag builds the string and covers each part with spans whose clicks go to
 * TagClickListener with a type code. It installs LinkMovementClickMethod to dispatch those clicks.
 * With a thumbnail URL, a placeholder span is set first and Glide swaps in the loaded image,
 * adding a record icon for video messages and an upload-failed icon when that upload is known to
 * have failed. A long press opens a report dialog when parentActivity is set.
 */
package com.hello.pet.livefeed.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.hello.pet.R;
import com.hello.pet.livefeed.dataservice.model.BlockChatMessageItemData;
import com.hello.pet.livefeed.fragment.block.msg.BlockMessageMgr;
import com.hello.pet.livefeed.repo.model.MsgMediaInfo;
import com.hello.pet.support.alert.wukong.PetUserJubaoAlert;
import com.hello.pet.support.utils.PetOssUtils;
import com.cytavel.ads.utils.DpUtils;

import java.util.HashMap;
import java.util.List;

public class PetLiveTagTextView extends AppCompatTextView {

    private Context mContext;
    private StringBuffer content_buffer;
    private TextView tv_tag;
    private ImageView iv_tag_icon;
    /**
     * Must be assigned by the caller, or a long press does nothing.
     */
    public Activity parentActivity;
    private View view;
    private TagClickListener tagClickListener;
    /**
     * Passed to every click callback instead of the message given to setContentAndTag; it is set
     * only through setBlockRoomData.
     */
    private BlockChatMessageItemData blockRoomData;
    private ImageView iv_place;

    public void setBlockRoomData(BlockChatMessageItemData blockRoomData) {
        this.blockRoomData = blockRoomData;
    }

    /**
     * Tag chips report TAG_FOOD or TAG_CALENDAR by their icon, and TAG_CAT for any other icon. The
     * nickname reports TAG_NICKNAME, the message text and thumbnail report TAG_PICTURE, and the
     * failed-upload icon reports TAG_VIDEO_UPLOAD.
     */
    public interface TagClickListener {

        int TAG_FOOD = 0;
        int TAG_CAT = 1;
        int TAG_CALENDAR = 2;
        int TAG_PICTURE = 3;
        int TAG_NICKNAME = 4;
        int TAG_VIDEO_UPLOAD = 5;

        void tagClick(BlockChatMessageItemData blockData, int dataTye);
    }

    public PetLiveTagTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    public PetLiveTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public PetLiveTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * tag_sText and tag_left_ids are parallel by index (tag text and icon resource), so
     * tag_left_ids needs at least as many entries as tag_sText. The text is laid out as tags, then
     * nickName, then contentSuffix, then two spaces that later spans can cover.
     */
    public void setContentAndTag(BlockChatMessageItemData blockChatMessageItemData, List<String> tag_sText, String nickName, String contentSuffix, String networkUrl, List<Integer> tag_left_ids, String imageText) {
        boolean addSpannable = false;
        boolean isSending = false;
        MsgMediaInfo msgMediaInfo = blockChatMessageItemData.getMediaInfo();
        // Media type 2 marks a video. Its thumbnail gets the record icon, and if it has no URL yet
        // but has a uuid, the upload manager is asked whether that upload failed so the failed
        // icon can follow the thumbnail.
        if (msgMediaInfo != null && msgMediaInfo.getType() == 2) {
            isSending = true;
            //上传视频数据
            if (TextUtils.isEmpty(msgMediaInfo.getUrl()) && !TextUtils.isEmpty(blockChatMessageItemData.getUuid())) {
                addSpannable = BlockMessageMgr.Companion.getInstance().isInUploadFailed(blockChatMessageItemData.getUuid());
            }
        }
        if (!TextUtils.isEmpty(networkUrl)) {
            // Passes the URL through buildResizedUrl with the same 36 by 20 dp size that the
            // thumbnail span bounds use below.
            networkUrl = PetOssUtils.Companion.buildResizedUrl(networkUrl, DpUtils.dip2px(36), DpUtils.dip2px(20),false);
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setLineHeight(DpUtils.dip2px(20));
        content_buffer = new StringBuffer();
        for (String tagString : tag_sText) {
            content_buffer.append(tagString);
        }
        content_buffer.append(nickName);
        content_buffer.append(contentSuffix);
        // Example with tags "AB" and "C", nick "Ann" and suffix "hi": the tags cover 0..2 and
        // 2..3, the nick 3..6 and the suffix 6..8. The thumbnail takes the space at 8..9 and the
        // failed icon the space at 9..10.
        content_buffer.append("  ");
        SpannableString spannableString = new SpannableString(content_buffer);
        int lastLength = 0;
        for (int i = 0; i < tag_sText.size(); i++) {
            String tagTxt = tag_sText.get(i);
            // Each tag is drawn by inflating a small layout and filling in its text and icon.
            // Food-icon and calendar-icon tags get their own backgrounds and every other tag a
            // third. The result is rendered to a bitmap that an ImageSpan shows in place of the
            // tag's characters.
            View view = LayoutInflater.from(mContext).inflate(R.layout.pet_live_msg_tag_layout, null);
            tv_tag = view.findViewById(R.id.tv_tag);
            tv_tag.setText(tagTxt);
            iv_tag_icon = view.findViewById(R.id.iv_tag_icon);
            iv_tag_icon.setImageResource(tag_left_ids.get(i));
            LinearLayout ll_tag = view.findViewById(R.id.ll_tag);
            ll_tag.setBackgroundResource(tag_left_ids.get(i) == R.drawable.pet_live_chat_food_icon ? R.drawable.pet_live_message_tag_yellow_linear_bg : tag_left_ids.get(i) == R.drawable.pet_live_chat_calendar_icon ? R.drawable.pet_live_message_tag_green_linear_bg : R.drawable.pet_live_message_tag_purle_linear_bg);
            Bitmap bitmap = convertViewToBitmap(view);
            Drawable mDrawable = new BitmapDrawable(bitmap);//创建drawable
            // Bounds come from the view size that convertViewToBitmap has just measured and laid
            // out, so the span matches the bitmap.
            mDrawable.setBounds(0, 0, view.getWidth(), view.getHeight());
            ImageSpan imageSpan = new ImageSpan(mDrawable, ImageSpan.ALIGN_CENTER);
            // The start is the summed length of the earlier tags, which equals lastLength from the
            // previous pass.
            int start = getLastLength(tag_sText, i);
            int end = start + tagTxt.length();
            spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int finalI = i;
            // The listener is read at click time, so setting it after this call still works. The
            // tag is mapped to a type code by its icon resource.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (tagClickListener == null) {
                        return;
                    }
                    if (tag_left_ids.get(finalI) == R.drawable.pet_live_chat_food_icon) {
                        tagClickListener.tagClick(blockRoomData, TagClickListener.TAG_FOOD);
                        return;
                    }
                    if (tag_left_ids.get(finalI) == R.drawable.pet_live_chat_calendar_icon) {
                        tagClickListener.tagClick(blockRoomData, TagClickListener.TAG_CALENDAR);
                        return;
                    }
                    tagClickListener.tagClick(blockRoomData, TagClickListener.TAG_CAT);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//添加span
            lastLength = end;
        }
        spannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getContext().getResources(),
                R.color.pet_live_ff82e5ff, null)), lastLength, lastLength + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Besides reporting the click, this span sets the same colour as the span above and drops
        // the underline that ClickableSpan draws by default.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (tagClickListener != null) {
                    tagClickListener.tagClick(blockRoomData, TagClickListener.TAG_NICKNAME);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.pet_live_ff82e5ff));
                ds.setUnderlineText(false);    //去掉下划线
            }
        }, lastLength, lastLength + nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lastLength += nickName.length();

        ForegroundColorSpan ebEbEbColor = new ForegroundColorSpan(ResourcesCompat.getColor(getContext().getResources(),
                R.color.pet_live_ffebebeb, null));
        // Final copy for the inner class. The message text reports a picture click only when a
        // thumbnail URL exists.
        String finalPictureUrl = networkUrl;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (tagClickListener != null && !TextUtils.isEmpty(finalPictureUrl)) {
                    tagClickListener.tagClick(blockRoomData, TagClickListener.TAG_PICTURE);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.pet_live_ffebebeb));
                ds.setUnderlineText(false);    //去掉下划线
            }
        }, lastLength, lastLength + contentSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(ebEbEbColor, lastLength, lastLength + contentSuffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The report fields come from the message passed to this call, not from blockRoomData.
        // Returning true consumes the long press.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (parentActivity != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("reportedId", blockChatMessageItemData.getUserId());
                    map.put("catHouseId", blockChatMessageItemData.getCatHouseId());
                    map.put("message", blockChatMessageItemData.getMessage());
                    PetUserJubaoAlert lovedReportAlert = new PetUserJubaoAlert(parentActivity,
                            map, "user_feedback");
                    lovedReportAlert.show();
                }
                return true;
            }
        });

        // lastLength now points at the first of the two trailing spaces.
        lastLength += contentSuffix.length();
        if (!TextUtils.isEmpty(networkUrl)) {
            Drawable mDrawable = ResourcesCompat.getDrawable(getContext().getResources(),
                    R.drawable.pet_live_message_tag_whilte_linear_bg, null);
            // A placeholder background of the thumbnail's 36 by 20 dp size reserves its room
            // before the image arrives.
            mDrawable.setBounds(0, 0, DpUtils.dip2px(36), DpUtils.dip2px(20));
            PetCenterImageSpan imageSpan = new PetCenterImageSpan(mContext, mDrawable, 12, 0);
            spannableString.setSpan(imageSpan, lastLength, lastLength + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (tagClickListener != null) {
                        tagClickListener.tagClick(blockRoomData, TagClickListener.TAG_PICTURE);
                    }
                }

            }, lastLength, lastLength + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The text is set and then read back because TextView holds its own spannable copy.
            // The Glide callback must edit that buffer, since later changes to spannableString
            // would not reach the view.
            setText(spannableString, BufferType.SPANNABLE);
            Spannable spannable = (Spannable) getText();
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // This view is never attached. Its ImageView only gives Glide a target, and
            // onResourceReady takes the loaded drawable from the callback.
            View chatView = layoutInflater.inflate(R.layout.pet_live_chat_msg_pic_layout, null, false);
            iv_tag_icon = chatView.findViewById(R.id.iv_chat_msg_picture);
            boolean finalIsSending = isSending;
            boolean finalAddSpannable = addSpannable;
            Glide.with(getContext()).load(networkUrl).transform(new GlideRoundImage(getContext(), 2)).into(new GlideDrawableImageViewTarget(iv_tag_icon) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    // Reads the placeholder's current position in the live buffer and puts the
                    // loaded image, at the same size, in its place, so the other spans keep their
                    // ranges.
                    int start = spannable.getSpanStart(imageSpan);
                    int end = spannable.getSpanEnd(imageSpan);
                    resource.setBounds(0, 0, DpUtils.dip2px(36), DpUtils.dip2px(20));
                    spannable.removeSpan(imageSpan);
                    PetCenterImageSpan myImageSpan = new PetCenterImageSpan(mContext, resource, 12, 0);
                    if (finalIsSending) {
                        myImageSpan.showRecordIcon();
                    }
                    spannable.setSpan(myImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The failed-upload icon goes right after the thumbnail, on the second
                    // trailing space.
                    if (finalAddSpannable) {
                        addUploadFailedSpannable(spannable, end);
                    }
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {

                }
            });

        } else {
            // Without a thumbnail, the two trailing spaces stay as plain text.
            setText(spannableString);
        }
        // The shared movement method dispatches the ClickableSpans; the transparent highlight
        // hides the selection it sets on press.
        setMovementMethod(LinkMovementClickMethod.getInstance());
        setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void addUploadFailedSpannable(Spannable spannable, int end) {
        Drawable mDrawable = ResourcesCompat.getDrawable(getContext().getResources(),
                R.drawable.pet_record_upload_failed, null);
        // Sized to the drawable's intrinsic width and height, unlike the fixed-size thumbnail.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        PetCenterImageSpan imageSpan = new PetCenterImageSpan(mContext, mDrawable, 12, 0);
        spannable.setSpan(imageSpan, end, end + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (tagClickListener != null) {
                    tagClickListener.tagClick(blockRoomData, TagClickListener.TAG_VIDEO_UPLOAD);
                }
            }

        }, end, end + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Sums the lengths of the tags before index id; tags "AB" and "C" give 0 for id 0 and 2 for id
     * 1.
     */
    private int getLastLength(List<String> tag_sText, int id) {
        int lastLength = 0;
        for (int i = 0; i < id; i++) {
            String text = tag_sText.get(i);
            lastLength += text.length();
        }
        return lastLength;

    }

    /**
     * Measures with no size limit so the view takes its natural size, lays it out at the origin,
     * and returns its drawing-cache bitmap.
     */
    private static Bitmap convertViewToBitmap(View v) {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        v.measure(widthMeasureSpec, heightMeasureSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    public void setTagClickListener(TagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }
}
