/*
 * A banner view that inflates its layout into itself and starts hidden; only setAdvertTitle makes
 * it visible, so setting just the image never shows it. Clicks on the whole view go through
 * NoDoubleClickListener's onNoDoubleClick and are passed to an optional callback registered with
 * setElvUnlockAdvertOnClickListener.
 */
package com.cytavel.advertbundle.business.ebikeunlock.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

public class ElvUnlockAdvertView extends FrameLayout {
    private RoundedImageView imageView;
    private TextView titleView;
    private ElvUnlockAdvertOnClickListener elvUnlockAdvertOnClickListener;

    public ElvUnlockAdvertView(Context context) {
        this(context, null);
    }

    public ElvUnlockAdvertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElvUnlockAdvertView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ad_view_ebike_unlock_bottom_banner, this, true);

        titleView = findViewById(R.id.advert_text);
        imageView = findViewById(R.id.advert_img);

        // Starts hidden, and setAdvertTitle is the only method here that reveals it.
        setVisibility(GONE);
        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The callback may never be set, and in that case a click does nothing.
                if (elvUnlockAdvertOnClickListener != null) {
                    elvUnlockAdvertOnClickListener.onAdvertClick();
                }
            }
        });
    }

    public void setAdvertImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setAdvertTitle(String content, Drawable leftDrawable) {
        setVisibility(VISIBLE);
        titleView.setText(content);
        // The icon goes on the left at its intrinsic size; passing null removes any icon an
        // earlier call put there.
        titleView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
    }

    public void setElvUnlockAdvertOnClickListener(ElvUnlockAdvertOnClickListener elvUnlockAdvertOnClickListener) {
        this.elvUnlockAdvertOnClickListener = elvUnlockAdvertOnClickListener;
    }

    public interface ElvUnlockAdvertOnClickListener {
        void onAdvertClick();
    }
}
