// Stand-in for the Tencent GDT SDK's express2 AdEventListener: render and show callbacks of one ad.
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {
    void onAdClosed();

    void onClick();

    void onExposed();

    void onRenderFail();

    void onRenderSuccess();
}
