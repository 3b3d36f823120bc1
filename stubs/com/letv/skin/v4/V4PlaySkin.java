package com.letv.skin.v4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for the LeCloud SDK's player skin: the plain layout the player would draw in.
 */
public class V4PlaySkin extends RelativeLayout {

    public V4PlaySkin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeLayoutParams(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
