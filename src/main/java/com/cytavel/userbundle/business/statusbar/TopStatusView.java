/*
 * Shows a top banner with a status message and an optional action link, leaving the choice of
 * content to a presenter. checkTopStatus() looks at the stored user token: an empty token
 * refreshes the presenter as logged out, and otherwise account info is loaded asynchronously and
 * passed to the presenter on success. The presenter answers through onSetTopStatusProperty() and
 * onSetTopStatusVisible(). The status type from the last property call is kept so that a tap on
 * the action link is routed back to the presenter as that status.
 */
package com.cytavel.userbundle.business.statusbar;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.platform.accountinfo.listener.OnLoadSuccessListener;
import com.cytavel.platform.accountinfo.useraccount.UserAccountInfoLoader;
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;
import com.cytavel.ui.widget.HMUIToast;
import com.cytavel.userbundle.business.statusbar.presenter.TopStatusPresenter;
import com.cytavel.userbundle.business.statusbar.presenter.TopStatusPresenterImpl;

public class TopStatusView extends RelativeLayout implements TopStatusPresenter.View {

    @BindView(R.id.tv_right)
    TextView tvRight;


    /**
     * Holds the banner's message text even though it is bound to the left text view.
     */
    @BindView(R.id.tv_left)
    TextView msgTxtView;
    @BindView(R.id.content_ll)
    LinearLayout contentLl;

    private TopStatusPresenter presenter;
    /**
     * Status type from the most recent onSetTopStatusProperty() call; it stays 0 until the
     * presenter sets one.
     */
    private int lastStatusType;


    public TopStatusView(Context context) {
        this(context, null);
    }

    public TopStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors chain into this one, so every instance inflates its layout and
        // creates its presenter here.
        init();
    }

    // maps a status code to one of the visual styles
    private void updateStyle(int statusType) {
        // For example, 11 maps to WARNING, 10 to POSITIVE, and an unlisted value such as 3 falls
        // through to DEFAULT.
        int styleId;
        switch (statusType) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 9:
            case 11:
                styleId = StatusStyle.WARNING;
                break;
            case 10:
                styleId = StatusStyle.POSITIVE;
                break;
            default:
                styleId = StatusStyle.DEFAULT;
                break;
        }
        // The colours are resolved from resources again on every style change rather than cached.
        applyStyle(StatusStyle.forType(getContext(), styleId));
    }

    private void applyStyle(StatusStyle style) {
        contentLl.setBackgroundResource(style.getBgResId());
        msgTxtView.setTextColor(style.getTextColor());
        tvRight.setTextColor(style.getActionColor());
    }

    public void checkTopStatus(final int statusType) {
        // With no stored token, the presenter is told the user is logged out and gets no account
        // info.
        if (TextUtils.isEmpty(DBAccessor.getInstance().getUserAccessor().getToken())) {
            presenter.refreshStatus(false, statusType, null);
        } else {
            // Only the success callback is handled here, so the banner is refreshed only once the
            // account info has arrived.
            UserAccountInfoLoader.INSTANCE.load(getContext(), new OnLoadSuccessListener<UserAccountInfo>() {
                @Override
                public void onLoadSuccess(UserAccountInfo accountInfo) {
                    presenter.refreshStatus(true, statusType, accountInfo);
                }
            });

        }

    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_view_top_status, this);
        // Binding must follow inflation so the annotated fields find their views; the presenter is
        // created last so that its callbacks see bound fields.
        ButterKnife.bind(this);
        presenter = new TopStatusPresenterImpl(getContext(), this);
    }

    @Override
    public void onSetTopStatusProperty(int statusType, String tips, String btnText) {
        updateStyle(statusType);
        msgTxtView.setText(tips);
        // The stored type is what a later tap on the action link reports to the presenter.
        lastStatusType = statusType;
        // A null or empty button text hides the action link entirely; the text is still assigned
        // either way.
        tvRight.setVisibility(TextUtils.isEmpty(btnText) ? GONE : VISIBLE);
        tvRight.setText(btnText);

    }

    @Override
    public void onSetTopStatusVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden banner takes no layout space.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        presenter.onStatusClicked(lastStatusType);
    }

    public void setOuterBackGroundColor(int color) {

        setBackgroundColor(color);

    }

    @Override
    public void showError(String error) {
        // Empty or null messages are ignored instead of showing a blank toast.
        if (TextUtils.isEmpty(error)) {
            return;
        }
        HMUIToast.toast(getContext(), error);
    }

    /**
     * Bundles the background drawable, message colour and action-link colour for one banner style.
     * The three constants are ids chosen by updateStyle(), and forType() treats DEFAULT and any
     * unknown id alike.
     */
    private static final class StatusStyle {
        public static final int DEFAULT = 1;
        public static final int WARNING = 2;
        public static final int POSITIVE = 3;
        private int textColor;
        private int bgResId;
        private int actionColor;

        public StatusStyle(int bgResId, int textColor, int actionColor) {
            this.textColor = textColor;
            this.bgResId = bgResId;
            this.actionColor = actionColor;
        }

        public static StatusStyle forType(Context ctx, int styleId) {
            Resources res = ctx.getResources();

            int bgResId;
            int textColor;
            int actionColor;
            switch (styleId) {
                case WARNING:
                    // All three styles share this message colour; only the background and the
                    // action-link colour differ.
                    textColor = res.getColor(R.color.text_color_666666);
                    bgResId = R.drawable.user_bg_top_status_warning;
                    actionColor = res.getColor(R.color.color_text_top_status_warning_action);
                    break;
                case POSITIVE:
                    textColor = res.getColor(R.color.text_color_666666);
                    bgResId = R.drawable.user_bg_top_status_positive;
                    actionColor = res.getColor(R.color.color_text_top_status_positive_action);
                    break;
                default:
                    textColor = res.getColor(R.color.text_color_666666);
                    bgResId = R.drawable.user_bg_top_status;
                    actionColor = res.getColor(R.color.color_text_top_status_info_action_);
                    break;
            }

            return new StatusStyle(bgResId, textColor, actionColor);
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getBgResId() {
            return bgResId;
        }

        public void setBgResId(int bgResId) {
            this.bgResId = bgResId;
        }

        public int getActionColor() {
            return actionColor;
        }

        public void setActionColor(int actionColor) {
            this.actionColor = actionColor;
        }
    }
}
