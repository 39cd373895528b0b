// Stand-in for the Mintegral SDK's com.mbridge.msdk.out.Frame (named by the native callback only).
package com.mbridge.msdk.out;

public class Frame {
}
