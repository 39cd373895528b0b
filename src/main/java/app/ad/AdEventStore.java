/*
 * Stores ad events in a local SQLite table, one row per call to save, for later batch upload. The
 * helper is created lazily on the first save and reused after that. save is synchronized on the
 * class, so concurrent callers neither build two helpers nor interleave inserts.
 */
package app.ad;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.AppContext;

/**
 * 广告事件本地存储（表 ad_event），供批量上报。
 */
final class AdEventStore extends SQLiteOpenHelper {
    private static AdEventStore instance;

    private AdEventStore() {
        super(AppContext.getContext(), "ad_event.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id autoincrements, so rows keep insertion order; every other column is TEXT and takes
        // whatever string save is given.
        db.execSQL("CREATE TABLE ad_event (id INTEGER PRIMARY KEY AUTOINCREMENT, ad_page TEXT,"
                + " ad_source TEXT, ad_type TEXT, ad_id TEXT, ad_action TEXT, message TEXT,"
                + " log_day TEXT, full_time TEXT)");
    }

    /**
     * Empty at version 1, so a schema change would need both a new version and code here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static synchronized void save(String adPage, String adSource, String adType, String adId,
                                  String adAction, String message, String logDay, String fullTime) {
        if (instance == null) {
            instance = new AdEventStore();
        }
        ContentValues v = new ContentValues();
        v.put("ad_page", adPage);
        v.put("ad_source", adSource);
        v.put("ad_type", adType);
        v.put("ad_id", adId);
        v.put("ad_action", adAction);
        v.put("message", message);
        v.put("log_day", logDay);
        v.put("full_time", fullTime);
        // The returned row id is not used.
        instance.getWritableDatabase().insert("ad_event", null, v);
    }
}
