/*
 * Shows one rights entry: an avatar, a name and a question icon inflated from a layout into this
 * LinearLayout. setRightsInfo() binds a RightsInfo, and clicking anywhere on the row opens its
 * jumpUrl as a web page. The question icon is shown only when jumpUrl is non-empty, the same
 * condition the click handler checks, so the icon marks rows that react to a tap.
 */
package com.cytavel.userbundle.business.ridecard.buy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebUtils;
import com.cytavel.userbundle.environment.UserH5Helper;

import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;

public class JointCardRightsView extends LinearLayout {

    private ImageView ivQuestion;
    private ImageView ivJointCardRightsAvatar;
    private TextView tvJointCardRightsName;
    private RightsInfo rightsInfo;

    public JointCardRightsView(Context context) {
        this(context, null);
    }

    public JointCardRightsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JointCardRightsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        // Inflating with this view as root and attachToRoot true puts the children inside this
        // view, so the findViewById calls below find them here.
        LayoutInflater.from(context).inflate(R.layout.user_view_joint_card_rights, this, true);
        ivQuestion = (ImageView) findViewById(R.id.iv_question);
        ivJointCardRightsAvatar = (ImageView) findViewById(R.id.iv_joint_card_rights_avatar);
        tvJointCardRightsName = (TextView) findViewById(R.id.tv_joint_card_rights_name);
        setOnClickListener(new View.OnClickListener() {

            // One checker per listener; when checkNotDoubleTap returns false the click ends before
            // any event or page opens.
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                // rightsInfo stays null until setRightsInfo() receives a non-null value; without a
                // URL the click does nothing.
                if (rightsInfo != null && !TextUtils.isEmpty(rightsInfo.jumpUrl)) {
                    String jumpUrl = rightsInfo.jumpUrl;
                    // Types other than TYPE_BIKE_CARD record a click through UbtUtil carrying the
                    // right's name and open the URL unchanged; the bike-card type records nothing
                    // and gets a from=buyCardSuccessPage query parameter appended through
                    // UserH5Helper.
                    if (rightsInfo.getType() != RightsInfo.TYPE_BIKE_CARD) {
                        HashMap<String, String> customAttributes = new HashMap<>();
                        customAttributes.put("additionType", "联名权益");
                        customAttributes.put("additionValue", rightsInfo.name);
                        UbtUtil.addClickBtn("APP_单车骑行卡购买页", "APP_点击查看联名权益", "骑行卡", customAttributes);
                    } else {
                        jumpUrl = UserH5Helper.appendQueryParams(rightsInfo.jumpUrl, "from", "buyCardSuccessPage");
                    }
                    WebUtils.openWebPage(getContext(), jumpUrl);
                }
            }
        });
    }

    public void setRightsInfo(RightsInfo info) {
        // A null info is ignored, keeping the previous binding and click target.
        if (info == null) {
            return;
        }
        rightsInfo = info;
        tvJointCardRightsName.setText(info.name);
        // A positive avatarId selects a bundled drawable; zero or a negative value falls back to
        // loading the avatar string with Glide.
        if (info.getAvatarId() > 0) {
            ivJointCardRightsAvatar.setImageResource(info.getAvatarId());
        } else {
            Glide.with(getContext())
                .load(info.avatar)
                .into(ivJointCardRightsAvatar);
        }
        ivQuestion.setVisibility(TextUtils.isEmpty(info.jumpUrl) ? GONE : VISIBLE);
    }

    /**
     * TextView applies this in its default unit, scaled pixels; only the name text changes.
     */
    public void setTextSize(int textSize) {
        tvJointCardRightsName.setTextSize(textSize);
    }

    /**
     * Plain holder filled through Lombok setters; its TYPE_BIKE_CARD has the same value, 1, as
     * RideCardRight.TYPE_BIKE_CARD.
     */
    @Setter
    @Getter
    public static class RightsInfo {
        public static final int TYPE_BIKE_CARD = 1;

        String avatar;
        int avatarId;
        String name;
        String jumpUrl;
        int type;
    }
}
