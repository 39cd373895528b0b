// Stand-in for the ByteDance app-log SDK's com.bytedance.embedapplog.AppLog: holds the OAID observer.
package com.bytedance.embedapplog;

public final class AppLog {
    static volatile IOaidObserver oaidObserver;

    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }
}
