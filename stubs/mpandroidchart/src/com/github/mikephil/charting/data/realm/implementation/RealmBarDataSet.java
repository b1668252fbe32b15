/*
 * Replacement for MPAndroidChart 2.2.3 (com.github.mikephil.charting):  bars read from the named value and x-index fields of the objects of a Realm query.
 */
package com.github.mikephil.charting.data.realm.implementation;

import android.graphics.Color;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.realm.RealmObject;
import io.realm.RealmResults;

public class RealmBarDataSet<T extends RealmObject> implements IBarDataSet {

    private final List<BarEntry> mValues = new ArrayList<>();
    private int[] mColors = new int[] { Color.rgb(140, 234, 255) };
    private boolean mDrawValues = true;
    private String mLabel = "DataSet";
    private float mYMin = Float.MAX_VALUE;
    private float mYMax = -Float.MAX_VALUE;

    /**
     * Values are read by reflection on the objects' Java fields, whereas the library reads them
     * through Realm's dynamic object API.
     */
    public RealmBarDataSet(RealmResults<T> results, String yValuesField, String xIndexField) {
        for (T object : results) {
            float val = ((Number) RealmBarDataSet.read(object, yValuesField)).floatValue();
            int xIndex = ((Number) RealmBarDataSet.read(object, xIndexField)).intValue();
            mValues.add(new BarEntry(val, xIndex));
            mYMin = Math.min(mYMin, val);
            mYMax = Math.max(mYMax, val);
        }
    }

    /** The value of a field of a Realm object, by its name. */
    static Object read(RealmObject object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + object.getClass().getSimpleName());
    }

    public void setColors(int[] colors) {
        mColors = colors;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public float getYMin() {
        return mValues.isEmpty() ? 0f : mYMin;
    }

    @Override
    public float getYMax() {
        return mValues.isEmpty() ? 0f : mYMax;
    }

    @Override
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }
}
