package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the Polyv SDK's video view: a plain view that keeps the player's state (video id,
 * playing, position, layout) and calls its listeners. It decodes and shows no video.
 */
public class IjkVideoView extends View implements MediaController.MediaPlayerControl, IMediaPlayer {

    public String vid;
    public int videoLayout;
    private boolean playing;
    private int position;
    private long startedAt;
    private View bufferingIndicator;
    private MediaController mediaController;
    private OnPreparedListener onPreparedListener;
    private OnVideoPlayErrorLisener onVideoPlayErrorLisener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoLayout(int layout) {
        videoLayout = layout;
    }

    public void setMediaBufferingIndicator(View bufferingIndicator) {
        this.bufferingIndicator = bufferingIndicator;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnVideoPlayErrorLisener(OnVideoPlayErrorLisener listener) {
        onVideoPlayErrorLisener = listener;
    }

    public void setMediaController(MediaController controller) {
        mediaController = controller;
    }

    public void setVid(String vid) {
        this.vid = vid;
        position = 0;
    }

    /**
     * Without a video id this reports an error; otherwise the video is prepared, then plays.
     */
    @Override
    public void start() {
        if (vid == null || vid.length() == 0) {
            if (onVideoPlayErrorLisener != null) {
                onVideoPlayErrorLisener.onVideoPlayError(ErrorReason.VID_ERROR);
            }
            return;
        }
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkVideoView.this);
                }
                playing = true;
                startedAt = System.currentTimeMillis();
            }
        });
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        position = 0;
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
        vid = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getCurrentPosition() {
        // The position here is counted from the wall clock since start or the last seek and is not
        // read from any decoder, so while playing it keeps growing with no end.
        return playing ? position + (int) (System.currentTimeMillis() - startedAt) : position;
    }

    @Override
    public void seekTo(int position) {
        this.position = position;
        startedAt = System.currentTimeMillis();
    }

    @Override
    public int getDuration() {
        // getDuration is fixed at -1 in this stub, whereas the library's view reports the loaded
        // video's length once it is prepared.
        return -1;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mediaController != null) {
            mediaController.show();
        }
        return true;
    }

    public enum ErrorReason {
        VID_ERROR
    }

    public interface OnVideoPlayErrorLisener {
        boolean onVideoPlayError(ErrorReason errorReason);
    }
}
