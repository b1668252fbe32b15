/*
 * Replacement for BottomBar 2.x (com.roughike:bottom-bar), which is not served here.
 * A row of tabs read from the tab XML named by the layout attribute bb_tabXmlResource
 * (<tabs><tab id="@+id/..." icon="@mipmap/..." title="..."/></tabs>); each tab view carries its tab id.
 * As in the library, setting the select listener reports the current (first) tab at once.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    /**
     * Tab colors are fixed here, whereas the library reads the active and inactive tab colors from
     * layout attributes such as bb_activeTabColor and bb_inactiveTabColor.
     */
    private static final int ACTIVE_COLOR = Color.parseColor("#3F9BE8");
    private static final int INACTIVE_COLOR = Color.parseColor("#999999");

    private final List<View> tabs = new ArrayList<>();
    private int currentTabId = View.NO_ID;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int xmlRes = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("bb_tabXmlResource".equals(attrs.getAttributeName(i))) {
                    xmlRes = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        if (xmlRes != 0) {
            setItems(xmlRes);
        }
    }

    /** Builds the tabs from a tab XML resource; the first tab is selected. */
    private void setItems(int xmlRes) {
        removeAllViews();
        tabs.clear();
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    int id = View.NO_ID, icon = 0;
                    String title = "";
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getAttributeName(i);
                        if ("id".equals(name)) id = parser.getAttributeResourceValue(i, View.NO_ID);
                        else if ("icon".equals(name)) icon = parser.getAttributeResourceValue(i, 0);
                        else if ("title".equals(name)) {
                            int res = parser.getAttributeResourceValue(i, 0);
                            title = res != 0 ? getResources().getString(res) : parser.getAttributeValue(i);
                        }
                    }
                    addTab(id, icon, title);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad tab xml", e);
        } finally {
            parser.close();
        }
        if (!tabs.isEmpty()) {
            currentTabId = tabs.get(0).getId();
            updateColors();
        }
    }

    private void addTab(final int id, int icon, String title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setId(id);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(getContext());
        if (icon != 0) image.setImageResource(icon);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        tab.addView(image, new LayoutParams(size, size));
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setGravity(Gravity.CENTER);
        tab.addView(text);
        tab.setOnClickListener(v -> selectTabWithId(id));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
    }

    public void selectTabWithId(int tabId) {
        if (tabId == currentTabId) {
            if (onTabReselectListener != null) onTabReselectListener.onTabReSelected(tabId);
            return;
        }
        currentTabId = tabId;
        updateColors();
        if (onTabSelectListener != null) onTabSelectListener.onTabSelected(tabId);
    }

    public int getCurrentTabId() {
        return currentTabId;
    }

    private void updateColors() {
        for (View tab : tabs) {
            TextView text = (TextView) ((LinearLayout) tab).getChildAt(1);
            text.setTextColor(tab.getId() == currentTabId ? ACTIVE_COLOR : INACTIVE_COLOR);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentTabId != View.NO_ID) {
            listener.onTabSelected(currentTabId);
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }
}
