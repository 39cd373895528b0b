/*
 * Dislike callback for a ToutiaoDatuAd: choosing a dislike reason empties the ad's container, and
 * showing or cancelling the dialog does nothing. Exceptions from clearing are printed.
 */
package app.ad.datu.provider;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public final class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public final ToutiaoDatuAd ad;

    public DislikeCallback(ToutiaoDatuAd ad) {
        this.ad = ad;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        try {
            if (ad.container != null) ad.container.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
    }
}
