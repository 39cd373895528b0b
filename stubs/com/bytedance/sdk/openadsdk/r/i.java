// Stand-in for an internal OAID holder of the Pangle (Toutiao) SDK, as the app names it
// (com.bytedance.sdk.openadsdk.r.i): no OAID provider is present, so empty.
package com.bytedance.sdk.openadsdk.r;

public final class i {
    public static String a() {
        return "";
    }
}
