/*
 * A rule dialog with a title, a plain or HTML body and a close label, built from an inflated
 * layout in the constructor. The setters return the dialog so calls can be chained before show.
 * Both the close text and the empty view dismiss it.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class CommonRuleDialog extends ShareDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView closeView;
    private Context context;
    public CommonRuleDialog(Context context) {
        super(context);
        this.context=context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.bl_view_common_rule_dialog, null);
        titleView = view.findViewById(R.id.tv_rule_title);
        contentView = view.findViewById(R.id.tv_rule_content);
        closeView = view.findViewById(R.id.tv_rule_close);
        // Tapping the empty view dismisses the dialog, just as the close text does.
        View emptyView = view.findViewById(R.id.view_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            // Each listener keeps its own DoubleTapCheck, so rapid repeat taps on that view are
            // ignored rather than calling dismiss again.
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!doubleTapCheck.checkNotDoubleTap()) return;
                dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!doubleTapCheck.checkNotDoubleTap()) return;
                dismiss();
            }
        });
        // setContentView runs after the child views are found and wired, and the setters below
        // rely on those fields being non-null.
        setContentView(view);
    }

    public CommonRuleDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Html.fromHtml turns the markup into styled text; use setContent for a string that should
     * show as-is.
     */
    public CommonRuleDialog setHtmlContent(String htmlContent) {
        contentView.setText(Html.fromHtml(htmlContent));
        return this;
    }

    public CommonRuleDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public CommonRuleDialog setCloseText(String close) {
        closeView.setText(close);
        return this;
    }

    @Override
    public void show() {
        super.show();

    }
}
