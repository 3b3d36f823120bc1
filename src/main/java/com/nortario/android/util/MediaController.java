package com.nortario.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.easefun.polyvsdk.ijk.IjkVideoView;

/**
 * Player controls with two buttons of their own: full screen, which asks to leave the current
 * orientation, and layout, which cycles the picture layout 0..3.
 */
public class MediaController extends android.widget.MediaController {

    private OnBoardChangeListener onBoardChangeListener;
    private OnVideoChangeListener onVideoChangeListener;
    private int videoLayout = 1;
    private final LinearLayout buttons;

    public MediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
        Button fullScreenButton = new Button(context);
        fullScreenButton.setText("Full screen");
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBoardChangeListener == null) {
                    return;
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    onBoardChangeListener.onLandscape();
                } else {
                    onBoardChangeListener.onPortrait();
                }
            }
        });
        Button layoutButton = new Button(context);
        layoutButton.setText("Layout");
        layoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoLayout = (videoLayout + 1) % 4;
                if (onVideoChangeListener != null) {
                    onVideoChangeListener.onVideoChange(videoLayout);
                }
            }
        });
        buttons = new LinearLayout(context);
        buttons.addView(fullScreenButton);
        buttons.addView(layoutButton);
    }

    public void setIjkVideoView(IjkVideoView ijkVideoView) {
        setMediaPlayer(ijkVideoView);
    }

    /**
     * The platform controller rebuilds its views here, so the own buttons are added after it.
     */
    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        addView(buttons, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public void setOnBoardChangeListener(OnBoardChangeListener onBoardChangeListener) {
        this.onBoardChangeListener = onBoardChangeListener;
    }

    public void setOnVideoChangeListener(OnVideoChangeListener onVideoChangeListener) {
        this.onVideoChangeListener = onVideoChangeListener;
    }

    /**
     * Told which orientation the full screen button was pressed in.
     */
    public interface OnBoardChangeListener {
        void onPortrait();
        void onLandscape();
    }

    /**
     * Told the picture layout chosen: 0 origin, 1 scale, 2 stretch, 3 zoom.
     */
    public interface OnVideoChangeListener {
        void onVideoChange(int layout);
    }
}
