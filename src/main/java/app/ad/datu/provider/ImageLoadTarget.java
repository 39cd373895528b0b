/*
 * Glide target for a native ad's image: when the drawable is ready it is set on imageView, and
 * only then is view registered with the ad's handler for its campaign.
 */
package app.ad.datu.provider;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ImageLoadTarget extends SimpleTarget<Drawable> {

    public final MtgNativeAd ad;
    public final ImageView imageView;
    public final View view;

    public ImageLoadTarget(MtgNativeAd ad, ImageView imageView, View view) {
        this.ad = ad;
        this.imageView = imageView;
        this.view = view;
    }

    @Override public final void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Drawable icon = resource;
        if (icon != null) {
            try {
                imageView.setImageDrawable(icon);
                // Any exception here, such as a handler that is still null, is caught and printed,
                // leaving the image set but the view unregistered.
                ad.handler.registerView(view, ad.campaign);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
