// Stand-in for the Tencent GDT SDK's RewardVideoAD: a load answers loaded and cached (or an error);
// showing puts up the full-screen "AD" placeholder: show, expose, then reward, complete, close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import adstandin.AdPlaceholder;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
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
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        showAD((Activity) context);
    }

    public void showAD(Activity activity) {
        if (!loaded) return;
        AdPlaceholder.fullScreen(activity, () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick, () -> {
            listener.onReward(new HashMap<>());
            listener.onVideoComplete();
        }, listener::onADClose);
    }
}
