/*
 * Shows a confirm/cancel dialog. The layout comes from a caller-supplied resource id, and the
 * title, message and two button labels go into views with fixed ids. Callers set everything
 * through newInstance or the setters before showing it. onCreateView inflates the stored layout,
 * then onViewCreated looks up each view, hides any view whose text is empty, and wraps each button
 * so a tap runs the caller's listener and then closes the dialog. onSaveInstanceState and onCreate
 * carry the layout id and texts across recreation.
 */
package com.cytavel.userbundle.business.wallet.withhold;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class CytaVelUserDialog extends DialogFragment {

    Button cancelButton;
    Button confirmButton;
    TextView titleView;
    TextView messageView;
    private int layoutId;
    private String title;
    private String message;
    private String cancelText;
    private String confirmText;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    /**
     * The no-title style and the dialog theme are applied at construction, so they are in place
     * before the dialog window is created.
     */
    public CytaVelUserDialog() {
        setStyle(STYLE_NO_TITLE, R.style.easybikedialog);
    }

    /**
     * All values are held in plain fields, not in arguments; the layout id and texts are kept in
     * saved state, so a dialog recreated by the system comes back without listeners.
     */
    public static CytaVelUserDialog newInstance(int layoutId, String title, String message, String cancelText, View.OnClickListener cancelListener, String confirmText, View.OnClickListener confirmListener) {
        CytaVelUserDialog dialog = new CytaVelUserDialog();
        dialog.setLayoutId(layoutId);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelText(cancelText);
        dialog.setCancelListener(cancelListener);
        dialog.setConfirmText(confirmText);
        dialog.setConfirmListener(confirmListener);
        return dialog;
    }

    /**
     * Replaces the button's click listener with a wrapper. The tap is dropped when
     * checkNotDoubleTap returns false; otherwise the given listener runs if there is one, and the
     * dialog is dismissed. A null listener still yields a button that just closes the dialog. Each
     * button gets its own DoubleTapCheck, so cancel and confirm are checked separately.
     */
    private void bindButton(Button button, View.OnClickListener clickListener) {
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                private final DoubleTapCheck tapCheck = new DoubleTapCheck();

                @Override
                public void onClick(View v) {
                    if (!tapCheck.checkNotDoubleTap()) return;
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    // dismissAllowingStateLoss lets the close go through even after the host has
                    // saved its state, where a plain dismiss would throw.
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    /**
     * Null or empty text sets GONE, so the view takes no space; any other text makes it VISIBLE. A
     * null view, as when the layout lacks that id, is skipped. Buttons pass through here too,
     * since Button is a TextView.
     */
    private void bindText(TextView textView, String text) {
        if (null != textView) {
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * These view getters return null until onViewCreated runs, and stay null if the layout has no
     * view with the matching id.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The layout id falls back to the current field value if the key is absent; each
            // string becomes null if its key is missing.
            layoutId = savedInstanceState.getInt("layoutId", layoutId);
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            cancelText = savedInstanceState.getString("cancelText");
            confirmText = savedInstanceState.getString("confirmText");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("layoutId", layoutId);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("cancelText", cancelText);
        outState.putString("confirmText", confirmText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's inflater rather than the one passed in. attachToRoot is
        // false because the dialog attaches the view itself. layoutId must already name a real
        // layout resource here.
        return LayoutInflater.from(getActivity()).inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.cytavel_dialog_title);
        bindText(titleView, title);

        messageView = view.findViewById(R.id.cytavel_dialog_message);
        bindText(messageView, message);

        cancelButton = view.findViewById(R.id.cytavel_dialog_cancel);
        // Button labels go through bindText, so a button with empty text is hidden rather than
        // shown blank; it still gets its click wrapper below.
        bindText(cancelButton, cancelText);
        bindButton(cancelButton, cancelListener);

        confirmButton = view.findViewById(R.id.cytavel_dialog_confirm);
        bindText(confirmButton, confirmText);
        bindButton(confirmButton, confirmListener);

    }

}
