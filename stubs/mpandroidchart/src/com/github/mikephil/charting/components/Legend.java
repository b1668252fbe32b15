/*
 * Replacement for MPAndroidChart 2.2.3 (com.github.mikephil.charting):  the legend (only switched on or off here).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
