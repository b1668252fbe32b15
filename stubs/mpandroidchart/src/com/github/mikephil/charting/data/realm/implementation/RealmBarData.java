/*
 * Replacement for MPAndroidChart 2.2.3 (com.github.mikephil.charting):  bar data whose x labels are read from the named field of the objects of a Realm query.
 */
package com.github.mikephil.charting.data.realm.implementation;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmObject;
import io.realm.RealmResults;

public class RealmBarData extends BarData {

    public RealmBarData(RealmResults<? extends RealmObject> result, String xValuesField, List<IBarDataSet> dataSets) {
        super(xVals(result, xValuesField), dataSets);
    }

    private static List<String> xVals(RealmResults<? extends RealmObject> result, String xValuesField) {
        List<String> xVals = new ArrayList<>();
        for (RealmObject object : result) {
            xVals.add(String.valueOf(RealmBarDataSet.read(object, xValuesField)));
        }
        return xVals;
    }
}
