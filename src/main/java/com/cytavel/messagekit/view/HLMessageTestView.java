/*
 * Builds a message card from a layout, fills its title, body text and avatar from a JSON string,
 * and reports display and clicks to the inherited mediator with the tag "im". init must run first,
 * since it inflates the layout and binds the views that initData and setViewData write into.
 * initData then parses the JSON with Gson, fills the views and reports the show event. getView
 * returns the root inflated by init, or null before init has run.
 */
package com.cytavel.messagekit.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.messagekit.engine.model.HLMessageModel;
import com.cytavel.messagekit.manager.HLMessageColleague;

public class HLMessageTestView extends HLMessageColleague {

    private Context context;
    private ImageView pushIconImageView;
    private TextView pushTitleView;
    private TextView pushDetailView;
    private View mPushView;
    private View itemView;

    @Override
    public View getView() {
        return itemView;
    }

    private void setViewData(HLMessageModel model){

        if(model == null){
            return;
        }

        pushTitleView.setText(model.getTitle());
        pushDetailView.setText(model.getContent());

        // The title and body are already set above, so only the avatar load is skipped when there
        // is no context or the Activity is finishing or destroyed. Glide rejects a destroyed
        // Activity.
        if(context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed())
            return;

        // A null or empty avatar hides the icon instead of starting a load.
        if (model.getAvatar() == null || model.getAvatar().length() == 0) {
            pushIconImageView.setVisibility(View.GONE);
        } else {
            try {
                Glide.with(context)
                        .load(model.getAvatar())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                pushIconImageView.setVisibility(View.GONE);
                                // Returning false leaves Glide's own failure handling in place;
                                // the listener only adds hiding the icon.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (resource == null) {
                                    pushIconImageView.setVisibility(View.GONE);
                                }
                                // Returning false lets Glide put the loaded drawable into the
                                // ImageView as usual.
                                return false;
                            }
                        })
                        .into(pushIconImageView);
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public HLMessageColleague init(Context context) {

        this.context = context;
        // The layout is inflated with no parent, so the root's layout parameters are not applied
        // until a container adds the view.
        itemView = LayoutInflater.from(context).inflate(R.layout.message_push_style_dark_rectangle, null);
        pushIconImageView = itemView.findViewById(R.id.push_icon_iv);
        pushTitleView = itemView.findViewById(R.id.push_title_tv);
        pushDetailView = itemView.findViewById(R.id.push_content_tv);
        mPushView = itemView.findViewById(R.id.push_view);
        mPushView.setOnClickListener(new View.OnClickListener() {
            // Each listener owns its own checker, so double-tap filtering is per card. A tap
            // rejected by checkNotDoubleTap sends no click event.
            private DoubleTapCheck doubleTap = new DoubleTapCheck();
            @Override
            public void onClick(View v) {
                if (!doubleTap.checkNotDoubleTap())
                    return;
                mediator.onMessageClick("im");
            }
        });
        return this;
    }

    @Override
    public HLMessageColleague initData(String jsonParams) {

        // Gson returns null for a null or empty string. In that case setViewData changes nothing,
        // but the show event below is still reported.
        HLMessageModel model = new Gson().fromJson(jsonParams, HLMessageModel.class);
        setViewData(model);
        mediator.onMessageShow("im");

        return this;
    }
}
