// Stand-in for an internal network helper of the Pangle (Toutiao) SDK that the app reaches by
// reflection (com.bytedance.sdk.openadsdk.core.k.c, static b()): the MAC address, which ordinary
// apps can't read, so empty.
package com.bytedance.sdk.openadsdk.core.k;

public final class c {
    static Object b() {
        return "";
    }
}
