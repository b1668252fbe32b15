/*
 * Replacement for MPAndroidChart 2.2.3 (com.github.mikephil.charting):  the easing curves of the chart animations.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /**
     * Only two of the library's many easing options exist in this stub.
     */
    public enum EasingOption {
        Linear, EaseInOutQuart
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        if (easing == EasingOption.EaseInOutQuart) {
            return input -> {
                float t = input * 2f;
                if (t < 1f) return 0.5f * t * t * t * t;
                t -= 2f;
                return -0.5f * (t * t * t * t - 2f);
            };
        }
        return input -> input;
    }
}
