/*
 * Reads and writes small text files in the root of external storage. readIdFile and saveIdFile
 * keep the phone id in a dot-named file, which PhoneIdProvider reads when preferences have none.
 * writeCacheLog and writePointLog append timestamped lines to per-day log files, but only in debug
 * mode. Writes run on TaskExecutor rather than the calling thread. Each path first checks that
 * storage is mounted and the needed permission is granted, and I/O exceptions are caught, so
 * callers get an empty result or no write instead of an exception.
 */
package app.util;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.pelvonia.ad.AmJyManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public final class LocalFileStore {
    /**
     * Public and mutable; saveIdFile captures its value at call time, not when the write runs.
     */
    public static String fileName = ".ami_id";

    /**
     * Returns "" when storage is not mounted, read permission is missing, the file is absent or
     * reading fails; otherwise returns the whole file, untrimmed.
     */
    public static String readIdFile() {
        String fileContent = "";
        try {
            // "mounted" is the value of Environment.MEDIA_MOUNTED.
            if (!Environment.getExternalStorageState().equals("mounted") ||
                ContextCompat.checkSelfPermission(AppContext.getContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            AmJyLog.log("------", "read file: " + fileName);
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fileName;
            File file = new File(filePath);
            if (!file.exists()) {
                return "";
            }

            // Closed in finally so the file handle is released even when readUtf8 throws.
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(file));
                fileContent = source.readUtf8();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (source != null) {
                    try {
                        source.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return fileContent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    public static void saveIdFile(String fileContent) {
        // Empty content returns early, so a blank id never overwrites the file.
        if (TextUtils.isEmpty(fileContent)) {
            return;
        }

        // Copied into a local so the task writes to the name current at call time.
        String name = fileName;

        // The write is asynchronous: this returns before the file changes, so a readIdFile right
        // after may still see the old content.
        TaskExecutor.execute(() -> writeFile(name, fileContent));
    }

    public static void writeCacheLog(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Checked before scheduling, so outside debug mode the log helpers never touch storage.
        if (!AmJyManager.is_debug()) {
            return;
        }

        AmJyLog.log("===分层缓存===", message);
        TaskExecutor.execute(() -> appendCacheLog(message));
    }

    public static void writePointLog(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (!AmJyManager.is_debug()) {
            return;
        }

        AmJyLog.log("===point===", message);
        TaskExecutor.execute(() -> appendPointLog(message));
    }

    /**
     * Okio.sink replaces the file's content, so the file holds only the latest id. Unlike the
     * readers, this needs WRITE_EXTERNAL_STORAGE.
     */
    private static void writeFile(String name, String content) {
        try {
            if (!Environment.getExternalStorageState().equals("mounted") ||
                ContextCompat.checkSelfPermission(AppContext.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String filePath = dirPath + File.separator + name;
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            BufferedSink sink = null;
            try {
                sink = Okio.buffer(Okio.sink(file));
                sink.writeUtf8(content);
                sink.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both log appenders: requires mounted storage and READ_EXTERNAL_STORAGE.
     */
    private static boolean canAccessStorage() {
        return Environment.getExternalStorageState().equals("mounted") &&
               ContextCompat.checkSelfPermission(AppContext.getContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    private static void appendPointLog(String message) {
        try {
            if (!canAccessStorage()) {
                return;
            }

            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The day in the file name starts a new file each day, named
            // <day>_point_<package>.log.
            String datePart = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String filePath = dirPath + File.separator + datePart + "_point_" + AppContext.getContext().getPackageName() + ".log";
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            BufferedSink sink = null;
            try {
                // appendingSink keeps earlier lines. Each call opens the file, writes one line
                // with a timestamp to the second, flushes and closes.
                sink = Okio.buffer(Okio.appendingSink(file));
                String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                sink.writeUtf8(timestamp + " " + message + "\n");
                sink.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as appendPointLog, but writes to the _cache_ file of the day.
     */
    private static void appendCacheLog(String message) {
        try {
            if (!canAccessStorage()) {
                return;
            }

            String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String datePart = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String filePath = dirPath + File.separator + datePart + "_cache_" + AppContext.getContext().getPackageName() + ".log";
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            BufferedSink sink = null;
            try {
                sink = Okio.buffer(Okio.appendingSink(file));
                String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                sink.writeUtf8(timestamp + " " + message + "\n");
                sink.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
