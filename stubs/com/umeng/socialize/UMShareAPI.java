// Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareAPI (served by no registry).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    /**
     * Umeng common 9.x (UMConfigure) takes a declared field of this name as the mark of a share SDK new
     * enough for it; where the field is missing it shows a version warning toast at every start.
     */
    private static boolean isZyb;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /** The app starts no share or sign-in through the SDK, so no result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
