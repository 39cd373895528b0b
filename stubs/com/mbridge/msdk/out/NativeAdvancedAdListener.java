// Stand-in for the Mintegral SDK's advanced-native callback com.mbridge.msdk.out.NativeAdvancedAdListener.
package com.mbridge.msdk.out;

public interface NativeAdvancedAdListener {
    void closeFullScreen();

    void onClick();

    void onClose();

    void onLeaveApp();

    void onLoadFailed(String message);

    void onLoadSuccessed();

    void onLogImpression();

    void showFullScreen();
}
