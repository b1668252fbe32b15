/*
 * Replacement for BottomBar 2.x (com.roughike:bottom-bar), which is not served here: the tab-select callback.
 */
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
