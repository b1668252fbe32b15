/*
 * Read-only results of one measurement: six float metrics, four int values and a long createdTime.
 * Nothing in the class sets them, so an absent value reads 0.
 */
package com.callanor.app.user.model;

/**
 * 一次 HRV 检测记录
 */
public class Record {

    private float sdnn;
    private float rmssd;
    private float pnn50;
    private float lhf;
    private float lfn;
    private float hfn;
    private int heartRate;
    private int resilience;
    private int stress;
    private int fatigue;
    private long createdTime;

    public float getSdnn() {
        return sdnn;
    }

    public float getRmssd() {
        return rmssd;
    }

    public float getPnn50() {
        return pnn50;
    }

    public float getLhf() {
        return lhf;
    }

    public float getLfn() {
        return lfn;
    }

    public float getHfn() {
        return hfn;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getResilience() {
        return resilience;
    }

    public int getStress() {
        return stress;
    }

    public int getFatigue() {
        return fatigue;
    }

    /**
     * A primitive long, so a record without a time reads 0, not null.
     */
    public long getCreatedTime() {
        return createdTime;
    }
}
