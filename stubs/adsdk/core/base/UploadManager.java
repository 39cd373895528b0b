// Stand-in for the ad SDK's event uploader adsdk.core.base.UploadManager: flush() only records
// that a flush was asked for (count and time); nothing is uploaded.
package adsdk.core.base;

public final class UploadManager {
    public static int flushCount;
    public static long lastFlushAt;

    public static synchronized void flush() {
        flushCount++;
        lastFlushAt = System.currentTimeMillis();
    }
}
