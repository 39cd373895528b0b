/*
 * Holds a status value, a gailv value and a list of per-network AdEntity entries, with plain
 * getters and setters and no picking logic of its own.
 */
package com.pelvonia.ad.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AdPlatformEntity {
    private int status; // 开关
    private int gailv; // 广告概率
    private List<AdEntity> platform; // 广告平台列表

    public int getGailv() {
        return gailv;
    }

    public List<AdEntity> getPlatform() {
        return platform;
    }

    public int getStatus() {
        return status;
    }

    public void setGailv(int gailv) {
        this.gailv = gailv;
    }

    public void setPlatform(List<AdEntity> platform) {
        this.platform = platform;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
