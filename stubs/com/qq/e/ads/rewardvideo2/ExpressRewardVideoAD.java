// Stand-in for the Tencent GDT SDK's ExpressRewardVideoAD: a load answers loaded and cached (or an
// error); showing puts up the full-screen "AD" placeholder: show, expose, then reward, complete,
// close. Shown with no activity, it uses the one it was made with.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;

import adstandin.AdPlaceholder;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class ExpressRewardVideoAD {
    private final Context context;
    private final String posId;
    private final ExpressRewardVideoAdListener listener;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    private boolean loaded; // nothing shows before a load succeeded

    public void loadAD() {
        AdError error = GDTADManager.loadError(posId);
        AdPlaceholder.post(() -> {
            if (error != null) {
                listener.onError(error);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        if (!loaded) return;
        AdPlaceholder.fullScreen(activity != null ? activity : (Activity) context, () -> {
            listener.onShow();
            listener.onExpose();
        }, listener::onClick, () -> {
            listener.onReward(new HashMap<>());
            listener.onVideoComplete();
        }, listener::onClose);
    }
}
