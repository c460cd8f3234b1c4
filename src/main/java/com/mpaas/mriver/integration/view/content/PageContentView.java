/*
 * Inflates the page content layout, finds its pull container and gives it a PullHeader factory for
 * the refresh header. It can also load a remote background image into an image view that is
 * inflated only when an image arrives.
 */
package com.mpaas.mriver.integration.view.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.mpaas.mriver.base.util.H5ImageListener;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.integration.MriverResourceIds;

public final class PageContentView {
    private final PullContainer pullContainer;
    private final ViewGroup container;

    public PageContentView(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false: parent only supplies layout parameters, and the caller
        // must add the returned root.
        this.container = (ViewGroup) LayoutInflater.from(context).inflate(MriverResourceIds.layout.mriver_page_content, parent, false);
        this.pullContainer = container.findViewById(MriverResourceIds.id.mr_pc_container);
        pullContainer.setHeaderCreator(new IPullHeaderCreator() {
            @Override
            public IPullHeaderView createHeader(Context context, ViewGroup parent) {
                return new PullHeader(context, parent);
            }
        });
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setContentView(View view) {
        pullContainer.setContentView(view);
    }

    public void loadBackgroundImage(String url) {
        // Only URLs beginning with http, which includes https, are loaded; empty values and other
        // schemes return at once.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        H5ImageUtil.loadImage(url, null, new H5ImageListener() {
            @Override
            public void onImage(Bitmap bitmap) {
                // A null bitmap leaves the background unchanged and the stub uninflated.
                if (bitmap == null) {
                    return;
                }
                ViewStub imgStub = container.findViewById(MriverResourceIds.id.mr_content_img_stub);
                // Making the stub visible inflates its layout, which puts the image view into the
                // hierarchy before it is looked up below.
                imgStub.setVisibility(View.VISIBLE);
                ImageView imageView = container.findViewById(MriverResourceIds.id.h5_iv_bg_image);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    public PullContainerView getPullContainer() {
        return pullContainer;
    }
}
