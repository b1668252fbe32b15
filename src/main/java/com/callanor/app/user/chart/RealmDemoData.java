/*
 * Realm-persisted record for one chart bar, with its fields set once through the three-argument
 * constructor.
 */
package com.callanor.app.user.chart;

import io.realm.RealmObject;

/**
 * 柱状图的一根柱子：数值、横坐标序号、横坐标文字
 */
public class RealmDemoData extends RealmObject {

    private float value;
    private int xIndex;
    private String xValue;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public RealmDemoData() {
    }

    public RealmDemoData(float value, int xIndex, String xValue) {
        this.value = value;
        this.xIndex = xIndex;
        this.xValue = xValue;
    }
}
