// Stand-in for the Mintegral SDK's com.mbridge.msdk.out.MBMultiStateEnum (the value the app uses).
package com.mbridge.msdk.out;

public enum MBMultiStateEnum {
    positive
}
