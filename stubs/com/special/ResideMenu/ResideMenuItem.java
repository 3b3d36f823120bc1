package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Stand-in for an entry of the side menu library: a line of text that takes clicks.
 */
public class ResideMenuItem extends TextView {

    public ResideMenuItem(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(20);
        setPadding(40, 30, 40, 30);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
