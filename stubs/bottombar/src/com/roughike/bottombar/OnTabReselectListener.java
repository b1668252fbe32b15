/*
 * Replacement for BottomBar 2.x (com.roughike:bottom-bar), which is not served here: the tab-reselect callback.
 */
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabReselectListener {
    void onTabReSelected(@IdRes int tabId);
}
