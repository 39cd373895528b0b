// Stand-in for the ByteDance app-log SDK's OAID callback com.bytedance.embedapplog.IOaidObserver.
package com.bytedance.embedapplog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
