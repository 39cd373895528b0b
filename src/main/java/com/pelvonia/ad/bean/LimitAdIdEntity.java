/*
 * Plain holder for an ad id, an int count and a time string, with public fields plus matching
 * getters and setters and no logic.
 */
package com.pelvonia.ad.bean;

import androidx.annotation.Keep;

@Keep
public class LimitAdIdEntity {
    public String ad_id;
    public int num;
    public String time;

    public String getAd_id() {
        return ad_id;
    }

    public int getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
