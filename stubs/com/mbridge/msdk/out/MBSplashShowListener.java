// Stand-in for the Mintegral SDK's splash show callback com.mbridge.msdk.out.MBSplashShowListener.
package com.mbridge.msdk.out;

public interface MBSplashShowListener {
    void onShowSuccessed();

    void onShowFailed(String message);

    void onAdTick(long millisUntilFinished);

    void onDismiss(int type);

    void onAdClicked();
}
