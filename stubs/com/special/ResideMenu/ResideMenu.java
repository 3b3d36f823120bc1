package com.special.ResideMenu;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the side menu library: a full-window layer over the activity that lists its
 * items while open.
 */
public class ResideMenu extends FrameLayout {

    private final LinearLayout menuItems;

    public ResideMenu(Activity activity) {
        super(activity);
        menuItems = new LinearLayout(activity);
        menuItems.setOrientation(LinearLayout.VERTICAL);
        addView(menuItems);
        setVisibility(GONE);
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void attachToActivity(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The direction is ignored here, so all items share one list; the library keeps separate left
     * and right menus.
     */
    public void addMenuItem(ResideMenuItem item, int direction) {
        menuItems.addView(item);
    }

    public void openMenu(int direction) {
        setVisibility(VISIBLE);
    }

    public void closeMenu() {
        setVisibility(GONE);
    }
}
