/*
 * Holds one ad network's config entry, read from JSON, and picks ad ids from it. Plain ids are
 * drawn uniformly by getRandomAdId, the id_show_num list by weight after a percentage gate, and
 * the mtg lists by index modulo size. The qp id list is trimmed in place by filterQpIds, which
 * drops ids whose stored count for today has reached the cap AdConfigManager lists for this name;
 * getQpAdId and getQpRandomAdId both run it first. The random pickers catch their exceptions and
 * return null.
 */
package com.pelvonia.ad.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.ad.config.AdConfigManager;
import com.google.gson.annotations.SerializedName;

import com.pelvonia.ad.tools.SpManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class AdEntity {
    private String name; // 广告名称 toutiao/gdt
    private int status;
    private int gailv; // 广告概率
    private List<String> adId; // 广告id列表
    public List<MtgInfo> mtg;
    public List<MtgInfo> mtg_qp;
    private int dev;

    /**
     * Stays -1 when the JSON lacks new_gailv, because Gson keeps field initializers for a class
     * with a no-argument constructor; time below works the same way.
     */
    private int new_gailv = -1;
    /**
     * Trimmed in place by filterQpIds, so ids removed there stay gone for this object until
     * setQpAdId supplies another list.
     */
    private List<String> qpAdId;

    @SerializedName("id_show_num")
    private List<WeightedAdId> adIdShowNumEntityList;
    private int time = -1;
    /**
     * Percentage gate for getIdShowNumId; 0 or less makes it return null.
     */
    private int id_show_num_gailv;
    private int qp_gailv;
    private int new_id_show_num_gailv;

    public List<String> getAdId() {
        return adId;
    }

    public List<WeightedAdId> getAdIdShowNumEntityList() {
        return adIdShowNumEntityList;
    }

    public int getDev() {
        return dev;
    }

    public int getGailv() {
        return gailv;
    }

    public String getIdShowNumId() {
        try {
            if (adIdShowNumEntityList == null || adIdShowNumEntityList.size() <= 0
                    || id_show_num_gailv <= 0) {
                return null;
            }

            // nextInt(100) gives 0..99 and only draws above the gate fail, so a gate of 30 passes
            // 31 of 100 draws and 99 or more always passes.
            int randAllNumber = new Random().nextInt(100);
            if (randAllNumber > id_show_num_gailv) {
                return null;
            }

            if (adIdShowNumEntityList.size() == 0) {
                return null;
            }
            if (adIdShowNumEntityList.size() == 1) {
                return adIdShowNumEntityList.get(0).adId;
            }

            // Builds running totals of weight. Example: weights 3, 5, 2 give totals 3, 8, 10. A
            // draw of 1..3 then picks the first entry, 4..8 the second and 9..10 the third.
            int total = 0;
            int[] total_array = new int[adIdShowNumEntityList.size()];
            for (int i = 0; i < adIdShowNumEntityList.size(); i++) {
                total += adIdShowNumEntityList.get(i).weight;
                total_array[i] = total;
            }
            // If the weights sum to 0, nextInt throws IllegalArgumentException, which the catch
            // turns into null.
            int random = new Random().nextInt(total) + 1;
            // Scans totals from the second-to-last down; the first total below the draw picks the
            // entry after it. With totals 3, 8, 10 and a draw of 6, index 1 (8) fails and index 0
            // (3) passes, so entry 1 is returned.
            for (int i = total_array.length - 2; i >= 0; i--) {
                if (random > total_array[i]) {
                    return adIdShowNumEntityList.get(i + 1).adId;
                }
            }
            // Reached when the draw is at most the first total.
            return adIdShowNumEntityList.get(0).adId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getId_show_num_gailv() {
        return id_show_num_gailv;
    }

    public String getName() {
        return name;
    }

    public int getNew_gailv() {
        return new_gailv;
    }

    public int getNew_id_show_num_gailv() {
        return new_id_show_num_gailv;
    }

    /**
     * Filters first, so the caller receives the stored list itself, already missing ids capped for
     * today, or null if none was set.
     */
    public List<String> getQpAdId() {
        filterQpIds();
        return qpAdId;
    }

    public String getQpRandomAdId() {
        try {
            if (qpAdId == null || qpAdId.size() <= 0) {
                return null;
            }
            // Emptiness is checked before filtering; if filtering removes every id, nextInt(0)
            // throws and the catch returns null.
            filterQpIds();
            if (qpAdId.size() == 1) {
                return qpAdId.get(0);
            }
            int number = new Random().nextInt(qpAdId.size());
            return qpAdId.get(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getQp_gailv() {
        return qp_gailv;
    }

    public String getRandomAdId() {
        try {
            if (adId == null || adId.size() <= 0) {
                return null;
            }
            if (adId.size() == 1) {
                return adId.get(0);
            }
            int number = new Random().nextInt(adId.size());
            return adId.get(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public MtgInfo getRandomMtg() {
        try {
            if (mtg == null || mtg.size() <= 0) {
                return null;
            }
            if (mtg.size() == 1) {
                return mtg.get(0);
            }

            // Index is nextInt(1000) modulo size; with 3 entries the 1000 values split 334, 333,
            // 333.
            int number = new Random().nextInt(1000);
            number = number % mtg.size();
            return mtg.get(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public MtgInfo getRandomMtgQp() {
        try {
            if (mtg_qp == null || mtg_qp.size() <= 0) {
                return null;
            }
            if (mtg_qp.size() == 1) {
                return mtg_qp.get(0);
            }

            // Same modulo pick as getRandomMtg, over the qp list.
            int number = new Random().nextInt(1000);
            number = number % mtg_qp.size();
            return mtg_qp.get(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }

    public void setAdId(List<String> adId) {
        this.adId = adId;
    }

    public void setAdIdShowNumEntityList(List<WeightedAdId> adIdShowNumEntityList) {
        this.adIdShowNumEntityList = adIdShowNumEntityList;
    }

    public void setDev(int dev) {
        this.dev = dev;
    }

    public void setGailv(int gailv) {
        this.gailv = gailv;
    }

    public void setId_show_num_gailv(int id_show_num_gailv) {
        this.id_show_num_gailv = id_show_num_gailv;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew_gailv(int new_gailv) {
        this.new_gailv = new_gailv;
    }

    public void setNew_id_show_num_gailv(int new_id_show_num_gailv) {
        this.new_id_show_num_gailv = new_id_show_num_gailv;
    }

    public void setQpAdId(List<String> qpAdId) {
        this.qpAdId = qpAdId;
    }

    public void setQp_gailv(int qp_gailv) {
        this.qp_gailv = qp_gailv;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Removes each qp id whose stored count for today is at or above this name's cap. The cap is
     * the num of the first getShowNumArray entry whose name matches and whose type is the literal
     * shipin; no such entry, or a cap of 0 or less, leaves the list untouched.
     */
    private void filterQpIds() {
        if (qpAdId == null || qpAdId.size() <= 0) {
            return;
        }

        // Per-id key is this prefix plus the id: name gdt and id X give show_ad_num_gdt_X.
        String today_key = "show_ad_num_" + name + "_";
        int num = -1;
        JSONArray array = AdConfigManager.getShowNumArray();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object.optString("name").equals(name) && object.optString("type").equals("shipin")) {
                    num = object.optInt("num");
                    break;
                }
            }
        }
        if (num <= 0) {
            return;
        }

        // The day comes from SimpleDateFormat built without a time zone, so it follows the
        // device's default zone.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Iterator<String> iterator = qpAdId.iterator();
        while (iterator.hasNext()) {
            String s = iterator.next();
            String value = SpManager.getString(today_key + s, null); // yyyyMMdd-count
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            String[] values = value.split("-");
            // Counts stamped with another day are skipped. Example: cap 3 and today's stored count
            // 3 removes the id; count 2 keeps it.
            if (values[0].equals(today)) {
                // A value with no dash or a non-numeric count throws here; getQpRandomAdId's catch
                // turns that into null, while getQpAdId passes it on to its caller.
                int show_num = Integer.parseInt(values[1]);
                if (show_num >= num) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Pair handed to MtgInterstitial by ChapingManager.
     */
    @Keep
    public static class MtgInfo {
        public String pId;
        public String uId;
    }

    /**
     * Weighted-list entry; this class reads only adId and weight.
     */
    public static final class WeightedAdId {
        public String adId;
        public int num;
        public int weight;
    }
}
