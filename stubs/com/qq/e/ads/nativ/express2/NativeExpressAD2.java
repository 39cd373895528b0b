// Stand-in for the Tencent GDT SDK's NativeExpressAD2: a load answers with as many placeholder ads
// as asked for (or no ad).
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import adstandin.AdPlaceholder;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD2 {
    private final Context context;
    private final String posId;
    private final AdLoadListener listener;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
        // the placeholder wraps its text
    }

    public void setVideoOption2(VideoOption2 option) {
        // the placeholder has no video
    }

    public void loadAd(int count) {
        AdError error = GDTADManager.loadError(posId);
        AdPlaceholder.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeExpressADData2> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) ads.add(new NativeExpressADData2(context));
            listener.onLoadSuccess(ads);
        });
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> list);

        void onNoAD(AdError adError);
    }
}
