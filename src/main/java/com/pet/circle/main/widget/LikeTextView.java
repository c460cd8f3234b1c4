/*
 * Renders a post's like list as one styled text: a leading icon, the likers' nicknames as tappable
 * links, and a count suffix built from starNum. setLikeInfo expects a non-null drawable and list.
 * It styles the view's own paint and hands off to setDisplayText, which posts its work so the view
 * width is known, fits names against eight lines' worth of width and sets the text. If the
 * laid-out text still wraps past MAX_Line lines, likeTextViewHandle drops trailing names one post
 * at a time until it fits. Each name span reports a click for adSource and feedId, then opens that
 * user's page.
 */
package com.pet.circle.main.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.SizeUtils;
import com.hello.pet.support.ubt.PetRecTraceManager;
import com.pet.circle.main.PetCircleUIHelper;
import com.pet.circle.main.entity.PetCircleFeedStarEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LikeTextView extends AppCompatTextView {

    private TextPaint mPaint;
    /**
     * Caps the shown lines and also multiplies the one-line width into the width budget in
     * setDisplayText.
     */
    private final int MAX_Line = 8;
    private Drawable drawable;
    private List<PetCircleFeedStarEntity> list;
    /**
     * Holds the view's own paint from getPaint(), so style and size changes here affect drawing as
     * well as measuring.
     */
    private TextPaint textPaint;
    private float imgWidth;
    private Context mContext;
    /**
     * adSource and feedId are read only when a name is tapped, so setting them after setLikeInfo
     * still takes effect.
     */
    private String adSource;
    private String feedId;

    public LikeTextView(Context context) {
        super(context);
        this.mContext = context;
    }

    public LikeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public LikeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setLikeInfo(Drawable drawable, List<PetCircleFeedStarEntity> list, int starNum) {

        this.drawable = drawable;
        this.list = list;
        if (mPaint == null) {
            mPaint = new TextPaint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
        }
        // FILL_AND_STROKE with a 0.5 stroke thickens the drawn glyphs, and measureText later sees
        // the same paint.
        textPaint = getPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(0.5f);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // A transparent highlight keeps a tapped ClickableSpan from showing a selection
        // background.
        setHighlightColor(0);
        setDisplayText(starNum);

        setMaxLines(MAX_Line);
        // Without LinkMovementMethod, taps would not reach the ClickableSpan on each name.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * line and tempCharName track the current visual line for checkAppendChangeLine; bankStr
     * separates the icon from the first name.
     */
    private int line = 1;
    private String bankStr = " ";
    private String spaceStr = "  ";

    // Re-layout with one name fewer until the text fits into MAX_Line lines
    private void likeTextViewHandle(List<String> allStr, String lastStr) {

        // Posted so getLineCount reflects the layout of the text set in the previous pass.
        post(() -> {
            if (getLineCount() > MAX_Line) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString imageSpan = getImageSpan(drawable);
                builder.append(imageSpan);
                builder.append(bankStr);
                int startPosition = builder.length();
                tempCharName = "";
                line = 1;
                List<String> tempStrList = new ArrayList<>();

                // Keeps all but the last name of allStr; with A, B, C it builds icon, space, "A,B"
                // and then the suffix.
                for (int i = 0; i < allStr.size() - 1; i++) {

                    // When allStr holds more names than list can supply, the pass ends without
                    // setting any text.
                    if (i >= list.size()) {
                        return;
                    }
                    String nickName = list.get(i).getNickName();
                    String userId = list.get(i).getUserId();
                    tempStrList.add(nickName);
                    builder.append(nickName);
                    if (i < allStr.size() - 1 - 1) {
                        builder.append(",");
                        tempCharName = tempCharName + ",";
                    }
                    int endPosition = builder.length();
                    clickNameHandle(builder, startPosition, endPosition, userId);
                    startPosition = endPosition;
                }
                builder.append(lastStr);
                int startLastPosition = builder.length();
                // startPosition is now the end of the last name span, so only the suffix gets the
                // color.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6097E6")), startPosition, startLastPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                checkEndStr(builder);
                setText(builder);
                // Each pass shrinks the list by one; passes stop once the text fits in MAX_Line
                // lines.
                likeTextViewHandle(tempStrList, lastStr);
            }
        });
    }

    /**
     * Text placed on the current visual line since the last inserted line break, used in width
     * checks.
     */
    private String tempCharName = "";

    private void setDisplayText(int starNum) {
        // Posted because getWidth is still zero before the first layout.
        post(() -> {

            SpannableStringBuilder builder = new SpannableStringBuilder();

            List<String> tempStrList = new ArrayList<>();
            imgWidth = SizeUtils.dp2px(25);
            SpannableString imageSpan = getImageSpan(drawable);
            builder.append(imageSpan);

            builder.append(bankStr);
            int startPosition = builder.length();
            String allNames = "";

            // Treats eight lines as one long line and ignores space lost at wrap points, which is
            // why likeTextViewHandle trims afterwards; a 300px content width gives 2400px.
            int maxWidth = (getWidth() - getPaddingStart() - getPaddingEnd()) * MAX_Line;
            String lastCountStr = "等 " + starNum + " 位猫友赞过";

            tempCharName = "";
            line = 1;


            // Names are measured at 14dp regardless of the size set on the view.
            textPaint.setTextSize(SizeUtils.dp2px(14));
            for (int i = 0; i < list.size(); i++) {
                String nickName = list.get(i).getNickName();
                String userId = list.get(i).getUserId();
                allNames = allNames + nickName;
                if (i < list.size() - 1) {
                    allNames = allNames + ",";
                }
                // Measures icon allowance, the separator, every name so far and the suffix, so the
                // suffix is always reserved room.
                float allWidth = imgWidth + textPaint.measureText(bankStr + allNames + lastCountStr);
                // On overflow the name at i is left out; tempStrList holds only names 0 to i-1 for
                // the trimming pass.
                if (allWidth > maxWidth) {
                    builder.append(lastCountStr);
                    int startLastPosition = builder.length();
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6097E6")), startPosition, startLastPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setText(builder);
                    likeTextViewHandle(tempStrList, lastCountStr);
                    return;
                }

                tempStrList.add(nickName);
                builder.append(nickName);
                // A comma is added only if the next name would still fit; otherwise this name ends
                // the list.
                if (i < list.size() - 1) {
                    if ((i + 1) < list.size()) {
                        nickName = list.get(i + 1).getNickName();
                        allWidth += textPaint.measureText(nickName);
                        if (allWidth < maxWidth) {
                            builder.append(",");
                            tempCharName = tempCharName + ",";
                        }
                    }
                }
                int endPosition = builder.length();
                // The clickable range covers the name plus its trailing comma, if any.
                clickNameHandle(builder, startPosition, endPosition, userId);
                startPosition = endPosition;

            }
            // The suffix appears only when more likes exist than names listed.
            if (starNum > list.size()) {
                builder.append(lastCountStr);
                int startLastPosition = builder.length();
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6097E6")), startPosition, startLastPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            // checkEndStr edits the builder in place, so its return value is not needed.
            checkEndStr(builder);
            setText(builder);

        });
    }

    /**
     * Appends a name one char at a time and inserts a line break whenever the current line plus
     * the next char would exceed the content width.
     */
    private void appendCharName(String nickName, SpannableStringBuilder builder) {
        for (int i = 0; i < nickName.length(); i++) {
            char c1 = nickName.charAt(i);
            char c2 = '\0';
            if ((i + 1) < nickName.length()) {
                c2 = nickName.charAt(i + 1);
            }
            tempCharName = tempCharName + c1;
            builder.append(c1);
            checkAppendChangeLine(builder, c1, c2 + "");
        }
    }

    /**
     * Same as appendCharName, but chars isEmoji flags are collected in pairs and each pair is
     * wrapped in an EmojiSpan.
     */
    private void appendCharNameForEmoji(String nickName, SpannableStringBuilder builder, float maxWidth) {
        int emojLen = 0;
        int emojiStartIndex = 0;
        String emojiStr = "";
        for (int i = 0; i < nickName.length(); i++) {
            char c1 = nickName.charAt(i);
            char c2 = '\0';
            if ((i + 1) < nickName.length()) {
                c2 = nickName.charAt(i + 1);
            }
            tempCharName = tempCharName + c1;
            if (isEmoji(c1)) {
                if (emojLen == 0) {
                    emojiStartIndex = builder.length();
                }
                builder.append(c1);
                emojLen++;
                emojiStr = emojiStr + c1;
                if (emojLen == 2) {
                    int emojiEndIndex = builder.length();
                    builder.setSpan(new EmojiSpan(emojiStr), emojiStartIndex, emojiEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    emojiStr = "";
                    emojLen = 0;
                }

            } else {
                builder.append(c1);
            }
            checkAppendChangeLine(builder, c1, c2 + "");
        }
    }

    private void checkAppendChangeLine(SpannableStringBuilder builder, char c, String nextStr) {
        float widthPx = 0;
        // Only the first line carries the icon, so only it adds imgWidth.
        if (line == 1) {
            widthPx = imgWidth + textPaint.measureText(bankStr + tempCharName + nextStr);
        } else if (line > 1) {
            widthPx = textPaint.measureText(bankStr + tempCharName + nextStr);
        }
        // When wider than the content area, a break is inserted and the line's text restarts
        // empty.
        if (widthPx > (getWidth() - getPaddingStart() - getPaddingEnd())) {
            builder.append("\n");
            line++;
            tempCharName = "";
        }
    }


    private SpannableStringBuilder checkEndStr(SpannableStringBuilder builder) {
        // The builder always holds at least the icon and a space, so the length is never zero
        // here.
        CharSequence subSequence = builder.subSequence(builder.length() - 1, builder.length());
        if (subSequence.toString().equals(",")) {
            builder = (SpannableStringBuilder) builder.delete(builder.length() - 1, builder.length());
        }
        return builder;
    }

    private SpannableString getImageSpan(Drawable drawable) {
        // The icon is drawn at 16dp by 16dp no matter its intrinsic size.
        drawable.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
        VerticalAlignImageSpan imageSpan = new VerticalAlignImageSpan(drawable);
        // A single space is the placeholder that carries the image span.
        SpannableString imgStr = new SpannableString(" ");
        imgStr.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return imgStr;
    }


    /**
     * True only for non-blank text made solely of CJK ideographs in U+4E00–U+9FA5, ASCII letters
     * and digits; null or whitespace gives false.
     */
    private boolean isContainAll(String input) {
        boolean isValid = false;
        if (input == null || input.trim().length() <= 0) {
            return false;
        }
        String expression = "^[\u4E00-\u9FA5a-zA-Z0-9]+$";
        CharSequence inputStr = input;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * As a char never exceeds 0xFFFF, true comes only for surrogate halves 0xD800–0xDFFF, 0xFFFE,
     * 0xFFFF and control codes below 0x20 other than NUL, tab, LF and CR.
     */
    private boolean isEmoji(char codePoint) {
        boolean result = false;
        if ((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF))) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    private void clickNameHandle(SpannableStringBuilder builder, int startPosition, int endPosition, String userId) {
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                // Tracking is skipped when no trace manager exists for adSource or feedId is null,
                // but navigation happens either way.
                PetRecTraceManager petRecTraceManager = PetRecTraceManager.Companion.getRecTraceManager(adSource);
                if (petRecTraceManager != null && feedId != null) {
                    petRecTraceManager.circleLikeUserNameTrackClick(userId, feedId);
                }
                PetCircleUIHelper.INSTANCE.jumpNativeMyCatPage(mContext, userId);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Names use the same color as the count suffix, without an underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#6097E6"));
                ds.setUnderlineText(false);
            }
        }, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


}
