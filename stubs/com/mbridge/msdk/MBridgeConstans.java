// Stand-in for the Mintegral SDK's constants com.mbridge.msdk.MBridgeConstans (the one the app uses).
package com.mbridge.msdk;

public final class MBridgeConstans {
    public static final String PLACEMENT_ID = "placement_id";
}
