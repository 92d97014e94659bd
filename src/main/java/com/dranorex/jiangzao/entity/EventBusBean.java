/*
 * Carries an id, an optional string payload and an optional int in one object, set through one of
 * three constructors or later through setters; the same values can be read both as public fields
 * and through getters.
 */
package com.dranorex.jiangzao.entity;

/**
 * EventBus
 */

public class EventBusBean {
    public String id;
    public String mData;
    //传出来的position
    public int positiion;

    /**
     * Leaves mData null and positiion 0.
     */
    public EventBusBean(String id) {
        this.id = id;
    }

    public EventBusBean(String id, String mData) {
        this.id = id;
        this.mData = mData;
    }

    public EventBusBean(String id, String mData, int positiion) {
        this.id = id;
        this.mData = mData;
        this.positiion = positiion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getmData() {
        return mData;
    }

    public void setmData(String mData) {
        this.mData = mData;
    }

    public int getPositiion() {
        return positiion;
    }

    public void setPositiion(int positiion) {
        this.positiion = positiion;
    }
}
